/*
 * An empty ViewModel that holds no state and adds no behaviour.
 */
package com.cymezo.ciweicuoti.ui.manage.viewmodel

import androidx.lifecycle.ViewModel

class SubjectViewModel : ViewModel()
