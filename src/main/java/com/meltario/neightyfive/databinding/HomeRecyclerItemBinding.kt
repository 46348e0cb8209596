package com.meltario.neightyfive.databinding

import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

/**
 * The views of one home_recycler_item row.
 */
class HomeRecyclerItemBinding(
    val root: FrameLayout,
    val itemButton: Button,
    val itemImage: ImageView,
    val itemText: TextView
)
