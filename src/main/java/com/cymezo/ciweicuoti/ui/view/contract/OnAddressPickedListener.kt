/*
 * Receives the chosen province and city, and a county that may be null.
 */
package com.cymezo.ciweicuoti.ui.view.contract

fun interface OnAddressPickedListener {
    fun onAddressPicked(province: ProvinceEntity, city: CityEntity, county: CountyEntity?)
}
