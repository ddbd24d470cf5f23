/*
 * Holds an access token and refresh token, plus a phone type and version that default when
 * omitted.
 */
package com.cymezo.ciweicuoti.entity

import com.cymezo.ciweicuoti.utils.Util

data class HomePageToken(var access_token : String,
                          var refresh_token  : String,
                          var phone_type:String= "adr",
                         var version:String = Util.getVerName())
