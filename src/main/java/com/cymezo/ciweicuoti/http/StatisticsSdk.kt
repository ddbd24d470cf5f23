/*
 * Builds JSON analytics payloads with Gson and posts them through HttpFactory, logging both the
 * success and the error callback. sendData and clickEvent both serialize the shared map, which the
 * init block fills with device and app fields on first use of the object. submitTracking
 * serializes the shared trackMap. submitAppEventTracking and submitButtonEvent build a fresh
 * three-key map on each call, so they send none of the shared fields.
 */
package com.cymezo.ciweicuoti.http

import android.os.Build
import android.util.Log
import com.google.gson.Gson
import com.cymezo.ciweicuoti.Constants
import com.cymezo.ciweicuoti.entity.DataFactory
import com.cymezo.ciweicuoti.utils.Util
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody.Companion.toRequestBody
import java.util.Date

/**
 * map and trackMap are shared by every call; a key written by one call stays for all later
 * requests, except clickEvent's args and Type, which each click rewrites.
 */
object StatisticsSdk {
    val map = HashMap<String, Any?>()
    val trackMap = HashMap<String, Any?>()

    fun sendData(way: String, page: String?) {
        // A null page leaves whatever page_name an earlier call stored, so that value is still
        // sent.
        if (page != null) {
            map["page_name"] = page
        }
        val json = Gson().toJson(map)
        Log.e("sdk test", json)
        val body = json.toRequestBody(Constants.JSONTYPE.toMediaTypeOrNull())
        HttpFactory.send(url = way, requestBody = body, consumer = {
            Log.e("sdk test", it.toString())
        }) {
            Log.e("sdk test", it.toString())
        }
    }


    fun clickEvent(eventName: String, any: Array<out Any>?) {
        try {
            map["event_name"] = eventName
            // Clears every args key from the previous click first; otherwise a click with fewer
            // arguments would still send the older trailing ones.
            map.keys.removeAll { it.startsWith("args") }
            // Counts only the non-empty arguments. For example, ["a", "", "b"] stores args1=a,
            // args2="" and args3=b, and Type=2, because empty strings are stored but not counted.
            var numberOfTrace = 0
            if (any != null) {
                val lenght = any.lastIndex
                for (index in 0..lenght) {
                    if (any[index] != "") {
                        numberOfTrace++
                    }
                    map.put("args${(index + 1)}", any[index])
                }
            }
            // A null array removes Type, so such a click sends event_name with no args or Type
            // keys.
            if (any != null) {
                map.put("Type", numberOfTrace)
            } else {
                map.remove("Type")
            }
            val json = Gson().toJson(map)
            val body = json.toRequestBody(Constants.JSONTYPE.toMediaTypeOrNull())
            // Any non-null array goes to clickEventArgs, even an empty one, which sends Type=0.
            // Only a null array goes to clickEvent.
            if (any != null) {
                HttpFactory.clickEventArgs(requestBody = body, consumer = {
                    Log.e("sdk test", it.toString())
                }) {
                    Log.e("sdk test", it.toString())
                }
            } else {
                HttpFactory.clickEvent(requestBody = body, consumer = {
                    Log.e("sdk test", it.toString())
                }) {
                    Log.e("sdk test", it.toString())
                }
            }
        } catch (e: Exception) {

        }
    }

    /**
     * Runs once, on first access to the object. Each value here, including uid, net and time, is
     * the one captured at that moment and is reused by every later sendData and clickEvent.
     */
    init {
        map["uuid"] = Util.getAndroidId(Util.getContext())
        // uid is the info field of userInfo only when loginMap marks the user as logged in and
        // userInfo holds a value. Otherwise it is an empty string.
        map["uid"] = if (DataFactory.loginMap["isLogin"] == true) {
            if (DataFactory.userInfo.value != null) {
                DataFactory.userInfo.value?.info
            } else {
                ""
            }
        } else {
            ""
        }
        map["product_version"] = Util.getVerName()
        map["client_type"] = "Android"
        map["download_channel"] = Util.getChannelName()
        map["system_num"] = Build.VERSION.SDK_INT
        map["phone_type"] = "${Build.MANUFACTURER} ${Build.MODEL}"
        map["screen_width"] = Util.getScreenWidth()
        map["screen_height"] = Util.getScreenHeight()
        map["net"] = Util.getAPNType()
        map["operator_sys"] = Util.getNetworkOperatorName()
        map["area"] = ""
        map["time"] = Date().toString()
        map["IMEI"] = ""
        map["IDFA"] = ""
        map["login_method"] = 1
        trackMap["uuid"] = Util.getAndroidId(Util.getContext())
        trackMap["remarks"] = ""
    }

    fun submitTracking(code: String) {
        // Overwrites button_code, so each request carries only the latest code next to uuid and
        // remarks.
        trackMap["button_code"] = code
        val json = Gson().toJson(trackMap)
        val body = json.toRequestBody(Constants.JSONTYPE.toMediaTypeOrNull())
        HttpFactory.submitTracking(
            requestBody = body,
            consumer = {
                Log.e("submitTracking test", it.toString())
            },
            error = {
                Log.e("submitTracking test", it.toString())
            }
        )
    }

    fun submitAppEventTracking(
        _interface: String,
        _operation: String,
        other: String
    ) {
        // This local map shadows the object's trackMap, so uuid is not sent and the shared map is
        // left untouched.
        val trackMap = HashMap<String, Any?>()
        trackMap["interface"] = _interface
        trackMap["operation"] = _operation
        trackMap["other"] = other
        val json = Gson().toJson(trackMap)
        val body = json.toRequestBody(Constants.JSONTYPE.toMediaTypeOrNull())
        HttpFactory.appEventTracking(
            requestBody = body,
            consumer = {
                Log.e("appEventTracking test", it.toString())
            },
            error = {
                Log.e("appEventTracking test", it.toString())
            }
        )
    }

    fun submitButtonEvent(
        _interface: String,
        _operation: String,
        other: String = ""
    ) {
        // Same payload shape as submitAppEventTracking, but posted through buttonEvent; other
        // defaults to an empty string.
        val trackMap = HashMap<String, Any?>()
        trackMap["interface"] = _interface
        trackMap["operation"] = _operation
        trackMap["other"] = other
        val json = Gson().toJson(trackMap)
        val body = json.toRequestBody(Constants.JSONTYPE.toMediaTypeOrNull())
        HttpFactory.buttonEvent(
            requestBody = body,
            consumer = {
                Log.e("appEventTracking test", it.toString())
            },
            error = {
                Log.e("appEventTracking test", it.toString())
            }
        )
    }

}
