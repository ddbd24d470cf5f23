/*
 * Groups a list of string arrays with one url string and one picture string.
 */
package com.cymezo.ciweicuoti.entity

import java.util.ArrayList

data class HomepageActivityEntity (
        var url_list:ArrayList<Array<String>>,
        var url: String,
        var picture: String
)
