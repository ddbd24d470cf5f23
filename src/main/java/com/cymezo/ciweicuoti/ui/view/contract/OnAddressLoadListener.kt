/*
 * Told when address loading begins and again when the parsed provinces are ready.
 */
package com.cymezo.ciweicuoti.ui.view.contract

interface OnAddressLoadListener {
    fun onAddressLoadStarted()

    fun onAddressLoadFinished(data: List<ProvinceEntity>)
}
