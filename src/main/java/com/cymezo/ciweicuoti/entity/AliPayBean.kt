/*
 * Payment order pair holding an order id and its order string.
 */
package com.cymezo.ciweicuoti.entity

data class AliPayBean(var order_id:String, var order_string:String)
