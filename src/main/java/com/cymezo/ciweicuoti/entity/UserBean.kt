/*
 * Extends BaseBean with one mutable data field holding a UserEntity.
 */
package com.cymezo.ciweicuoti.entity

data class UserBean(
    var data: UserEntity
) : BaseBean()
