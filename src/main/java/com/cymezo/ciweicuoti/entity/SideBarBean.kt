/*
 * Wraps a single SideBarEntity in its data field and extends BaseBean.
 */
package com.cymezo.ciweicuoti.entity

data class SideBarBean(var data: SideBarEntity):BaseBean() {
}
