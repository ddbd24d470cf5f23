package com.cymezo.ciweicuoti.entity

/**
 * The result map of a payment: resultStatus ("9000" means paid), result and memo.
 */
class PayResult(rawResult: Map<String, String>?) {
    val resultStatus: String? = rawResult?.get("resultStatus")
    val result: String? = rawResult?.get("result")
    val memo: String? = rawResult?.get("memo")
}
