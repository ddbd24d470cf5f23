package com.cymezo.ciweicuoti.ui.view.contract

/** Gets the parsed addresses, on the main thread. */
interface AddressReceiver {
    fun onAddressReceived(data: List<ProvinceEntity>)
}
