/*
 * Checks each response's JSON body for two server error codes before returning it. The body is
 * peeked, not consumed, so the caller can still read it. A 407 shows a logout dialog on the
 * current activity and returns the response unchanged. A 401 triggers a blocking token refresh and
 * one retry with rebuilt headers. getNewToken writes the new tokens to SPUtils and
 * DataFactory.loginMap, and the retry reads the access token back from SPUtils, so the refresh
 * must finish before the request is rebuilt.
 */
package com.cymezo.ciweicuoti.http

import android.util.Log
import com.google.gson.JsonParser
import com.cymezo.ciweicuoti.App
import com.cymezo.ciweicuoti.Constants
import com.cymezo.ciweicuoti.base.NoModeBeseActivity
import com.cymezo.ciweicuoti.entity.DataFactory
import com.cymezo.ciweicuoti.ui.other.SplashScreenActivity
import com.cymezo.ciweicuoti.utils.SPUtils
import com.cymezo.ciweicuoti.utils.ToastUtils
import com.cymezo.ciweicuoti.utils.Util
import com.cymezo.ciweicuoti.utils.showLogoutDialog
import okhttp3.Call
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okhttp3.ResponseBody
import java.io.IOException
import java.nio.charset.Charset
import kotlin.system.exitProcess

/**
 * 此类用于拦截token过期的响应并刷新token后重试请求
 */
class TokenInterceptor : Interceptor {
    private val UTF8 = Charset.forName("UTF-8")

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        var request = chain.request()
        var response: Response = chain.proceed(request)
        // Copies at most 1024 * 1024 = 1,048,576 bytes. A longer body is cut off, fails to parse
        // as JSON, and counts as neither expired case.
        val responseBody = response.peekBody(1024 * 1024.toLong())
        val responseString = responseBody.string()
        val isLoginExpired = isLoginExpired(responseString)
        if (isLoginExpired) {
            App.currActivity?.get()?.let {
                // On the splash screen nothing is done. Only NoModeBeseActivity screens get the
                // dialog, and the process exits when the dialog reports true.
                if (it is SplashScreenActivity) {

                }else if (it is NoModeBeseActivity) {
                    showLogoutDialog(it) { response ->
                        if (response){
                            exitProcess(0)
                        }
                    }
                }
            }
        }else{
            val isTokenExpired: Boolean = isTokenExpired(responseString)
            if (isTokenExpired) {
                // Any failure during the refresh is swallowed, and the original 401 response is
                // returned. A failure of the retry itself is thrown, because OkHttp needs the
                // original closed before the retry goes out.
                var retrying = false
                try {
                    getNewToken()
                    val builder = request.newBuilder()
                    // Reads the token that getNewToken just stored, and falls back to an empty
                    // string if none is stored.
                    val accessToken: String = SPUtils.getInstance().getString("access_token", "")
                    request = builder.header("Authorization", accessToken)
                        .header("version", Util.getVerName())
                        .header("phone-Type", "a").removeHeader("User-Agent")
                        .addHeader(
                            "User-Agent",
                            Util.getUserAgent()
                        )
                        .build()
                    retrying = true
                    // The first response is closed only here, once it is being replaced. On any
                    // failure before this point it stays open and is returned.
                    response.close()
                    response = chain.proceed(request)
                } catch (e: Exception) {
                    if (retrying) throw e
                }
            }
        }
        return response
    }

    /**
     * 根据Response，判断登录是否已经失效
     *
     * @param bodyString body
     * @return 如果已经失效，返回true，否则返回false.
     */
    private fun isLoginExpired(bodyString: String ): Boolean {
        return try {
            val jsonParser = JsonParser.parseString(bodyString)
            val bodyAsJsonObject = jsonParser.asJsonObject
            // A missing success or error_code key, or a body that is not a JSON object, throws;
            // the error is logged and the method returns false. For example,
            // {"success":false,"error_code":407} returns true.
            val error = bodyAsJsonObject.get("success").asBoolean
            if (!error) {
                val errorCode: Int = bodyAsJsonObject.get("error_code").asInt
                errorCode == 407
            } else {
                false
            }
        } catch (e: Exception) {
            Log.e("isLoginExpired", e.message.toString())
            false
        }
    }

    /**
     * Same checks as isLoginExpired, but it matches error_code 401 and drops parse errors without
     * logging.
     */
    private fun isTokenExpired(bodyString: String): Boolean {
        return try {
            val jsonParser = JsonParser.parseString(bodyString)
            val bodyAsJsonObject = jsonParser.asJsonObject
            val error = bodyAsJsonObject.get("success").asBoolean
            if (!error) {
                val errorCode: Int = bodyAsJsonObject.get("error_code").asInt
                errorCode == 401
            } else {
                false
            }
        } catch (e: Exception) {
            false
        }
    }

    private fun getNewToken() {
        // This class sets the flag here and never resets it.
        DataFactory.isRefreshToken = true
        // Both current tokens travel as query parameters on a plain GET to the refresh endpoint.
        val request: Request = Request.Builder().url(
            Constants.HTTP_POST_URL + "api/v1/refresh?access_token=" + SPUtils.getInstance()
                .getString(
                    "access_token"
                ) + "&refresh_token=" + SPUtils.getInstance().getString("refresh_token")
        ).addHeader("version", Util.getVerName())
            .addHeader("phone-Type", "a").removeHeader("User-Agent")
            .addHeader("User-Agent", Util.getUserAgent()).build()
        // A new client with no interceptors, so this interceptor is not applied to the refresh
        // call.
        val client = OkHttpClient()
        val call: Call = client.newCall(request)
        // Blocks the calling network thread. An IOException here propagates to intercept, which
        // keeps the original response.
        val response: Response = call.execute()
        response.use { _ ->
            if (response.isSuccessful) {
                val body: ResponseBody = response.body!!
                val it = body.string()
                val bodyAsJsonObject = JsonParser.parseString(it).asJsonObject
                val success = bodyAsJsonObject["success"].asBoolean
                if (success) {
                    // Stored tokens get a "jwt " prefix. For example, a data.access_token of "abc"
                    // becomes "jwt abc", which is the form the retried Authorization header
                    // carries.
                    DataFactory.loginMap["access_token"] = "jwt " + bodyAsJsonObject["data"]
                        .asJsonObject["access_token"].asString
                    DataFactory.loginMap["refresh_token"] = "jwt " + bodyAsJsonObject["data"]
                        .asJsonObject["refresh_token"].asString
                    SPUtils.getInstance().put(
                        "access_token", "jwt " + bodyAsJsonObject["data"]
                            .asJsonObject["access_token"].asString
                    )
                    SPUtils.getInstance().put(
                        "refresh_token", "jwt " + bodyAsJsonObject["data"]
                            .asJsonObject["refresh_token"].asString
                    )
                } else {
                    // Uses runOnUiThread because the toast is raised from the network thread. If
                    // no activity is current the toast is skipped, but logOut still runs.
                    App.currActivity?.get()?.runOnUiThread {
                        ToastUtils.showShort("登录已过期，请重新登录")
                    }
                    DataFactory.logOut()
                }
            } else {
                // A non-2xx refresh response is handled the same way as success=false.
                App.currActivity?.get()?.runOnUiThread {
                    ToastUtils.showShort("登录已过期，请重新登录")
                }
                DataFactory.logOut()
            }
        }

    }
}
