/*
 * Wraps a single ShotBoxEntity in its data field and extends BaseBean.
 */
package com.cymezo.ciweicuoti.entity

data class ShotBoxBean(var data: ShotBoxEntity):BaseBean() {
}
