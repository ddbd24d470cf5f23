/*
 * Extends BaseBean, wrapping a single HomePageScrollbarEntity in its mutable data field.
 */
package com.cymezo.ciweicuoti.entity

data class HomePageScrollbarBean(

		var data: HomePageScrollbarEntity
):BaseBean()
