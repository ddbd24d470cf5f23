/*
 * Reroutes a request that carries an urlname header, such as the sdk calls in HttpService, to
 * another server, and passes every other request through unchanged. Only the header's first value
 * is read: base and test both give HTTP_POST_URL, and sdk gives HTTP_POST_URL_SDK. Only scheme,
 * host and port are copied from that url, so the path and query that Retrofit built stay as they
 * are.
 */
package com.cymezo.ciweicuoti.http

import com.cymezo.ciweicuoti.Constants
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.Interceptor
import okhttp3.Response

class BaseUrlInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        var request = chain.request()
        val url = request.url
        val builder = request.newBuilder()
        val headerValues: List<String> = request.headers("urlname")
        if (headerValues.isNotEmpty()) {
            // Removed so the routing header never reaches the server.
            builder.removeHeader("urlname")
            val httpUrl = when (headerValues[0]) {
                "base" -> {
                    ////默认url
                    Constants.HTTP_POST_URL.toHttpUrlOrNull()
                }
                "test" -> {
                    Constants.HTTP_POST_URL.toHttpUrlOrNull()
                }
                "sdk" -> {
                    Constants.HTTP_POST_URL_SDK.toHttpUrlOrNull()
                }
                else -> {
                    // Unknown names leave no target url
                    Constants.HTTP_POST_URL.toHttpUrlOrNull()
                    null
                }
            }
            val newHttpUrl = url.newBuilder()
                .scheme(httpUrl!!.scheme).host(httpUrl.host).port(httpUrl.port)
                .build()
            //生成新的请求
            request = builder.url(newHttpUrl).build()
        }
        return chain.proceed(request)
    }
}
