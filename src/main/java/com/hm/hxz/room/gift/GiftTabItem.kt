/*
 * Holds one gift tab's id, label and mutable selection flag.
 */
package com.hm.hxz.room.gift

class GiftTabItem(val id: Int, val name: String, var isSelected: Boolean)
