/*
 * Groups an access token, a refresh token, a new_user flag and Coupon entries.
 */
package com.cymezo.ciweicuoti.entity

import java.util.ArrayList

data class LoginEntity(
        var access_token:String,
        var refresh_token:String,
        var new_user:Boolean,
        var coupon:ArrayList<Coupon>
)
