/*
 * Builds and holds the single Retrofit used to create service interfaces such as HttpService, with
 * Gson parsing, RxJava3 call adapters and an OkHttp client. That client's interceptors run in the
 * order added: BaseUrlInterceptor, SignInterceptor, TokenInterceptor, then LoggingInterceptor.
 * Callers take the shared object from instance and call create; setOutTime rebuilds the Retrofit,
 * so services created before that call keep the old client.
 */
package com.cymezo.ciweicuoti.http

import com.cymezo.ciweicuoti.Constants
import com.cymezo.ciweicuoti.utils.ToastUtils
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

class HttpProvider {


    private lateinit var retrofit: Retrofit

    private var http = Constants.HTTP_POST_URL
    /**
     * One value in milliseconds for the connect, read and write timeouts; 60 * 1000 gives 60 000
     * ms, a 60 second limit on each.
     */
    var time: Long = 60 * 1000L

    init {
        initConfig()
    }

    private fun initConfig() {
        // Built from init and rebuilt by setOutTime, so the base url is fixed when the single
        // instance is created and the timeouts follow the latest setOutTime call.
        retrofit = Retrofit.Builder()
            .baseUrl(http)
            .client(okHttpClient())
            .addConverterFactory(GsonConverterFactory.create())
            .addCallAdapterFactory(RxJava3CallAdapterFactory.create())
            .build()

        if (http == Constants.HTTP_POST_URL_OFFLINE) {
            ToastUtils.showShort("线下环境")
        }
    }

    private fun okHttpClient(): OkHttpClient {
        return OkHttpClient()
            .newBuilder()
            .addInterceptor(BaseUrlInterceptor())    //配置BaseUrl拦截器
            .addInterceptor(SignInterceptor())
            .addInterceptor(TokenInterceptor())
            .addInterceptor(LoggingInterceptor())
            .connectTimeout(time, TimeUnit.MILLISECONDS)
            .readTimeout(time, TimeUnit.MILLISECONDS)
            .writeTimeout(time, TimeUnit.MILLISECONDS)
            .retryOnConnectionFailure(true)
            .build()
    }

    fun setOutTime(time: Long): HttpProvider {
        this.time = time
        initConfig()
        return this
    }

    fun <T> create(service: Class<T>): T {
        return retrofit.create(service)
    }

    companion object {
        @Volatile
        private var INSTANCE: HttpProvider? = null

        val instance: HttpProvider
            get() {
                // Double-checked locking: the volatile field lets later reads skip the lock, and
                // the inner check stops two threads from each building an instance.
                INSTANCE ?: synchronized(this) {
                    INSTANCE ?: HttpProvider().also { INSTANCE = it }
                }
                return INSTANCE!!
            }
    }
}
