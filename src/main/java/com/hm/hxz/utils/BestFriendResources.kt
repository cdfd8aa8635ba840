/*
 * Maps a best-friend level to the drawable and color resources for the detail, mall, relief, tag
 * and item visuals. Every lookup treats levels 2 and 3 specially. Any other value, including 1, 0
 * or negative numbers, gets the level-1 resource. Methods that take an expired flag return the
 * expired resource first, whatever the level.
 */
package com.hm.hxz.utils

import com.hm.yuanwei.R

object BestFriendResources {

    fun getDetailBackground(expired: Boolean, bestFriendLevel: Int): Int {
        // Expiry wins over level, so expired with level 3 still gives the expired background.
        if (expired) return R.drawable.bg_hxz_item_best_friend_detail_expired
        return when (bestFriendLevel) {
            2 -> R.drawable.bg_hxz_item_best_friend_detail2
            3 -> R.drawable.bg_hxz_item_best_friend_detail3
            else -> R.drawable.bg_hxz_item_best_friend_detail1
        }
    }

    fun getMallIcon(bestFriendLevel: Int): Int {
        return when (bestFriendLevel) {
            2 -> R.drawable.hxz_ic_best_friend_item_mall2
            3 -> R.drawable.hxz_ic_best_friend_item_mall3
            else -> R.drawable.hxz_ic_best_friend_item_mall1
        }
    }

    fun getDetailImage(expired: Boolean, bestFriendLevel: Int): Int {
        // Uses the same expired-first order as getDetailBackground, so a detail's background and
        // image always agree on expiry.
        if (expired) return R.drawable.hxz_pb_best_friend_detail_expired
        return when (bestFriendLevel) {
            2 -> R.drawable.hxz_pb_best_friend_detail2
            3 -> R.drawable.hxz_pb_best_friend_detail3
            else -> R.drawable.hxz_pb_best_friend_detail1
        }
    }

    fun getReliefIcon(bestFriendLevel: Int): Int {
        return when (bestFriendLevel) {
            2 -> R.drawable.ic_relieve_best_hxz_friend2
            3 -> R.drawable.ic_relieve_best_hxz_friend3
            else -> R.drawable.ic_relieve_best_hxz_friend1
        }
    }

    fun getTagBackground(expired: Boolean, bestFriendLevel: Int): Int {
        if (expired) return R.drawable.bg_hxz_999999_10dp
        return when (bestFriendLevel) {
            2 -> R.drawable.pig_bg_a26af6_10dp
            3 -> R.drawable.pig_bg_eb6161_10dp
            else -> R.drawable.bg_hxz_02c4cb_10dp
        }
    }

    fun getItemBackground(bestFriendLevel: Int): Int {
        return when (bestFriendLevel) {
            2 -> R.drawable.bg_hxz_item_best_friend2
            3 -> R.drawable.bg_hxz_item_best_friend3
            else -> R.drawable.bg_hxz_item_best_friend1
        }
    }

    /**
     * Returns a color resource id, not a resolved color, so callers still resolve it through a
     * Context or Resources.
     */
    fun getLevelColor(bestFriendLevel: Int): Int {
        return when (bestFriendLevel) {
            2 -> R.color.color_A26BF6
            3 -> R.color.color_EB6161
            else -> R.color.color_02C4CB
        }
    }

}
