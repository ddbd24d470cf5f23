/*
 * Function object that returns the activity's ViewModelStore each time it is invoked, not when it
 * is created.
 */
package com.cymezo.ciweicuoti.ui.main

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

class ViewModelStoreProvider(private val activity: ComponentActivity) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore {
        return activity.viewModelStore
    }
}
