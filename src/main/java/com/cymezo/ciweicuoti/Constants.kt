/*
 * Every address below is the base address with a path appended, so changing the one property moves
 * all of them; the rest are fixed ids, limits and asset paths.
 */
package com.cymezo.ciweicuoti

/**
 * App-wide constants. Every server address comes from one setting, the system property
 * "ciweicuoti.server" (the server replacement in stubs/server on this machine by default).
 */
object Constants {
    /**
     * The default base ends in a slash and every path below is appended without a leading one, so
     * a replacement value needs its trailing slash.
     */
    private val SERVER: String = System.getProperty("ciweicuoti.server", "http://127.0.0.1:8080/")

    const val JSONTYPE = "application/json; charset=utf-8"

    val HTTP_POST_URL = SERVER
    val HTTP_POST_URL_OFFLINE = SERVER + "offline/"
    val HTTP_POST_URL_SDK = SERVER

    val USER_XY = SERVER + "page/user_agreement"
    val USER_YS = SERVER + "page/privacy_policy"
    val USER_CYS = SERVER + "page/children_privacy"
    val COUPON = SERVER + "page/coupon"
    val HOWTOUSE = SERVER + "page/how_to_use"
    val share_url = SERVER + "page/share"
    val photo_url = SERVER + "page/logo.png"
    val SHARE_WQ_URL = SERVER + "page/wrong_question_share/"
    val COUPON_SHARE = SERVER + "page/coupon_share/"

    const val APP_ID = "wx_app_id"
    const val MAX_QUERSTION = 30
    const val AUTHORITY = "com.cymezo.ciweicuoti.fileprovider"

    /**
     * This is read again on each access, needs App.instance set by App.onCreate, and throws
     * through !! if external storage is unavailable.
     */
    val rootFolderPath: String
        get() = App.instance.getExternalFilesDir(null)!!.absolutePath

    const val assetModelDirPath = "models/ocr"
    const val assetlabelFilePath = "labels/ppocr_keys.txt"
}
