/*
 * Mutable data holder pairing a name with integer type, price and oldPirce values.
 */
package com.cymezo.ciweicuoti.entity

data class PriceBean(

    var name: String,
    var type: Int,
    var price: Int,
    var oldPirce: Int

)
