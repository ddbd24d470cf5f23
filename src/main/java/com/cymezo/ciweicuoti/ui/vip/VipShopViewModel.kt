/*
 * Holds the VIP shop's chosen payment method and selected box, and loads the package list once at
 * creation, publishing it only on success.
 */
package com.cymezo.ciweicuoti.ui.vip

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.cymezo.ciweicuoti.entity.VipEntity
import com.cymezo.ciweicuoti.http.HttpFactory

class VipShopViewModel : ViewModel() {
    var payMethod = "alipay"//默认支付方式
    var boxSelect = 1//默认选中哪个
    var vipList = MutableLiveData<ArrayList<VipEntity>>()
    init {
        HttpFactory.vipPackage({
            if (it.success!!) {
                vipList.value = it.data
            }
        }, {})
    }
}
