/*
 * Builds the home screen that lists mods, along with the banner and subscription bar. onCreateView
 * first shows placeholder rows, then swaps in a ModListAdapter or a toast each time
 * DataStore.liveData emits. Tapping a mod shows an interstitial if one is due. It then opens a
 * rating dialog when iarEnabled is set, or otherwise stores the mod in
 * CurrentModFragment.currentMod and navigates there. SubsUtil.subscribed decides whether a banner
 * ad is attached or the subscription-active bar is shown.
 */
package com.meltario.neightyfive.home

import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.RatingBar
import android.widget.TextView
import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.RecyclerView
import app.ads.InterstitialManager
import app.billing.SubsUtil
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.callbacks.onDismiss
import com.afollestad.materialdialogs.callbacks.onShow
import com.afollestad.materialdialogs.customview.customView
import com.meltario.neightyfive.currentmod.CurrentModFragment
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import databinding.HomeBinding
import app.home.ui.AdLayoutListener
import app.home.ui.BannerAdListener
import app.home.ui.LoadingAdapter
import app.home.ui.MarkReviewPromptLambda
import app.home.ui.ModListAdapter
import app.home.ui.RatingDialogLambda
import app.home.ui.ResetAdFlagLambda
import app.util.BannerUtils
import kotlin.jvm.internal.Ref
import ru.ieronio.modern.houses.R
import app.state.DataStore

class HomeFragment : Fragment() {

    /**
     * The layout is inflated once, with no parent, the first time binding is read, so every later
     * onCreateView reuses the same view tree. Views are looked up in the order bannerFrame,
     * homeRecycler, premiumBar, topBar.
     */
    val binding by lazy {
        val root = layoutInflater.inflate(R.layout.fragment_home, null, false)
        // The id is reassigned before each lookup so that, when one fails, the exception names
        // that view. For example, a missing homeRecycler leaves id at R.id.homeRecycler.
        var id = R.id.bannerFrame
        val bannerFrame = root.findViewById<FrameLayout>(id)
        if (bannerFrame != null) {
            id = R.id.homeRecycler
            val homeRecycler = root.findViewById<RecyclerView>(id)
            if (homeRecycler != null) {
                id = R.id.premiumBar
                val premiumBar = root.findViewById<TextView>(id)
                if (premiumBar != null) {
                    id = R.id.topBar
                    // topBar must be present in the layout but is not kept in the binding
                    if (root.findViewById<TextView>(id) != null) {
                        return@lazy HomeBinding(root as ConstraintLayout, bannerFrame, homeRecycler, premiumBar)
                    }
                }
            }
        }
        val resourceName = root.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    /**
     * Defaults to true and is replaced from the activity preferences in onCreate.
     */
    var iarEnabled: Boolean = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The preference is read only on a fresh creation, under the key IAR, falling back to true
        // when the key is absent.
        if (savedInstanceState == null) {
            val activity = requireActivity()
            val shared = activity.getPreferences(Context.MODE_PRIVATE)
            iarEnabled = shared.getBoolean("IAR", true)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        // Three placeholder entries are shown until the first LiveData result replaces this
        // adapter.
        binding.homeRecycler.adapter = LoadingAdapter(mutableListOf(true, true, true))

        // The observer is bound to the view lifecycle, so it is removed when the view is
        // destroyed. Each emission builds a new adapter.
        DataStore.liveData.observe(viewLifecycleOwner) { result ->

            if (result.data != null) {
                binding.homeRecycler.adapter = ModListAdapter(requireContext(), result.data!!) { mod ->
                    InterstitialManager.showAdIfDue(requireActivity())
                    // In this branch the clicked mod is neither stored nor navigated to here; only
                    // the else branch sets CurrentModFragment.currentMod.
                    if (iarEnabled) {
                        // Ask for a rating before opening the mod
                        val layout = FrameLayout(requireContext())
                        layout.layoutParams = FrameLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT
                        )
                        val bar = RatingBar(requireContext())
                        // A step of 1.0 limits the bar to whole-star ratings.
                        bar.stepSize = 1.0f
                        val params = FrameLayout.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT
                        )
                        params.gravity = Gravity.CENTER
                        bar.layoutParams = params
                        layout.removeAllViews()
                        layout.addView(bar)

                        val dialog = MaterialDialog(requireContext())
                        // With auto-dismiss off, the buttons do not close the dialog themselves:
                        // the negative button dismisses it explicitly, and the positive click is
                        // handled by RatingDialogLambda with the bar and the fragment.
                        dialog.noAutoDismiss()
                        dialog.onShow(MarkReviewPromptLambda(this))
                        dialog.onDismiss(ResetAdFlagLambda(this))
                        dialog.title(R.string.IAR_title)
                        dialog.icon(drawable = resources.getDrawable(R.mipmap.ic_launcher, null))
                        dialog.message(R.string.IAR_text)
                        dialog.customView(view = layout)
                        dialog.negativeButton(R.string.IAR_close) { it.dismiss() }
                        dialog.positiveButton(R.string.IAR_send, click = RatingDialogLambda(bar, this))
                        dialog.show()
                    } else {
                        // The mod is passed through a static field, because navigate is called
                        // without arguments.
                        CurrentModFragment.currentMod = mod
                        findNavController().navigate(R.id.currentModFragment)
                    }
                }
            } else {
                Toast.makeText(
                    requireContext(), getString(R.string.error_volley, result.error!!.toString()), Toast.LENGTH_LONG
                ).show()
            }
        }

