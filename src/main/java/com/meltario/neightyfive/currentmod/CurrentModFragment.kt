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
import androidx.core.text.HtmlCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.navigation.fragment.findNavController

import com.bumptech.glide.Glide
import com.meltario.neightyfive.data.Mod
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.vungle.warren.utility.e

import app.billing.SubsUtil
import databinding.CurrentModBinding
import functions.CoroutineUtils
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

        fun showInstallDialog(owner: CurrentModFragment, stage: InstallStage) {
            val dialog = d2.e(owner.requireContext())
            x9.x.n(dialog, DownloadDialogDismissAction(owner))
            if (owner.getBinding().modImage.drawable != null) {
                d2.e.a(dialog, owner.getBinding().modImage.drawable)
            }
            if (stage == InstallStage.UNPACK) {
                d2.e.e(dialog, R.string.current_mod_unpack_title)
                d2.e.b(dialog, R.string.current_mod_unpack_message)
            } else {
                d2.e.e(dialog, R.string.current_mod_install_title)
                d2.e.b(dialog, R.string.current_mod_install_message)
            }
            d2.e.c(dialog, R.string.current_mod_negative_btn, DownloadButtonEnableAction(owner))
            d2.e.d(dialog, R.string.current_mod_positive_btn, ModActionDialogHandler(owner, stage), 2)
            dialog.show()
        }
    }

    private val binding by e.w {
        val view = layoutInflater.inflate(R.layout.fragment_current_mod, null, false)
        // id of the view being looked up, reported if it is missing
        var id = R.id.backBtn
        val backBtn = o1.a_2.a(id, view) as TextView?
        if (backBtn != null) {
            id = R.id.bannerFrame
            val bannerFrame = o1.a_2.a(id, view) as FrameLayout?
            if (bannerFrame != null) {
                id = R.id.modDownloadBtn
                val modDownloadBtn = o1.a_2.a(id, view) as Button?
                if (modDownloadBtn != null) {
                    id = R.id.modImage
                    val modImage = o1.a_2.a(id, view) as ImageView?
                    if (modImage != null) {
                        id = R.id.modText
                        val modText = o1.a_2.a(id, view) as TextView?
                        if (modText != null) {
                            id = R.id.modTitle
                            val modTitle = o1.a_2.a(id, view) as TextView?
                            if (modTitle != null) {
                                id = R.id.progressTextView
                                val progressTextView = o1.a_2.a(id, view) as TextView?
                                if (progressTextView != null) {
                                    id = R.id.subscriptionRequired
                                    val subscriptionRequired = o1.a_2.a(id, view) as TextView?
                                    if (subscriptionRequired != null) {
                                        return@w CurrentModBinding(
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
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
    }
    fun getBinding(): CurrentModBinding = binding
    private val viewModel: WelviRelViewModel by viewModels()
    fun getViewModel(): WelviRelViewModel = viewModel

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        getBinding().backBtn.setOnClickListener{
            findNavController().navigateUp()
        }

        currentMod?.let{ mod ->
            // for installing and downloading the file
            getViewModel().progress.observe(viewLifecycleOwner, Observer(ProgressTextUpdater(this)))
            getViewModel().status.observe(viewLifecycleOwner, Observer(ModStateObserver(this, mod)))

            val colorBtn = c0.f_2.b(resources, R.color.third)
            if(mod.needSubs && !SubsUtil.subscribed) {
                getBinding().modDownloadBtn.backgroundTintList = ColorStateList.valueOf(colorBtn)
                getBinding().modDownloadBtn.setText(R.string.by_subs)
                getBinding().subscriptionRequired.visibility = View.VISIBLE
            }
            getBinding().modDownloadBtn.setOnClickListener(ModActionClickListener(0,this, mod))
            getBinding().modTitle.text = mod.title.text
            getBinding().modText.text= HtmlCompat.fromHtml(
                mod.content.text,
                HtmlCompat.FROM_HTML_MODE_COMPACT,
                HtmlImageGetter(getBinding().modText),
                null
            )
             if(mod.image.isNotEmpty()){
                Glide.with(requireContext()).load(mod.image).into(getBinding().modImage)
             }

            //adaptive banner
            var adPosted = false

            // 1. create AdView with Context (requireActivity)
            val adView = AdView(requireActivity())
            // 2. Get Display sizes and Banner size
            val adSize: AdSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(
                requireContext(),
                CoroutineUtils.adaptiveBannerWidth(requireActivity(), getBinding().bannerFrame)
            )
            // 3. set the banner listener
            adView.adListener = BannerAdListener(this, adView)
            // 4. Add AdView to layout
            getBinding().bannerFrame.addView(adView)
            getBinding().bannerFrame.viewTreeObserver
                .addOnGlobalLayoutListener(
                    BannerLayoutListener(
                        adPosted,
                        adView,
                        this,
                        adSize
                    ))
        }
        return getBinding().root
    }

    override fun onDetach() {
        getViewModel().cancelAllDownloads()
        super.onDetach()
    }
}
