package com.lorrafen.net;

import i.b0;
import i.c0;
import i.d0;
import i.w;
import i.x;

import j.f_2;
import j.g_2;

import java.io.IOException;

import org.jetbrains.annotations.NotNull;

// Compresses request bodies with gzip unless a Content-Encoding is already set.
public class GzipInterceptor implements w {

    @NotNull
    @Override
    public d0 intercept(w.a_2 chain) throws IOException {
        final b0 originalRequest = chain.request();
        // A request whose a() is null, or that already has a Content-Encoding header, is passed on
        // unchanged.
        if (originalRequest.a() == null || originalRequest.d("Content-Encoding") != null) {
            return chain.a(originalRequest);
        }
        // The header and the wrapped body are set together. The body is compressed and buffered
        // right here, so write errors surface from intercept.
        final b0 gzipRequest = originalRequest.i()
                .e("Content-Encoding", "gzip")
                .g(originalRequest.h(), bufferRequestBody(gzipRequestBody(originalRequest.a())))
                .b();
        return chain.a(gzipRequest);
    }

    /**
     * Writes the body once into a buffer. a() then reports from that buffer, and every later write
     * replays the buffered bytes.
     */
    private c0 bufferRequestBody(final c0 requestBody) throws IOException {
        final f_2 buffer = new f_2();
        requestBody.h(buffer);
        return new c0() {
            @Override
            public x b() {
                return requestBody.b();
            }

            @Override
            public long a() {
                return buffer.P();
            }

            @Override
            public void h(@NotNull g_2 sink) throws IOException {
                sink.w5(buffer.Q());
            }
        };
    }

    private c0 gzipRequestBody(final c0 requestBody) {
        return new c0() {
            @Override
            public x b() {
                return requestBody.b();
            }

            @Override
            public long a() {
                // The compressed size is unknown before writing, so it is reported as -1.
                return -1;
            }

            @Override
            public void h(@NotNull g_2 sink) throws IOException {
                final g_2 gzip = j.r.c(new j.n(sink));
                requestBody.h(gzip);
                // Closed after the body is written, so all compressed output reaches sink before h
                // returns.
                gzip.close();
            }
        };
    }
}
