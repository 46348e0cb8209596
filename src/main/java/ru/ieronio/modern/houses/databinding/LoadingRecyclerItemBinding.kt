/*
 * Holds one loading_recycler_item row.
 */
package ru.ieronio.modern.houses.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import ru.ieronio.modern.houses.R

/**
 * The view of one loading_recycler_item row.
 */
class LoadingRecyclerItemBinding(val root: View) {
    companion object {
        /**
         * A parent with attachToParent false gives the row the parent's layout params without
         * adding it, which suits RecyclerView adapters.
         */
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean) =
            LoadingRecyclerItemBinding(inflater.inflate(R.layout.loading_recycler_item, parent, attachToParent))
    }
}
