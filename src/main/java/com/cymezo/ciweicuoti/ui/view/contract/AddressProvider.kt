/*
 * Serves the address tree to a three-level linkage picker: provinces first, then the cities of the
 * chosen province, then that city's counties. Each lower list is looked up from the indices above
 * it. An index out of range gives an empty list rather than an error. Mode 2 hides the province
 * wheel and mode 1 hides the county wheel.
 */
package com.cymezo.ciweicuoti.ui.view.contract

import com.cymezo.ciweicuoti.ui.view.LinkageProvider

/** Province, city and county wheels over the address tree; defaults are found by name. */
class AddressProvider(
    private val data: List<ProvinceEntity>,
    @LinkageProvider.AddressMode private val mode: Int
) : LinkageProvider {

    override fun firstLevelVisible() = mode != 2

    override fun thirdLevelVisible() = mode != 1

    override fun provideFirstData(): List<ProvinceEntity> = data

    override fun linkageSecondData(firstIndex: Int): List<CityEntity> =
        data.getOrNull(firstIndex)?.cityList ?: emptyList()

    override fun linkageThirdData(firstIndex: Int, secondIndex: Int): List<CountyEntity> =
        linkageSecondData(firstIndex).getOrNull(secondIndex)?.areaList ?: emptyList()

    override fun findFirstIndex(firstValue: Any?) = indexOfName(data, firstValue)

    override fun findSecondIndex(firstIndex: Int, secondValue: Any?) =
        indexOfName(linkageSecondData(firstIndex), secondValue)

    override fun findThirdIndex(firstIndex: Int, secondIndex: Int, thirdValue: Any?) =
        indexOfName(linkageThirdData(firstIndex, secondIndex), thirdValue)

    /**
     * Matches on toString, which for these entities is the name. No match, or a null value, gives
     * 0, so the wheel falls back to its first item. For example, looking for "X" in [A, B] finds
     * -1, which is raised to 0.
     */
    private fun indexOfName(items: List<*>, value: Any?) =
        maxOf(items.indexOfFirst { it.toString() == value?.toString() }, 0)
}
