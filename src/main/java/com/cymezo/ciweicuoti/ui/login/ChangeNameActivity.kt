/*
 * Edits the user's nickname, filling the field from the observed user info and posting the change
 * to the server. The save button is enabled only when the text is 2 to 10 GB2312 bytes long and
 * differs from the current name. Input longer than 10 bytes is cut back one character at a time. A
 * successful save refreshes the shared user info and closes the screen. On API 21 and above the
 * status bar is made transparent with light-bar styling.
 */
package com.cymezo.ciweicuoti.ui.login

import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.WindowManager
import android.widget.EditText
import android.widget.ImageButton
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity

import com.cymezo.ciweicuoti.R
import com.cymezo.ciweicuoti.entity.DataFactory
import com.cymezo.ciweicuoti.http.HttpFactory
import com.cymezo.ciweicuoti.http.StatisticsSdk
import com.cymezo.ciweicuoti.utils.ToastUtils
import com.cymezo.ciweicuoti.utils.Util

import java.nio.charset.Charset

class ChangeNameActivity : AppCompatActivity() {
    /**
     * Holds the nickname last received from userInfo, so saving is offered only when the text
     * differs from it.
     */
    var lastName: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.statusBarColor = Color.TRANSPARENT
            Util.setAndroidNativeLightStatusBar(this, true)
        }
        setContentView(R.layout.activity_changename)
        findViewById<ImageButton>(R.id.back).setOnClickListener {
            finish()
        }
        updateName()
    }


    private fun updateName() {
        // The observer is tied to this activity's lifecycle, and each new user info value replaces
        // lastName and the field text, which sets off the text watcher again.
        DataFactory.userInfo.observe(this) {
            if (it != null) {
                lastName = it.nickname
                findViewById<EditText>(R.id.ed_name).setText(it.nickname)
            }
        }
        findViewById<ImageButton>(R.id.btn_close).setOnClickListener {
            findViewById<EditText>(R.id.ed_name).setText("")
        }
        findViewById<EditText>(R.id.ed_name).addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Length is measured in GB2312 bytes, so a Chinese character counts twice
                val length: Int = s.toString().toByteArray(Charset.forName("GB2312")).size
                // Worked cases: "a" is 1 byte and disables save, while "ab" or one Chinese
                // character is 2 bytes and enables it unless it equals lastName.
                if (length in 2..10 && s.toString() != lastName) {
                    findViewById<TextView>(R.id.btn_upname).setTextColor(Color.parseColor("#FFFF6C6E"))
                    findViewById<TextView>(R.id.btn_upname).isClickable = true
                    findViewById<TextView>(R.id.btn_upname).isEnabled = true
                } else {
                    if (length > 10) {
                        // Dropping the last character calls setText, which runs onTextChanged
                        // again until the text fits. For example, six Chinese characters (12
                        // bytes) become five (10 bytes), and that pass then decides whether save
                        // is enabled.
                        findViewById<EditText>(R.id.ed_name).setText(s?.subSequence(0, s.lastIndex)?.toString())
                        // setText puts the cursor back at the start, so it is moved to the end to
                        // keep typing natural.
                        findViewById<EditText>(R.id.ed_name).setSelection(findViewById<EditText>(R.id.ed_name).text.length)
                        return
                    }
                    findViewById<TextView>(R.id.btn_upname).setTextColor(Color.parseColor("#666666"))
                    findViewById<TextView>(R.id.btn_upname).isClickable = false
                    findViewById<TextView>(R.id.btn_upname).isEnabled = false
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
            }

        })
        findViewById<TextView>(R.id.btn_upname).setOnClickListener {
            // The click is logged to statistics before the empty check, so taps on an empty field
            // are counted too.
            StatisticsSdk.clickEvent("个人中心-昵称-保存-点击", null)
            if (findViewById<EditText>(R.id.ed_name).text.isNotEmpty()) {
                HttpFactory.update_name(findViewById<EditText>(R.id.ed_name).text.toString(),
                    {
                        if (it.success!!) {
                            ToastUtils.showShort(getString(R.string.change_success))
                            // Refreshing userInfo before finishing lets other observers pick up
                            // the new nickname.
                            DataFactory.getUserInfo_2()
                            finish()
                        } else {
                            ToastUtils.showShort(it.error_message)

                        }
                    },
                    {
                        ToastUtils.showShort(getString(R.string.change_error))
                    })
            }
        }
    }
}
