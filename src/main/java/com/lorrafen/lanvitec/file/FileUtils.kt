/*
 * Wraps deleting a file tree and writing an HTTP response body to disk in RxJava Completables, so
 * the work runs only on subscription and its result arrives as a complete or error signal.
 */
package com.lorrafen.lanvitec.file

import com.lorrafen.lanvitec.log.LanviTecLog
import io.reactivex.Completable
import okhttp3.ResponseBody
import java.io.File
import java.io.FileOutputStream

/**
 * Always completes, even when deletion throws, and a file that does not exist is a no-op; callers
 * cannot tell whether anything was removed.
 */
internal fun File.safeDeleteCompletable(): Completable {
    return Completable.create { emitter ->
        LanviTecLog.v("Safe delete is requested for file: " + absolutePath)
        try {
            if (exists()) {
                deleteRecursively()
            }
        } catch (ignore: Exception) {
            //ignore
        } finally {
            emitter.onComplete()
        }
    }
}

/**
 * Saves data from response body to a file.
 */
internal fun File.writeResponseCompletable(
    responseBody: ResponseBody?
): Completable {
    return Completable.create { emitter ->
        try {
            if (responseBody == null) {
                emitter.onError(RuntimeException("Can't write response, body is null"))
                return@create
            }

            val cacheDir = parentFile
            // A file with no parent directory makes the !! throw, and the catch below reports that
            // as an error like any write failure.
            if (!cacheDir!!.exists()) {
                cacheDir.mkdirs()
            }
            FileOutputStream(this).use { out ->
                out.write(responseBody.bytes())
                emitter.onComplete()
            }
        } catch (e: Exception) {
            LanviTecLog.e("Failed to save file: ${e.localizedMessage}")
            emitter.onError(RuntimeException(e))
        }
    }
}
