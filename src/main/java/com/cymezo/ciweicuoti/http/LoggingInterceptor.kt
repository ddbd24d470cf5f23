package com.cymezo.ciweicuoti.http

import android.util.Log
import okhttp3.Interceptor
import okhttp3.Response

/**
 * Logs each request's method and url, and the reply's code, time and first 1 MiB of body.
 */
class LoggingInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val start = System.nanoTime()
        Log.d("http", "--> ${request.method} ${request.url}")
        val response = chain.proceed(request)
        val ms = (System.nanoTime() - start) / 1_000_000
        Log.d("http", "<-- ${response.code} ${request.url} (${ms}ms) ${response.peekBody(1024 * 1024L).string()}")
        return response
    }
}
