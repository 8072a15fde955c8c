/*
 * Builds each photo cell in code as a CENTER_CROP ImageView of fixed height cellSize, binds the
 * photo at that position from results, and loads it with Picasso at a size matching the cell. Each
 * holder keeps its bound photo for its click listener, which passes it to photoTapped.
 */
package com.zalvotix.fmgf.adapters

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.zalvotix.fmgf.api.data.BusinessPhoto
import com.zalvotix.fmgf.transfer.DeviceSize
import com.squareup.picasso.Picasso

/**
 * Square thumbnails of photos, three to a row of the screen's width. The base class gives result
 * rows view type 2.
 */
class BusinessPhotoGridAdapter(
    context: Context,
    deviceSize: DeviceSize,
    private val photoTapped: (BusinessPhoto) -> Unit
) : AbstractRecyclerViewAdapter<BusinessPhoto, MyHolder>(context) {

    /**
     * Integer third of the screen width: 1080 pixels gives 360, and 1081 also gives 360.
     */
    private val cellSize = deviceSize.widthPixels / 3

    override fun onBindViewHolder(holder: MyHolder, position: Int) {
        when (holder.itemViewType) {
            2 -> results?.get(position)?.let { (holder as MyPhotoHolder).bindPhoto(it) }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyHolder = when (viewType) {
        2 -> {
            val imageView = ImageView(context)
            imageView.layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, cellSize)
            imageView.scaleType = ImageView.ScaleType.CENTER_CROP
            MyPhotoHolder(imageView)
        }
        else -> createLoadingHolder(parent)
    }

    inner class MyPhotoHolder(private val imageView: ImageView) : MyHolder(imageView) {
        private var photo: BusinessPhoto? = null

        init {
            imageView.setOnClickListener(this)
        }

        fun bindPhoto(photo: BusinessPhoto) {
            this.photo = photo
            imageView.contentDescription = photo.caption
            // A recycled cell is cleared so it never shows the previous photo while loading.
            imageView.setImageDrawable(null)
            // The cell size is appended to the URL, so a 360 pixel cell asks for imageUrl +
            // "=s360-c"; a null imageUrl leaves the cell blank.
            photo.imageUrl?.let { Picasso.get().load("$it=s$cellSize-c").into(imageView) }
        }

        override fun onClick(v: View) {
            photo?.let { photoTapped(it) }
        }
    }
}
