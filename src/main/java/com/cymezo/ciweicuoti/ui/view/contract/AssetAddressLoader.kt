package com.cymezo.ciweicuoti.ui.view.contract

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.cymezo.ciweicuoti.utils.ioThread

/** Reads and parses an address JSON asset off the main thread, and hands the result back on it. */
class AssetAddressLoader(context: Context, private val assetPath: String) : AddressLoader {

    private val context = context.applicationContext

    override fun loadJson(receiver: AddressReceiver, parser: AddressParser) {
        ioThread {
            val text = context.assets.open(assetPath).bufferedReader().use { it.readText() }
            val data = parser.parseData(text)
            Handler(Looper.getMainLooper()).post { receiver.onAddressReceived(data) }
        }
    }
}
