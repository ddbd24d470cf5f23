package com.cymezo.ciweicuoti.ui.view.contract

/** Address tree read from the address JSON; each item shows its name in the wheels. */
class ProvinceEntity(val name: String, val cityList: List<CityEntity>) {
    override fun toString() = name
}

class CityEntity(val name: String, val areaList: List<CountyEntity>) {
    override fun toString() = name
}

class CountyEntity(val name: String) {
    override fun toString() = name
}
