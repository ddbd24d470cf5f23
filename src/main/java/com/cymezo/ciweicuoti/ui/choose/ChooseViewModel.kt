/*
 * Declares a view model with no state or members of its own.
 */
package com.cymezo.ciweicuoti.ui.choose

import androidx.lifecycle.ViewModel

class ChooseViewModel : ViewModel()
