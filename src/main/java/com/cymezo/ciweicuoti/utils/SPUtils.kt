/*
 * Wraps the private preferences file "spUtils" with typed put, get, contains and remove calls.
 * Each write uses its own editor and apply(), so it is saved in the background and is not batched
 * with other writes.
 */
package com.cymezo.ciweicuoti.utils

import android.content.Context
import android.content.SharedPreferences
import com.cymezo.ciweicuoti.App

/**
 * Key-value settings kept in the app's SharedPreferences.
 */
class SPUtils private constructor(private val sp: SharedPreferences) {

    fun put(key: String, value: String?) = sp.edit().putString(key, value).apply()

    fun put(key: String, value: Int) = sp.edit().putInt(key, value).apply()

    fun put(key: String, value: Boolean) = sp.edit().putBoolean(key, value).apply()

    /**
     * A stored null string comes back as the default.
     */
    fun getString(key: String, defaultValue: String = ""): String = sp.getString(key, defaultValue) ?: defaultValue

    /**
     * -1 marks a missing int unless the caller passes another default.
     */
    fun getInt(key: String, defaultValue: Int = -1): Int = sp.getInt(key, defaultValue)

    fun getBoolean(key: String, defaultValue: Boolean = false): Boolean = sp.getBoolean(key, defaultValue)

    fun contains(key: String): Boolean = sp.contains(key)

    fun remove(key: String) = sp.edit().remove(key).apply()

    companion object {
        // Each call builds a new wrapper, and all of them read and write the same file.
        @JvmStatic
        fun getInstance(): SPUtils = SPUtils(App.instance.getSharedPreferences("spUtils", Context.MODE_PRIVATE))
    }
}
