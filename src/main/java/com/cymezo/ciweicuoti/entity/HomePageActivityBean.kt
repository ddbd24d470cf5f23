/*
 * Extends BaseBean and carries one HomepageActivityEntity as its mutable data property.
 */
package com.cymezo.ciweicuoti.entity

data class HomePageActivityBean(

    var data: HomepageActivityEntity
):BaseBean()
