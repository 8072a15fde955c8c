package com.zalvotix.fmgf.views

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.GridLayoutManager

/** A MyRecyclerView that lays its items out in a grid of three columns, as for photos. */
class MyGridRecyclerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : MyRecyclerView(context, attrs) {

    init {
        layoutManager = GridLayoutManager(context, SPAN_COUNT)
    }

    private companion object {
        const val SPAN_COUNT = 3
    }
}
