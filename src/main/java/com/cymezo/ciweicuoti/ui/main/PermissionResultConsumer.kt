/*
 * Reacts to the combined permission result from InitViewClickConsumer: true starts ShotActivity
 * with type EDIT and isUseMode -1, while false does nothing.
 */
package com.cymezo.ciweicuoti.ui.main

import android.content.Intent
import com.cymezo.ciweicuoti.enum_.ShotEnum
import com.cymezo.ciweicuoti.ui.shot.ShotActivity
import io.reactivex.rxjava3.functions.Consumer

class PermissionResultConsumer(private val outer: InitViewClickConsumer) : Consumer<Boolean> {
    override fun accept(t: Boolean) {
        when (t) {
            true -> {
                // The intent is built from the outer consumer's MainActivity, the same activity
                // that started the permission request.
                outer.activity.startActivity(
                    Intent(outer.activity, ShotActivity::class.java).putExtra(
                        "type",
                        ShotEnum.EDIT
                    ).putExtra("isUseMode", -1)
                )
            }
            else -> {

            }
        }
    }
}
