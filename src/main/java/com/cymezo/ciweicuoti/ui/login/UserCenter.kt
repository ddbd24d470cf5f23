/*
 * Runs the user profile screen. It fills the profile rows from the observed DataFactory.userInfo
 * value and opens bottom sheets or other screens to edit the nickname, city, birthday, gender and
 * phone. It also offers logout and account deletion, but only to a logged-in user. An avatar
 * change asks for permissions, then picks an image through the document picker and reads it as
 * bytes. It then uploads the bytes Base64-encoded in JSON and asks DataFactory to reload the user
 * info. A separate crop flow carries the chosen crop output file in imageCropFile from gotoCrop to
 * onActivityResult.
 */
package com.cymezo.ciweicuoti.ui.login

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.provider.MediaStore
import android.util.Base64
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import androidx.activity.result.contract.ActivityResultContracts
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.request.RequestOptions
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.gson.Gson
import com.jakewharton.rxbinding4.view.clicks
import com.cymezo.ciweicuoti.Constants
import com.cymezo.ciweicuoti.R
import com.cymezo.ciweicuoti.base.NoModeBeseActivity
import com.cymezo.ciweicuoti.entity.DataFactory
import com.cymezo.ciweicuoti.http.HttpFactory
import com.cymezo.ciweicuoti.http.StatisticsSdk
import com.cymezo.ciweicuoti.utils.FileUtils
import com.cymezo.ciweicuoti.utils.ToastUtils
import com.cymezo.ciweicuoti.utils.Util
import com.cymezo.ciweicuoti.utils.dialog.BaseTipBottomSheets
import com.cymezo.ciweicuoti.utils.dialog.CityBottomSheets
import com.cymezo.ciweicuoti.utils.dialog.DataBottomSheets
import com.cymezo.ciweicuoti.utils.dialog.GenderBottomSheets
import com.tbruyelle.rxpermissions3.RxPermissions
import com.umeng.analytics.MobclickAgent
import kotlinx.android.synthetic.main.activity_user.*
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody.Companion.toRequestBody
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.HashMap
import java.util.concurrent.TimeUnit

class UserCenter:NoModeBeseActivity() {
    private var imageFile: File? = null
    /**
     * Target file of the crop step, set in gotoCrop before the crop activity starts and read back
     * when its result arrives.
     */
    private var imageCropFile: File? = null
    private lateinit var baseDialog: BottomSheetDialog
    /**
     * The two request codes tell onActivityResult which started activity is answering.
     */
    private val REQUEST_CODE_ALBUM = 1013
    private val REQUEST_CODE_CAPTURE_CROP = 1012
    override fun initVariableId(): Int {
        return R.layout.activity_user
    }

