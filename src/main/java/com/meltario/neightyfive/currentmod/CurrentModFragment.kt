/*
 * Shows the mod held in the static currentMod. The screen has a title, HTML text with inline
 * images, a picture, a download button and an adaptive banner. When the mod needs a subscription
 * and the user has none, the button changes its colour and text and a notice appears. The view
 * model's progress and status LiveData drive the screen through observer classes.
 * showInstallDialog routes dialog events back through action objects built with this fragment. If
 * currentMod is null, only the back button is wired.
 */
package com.meltario.neightyfive.currentmod

import android.content.res.ColorStateList
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.res.ResourcesCompat
import androidx.core.text.HtmlCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.navigation.fragment.findNavController

import com.bumptech.glide.Glide
import com.meltario.neightyfive.data.Mod
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView

import app.billing.SubsUtil
import app.util.BannerUtils
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.callbacks.onDismiss
import databinding.CurrentModBinding
import kotlin.jvm.internal.Ref
import unnamed.HtmlImageGetter
import app.welvirel.BannerAdListener
import app.welvirel.BannerLayoutListener
import app.welvirel.DownloadButtonEnableAction
import app.welvirel.DownloadDialogDismissAction
import app.welvirel.InstallStage
import app.welvirel.ModActionClickListener
import app.welvirel.ModActionDialogHandler
import app.welvirel.WelviRelViewModel
import app.welvirel.ModStateObserver
import app.welvirel.ProgressTextUpdater
import ru.ieronio.modern.houses.R

class CurrentModFragment : Fragment() {

    companion object {
        @JvmField
        var currentMod: Mod? = null

        /**
         * InstallStage.UNPACK gets the unpack texts and every other stage gets the install texts.
         * Dismissing the dialog runs DownloadDialogDismissAction. The positive button passes the
         * same stage on to ModActionDialogHandler. requireContext throws if the fragment is not
         * attached.
         */
        fun showInstallDialog(owner: CurrentModFragment, stage: InstallStage) {
            val dialog = MaterialDialog(owner.requireContext())
            dialog.onDismiss(DownloadDialogDismissAction(owner))
            // The icon is set only once an image is shown, so a picture Glide has not loaded yet
            // leaves the dialog without one.
            if (owner.binding.modImage.drawable != null) {
                dialog.icon(drawable = owner.binding.modImage.drawable)
            }
            if (stage == InstallStage.UNPACK) {
                dialog.title(R.string.current_mod_unpack_title)
                dialog.message(R.string.current_mod_unpack_message)
            } else {
                dialog.title(R.string.current_mod_install_title)
                dialog.message(R.string.current_mod_install_message)
            }
            dialog.negativeButton(R.string.current_mod_negative_btn, click = DownloadButtonEnableAction(owner))
            dialog.positiveButton(R.string.current_mod_positive_btn, click = ModActionDialogHandler(owner, stage))
            dialog.show()
        }
    }

