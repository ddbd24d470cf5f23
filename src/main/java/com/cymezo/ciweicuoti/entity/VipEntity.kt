/*
 * Describes one VIP option: integer id, duration and prices, plus name and crossed_text.
 */
package com.cymezo.ciweicuoti.entity

data class VipEntity(
    var crossed_text: String,
    var duration: Int,
    var first_time_price: Int,
    var id: Int,
    var name: String,
    var price: Int
)
