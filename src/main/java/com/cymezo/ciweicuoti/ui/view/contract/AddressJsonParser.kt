package com.cymezo.ciweicuoti.ui.view.contract

import com.google.gson.Gson

/** Reads [{"name", "cityList": [{"name", "areaList": [{"name"}]}]}]. */
class AddressJsonParser : AddressParser {
    override fun parseData(text: String): List<ProvinceEntity> =
        Gson().fromJson(text, Array<ProvinceEntity>::class.java).toList()
}
