/*
 * Extends BaseBean and carries one HomepageEntity as its mutable data property.
 */
package com.cymezo.ciweicuoti.entity

data class HomePageBean(

    var data: HomepageEntity
):BaseBean()
