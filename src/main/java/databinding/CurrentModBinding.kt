package databinding

import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout

/**
 * The views of fragment_current_mod.
 */
class CurrentModBinding(
    val root: ConstraintLayout,
    val backBtn: TextView,
    val bannerFrame: FrameLayout,
    val modDownloadBtn: Button,
    val modImage: ImageView,
    val modText: TextView,
    val modTitle: TextView,
    val progressTextView: TextView,
    val subscriptionRequired: TextView
)
