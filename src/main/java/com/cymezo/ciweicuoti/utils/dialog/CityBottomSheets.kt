/*
 * Shows a bottom sheet where the user picks a province, city and district on a three-level linkage
 * wheel, then sends that choice to the server. Each show() builds a fresh dialog: dialogInit
 * inflates the layout and wires the OK button, and initData sets up an asset loader and parser and
 * starts loading with this object as the AddressReceiver. onAddressReceived fills the wheel. Wheel
 * selections rewrite the shared city string, which seedData posts when OK is pressed.
 * setOnDismissListener only reaches the dialog built by the latest show(), so it must be called
 * after show().
 */
package com.cymezo.ciweicuoti.utils.dialog

import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.gson.Gson
import com.cymezo.ciweicuoti.App
import com.cymezo.ciweicuoti.Constants
import com.cymezo.ciweicuoti.R
import com.cymezo.ciweicuoti.entity.DataFactory
import com.cymezo.ciweicuoti.http.HttpFactory
import com.cymezo.ciweicuoti.ui.view.LinkageProvider
import com.cymezo.ciweicuoti.ui.view.LinkageWheelLayout
import com.cymezo.ciweicuoti.ui.view.contract.AddressJsonParser
import com.cymezo.ciweicuoti.ui.view.contract.AddressLoader
import com.cymezo.ciweicuoti.ui.view.contract.AddressParser
import com.cymezo.ciweicuoti.ui.view.contract.AddressProvider
import com.cymezo.ciweicuoti.ui.view.contract.AddressReceiver
import com.cymezo.ciweicuoti.ui.view.contract.AssetAddressLoader
import com.cymezo.ciweicuoti.ui.view.contract.OnAddressLoadListener
import com.cymezo.ciweicuoti.ui.view.contract.OnAddressPickedListener
import com.cymezo.ciweicuoti.ui.view.contract.ProvinceEntity
import com.cymezo.ciweicuoti.utils.ToastUtils
import com.cymezo.ciweicuoti.utils.Util
import java.util.HashMap
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody.Companion.toRequestBody

/**
 * The constructor is private, so tipsDialog is the only instance and its listeners and loader
 * persist from one show to the next.
 */
class CityBottomSheets private constructor() : LifecycleObserver, AddressReceiver {

    private var btnCancel: Button? = null
    private lateinit var btnOk: Button
    private var title: TextView? = null
    private var linCancel: LinearLayout? = null

    private var rootView: View? = null

    private lateinit var wheelLayout: LinkageWheelLayout

    private var baseDialog: BottomSheetDialog? = null

    private var onDialogButtonClickListener: OnDialogButtonClickListener? = null

    private var onAddressPickedListener: OnAddressPickedListener? = null
    private var onAddressLoadListener: OnAddressLoadListener? = null
    private var addressLoader:AddressLoader? = null
    private var addressParser: AddressParser? = null
    /**
     * This is handed to AddressProvider when data arrives, and initData resets it to 0 on every
     * show.
     */
    private var addressMode = 0

    /**
     * Holds the dash-joined province, city and district text that is sent as the "area" field.
     */
    private var city = ""

    private fun dialogInit() {
        // This needs App.currActivity to hold a live activity, and the !! calls throw if the
        // reference or the activity is gone.
        baseDialog = BottomSheetDialog(App.currActivity!!.get()!!)
        baseDialog!!.setCancelable(false)
        baseDialog!!.setCanceledOnTouchOutside(true)
        baseDialog!!.window!!.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING)
        rootView = LayoutInflater.from(App.currActivity!!.get()!!).inflate(R.layout.dialog_city, null)
        baseDialog!!.setContentView(rootView!!)
        // Clears the sheet container's background so the inflated layout's own background shows.
        baseDialog!!.window!!.findViewById<View>(R.id.design_bottom_sheet).setBackgroundResource(android.R.color.transparent)
        wheelLayout = rootView!!.findViewById(R.id.wheel_linkage)
        btnOk = rootView!!.findViewById(R.id.button)


