package com.zalvotix.fmgf.adapters

import android.content.Context
import android.content.res.Resources
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.zalvotix.fmgf.MyApplication
import com.zalvotix.fmgf.R
import com.zalvotix.fmgf.api.data.BusinessPhoto
import com.zalvotix.fmgf.api.data.PostRef
import com.zalvotix.fmgf.databinding.CommonPhotosBinding
import com.zalvotix.fmgf.databinding.CommonSectionHeaderBinding
import com.zalvotix.fmgf.databinding.CommonSectionHeaderWithButtonBinding
import com.zalvotix.fmgf.databinding.CommonSectionHeaderWithMoreButtonBinding
import com.zalvotix.fmgf.databinding.CommonSectionSeparatorBinding
import com.zalvotix.fmgf.databinding.CommonShowAllBinding
import com.zalvotix.fmgf.databinding.CommonSmallSectionHeaderBinding
import com.zalvotix.fmgf.databinding.CommonTextBinding
import com.zalvotix.fmgf.databinding.CommonTitleBinding
import com.zalvotix.fmgf.databinding.CommonTitleMultilineTextBinding
import com.zalvotix.fmgf.databinding.CommonTitleTextBinding
import com.zalvotix.fmgf.databinding.CommonTitleTextNoIconBinding
import com.zalvotix.fmgf.databinding.RowLoadingBinding
import com.zalvotix.fmgf.domain.Ad
import com.zalvotix.fmgf.transfer.DeviceSize
import com.squareup.picasso.Picasso

/**
 * A ListView adapter whose rows are ready-made views, added in order with [addRow] and the
 * helpers that build the common row layouts. Row positions are the order of adding; a tap on a
 * row reaches [rowTapped] when the list was set up with AbstractFragment.setListAdapter.
 * Subclasses call notifyDataSetChanged() once their rows are added.
 */
abstract class MyBaseAdapter(val context: Context) : BaseAdapter() {

    private val rows = mutableListOf<View>()

    private val inflater: LayoutInflater = LayoutInflater.from(context)

    /** The ad shown by [getOnlyAdRowAndSendImpression], if any. */
    private var ad: Ad? = null

    val resources: Resources
        get() = context.resources

    override fun getCount(): Int = rows.size

    override fun getItem(position: Int): Any = rows[position]

    override fun getItemId(position: Int): Long = position.toLong()

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View = rows[position]

    /** Every row is its own view, so the list keeps none for reuse in another position. */
    override fun getItemViewType(position: Int): Int = AdapterView.ITEM_VIEW_TYPE_IGNORE

    fun inflate(layoutId: Int): View = inflater.inflate(layoutId, null, false)

    fun addRow(view: View) {
        rows.add(view)
    }

    fun addRows(views: List<View>) {
        rows.addAll(views)
    }

    fun clearRows() {
        rows.clear()
    }

    fun addSectionHeader(title: String) {
        val binding = CommonSectionHeaderBinding.inflate(inflater)
        binding.text.text = title
        addRow(binding.root)
    }

    fun addSmallSectionHeader(title: String) {
        val binding = CommonSmallSectionHeaderBinding.inflate(inflater)
        binding.text.text = title
        addRow(binding.root)
    }

    /** Adds the header and returns its row; the button is R.id.common_section_header_button. */
    fun addSectionHeaderWithButton(title: String, buttonTitle: String): View {
        val binding = CommonSectionHeaderWithButtonBinding.inflate(inflater)
        binding.text.text = title
        binding.commonSectionHeaderButton.text = buttonTitle
        addRow(binding.root)
        return binding.root
    }

    /** Adds the header and returns its row; the button is R.id.common_section_header_more_button. */
    fun addSectionHeaderWithMoreButton(title: String): View {
        val binding = CommonSectionHeaderWithMoreButtonBinding.inflate(inflater)
        binding.text.text = title
        addRow(binding.root)
        return binding.root
    }

    fun addSectionSeparator() {
        addRow(CommonSectionSeparatorBinding.inflate(inflater).root)
    }

    fun getViewForRow(row: Int): View = rows[row]

    fun getViewForRowOrNull(row: Int): View? = rows.getOrNull(row)

    fun updateTextView(view: View, textViewId: Int, text: String?) {
        view.findViewById<TextView>(textViewId)?.text = text
    }

    fun getTextView(text: String?): View {
        val binding = CommonTextBinding.inflate(inflater)
        binding.text.text = text
        return binding.root
    }

    /** A text row coloured like a link, for rows that open something. */
    fun getClickableTextView(text: String): View {
        val binding = CommonTextBinding.inflate(inflater)
        binding.text.text = text
        binding.text.setTextColor(ContextCompat.getColor(context, R.color.colorPrimary))
        return binding.root
    }

    fun getTitleView(iconId: Int, title: String): View {
        val binding = CommonTitleBinding.inflate(inflater)
        binding.image.setImageResource(iconId)
        binding.title.text = title
        return binding.root
    }

