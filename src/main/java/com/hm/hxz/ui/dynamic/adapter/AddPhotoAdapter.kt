/*
 * Backs a RecyclerView grid of photos picked for a new post, where each entry is an image path or
 * URL loaded with Glide and the entry "0" stands for the add-photo slot. The host fills it through
 * setPhotos and gets taps through the listener. bindPhoto picks the look of each cell, and
 * bindClickListeners wires both of its buttons with the position bound at that time.
 */
package com.hm.hxz.ui.dynamic.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.hm.yuanwei.R
import com.pelridor.erban.libcommon.util.ListUtils

class AddPhotoAdapter(private val context: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Replaced by a fresh copy when setPhotos gets a non-empty list, so it never shares the
     * caller's list.
     */
    private var photos: MutableList<String> = mutableListOf()

    var listener: OnPhotoActionListener? = null

    fun setPhotos(list: List<String>?) {
        // When ListUtils.isEmpty reports the input empty, photos stays as this cleared list;
        // otherwise the next line swaps in a new mutable copy of the input.
        photos.clear()
        if (!ListUtils.isEmpty(list)) {
            photos = list?.toMutableList()!!
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return createHolder(parent, viewType)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        bindPhoto(holder as AddPhotoHolder, position)
    }

    fun createHolder(parent: ViewGroup, viewType: Int): AddPhotoHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_hxz_add_dynamic, parent, false)
        return AddPhotoHolder(view)
    }

    override fun getItemCount(): Int {
        return photos.size
    }

    fun bindPhoto(holder: AddPhotoHolder, position: Int) {
        val photo = photos[position]
        // "0" marks the slot used to add a new photo
        if ("0" == photo) {
            // The add slot cannot be deleted, so its delete button is hidden; the other branch
            // sets VISIBLE again because holders are recycled between the two kinds of cell.
            holder.deleteView.visibility = View.GONE
            holder.photoView.setImageResource(R.drawable.bg_hxz_add_dynamic_item_default)
        } else {
            holder.deleteView.visibility = View.VISIBLE
            Glide.with(context).load(photo).into(holder.photoView)
        }
        // isPlaceholder lets the listener tell a tap on the add slot from a tap on a real photo.
        bindClickListeners(holder, "0" == photo, position)
    }

    private fun bindClickListeners(holder: AddPhotoHolder, isPlaceholder: Boolean, position: Int) {
        // Both handlers dereference listener with !!, so it must be set before the user can tap a
        // cell; position is the value captured at bind time.
        holder.photoView.setOnClickListener { listener!!.onPhotoClick(position, isPlaceholder) }
        holder.deleteView.setOnClickListener { listener!!.onDeleteClick(position) }
    }

    inner class AddPhotoHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val photoView: ImageView = itemView.findViewById(R.id.iv_photo)
        val deleteView: ImageView = itemView.findViewById(R.id.iv_delete)
    }


    interface OnPhotoActionListener {
        fun onDeleteClick(position: Int)
        fun onPhotoClick(position: Int, isPlaceholder: Boolean)
    }


}
