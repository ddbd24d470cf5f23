/*
 * Returns the activity's default ViewModel factory each time it is invoked, rather than capturing
 * it once at construction.
 */
package com.cymezo.ciweicuoti.ui.print

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider

class PrintSelectViewModelFactoryProvider(private val activity: ComponentActivity) :
    () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory {
        return activity.defaultViewModelProviderFactory
    }
}
