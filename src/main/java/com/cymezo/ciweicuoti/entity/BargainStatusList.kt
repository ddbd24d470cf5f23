/*
 * Pairs a headimgurl string with a nickname for each assistor_list entry in BargainStatus.
 */
package com.cymezo.ciweicuoti.entity

data class BargainStatusList(
        var headimgurl: String,
        var nickname: String)
