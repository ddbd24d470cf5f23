/*
 * Returns the activity's ViewModelStore when invoked, scoping ViewModels to that activity.
 */
package com.cymezo.ciweicuoti.ui.print

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

class PrintSelectViewModelStoreProvider(private val activity: ComponentActivity): () -> ViewModelStore {
    override fun invoke(): ViewModelStore {
        return activity.viewModelStore
    }
}
