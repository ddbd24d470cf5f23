package com.cymezo.ciweicuoti.entity

/**
 * The result map of a payment: resultStatus ("9000" means paid) and result.
 */
class PayResult(rawResult: Map<String, String>?) {
    val resultStatus: String? = rawResult?.get("resultStatus")
    val result: String? = rawResult?.get("result")
}
