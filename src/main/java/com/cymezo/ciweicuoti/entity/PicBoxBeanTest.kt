/*
 * Same shape as PicBoxBean, but its data field holds a PicBoxEntityTest.
 */
package com.cymezo.ciweicuoti.entity

data class PicBoxBeanTest(
    var data: PicBoxEntityTest
):BaseBean()
