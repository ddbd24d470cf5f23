package com.cymezo.ciweicuoti.utils

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.pm.PackageManager
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.drawable.ColorDrawable
import android.net.ConnectivityManager
import android.net.Uri
import android.os.Build
import android.provider.MediaStore
import android.provider.Settings
import android.telephony.TelephonyManager
import android.util.Base64
import android.view.LayoutInflater
import android.view.View
import android.view.Window
import android.view.inputmethod.InputMethodManager
import android.widget.FrameLayout
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.cymezo.ciweicuoti.App
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream
import java.util.Date

/**
 * App-wide helpers: context, sizes, dialogs, bitmaps and files, device and version facts.
 */
object Util {

    /** Hands the inflated view and its dialog to the caller of [showD]. */
    fun interface Iview2 {
        fun setView(view: View, dialog: Dialog)
    }

    @JvmStatic
    fun getContext(): Context = App.instance

    @get:JvmName("context")
    val context: Context
        get() = App.instance

    @JvmStatic
    fun dp2Px(dp: Int): Int = (dp * getContext().resources.displayMetrics.density + 0.5f).toInt()

    @JvmStatic
    fun dp2Px(dp: Float): Float = dp * getContext().resources.displayMetrics.density

    /** Inflates the layout into a dialog, lets [iview] set it up, shows it and returns it. */
    fun showD(act: Activity, layoutId: Int, iview: Iview2?): Dialog {
        // Inflated into a parent so the layout's own width is kept and sizes the window.
        val view = LayoutInflater.from(act).inflate(layoutId, FrameLayout(act), false)
        val dialog = Dialog(act)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(view, view.layoutParams)
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        iview?.setView(view, dialog)
        dialog.show()
        return dialog
    }

    fun showDialog(act: Activity, layoutId: Int, cb: (View, Dialog) -> Unit): Dialog =
        showD(act, layoutId) { view, dialog -> cb(view, dialog) }

    /** Writes the bitmap as JPEG to dir/name.jpg. */
    fun saveBitmap2File(bitmap: Bitmap?, dir: String?, name: String): File {
        val folder = File(dir ?: getContext().cacheDir.absolutePath)
        folder.mkdirs()
        val file = File(folder, "$name.jpg")
        bitmap?.let { bmp -> FileOutputStream(file).use { bmp.compress(Bitmap.CompressFormat.JPEG, 100, it) } }
        return file
    }

