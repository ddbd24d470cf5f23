/*
 * Response type extending BaseBean with an AliPayBean data payload.
 */
package com.cymezo.ciweicuoti.entity

data  class AliPayBack(var data:AliPayBean):BaseBean()