    /**
     * Inflated once per fragment instance with no parent, so the same views are returned again
     * when the screen comes back from the back stack.
     */
    val binding by lazy {
        val view = layoutInflater.inflate(R.layout.fragment_current_mod, null, false)
        // id of the view being looked up, reported if it is missing
        var id = R.id.backBtn
        val backBtn = view.findViewById<TextView>(id)
        if (backBtn != null) {
            id = R.id.bannerFrame
            val bannerFrame = view.findViewById<FrameLayout>(id)
            if (bannerFrame != null) {
                id = R.id.modDownloadBtn
                val modDownloadBtn = view.findViewById<Button>(id)
                if (modDownloadBtn != null) {
                    id = R.id.modImage
                    val modImage = view.findViewById<ImageView>(id)
                    if (modImage != null) {
                        id = R.id.modText
                        val modText = view.findViewById<TextView>(id)
                        if (modText != null) {
                            id = R.id.modTitle
                            val modTitle = view.findViewById<TextView>(id)
                            if (modTitle != null) {
                                id = R.id.progressTextView
                                val progressTextView = view.findViewById<TextView>(id)
                                if (progressTextView != null) {
                                    id = R.id.subscriptionRequired
                                    val subscriptionRequired = view.findViewById<TextView>(id)
                                    if (subscriptionRequired != null) {
                                        // The cast throws ClassCastException if the layout root is
                                        // not a ConstraintLayout.
                                        return@lazy CurrentModBinding(
                                            view as ConstraintLayout,
                                            backBtn,
                                            bannerFrame,
                                            modDownloadBtn,
                                            modImage,
                                            modText,
                                            modTitle,
                                            progressTextView,
                                            subscriptionRequired
                                        )
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a lookup above returned null, for example when the view is missing
        // from fragment_current_mod.
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
    }
    /**
     * The view model is scoped to this fragment, so it outlives view recreation but not the
     * fragment itself.
     */
    val viewModel: WelviRelViewModel by viewModels()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding.backBtn.setOnClickListener{
            findNavController().navigateUp()
        }

        // With no mod set, no observers, content or banner are created.
        currentMod?.let{ mod ->
            // for installing and downloading the file
            viewModel.progress.observe(viewLifecycleOwner, Observer(ProgressTextUpdater(this)))
            // Both observers are tied to viewLifecycleOwner, so they are removed when the view is
            // destroyed and registering them on each onCreateView does not stack duplicates.
            viewModel.status.observe(viewLifecycleOwner, Observer(ModStateObserver(this, mod)))

            val colorBtn = ResourcesCompat.getColor(resources, R.color.third, null)
            // Both conditions must hold: a mod that needs no subscription, or a subscribed user,
            // keeps the button's default look.
            if(mod.needSubs && !SubsUtil.subscribed) {
                binding.modDownloadBtn.backgroundTintList = ColorStateList.valueOf(colorBtn)
                binding.modDownloadBtn.setText(R.string.by_subs)
                binding.subscriptionRequired.visibility = View.VISIBLE
            }
            // The click listener is attached whatever the subscription state, so it receives every
            // click.
            binding.modDownloadBtn.setOnClickListener(ModActionClickListener(0,this, mod))
            binding.modTitle.text = mod.title.text
            // COMPACT mode separates block elements with single line breaks; HtmlImageGetter
            // supplies drawables for img tags, drawn into modText.
            binding.modText.text= HtmlCompat.fromHtml(
                mod.content.text,
                HtmlCompat.FROM_HTML_MODE_COMPACT,
                HtmlImageGetter(binding.modText),
                null
            )
             // With an empty image address, Glide is never called and modImage keeps its layout
             // default.
             if(mod.image.isNotEmpty()){
                Glide.with(requireContext()).load(mod.image).into(binding.modImage)
             }

            //adaptive banner
            // The view tree is kept while the screen is on the back stack: a banner added on an
            // earlier visit (or its Yandex replacement) is still in the frame.
            if (binding.bannerFrame.childCount == 0) {
                // This mutable flag is shared with BannerLayoutListener, so its value carries over
                // between layout callbacks, which can fire many times.
                val adPosted = Ref.BooleanRef()

                // 1. create AdView with Context (requireActivity)
                val adView = AdView(requireActivity())
                // 2. Get Display sizes and Banner size
                val adSize: AdSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(
                    requireContext(),
                    BannerUtils.getBannerWidth(requireActivity(), binding.bannerFrame)
                )
                // 3. set the banner listener
                adView.adListener = BannerAdListener(this, adView)
                // 4. Add AdView to layout
                binding.bannerFrame.addView(adView)
                // The listener receives the size computed above and acts on later layout passes of
                // the frame rather than immediately.
                binding.bannerFrame.viewTreeObserver
                    .addOnGlobalLayoutListener(
                        BannerLayoutListener(
                            adPosted,
                            adView,
                            this,
                            adSize
                        ))
            }
        }
        // The root comes from the lazily built binding, so the inflater and container arguments go
        // unused.
        return binding.root
    }

    override fun onDetach() {
        // Runs on detach rather than on view destruction, so downloads continue while this
        // fragment sits on the back stack with its view destroyed.
        WelviRelViewModel.cancelAllDownloads()
        super.onDetach()
    }
}