    fun base64ToBitmap(base64: String): Bitmap {
        val bytes = Base64.decode(base64, Base64.DEFAULT)
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.size)
    }

    fun bitmap2Bytes(bitmap: Bitmap): ByteArray {
        val out = ByteArrayOutputStream()
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out)
        return out.toByteArray()
    }

    fun rotateBitmap(bitmap: Bitmap, degrees: Int): Bitmap {
        val matrix = Matrix()
        matrix.postRotate(degrees.toFloat())
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, true)
    }

    /** Turns the bitmap a quarter clockwise. */
    fun rotateBitmap(bitmap: Bitmap?): Bitmap? = bitmap?.let { rotateBitmap(it, 90) }

    fun adjustPhotoRotation(bitmap: Bitmap, degrees: Int): Bitmap = rotateBitmap(bitmap, degrees)

    /** Copies the content behind the uri into a cache file (a file uri is used as it is). */
    fun uriToFile(uri: Uri?, context: Context): File {
        if (uri?.scheme == "file") return File(uri.path!!)
        val file = File(context.cacheDir, "pick_" + System.currentTimeMillis())
        uri?.let { context.contentResolver.openInputStream(it) }?.use { input ->
            FileOutputStream(file).use { input.copyTo(it) }
        }
        return file
    }

    /** Decodes the picked image, halving it until its longer side is at most 2048 px. */
    fun ImageSizeCompress(uri: Uri?): Bitmap? {
        if (uri == null) return null
        val resolver = getContext().contentResolver
        val options = BitmapFactory.Options()
        options.inJustDecodeBounds = true
        resolver.openInputStream(uri)?.use { BitmapFactory.decodeStream(it, null, options) }
        var sample = 1
        while (maxOf(options.outWidth, options.outHeight) / sample > 2048) sample *= 2
        val decode = BitmapFactory.Options()
        decode.inSampleSize = sample
        return resolver.openInputStream(uri)?.use { BitmapFactory.decodeStream(it, null, decode) }
    }

    fun getBitmapFormUri(act: Activity, uri: Uri?): Bitmap =
        uri?.let { act.contentResolver.openInputStream(it) }.use { BitmapFactory.decodeStream(it) }

    /** A share banner: the user's invite code on a plain card. */
    fun createBanner(resources: Resources, code: String): Bitmap {
        val density = resources.displayMetrics.density
        val bitmap = Bitmap.createBitmap((320 * density).toInt(), (120 * density).toInt(), Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        canvas.drawColor(Color.WHITE)
        val paint = Paint(Paint.ANTI_ALIAS_FLAG)
        paint.color = Color.BLACK
        paint.textSize = 24 * density
        paint.textAlign = Paint.Align.CENTER
        canvas.drawText("邀请码：$code", bitmap.width / 2f, bitmap.height / 2f + paint.textSize / 3, paint)
        return bitmap
    }

    /** Saves the bitmap into the phone's picture gallery. */
    fun save2Photo(act: Activity, bitmap: Bitmap) {
        MediaStore.Images.Media.insertImage(act.contentResolver, bitmap, "img_" + System.currentTimeMillis(), null)
    }

    fun getVerName(): String = packageInfo()?.versionName ?: ""

    fun getVersionCode(): Int = packageInfo()?.let {
        if (Build.VERSION.SDK_INT >= 28) it.longVersionCode.toInt() else @Suppress("DEPRECATION") it.versionCode
    } ?: 0

    private fun packageInfo() = try {
        getContext().packageManager.getPackageInfo(getContext().packageName, 0)
    } catch (e: PackageManager.NameNotFoundException) {
        null
    }

    /** The download channel, from the manifest meta-data "CHANNEL". */
    fun getChannelName(): String = try {
        getContext().packageManager.getApplicationInfo(getContext().packageName, PackageManager.GET_META_DATA)
            .metaData?.get("CHANNEL")?.toString() ?: ""
    } catch (e: PackageManager.NameNotFoundException) {
        ""
    }

    fun getAndroidId(context: Context): String =
        Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID) ?: ""

    /** The system's HTTP agent, ASCII only, as header values must be. */
    fun getUserAgent(): String =
        (System.getProperty("http.agent") ?: "Android ${Build.VERSION.RELEASE}; ${Build.MODEL}")
            .filter { it in ' '..'~' }

    fun getScreenWidth(): Int = getContext().resources.displayMetrics.widthPixels

    fun getScreenHeight(): Int = getContext().resources.displayMetrics.heightPixels

    /** 0: no network, 1: WIFI, 2: mobile, 3: other. */
    @Suppress("DEPRECATION")
    fun getAPNType(): Int {
        val manager = getContext().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val info = manager.activeNetworkInfo
        return when {
            info == null || !info.isConnected -> 0
            info.type == ConnectivityManager.TYPE_WIFI -> 1
            info.type == ConnectivityManager.TYPE_MOBILE -> 2
            else -> 3
        }
    }

    fun getNetworkOperatorName(): String =
        (getContext().getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager)?.networkOperatorName ?: ""

    fun getStatusBarHeight(): Int {
        val res = getContext().resources
        val id = res.getIdentifier("status_bar_height", "dimen", "android")
        return if (id > 0) res.getDimensionPixelSize(id) else 0
    }

    fun hideInputForce(act: Activity) {
        val view = act.currentFocus ?: return
        (act.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
            .hideSoftInputFromWindow(view.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
    }

    /** Dark status bar icons on a light status bar when [dark] is true. */
    @Suppress("DEPRECATION")
    fun setAndroidNativeLightStatusBar(act: Activity, dark: Boolean) {
        val decor = act.window.decorView
        decor.systemUiVisibility = if (dark) {
            decor.systemUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        } else {
            decor.systemUiVisibility and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()
        }
    }

    /** 1 → 一, 10 → 十, 21 → 二十一, 105 → 一百零五. */
    fun numberToChinese(number: Int): String {
        val digits = "零一二三四五六七八九"
        val units = arrayOf("", "十", "百", "千")
        if (number == 0) return "零"
        if (number in 10..19) return "十" + if (number == 10) "" else digits[number % 10].toString()
        val s = number.toString()
        val sb = StringBuilder()
        var zero = false
        for ((i, c) in s.withIndex()) {
            val d = c - '0'
            val unit = units.getOrElse(s.length - 1 - i) { "" }
            if (d == 0) {
                zero = true
            } else {
                if (zero) sb.append('零')
                zero = false
                sb.append(digits[d]).append(unit)
            }
        }
        return sb.toString()
    }

    /** The time between the two dates as "H小时m分s秒". */
    fun getTime(date: Date, date1: Date): String {
        val seconds = Math.abs(date.time - date1.time) / 1000
        return "${seconds / 3600}小时${seconds % 3600 / 60}分${seconds % 60}秒"
    }

    fun getRandomString(length: Int): String {
        val chars = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789"
        return (1..length).map { chars.random() }.joinToString("")
    }

    /**
     * False when a permission is missing and the system will no longer ask for it (asked before,
     * no rationale): the caller then sends the user to the settings. True when asking can go on.
     */
    fun canRequestPermissions(act: Activity, permissions: Array<String>): Boolean {
        val sp = getContext().getSharedPreferences("permissions_asked", Context.MODE_PRIVATE)
        for (permission in permissions) {
            if (ContextCompat.checkSelfPermission(act, permission) == PackageManager.PERMISSION_GRANTED) continue
            if (sp.getBoolean(permission, false) &&
                !ActivityCompat.shouldShowRequestPermissionRationale(act, permission)
            ) return false
            sp.edit().putBoolean(permission, true).apply()
        }
        return true
    }
}
