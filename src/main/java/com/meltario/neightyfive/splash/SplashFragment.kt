package com.meltario.neightyfive.splash

import android.Manifest
import android.os.Build
import android.os.Bundle
import android.util.Base64
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import app.billing.SubsUtil
import app.splash.SplashCallback
import app.splash.waitNotificationPermission
import com.android.volley.toolbox.StringRequest
import com.android.volley.toolbox.Volley
import com.meltario.neightyfive.utils.ads.AppOpenManager
import kotlinx.coroutines.launch
import org.json.JSONObject
import ru.ieronio.modern.houses.R
import ru.ieronio.modern.houses.databinding.FragmentSplashBinding

class SplashFragment : Fragment() {
    private val binding by lazy { FragmentSplashBinding.inflate(layoutInflater) }

    var isPaused = false
    var isAdLoaded = false
    var canNavigate = false
    var notificationsGranted = false

    companion object {
        fun navigateNext(fragment: SplashFragment) = fragment.navigateNext()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Cleared in navigateNext just before this screen navigates away.
        AppOpenManager.isSplashShowing = true
        // Sets the flag on any answer, granted or refused, so the splash wait ends either way.
        val onPermissionResult: (Boolean) -> Unit = {
            notificationsGranted = true
        }
        when {
            // Below Android 13 notifications need no runtime permission, so the wait is released
            // at once.
            Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU -> onPermissionResult(true)
            else -> registerForActivityResult(ActivityResultContracts.RequestPermission(), SplashCallback(onPermissionResult))
                .launch(Manifest.permission.POST_NOTIFICATIONS)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val context = requireContext()
        val onUpdateChecked: (Boolean) -> Unit = { updateRequired ->
            if (updateRequired) {
                // The answer can arrive after the user has left the splash screen.
                if (isAdded) findNavController().navigate(R.id.action_splashFragment_to_updateFragment)
            } else {
                // The coroutine is bound to the fragment's lifecycle, so the waiting stops if the
                // fragment is destroyed.
                lifecycleScope.launch {
                    // Stay on the splash screen until the notification permission has been answered,
                    // billing has answered and an ad has been shown or waited for
                    waitNotificationPermission(this@SplashFragment)
                }
            }
        }
        val queue = Volley.newRequestQueue(context)
        // The stored URL has three filler characters before the Base64 text and three more inside it
        val url = String(
            Base64.decode(context.getString(R.string.app_update_url).drop(3), Base64.URL_SAFE),
            Charsets.UTF_8
        ).substring(3) + "ru.ieronio.modern.houses"
        // A JSON object answer goes to SplashCallback, which keeps it for the update screen and
        // opens that screen when its status is false. Otherwise only a body reading "true", case
        // ignored, opens the update screen; any other body or a network error continues to the
        // next screen.
        queue.add(
            StringRequest(
                url,
                { response ->
                    // The queue serves this one check, so its threads stop with its answer.
                    queue.stop()
                    val updateObject = runCatching { JSONObject(response) }.getOrNull()
                    if (updateObject != null) SplashCallback(onUpdateChecked).onFinished(updateObject)
                    else onUpdateChecked(response.toBoolean())
                },
                { queue.stop(); onUpdateChecked(false) }
            )
        )
        return binding.root
    }

    private fun navigateNext() {
        // The wait can finish after the fragment is detached; navigation is skipped then.
        if (isAdded) {
            AppOpenManager.isSplashShowing = false
            if (SubsUtil.subscribed) {
                findNavController()
                    .navigate(R.id.action_splashFragment_to_homeFragment)
            } else findNavController().navigate(R.id.action_splashFragment_to_subsFragment)
        }
    }
}
