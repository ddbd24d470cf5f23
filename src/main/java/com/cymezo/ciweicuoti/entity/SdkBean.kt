package com.cymezo.ciweicuoti.entity

/**
 * 调用sdk是否成功对象
 *
 * @param message: sdk返回参数
 */
data class SdkBean(var code: Int, var message: String)
