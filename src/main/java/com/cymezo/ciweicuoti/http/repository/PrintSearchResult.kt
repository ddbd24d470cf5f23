/*
 * Models a search outcome as either a list of wrong-question entities or the exception that was
 * caught instead.
 */
package com.cymezo.ciweicuoti.http.repository

import com.cymezo.ciweicuoti.entity.WrongQuestionEntity

sealed class PrintSearchResult {
    data class Success(val data:List<WrongQuestionEntity>) : PrintSearchResult()
    data class Error(val error: Exception) : PrintSearchResult()
}
