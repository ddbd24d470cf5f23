/*
 * Pairs an order_id string with the WeChatOrder held in wechatpay_order_string.
 */
package com.cymezo.ciweicuoti.entity

data class WeChatBean (var order_id: String,
                       var wechatpay_order_string: WeChatOrder)
