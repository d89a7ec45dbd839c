package com.lorrafen.net;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import okio.Buffer;
import okio.BufferedSink;
import okio.GzipSink;
import okio.Okio;

import java.io.IOException;

import org.jetbrains.annotations.NotNull;

// Compresses request bodies with gzip unless a Content-Encoding is already set.
public class GzipInterceptor implements Interceptor {

    @NotNull
    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        final Request originalRequest = chain.request();
        // A request whose body() is null, or that already has a Content-Encoding header, is passed on
        // unchanged.
        if (originalRequest.body() == null || originalRequest.header("Content-Encoding") != null) {
            return chain.proceed(originalRequest);
        }
        // The header and the wrapped body are set together. The body is compressed and buffered
        // right here, so write errors surface from intercept.
        final Request gzipRequest = originalRequest.newBuilder()
                .header("Content-Encoding", "gzip")
                .method(originalRequest.method(), bufferRequestBody(gzipRequestBody(originalRequest.body())))
                .build();
        return chain.proceed(gzipRequest);
    }

    /**
     * Writes the body once into a buffer. contentLength() then reports from that buffer, and every later write
     * replays the buffered bytes.
     */
    private RequestBody bufferRequestBody(final RequestBody requestBody) throws IOException {
        final Buffer buffer = new Buffer();
        requestBody.writeTo(buffer);
        return new RequestBody() {
            @Override
            public MediaType contentType() {
                return requestBody.contentType();
            }

            @Override
            public long contentLength() {
                return buffer.size();
            }

            @Override
            public void writeTo(@NotNull BufferedSink sink) throws IOException {
                sink.write(buffer.snapshot());
            }
        };
    }

    private RequestBody gzipRequestBody(final RequestBody requestBody) {
        return new RequestBody() {
            @Override
            public MediaType contentType() {
                return requestBody.contentType();
            }

            @Override
            public long contentLength() {
                // The compressed size is unknown before writing, so it is reported as -1.
                return -1;
            }

            @Override
            public void writeTo(@NotNull BufferedSink sink) throws IOException {
                final BufferedSink gzip = Okio.buffer(new GzipSink(sink));
                requestBody.writeTo(gzip);
                // Closed after the body is written, so all compressed output reaches sink before
                // writeTo returns.
                gzip.close();
            }
        };
    }
}