        if (!SubsUtil.subscribed) {
            // The view tree is kept while the fragment is on the back stack: a banner added on an
            // earlier visit (or its Yandex replacement) is still in the frame.
            if (binding.bannerFrame.childCount == 0) {
                // A mutable flag, starting false, shared with AdLayoutListener across layout
                // passes.
                val checking = Ref.BooleanRef()

                val adView = AdView(requireActivity())

                val context = requireContext()
                // An anchored adaptive size for the current orientation, computed from the width
                // BannerUtils reports for bannerFrame.
                val adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(
                    context,
                    BannerUtils.getBannerWidth(requireActivity(), binding.bannerFrame)
                )

                adView.adListener = BannerAdListener(this, adView)

                // Once the view is attached, the frame's child count is non-zero, which stops a
                // second banner from being built when the view is recreated.
                binding.bannerFrame.addView(adView)

                // The listener receives the flag, the view and the size, and it fires on each
                // global layout of the frame's tree.
                binding.bannerFrame.viewTreeObserver.addOnGlobalLayoutListener(
                    AdLayoutListener(checking, adView, this, adSize)
                )
            }

            // Unsubscribed users see an invitation to subscribe with an arrow icon; the click
            // target is the same subsFragment as in the subscribed branch.
            binding.premiumBar.text = getString(R.string.home_to_sub)
            binding.premiumBar.setCompoundDrawablesWithIntrinsicBounds(
                null, null,
                resources.getDrawable(R.drawable.arrow, null), null
            )
            binding.premiumBar.setOnClickListener {
                findNavController().navigate(R.id.subsFragment)
            }

        } else {
            // GONE removes the banner frame from the layout entirely, so it takes no space.
            binding.bannerFrame.visibility = View.GONE
            binding.premiumBar.visibility = View.VISIBLE
            binding.premiumBar.setText(R.string.sub_activated)
            binding.premiumBar.setCompoundDrawablesWithIntrinsicBounds(
                null, null,
                resources.getDrawable(R.drawable.info, null), null
            )
            binding.premiumBar.setOnClickListener {
                findNavController().navigate(R.id.subsFragment)
            }
        }

        // The same root is returned on every call, because binding is created only once.
        return binding.root
    }

    /**
     * A package id appended to either prefix forms a store details link, the first with the market
     * scheme and the second with the web address.
     */
    val marketUrlPrefix = "market://details?id="
    val storeUrlPrefix = "https://play.google.com/store/apps/details?id="
}
