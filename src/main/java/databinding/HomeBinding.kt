package databinding

import android.widget.FrameLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

/**
 * The views of fragment_home.
 */
class HomeBinding(
    val root: ConstraintLayout,
    val bannerFrame: FrameLayout,
    val homeRecycler: RecyclerView,
    val premiumBar: TextView
)
