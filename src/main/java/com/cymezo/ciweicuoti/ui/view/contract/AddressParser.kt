/*
 * Turns the address text into the provinces, each holding its cities and their counties.
 */
package com.cymezo.ciweicuoti.ui.view.contract

interface AddressParser {
    fun parseData(text: String): List<ProvinceEntity>
}
