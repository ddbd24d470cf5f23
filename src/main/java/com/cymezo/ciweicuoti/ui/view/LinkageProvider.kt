package com.cymezo.ciweicuoti.ui.view

import androidx.annotation.IntDef

/**
 * Data of a LinkageWheelLayout: the first level, the second level under a first item, the third
 * under a second item, and where a default value sits in each.
 */
interface LinkageProvider {

    fun firstLevelVisible(): Boolean

    fun thirdLevelVisible(): Boolean

    fun provideFirstData(): List<*>

    fun linkageSecondData(firstIndex: Int): List<*>

    fun linkageThirdData(firstIndex: Int, secondIndex: Int): List<*>

    fun findFirstIndex(firstValue: Any?): Int

    fun findSecondIndex(firstIndex: Int, secondValue: Any?): Int

    fun findThirdIndex(firstIndex: Int, secondIndex: Int, thirdValue: Any?): Int

    /** Address levels: 0 province-city-county, 1 province-city, 2 city-county. */
    @IntDef(0, 1, 2)
    @Retention(AnnotationRetention.SOURCE)
    annotation class AddressMode
}
