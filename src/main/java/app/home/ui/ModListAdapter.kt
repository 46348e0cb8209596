/*
 * Shows a list of mods in a RecyclerView, one row per entry. Each row is inflated and checked for
 * its button, image and text views, then wrapped in a binding that the view holder keeps along
 * with the context and click callback. Binding a row colours and labels its button by subscription
 * need, sets the title, and loads or clears the picture. It also attaches listeners, so a row tap
 * passes the mod to the holder's callback.
 */
package app.home.ui

import android.content.Context
import android.content.res.ColorStateList
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.billing.SubsUtil
import app.welvirel.ModActionClickListener
import com.bumptech.glide.Glide
import com.meltario.neightyfive.data.Mod
import com.meltario.neightyfive.data.ModList
import com.meltario.neightyfive.databinding.HomeRecyclerItemBinding
import androidx.core.content.res.ResourcesCompat
import ru.ieronio.modern.houses.R

class ModListAdapter(
    val context: Context,
    val modList: ModList,
    val onClick: (Mod) -> Unit
) : RecyclerView.Adapter<ModListAdapter.ModViewHolder>() {

    override fun getItemCount(): Int = modList.size

    // inflates the row details into the layout holder
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ModViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val view = inflater.inflate(R.layout.home_recycler_item, parent, false)
        // missingId follows the view being looked up, so a missing view is named in the thrown
        // exception.
        var missingId = R.id.itemButton
        val button = view.findViewById<Button>(R.id.itemButton)
        if (button != null) {
            missingId = R.id.itemImage
            val image = view.findViewById<ImageView>(R.id.itemImage)
            if (image != null) {
                missingId = R.id.itemText
                val text = view.findViewById<TextView>(R.id.itemText)
                if (text != null) {
                    val binding = HomeRecyclerItemBinding(view as FrameLayout, button, image, text)
                    return ModViewHolder(context, binding, onClick)
                }
            }
        }
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
    }

    override fun onBindViewHolder(holder: ModViewHolder, position: Int) {
        val mod = modList[position]
        val primaryColor = ResourcesCompat.getColor(holder.context.resources, R.color.third, null)
        val secondaryColor = ResourcesCompat.getColor(holder.context.resources, R.color.primary, null)

        // Example: a mod with needSubs true, shown to a user who is not subscribed, gets the third
        // colour and the details label. Every other case gets the primary colour and the normal
        // label.
        if (mod.needSubs && !SubsUtil.subscribed) {
            holder.binding.itemButton.backgroundTintList = ColorStateList.valueOf(primaryColor)
            holder.binding.itemButton.setText(R.string.details)
        } else {
            holder.binding.itemButton.backgroundTintList = ColorStateList.valueOf(secondaryColor)
            holder.binding.itemButton.setText(R.string.home_item_btn)
        }

        // Listeners are set again on every bind because a recycled holder may now show a different
        // mod.
        holder.binding.itemButton.setOnClickListener(ModActionClickListener(1, holder, mod))
        holder.binding.root.setOnClickListener(SubscriptionClickListener(0, holder, mod))
        holder.binding.itemText.text = mod.title.text

        // An empty image string skips the Glide load and clears the recycled row's picture.
        if (mod.image.isNotEmpty()) {
            Glide.with(holder.context).load(mod.image).into(holder.binding.itemImage)
        } else {
            Glide.with(holder.context).clear(holder.binding.itemImage)
        }
    }

    // Holds the views for adding it to the image and text
    class ModViewHolder(
        val context: Context,
        val binding: HomeRecyclerItemBinding,
        val onClick: (Mod) -> Unit
    ) : RecyclerView.ViewHolder(binding.root) {
        companion object {
            const val ITEM_TYPE = 0
        }
    }
}
