/*
 * Loads the address text, parses it with the given parser and hands the provinces to the receiver.
 */
package com.cymezo.ciweicuoti.ui.view.contract

interface AddressLoader {
    fun loadJson(receiver: AddressReceiver, parser: AddressParser)
}
