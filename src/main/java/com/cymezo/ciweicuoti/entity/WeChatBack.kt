/*
 * Wraps a WeChatBean as the data payload of a BaseBean.
 */
package com.cymezo.ciweicuoti.entity

data class WeChatBack (var data: WeChatBean): BaseBean()