    /**
     * The logout, deletion and phone handlers are wired only when loginMap["isLogin"] is exactly
     * true. Otherwise log_out keeps the visibility set in the layout, and those views react to no
     * clicks.
     */
    override fun initView() {
        baseDialog = BottomSheetDialog(this)
        baseDialog.setCancelable(false)
        baseDialog.setCanceledOnTouchOutside(true)
        // ADJUST_NOTHING keeps the dialog window from resizing or shifting when the soft keyboard
        // opens.
        baseDialog.window!!.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING)
        baseDialog.setContentView(LayoutInflater.from(this).inflate(R.layout.dialog_subject,null))
        // Clearing the background of the bottom sheet container leaves only the inflated
        // dialog_subject layout's own background visible.
        baseDialog.window!!.findViewById<View>(R.id.design_bottom_sheet).setBackgroundResource(android.R.color.transparent)
        if(DataFactory.loginMap["isLogin"] == true){
            log_out.visibility = View.VISIBLE
            // throttleFirst passes the first click and drops any further clicks for 350 ms, so a
            // quick double tap cannot stack two confirmation dialogs; every clickable row here
            // uses the same pattern.
            log_out.clicks()
                .throttleFirst(350,TimeUnit.MILLISECONDS)
                .subscribe {
                    StatisticsSdk.clickEvent("个人中心-退出登录-点击",null)
                    MobclickAgent.onEvent(Util.getContext(),"3-2-8")
                    BaseTipBottomSheets.tipsDialog.show(getString(R.string.is_logout),"",true,null,null,object :BaseTipBottomSheets.OnDialogButtonClickListener{
                        override fun onClick() {
                            DataFactory.logOut()
                            finish()
                        }

                        override fun onCancel() {
                            BaseTipBottomSheets.tipsDialog.dismiss()
                        }

                    })
                }
            btn_zx.clicks()
                .throttleFirst(350,TimeUnit.MILLISECONDS)
                .subscribe {
                    StatisticsSdk.clickEvent("个人中心-账号注销-点击",null)
                    MobclickAgent.onEvent(Util.getContext(),"3-2-7")
                    BaseTipBottomSheets.tipsDialog.show(getString(R.string.logoff),getString(R.string.logoff_tips),true,null,null,object :BaseTipBottomSheets.OnDialogButtonClickListener{
                        override fun onClick() {
                            StatisticsSdk.clickEvent("个人中心-注销账号-确认-点击",null)
                            // Local data is cleared only after the server confirms the deletion.
                            // On an error a message is shown, the dialog stays open and the user
                            // stays logged in.
                            HttpFactory.realogout({
                                DataFactory.logOut()
                                BaseTipBottomSheets.tipsDialog.dismiss()
                                finish()
                            },{
                                ToastUtils.showShort("注销失败，请稍后重试")
                            })
                        }

                        override fun onCancel() {
                            BaseTipBottomSheets.tipsDialog.dismiss()
                        }

                    })
                }

            num.clicks()
                .throttleFirst(350,TimeUnit.MILLISECONDS)
                .subscribe {
                    MobclickAgent.onEvent(Util.getContext(),"3-2-3")
                    // Only users without a bound phone number go to the binding screen
                    if (DataFactory.userInfo.value?.mobile?.isEmpty() == true) {
                        startActivity(Intent(this@UserCenter, BindActivity::class.java))
                    }
                }
        }
    }

    override fun initData() {
        // Every emission re-renders all rows at once, so any later change to userInfo shows up
        // without extra refresh calls.
        DataFactory.userInfo.observe(this,{
            if(it!= null){
                tv_id.text="ID:${it.info}"
                tv_name.text=it.nickname
                // Null and empty birthday or area both fall back to an "unknown" text.
                tv_birthday.text = ("${ if(it.birthday.isNullOrEmpty()) this.getString(R.string.unknown) else it.birthday}")
                tv_place.text="${if(it.area.isNullOrEmpty()) "未知" else it.area}"
                // Gender maps as follows: a negative value shows unknown, 0 shows female, and any
                // positive value, for example 1 or 2, shows male.
                if(it.gender >= 0){
                    tv_sex.text = this.getString(if(it.gender == 0) R.string.female else R.string.man)
                }else{
                    tv_sex.text = this.getString(R.string.unknown)
                }
                Glide.with(this).load(it.avatar).apply(RequestOptions.bitmapTransform(CircleCrop())).into(round_img)
                // An empty mobile turns the row into a highlighted binding prompt; a bound number
                // is shown in dark grey.
                if (it.mobile.isNotEmpty()) {
                    tv_phone.text = it.mobile
                    tv_phone.setTextColor(Color.parseColor("#333333"))
                } else {
                    tv_phone.text = getString(R.string.bind_get_coupon)
                    tv_phone.setTextColor(Color.parseColor("#FE6C7D"))
                }
            }
        })

        build.clicks()
            .throttleFirst(350,TimeUnit.MILLISECONDS)
            .subscribe {
                startActivity(Intent(this, ChangeNameActivity::class.java))
                StatisticsSdk.clickEvent("个人中心-昵称-点击",null)
                MobclickAgent.onEvent(Util.getContext(),"3-2-2")
            }
        img_lin.clicks()
            .throttleFirst(350,TimeUnit.MILLISECONDS)
            .subscribe {
                MobclickAgent.onEvent(Util.getContext(),"3-2-1")
                StatisticsSdk.clickEvent("个人中心-头像-点击",null)
                val rxPermissions = RxPermissions(this)
                // RxPermissions emits a single true only when camera, read and write storage are
                // all granted; any denial shows the need_prm toast and no picker opens.
                rxPermissions.request(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE).subscribe {
                    if (it) {
                        gotoGallery()
                    } else {
                        ToastUtils.showShort(getString(R.string.need_prm))
                    }
                }
            }
        place.clicks()
            .throttleFirst(350,TimeUnit.MILLISECONDS)
            .subscribe {
                CityBottomSheets.tipsDialog.show(null)
                MobclickAgent.onEvent(Util.getContext(),"3-2-4")
            }
        birthday.clicks()
            .throttleFirst(350,TimeUnit.MILLISECONDS)
            .subscribe {
                DataBottomSheets.tipsDialog.show(null)
                MobclickAgent.onEvent(Util.getContext(),"3-2-6")
            }
        sex.clicks()
            .throttleFirst(350,TimeUnit.MILLISECONDS)
            .subscribe {
                // The current gender is passed so the sheet can preselect it; it is null when no
                // user info has loaded.
                GenderBottomSheets.tipsDialog.show(null,DataFactory.userInfo.value?.gender)
                MobclickAgent.onEvent(Util.getContext(),"3-2-5")
            }
    }

    /**
     * The raw image bytes become a JSON body {"avatar": base64}. Base64.DEFAULT wraps its output
     * in lines, and every 3 input bytes become 4 characters, so a 300 KB image is sent as roughly
     * 400 KB of text. A reply with success true shows a toast and reloads the user info. A false
     * reply or a request error shows the same upload error toast.
     */
    private fun up_avatar(bytes: ByteArray) {
        val map = HashMap<String, String>()
        val avatar = Base64.encodeToString(bytes, Base64.DEFAULT).toString()
        map["avatar"] = avatar
        val encode: String = Gson().toJson(map)
        val requestBody = encode.toRequestBody(Constants.JSONTYPE.toMediaTypeOrNull())
        HttpFactory.update_avatar(requestBody,{
            if (it.success!!) {
                ToastUtils.showShort(getString(R.string.av_upload_success))
                DataFactory.getUserInfo_2()
            } else {
                ToastUtils.showShort(getString(R.string.av_upload_error))
            }
        },{
            ToastUtils.showShort(getString(R.string.av_upload_error))
        })
    }

    /**
     * Only builds a path under rootFolderPath/capture and creates the directory if needed; the
     * image file itself is not created here. Names follow IMG_yyyyMMdd_HHmmss[_CROP].jpg with
     * one-second resolution, so two calls with the same flag in the same second return the same
     * path. Any exception yields null.
     */
    private fun createImageFile(isCrop: Boolean = false): File? {
        try {
            val root = Constants.rootFolderPath + File.separator + "capture"
            val fileDir = File(root)
            if (!fileDir.exists()) {
                fileDir.mkdirs()
            }
            // Create an image file name
            val timeStamp: String = SimpleDateFormat("yyyyMMdd_HHmmss").format(Date())
            val imageName = if (isCrop) "IMG_${timeStamp}_CROP.jpg" else "IMG_${timeStamp}.jpg"
            return File(fileDir.absolutePath + File.separator + imageName)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return null
    }

    /**
     * Sends an implicit crop intent asking for a square 500 by 500 JPEG of sourceUri, written to
     * imageCropFile. When createImageFile returns null, no crop activity is started.
     */
    private fun gotoCrop(sourceUri: Uri) {
        imageCropFile = createImageFile(true)
        imageCropFile?.let {
            val intent = Intent("com.android.camera.action.CROP")
            // 设置允许裁剪
            intent.putExtra("crop", "true")
            // 设置宽高的比例
            intent.putExtra("aspectX", 1)
            intent.putExtra("aspectY", 1)
            // Set the crop area width and height
            intent.putExtra("outputX", 500)
            intent.putExtra("outputY", 500)
            // 是否按照比例进行缩放
            intent.putExtra("scale ", true)
            // 是否返回uri
            intent.putExtra("return-data", false)
            // 图片格式
            intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString())
            // 授予uri临时访问权限
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            // 设置资源
            intent.setDataAndType(sourceUri, "image/*")
            // 指定输出到文件
            val cropUri: Uri = Uri.fromFile(it)
            // With return-data false, the cropped image is expected in this output file rather
            // than as a bitmap extra in the result intent.
            intent.putExtra(MediaStore.EXTRA_OUTPUT, cropUri)

            startActivityForResult(intent, REQUEST_CODE_CAPTURE_CROP)
        }
    }

    /**
     * Any non-OK result, including a cancelled crop or picker, is only logged.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_CODE_CAPTURE_CROP) {
                // 裁剪完之后回调
                    imageCropFile?.let {
                        // If the crop file cannot be turned into a Uri or opened, the method
                        // returns without an upload and without a message.
                        var uri = FileUtils.getUri(it) ?: return
                        var bytes = Util.getContext().contentResolver.openInputStream(uri)?.readBytes() ?: return
                        up_avatar(bytes)
                    }
            } else if (requestCode == REQUEST_CODE_ALBUM) {
                // 从相册选择
                data?.let {
                    // Whatever image the picker returned goes through the crop step before any
                    // upload.
                    val sourceUri = it.data
                    gotoCrop(sourceUri!!)
                }
            }
        } else {
            Log.d("tag", "错误码 $resultCode")
        }
    }

    /**
     * Registered as a field initializer because the Activity Result API requires registration
     * before the activity reaches STARTED. A result without a data Uri, as after the user backs
     * out, is ignored. This path uploads the picked image uncropped, and use closes the stream
     * after readBytes. A failure to open or read shows a "picture not found" toast.
     */
    private val galleryResult = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        val data = it.data?.data ?: return@registerForActivityResult
        try{
            Util.getContext().contentResolver.openInputStream(data).use { inputStream ->
                inputStream?.let { stream ->
                    val bytes: ByteArray = stream.readBytes()
                    up_avatar(bytes)
                }
            }
        }catch (e: Exception){
            ToastUtils.showShort("未找到图片！")
        }
    }

    private fun gotoGallery(){
        // ACTION_OPEN_DOCUMENT with CATEGORY_OPENABLE limits the picker to image documents that
        // can be opened as a stream, which the galleryResult handler relies on.
        val intent = Intent(Intent.ACTION_OPEN_DOCUMENT).apply {
            addCategory(Intent.CATEGORY_OPENABLE)
            type = "image/*"
        }
        // The result is delivered to the galleryResult callback, not to onActivityResult.
        galleryResult.launch(intent)
    }


}