    fun getTitleTextView(iconId: Int, title: String?, text: String?): View {
        val binding = CommonTitleTextBinding.inflate(inflater)
        binding.image.setImageResource(iconId)
        binding.title.text = title
        setTextOrHide(binding.text, text)
        return binding.root
    }

    fun getTitleTextViewNoIcon(title: String, text: String?): View {
        val binding = CommonTitleTextNoIconBinding.inflate(inflater)
        binding.title.text = title
        setTextOrHide(binding.text, text)
        return binding.root
    }

    fun getTitleMultilineTextView(iconId: Int, title: String?, text: String?): View {
        val binding = CommonTitleMultilineTextBinding.inflate(inflater)
        binding.image.setImageResource(iconId)
        setTextOrHide(binding.title, title)
        setTextOrHide(binding.text, text)
        return binding.root
    }

    /** An icon and several lines of text, with no title. */
    fun getIconMultilineTextView(iconId: Int, text: String): View {
        val binding = CommonTitleMultilineTextBinding.inflate(inflater)
        binding.image.setImageResource(iconId)
        binding.title.visibility = View.GONE
        binding.text.text = text
        return binding.root
    }

    fun getShowAllView(title: String): View {
        val binding = CommonShowAllBinding.inflate(inflater)
        binding.text.text = title
        return binding.root
    }

    /**
     * A row that scrolls sideways through square thumbnails of the photos (a placeholder where a
     * photo has no URL); a tap on one reaches [photoTapped].
     */
    fun getHorizontalPhotosView(photos: List<BusinessPhoto>): View {
        val binding = CommonPhotosBinding.inflate(inflater)
        for (photo in photos) {
            val imageView = thumbnail(android.R.drawable.ic_menu_gallery)
            photo.imageUrl?.let { url ->
                // The same size suffix as the other thumbnails: 96 dp at density 2.0 gives "=s192-c".
                Picasso.get().load("$url=s${imageView.layoutParams.width}-c").into(imageView)
            }
            imageView.setOnClickListener { photoTapped(photo) }
            binding.photosContainer.addView(imageView)
        }
        return binding.root
    }

    /** Like [getHorizontalPhotosView], for posts, which carry only an id (so a placeholder each); a tap reaches [postTapped]. */
    fun getHorizontalPostsView(posts: List<PostRef>): View {
        val binding = CommonPhotosBinding.inflate(inflater)
        for (post in posts) {
            val imageView = thumbnail(android.R.drawable.ic_menu_agenda)
            imageView.setOnClickListener { postTapped(post) }
            binding.photosContainer.addView(imageView)
        }
        return binding.root
    }

    private fun thumbnail(drawableId: Int): ImageView {
        val size = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 96f, resources.displayMetrics).toInt()
        val margin = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4f, resources.displayMetrics).toInt()
        val imageView = ImageView(context)
        imageView.scaleType = ImageView.ScaleType.CENTER_CROP
        imageView.setImageResource(drawableId)
        val layoutParams = LinearLayout.LayoutParams(size, size)
        layoutParams.marginEnd = margin
        imageView.layoutParams = layoutParams
        return imageView
    }

    /**
     * A row showing the ad, sized for the device, and reports its impression. Taps on the row go
     * to the ad's target (MyAdHolder). [getAd] returns it afterwards.
     */
    fun getOnlyAdRowAndSendImpression(ad: Ad, deviceSize: DeviceSize): View? {
        val view = inflate(R.layout.row_ad)
        val holder = MyAdHolder(view, deviceSize.widthPixels, deviceSize.heightPixels, context)
        holder.bindAd(ad, context)
        this.ad = ad
        MyApplication.ads?.sendImpression(ad, true)
        return view
    }

    fun getAd(): Ad? = ad

    /** Replaces the rows with a spinner and the message, or "Loading" when it is null. */
    fun showLoading(message: String?) {
        val binding = RowLoadingBinding.inflate(inflater)
        binding.rowLoadingText.text = message ?: context.getString(R.string.loading)
        clearRows()
        addRow(binding.root)
        notifyDataSetChanged()
    }

    /** Replaces the rows with the error's message. */
    fun showError(error: Throwable) {
        showMessage(error.localizedMessage ?: "Error")
    }

    /** Replaces the rows with the message. */
    fun showMessage(message: String) {
        val binding = RowLoadingBinding.inflate(inflater)
        binding.rowLoadingProgressBar.visibility = View.GONE
        binding.rowLoadingText.text = message
        clearRows()
        addRow(binding.root)
        notifyDataSetChanged()
    }

    /** A tap on the row at this position; nothing by default. */
    open fun rowTapped(row: Int) {
    }

    open fun photoTapped(photo: BusinessPhoto) {
    }

    open fun postTapped(post: PostRef) {
    }

    private fun setTextOrHide(textView: TextView, text: String?) {
        textView.text = text
        textView.visibility = if (text.isNullOrBlank()) View.GONE else View.VISIBLE
    }
}
