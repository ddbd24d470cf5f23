/*
 * On every reply, even a null one, calls DataFactory.getSubject() without checking the success
 * flag.
 */
package com.cymezo.ciweicuoti.ui.main

import com.cymezo.ciweicuoti.entity.BaseBean
import com.cymezo.ciweicuoti.entity.DataFactory
import io.reactivex.rxjava3.functions.Consumer

object DeleteSubjectItemSuccessConsumer : Consumer<BaseBean>{
    override fun accept(t: BaseBean?) {
        DataFactory.getSubject()
    }
}
