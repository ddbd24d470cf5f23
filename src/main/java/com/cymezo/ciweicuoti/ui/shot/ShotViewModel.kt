/*
 * Holds a mutable shot mode starting at ShotEnum.EDIT, along with a CompositeDisposable owned by
 * this ViewModel.
 */
package com.cymezo.ciweicuoti.ui.shot

import androidx.lifecycle.ViewModel

import com.cymezo.ciweicuoti.enum_.ShotEnum

import io.reactivex.rxjava3.disposables.CompositeDisposable

class ShotViewModel : ViewModel() {
    private var compositeDisposable = CompositeDisposable()
    var shotType: ShotEnum = ShotEnum.EDIT
}