        // The request is sent first. Without a callback the sheet closes itself; with one, closing
        // is left to onClick.
        btnOk.setOnClickListener {
            seedData()
            if (onDialogButtonClickListener == null) {
                baseDialog?.dismiss()
            } else onDialogButtonClickListener!!.onClick()
        }
        initData()
    }

    private fun seedData() {
        // Builds {"area": city} as a JSON body, using the content type from Constants.JSONTYPE.
        val map = HashMap<String, String>()
        map["area"] = city
        val user = Gson().toJson(map)
        val body = user.toRequestBody(Constants.JSONTYPE.toMediaTypeOrNull())
        // On success this refreshes the stored user info and shows the success toast. A false
        // success flag and a request error both show the failure toast.
        HttpFactory.area(body, {
            if (it.success!!) {
                DataFactory.getOnlyUserInfo()
                ToastUtils.showShort(Util.getContext().getString(R.string.set_ok))
            } else {
                ToastUtils.showShort(Util.getContext().getString(R.string.set_fail))
            }
        },

            {
                ToastUtils.showShort(Util.getContext().getString(R.string.set_fail))
            }
        )
    }

    /**
     * When this callback is set, it takes over from the default self-dismiss on OK.
     */
    interface OnDialogButtonClickListener {
        fun onClick()
        fun onCancel()
    }

    private fun setOnDialogButtonClickListener(onDialogButtonClickListener: OnDialogButtonClickListener?) {
        this.onDialogButtonClickListener = onDialogButtonClickListener
    }

    /**
     * Before the first show() baseDialog is null, so the call does nothing.
     */
    fun setOnDismissListener(block: () -> Unit) {
        this.baseDialog?.setOnDismissListener { block() }
    }

    private fun initData() {
        setAddressMode(0)
        // This default matches the city string that show() preset.
        wheelLayout.setDefaultValue("北京市", "北京市", "东城区")
        // Both are always set by the setAddressMode call above, and the loader answers through
        // onAddressReceived.
        if (addressLoader != null && addressParser != null) {
            wheelLayout.showLoading()
            if (null != onAddressLoadListener) {
                onAddressLoadListener!!.onAddressLoadStarted()
            }
            addressLoader?.loadJson(this, addressParser!!)
            // Each selection overwrites city with the three items' string forms joined by dashes,
            // for example items A, B and C give "A-B-C".
            wheelLayout.setOnLinkageSelectedListener { firstItem: Any, secondItem: Any, thirdItem: Any ->
                city = "$firstItem-$secondItem-$thirdItem"
            }
        }
    }


    /**
     * 显示Dialog
     */
    fun show(onDialogButtonClickListener: OnDialogButtonClickListener?) {
        // Resetting here stops a previous pick from carrying over, since the instance is shared.
        city = "北京市-北京市-东城区"
        this.dialogInit()
        this.setOnDialogButtonClickListener(onDialogButtonClickListener)
        baseDialog?.show()
    }

    /**
     * 关闭dialog
     */
    fun dismiss() {
        // Drops the callback reference before closing.
        onDialogButtonClickListener = null
        baseDialog?.dismiss()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    private fun onDestroy() {
        // Detaches the dismiss block from the shared dialog, but this only runs if the object is
        // registered as an observer on some lifecycle.
        baseDialog?.setOnDismissListener(null)
    }

    companion object {

        /**
         * Created on first access using lazy's default synchronized mode.
         */
        val tipsDialog: CityBottomSheets by lazy { CityBottomSheets() }
    }

    fun setOnAddressPickedListener(onAddressPickedListener: OnAddressPickedListener) {
        this.onAddressPickedListener = onAddressPickedListener
    }

    fun setOnAddressLoadListener(onAddressLoadListener: OnAddressLoadListener) {
        this.onAddressLoadListener = onAddressLoadListener
    }

    fun setAddressMode(@LinkageProvider.AddressMode addressMode: Int) {
        setAddressMode("china_address.json", addressMode)
    }

    fun setAddressMode(assetPath: String, @LinkageProvider.AddressMode addressMode: Int) {
        setAddressMode(assetPath, addressMode, AddressJsonParser())
    }


    /**
     * Records the mode and replaces any previous loader and parser with an asset loader that reads
     * assetPath.
     */
    fun setAddressMode(
        assetPath: String,
        @LinkageProvider.AddressMode addressMode: Int,
        jsonParser: AddressJsonParser
    ) {
        this.addressMode = addressMode
        setAddressLoader(AssetAddressLoader(Util.getContext(), assetPath), jsonParser)
    }

    fun setAddressLoader(loader: AddressLoader, parser: AddressParser) {
        this.addressLoader = loader
        this.addressParser = parser
    }

    /**
     * Hides the loading state, notifies the load listener, and then gives the wheel a provider
     * built with the current addressMode.
     */
    override fun onAddressReceived(data: List<ProvinceEntity>) {
        wheelLayout.hideLoading()
        if (null != onAddressLoadListener) {
            onAddressLoadListener!!.onAddressLoadFinished(data)
        }
        wheelLayout.setData(AddressProvider(data, addressMode))
    }

}
