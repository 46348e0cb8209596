/*
 * RecyclerView adapter that shows one placeholder loading row for each entry in loadItems. Only
 * the list's size is used and the Boolean values are never read. The list is held by reference, so
 * any change to it needs the usual adapter notify call.
 */
package app.home.ui

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import ru.ieronio.modern.houses.databinding.LoadingRecyclerItemBinding

class LoadingAdapter(private val loadItems: MutableList<Boolean>) :
    RecyclerView.Adapter<LoadingAdapter.LoadingViewHolder>() {

    inner class LoadingViewHolder(binding: LoadingRecyclerItemBinding) :
        RecyclerView.ViewHolder(binding.root)

    override fun getItemCount() = loadItems.size
    /**
     * The rows are static placeholders, so there is nothing to bind.
     */
    override fun onBindViewHolder(holder: LoadingViewHolder, position: Int) {
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LoadingViewHolder {
        val binding = LoadingRecyclerItemBinding.inflate(
            LayoutInflater.from(parent.context), parent, false
        )
        return LoadingViewHolder(binding)
    }
}
