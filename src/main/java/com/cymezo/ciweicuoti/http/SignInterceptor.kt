/*
 * Rewrites each outgoing request so it carries the stored access token as Authorization, plus
 * version, phone-Type and User-Agent headers, then passes it down the chain.
 */
package com.cymezo.ciweicuoti.http

import com.cymezo.ciweicuoti.utils.SPUtils
import com.cymezo.ciweicuoti.utils.Util
import okhttp3.Interceptor
import okhttp3.Response

/**
 * 此类用于为每个请求添加token、版本号及User-Agent等请求头
 */
class SignInterceptor : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val builder = request.newBuilder()
        val accessToken: String = SPUtils.getInstance().getString("access_token")
        // header() replaces any existing Authorization value instead of adding a second one, and
        // the same holds for version and phone-Type below.
        builder.header("Authorization", accessToken)
        val requestBuilder = builder.header("version", Util.getVerName())
            .header("phone-Type", "a").removeHeader("User-Agent")
            .addHeader(
                "User-Agent",
                Util.getUserAgent()
            )
        return chain.proceed(requestBuilder.build())
    }
}
