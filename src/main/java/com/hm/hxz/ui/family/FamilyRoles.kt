/*
 * Sorts integer member role codes into overlapping groups by plain equality tests, so one code can
 * match several groups; for example, role 5 passes B, C and D.
 */
package com.hm.hxz.ui.family

/**
 * 成员 role 值的分组判断
 */
object FamilyRoles {

    fun isRoleGroupA(role: Int): Boolean {
        return role == 2 || role == 6
    }

    fun isRoleGroupB(role: Int): Boolean {
        return role == 4 || role == 5
    }

    fun isRoleGroupC(role: Int): Boolean {
        return role == 3 || role == 5 || role == 6
    }

    fun isRoleGroupD(role: Int): Boolean {
        return role == 1 || role == 3 || role == 5 || role == 6
    }

    fun isRoleGroupAOrB(role: Int): Boolean {
        return isRoleGroupA(role) || isRoleGroupB(role)
    }

}
