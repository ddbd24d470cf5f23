package com.cymezo.ciweicuoti.ui.main

import androidx.lifecycle.ViewModel

/**
 * Declares no state or behaviour beyond what ViewModel provides.
 */
class MainViewModel : ViewModel()
