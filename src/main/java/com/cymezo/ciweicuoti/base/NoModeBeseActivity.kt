/*
 * Base activity that makes the status bar transparent with light icons, then sets the subclass
 * layout and runs hooks in a fixed order: reLoad, window styling, setContentView, viewLoad,
 * back-view wiring, initView, initData, then a page-view event. It forwards resume and pause to
 * MobclickAgent. It also offers a re-login flow: reLogin stores a Consumer and launches
 * LoginActivity, and the registered result callback passes true on RESULT_OK or false on
 * RESULT_CANCELED.
 */
package com.cymezo.ciweicuoti.base

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.ImageView
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.cymezo.ciweicuoti.http.StatisticsSdk
import com.cymezo.ciweicuoti.ui.login.LoginActivity
import com.otaliastudios.cameraview.R.id
import com.umeng.analytics.MobclickAgent
import io.reactivex.rxjava3.functions.Consumer

abstract class NoModeBeseActivity : AppCompatActivity() {
    /**
     * Set by reLogin and read by the login result callback; while it is null, login results are
     * ignored.
     */
    private var consumer: Consumer<Boolean>? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        reLoad()
        this.window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
        // One manufacturer string gets stable layout flags plus setLightStatusBarIcon. All other
        // devices get setAndroidNativeLightStatusBar on Lollipop or later, and they get no styling
        // below Lollipop.
        if ((Build.MANUFACTURER == "OPPO")) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // 需要设置 FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS 才能调用 setStatusBarColor 来设置状态栏颜色
                val window = this.window
                val decorView = window.decorView
                val option = (View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN)
                // Assigning systemUiVisibility replaces every earlier flag, so
                // setLightStatusBarIcon must run after this line to OR its icon flag into these
                // bits.
                decorView.systemUiVisibility = option
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
                window.statusBarColor = Color.TRANSPARENT
                setLightStatusBarIcon(true)
            } else {
                // 5.0 以下使用半透明状态栏
                val window = this.window
                val attributes = window.attributes
                attributes.flags = attributes.flags or WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
                window.attributes = attributes
                setLightStatusBarIcon(true)
            }
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                //FLAG_TRANSLUCENT_STATUS must be cleared first
                val window = this.window
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
                window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
                window.statusBarColor = Color.TRANSPARENT
                setAndroidNativeLightStatusBar(this, true)
            }
        }
        // The layout must be set before the back-view lookup below, which searches it; viewLoad
        // and initView also run after it.
        setContentView(initVariableId())
        viewLoad()
        // id.back comes from the imported cameraview R class. findViewById returns null when the
        // layout has no such view, and the safe call then skips the listener.
        findViewById<ImageView>(
            id.back
        )?.setOnClickListener {
            finish()
        }
        initView()
        initData()
        StatisticsSdk.sendData("pageview",this::class.simpleName)
    }

    /**
     * Lazily fills the metrics with the full display size through getRealMetrics on first access.
     */
    val metrics by lazy {
        DisplayMetrics().also {
            windowManager.defaultDisplay.getRealMetrics(it)
        }
    }
    /**
     * 设置是否为白底黑字状态栏
     * @param lightMode true 白底黑字
     *                  false 黑底白字
     */
    fun setLightStatusBarIcon(lightMode: Boolean) {
        val window = this.window
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        var decorView = window.decorView
        var oldUi = decorView.systemUiVisibility
        // API 23 and up toggles the platform light-status-bar flag. Lollipop to API 22 toggles
        // SYSTEM_UI_FLAG_OP_STATUS_BAR_TINT instead, and older versions leave the bits unchanged.
        // Other bits are kept, so LAYOUT_FULLSCREEN set earlier stays on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            oldUi = if (lightMode) {
                oldUi or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
            } else {
                oldUi and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()
            }
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (lightMode) {
                oldUi = oldUi or SYSTEM_UI_FLAG_OP_STATUS_BAR_TINT
            } else {
                oldUi = oldUi and SYSTEM_UI_FLAG_OP_STATUS_BAR_TINT.inv()
            }
        }
        decorView!!.systemUiVisibility = oldUi
    }

    open fun reLoad() {}

    /**
     * Adding FLAG_FULLSCREEN hides the status bar; showStatusBar clears only that bit and leaves
     * the other window flags as they were.
     */
    fun hideStatusBar() {
        val attrs = window.attributes
        attrs.flags = attrs.flags or WindowManager.LayoutParams.FLAG_FULLSCREEN
        window.attributes = attrs
    }

    fun showStatusBar() {
        val attrs = window.attributes
        attrs.flags = attrs.flags and WindowManager.LayoutParams.FLAG_FULLSCREEN.inv()
        window.attributes = attrs
    }

    val SYSTEM_UI_FLAG_OP_STATUS_BAR_TINT = 0x00000010

    abstract fun initVariableId(): Int

    /**
     * 重新Activity返回时重新加载一些必要的控件
     */
    abstract fun initView()

    /**
     * 初始化控件后加载网络数据
     */
    abstract fun initData()

    open fun viewLoad() {}

    /**
     * Overwrites all system UI flags: true gives LAYOUT_FULLSCREEN plus LIGHT_STATUS_BAR, and
     * false gives LAYOUT_FULLSCREEN plus LAYOUT_STABLE.
     */
    fun setAndroidNativeLightStatusBar(activity: Activity, dark: Boolean) {
        val decorView = activity.window.decorView
        if (dark) {
            decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        } else {
            decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
        }
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onBackPressed() {
        finish()
    }

    override fun onResume() {
        super.onResume()
        MobclickAgent.onResume(this)
    }

    override fun onPause() {
        super.onPause()
        MobclickAgent.onPause(this)
    }

    interface Iview {
        fun setView(view: View, bottomSheetDialog: BottomSheetDialog)
    }

    fun reLogin(consumer: Consumer<Boolean>) {
        this.consumer = consumer
        startActivityLauncher.launch(Intent(this, LoginActivity::class.java))
    }

    /**
     * Registered in a property initializer, so registration happens during construction, before
     * the activity starts, as the result API requires. Result codes other than OK or CANCELED
     * leave the consumer uncalled.
     */
    private val startActivityLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result: ActivityResult ->
        if (result.resultCode == Activity.RESULT_OK) {
            consumer?.accept(true)
        } else if (result.resultCode == Activity.RESULT_CANCELED) {
            consumer?.accept(false)
        }
    }

    private var view: View? = null
}
