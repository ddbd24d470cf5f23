/*
 * Holds seven non-null string fields of a WeChat payment order, with the timestamp kept as text,
 * not a number.
 */
package com.cymezo.ciweicuoti.entity

data class WeChatOrder (var appid: String,
                        var noncestr: String,
                        var package_value: String,
                        var partnerid: String,
                        var prepayid: String,
                        var sign: String,
                        var timestamp: String)
