/*
 * Shows the subscription offer once billing reports a plan. onCreateView connects SubsUtil and
 * observes its plan LiveData. A null plan shows an error snackbar and leaves for home; otherwise
 * formatPeriod turns the trial and billing periods into text for the details line. For a
 * subscriber, the buttons switch to an activated state and a cancel action. For anyone else, a
 * countdown kept in TimerState is started only if it is not already running, and its remaining
 * time is shown on the screen.
 */
package com.meltario.neightyfive.subscription

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.navigation.fragment.findNavController
import app.billing.RefreshTimer
import app.billing.SubsUtil
import app.billing.TimerState
import app.home.ui.DialogClickListener
import app.ui.TimerTextUpdater
import app.welvirel.ModActionClickListener
import com.google.android.material.snackbar.Snackbar
import ru.ieronio.modern.houses.R
import ru.ieronio.modern.houses.databinding.FragmentSubsBinding

class SubsFragment : Fragment() {
    val binding by lazy { FragmentSubsBinding.inflate(layoutInflater) }

    // Formats a billing period such as "P1W" as readable text
    internal fun formatPeriod(period: String, singular: Boolean): String {
        // Strips the leading letter and the unit letter, so "P1W" gives 1 and "P3D" gives 3;
        // anything that is not a whole number, including an empty string, yields null.
        val number = period.drop(1).dropLast(1).toIntOrNull()
        return when (number) {
            // Returning here before period.last() is reached keeps an empty period from throwing.
            null -> ""
            else -> {
                // M maps to months and W to weeks; any other unit letter falls back to days.
                val unit = when (period.last().toString()) {
                    "M" -> 2
                    "W" -> 1
                    else -> 0
                }
                // Only a one-unit period asked for in singular form gets the text without a
                // number; a trial of "P1W" passes false and still gets the plural text with the
                // number 1.
                if (singular && number == 1) {
                    when (unit) {
                        0 -> getString(R.string.single_day)
                        1 -> getString(R.string.single_week)
                        2 -> getString(R.string.single_month)
                        else -> getString(R.string.single_day)
                    }
                } else {
                    when (unit) {
                        0 -> resources.getQuantityString(R.plurals.plurals_days, number, number)
                        1 -> resources.getQuantityString(R.plurals.plurals_weeks, number, number)
                        2 -> resources.getQuantityString(R.plurals.plurals_months, number, number)
                        else -> resources.getQuantityString(R.plurals.plurals_days, number, number)
                    }
                }
            }
        }
    }

    fun navigateHome() {
        val navController = findNavController()
        // Removing the offer screen, itself included, keeps Back on the home screen from returning
        // to it.
        navController.popBackStack(R.id.subsFragment, true)
        findNavController().navigate(R.id.homeFragment)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val context = requireContext()
        SubsUtil.connect(context)
        // Tied to the view lifecycle, so updates stop once the view is destroyed.
        SubsUtil.skuLiveData.observe(viewLifecycleOwner) { plan ->
            if (plan == null) {
                Snackbar.make(binding.root, R.string.sub_error, Snackbar.LENGTH_SHORT).show()
                navigateHome()
            } else {
                val trial = formatPeriod(plan.freeTrialPeriod, false)
                val period = formatPeriod(plan.subscriptionPeriod, true)
                binding.details.text = getString(R.string.subs_details, trial, plan.price, period)
                when (SubsUtil.subscribed) {
                    true -> with(binding) {
                        timer.visibility = View.GONE
                        remainingTime.visibility = View.GONE
                        tryForFreeBtn.setText(R.string.sub_activated)
                        tryForFreeBtn.isEnabled = false
                        refuseBtn.setText(R.string.sub_cancel)
                        refuseBtn.setOnClickListener(DialogClickListener(this@SubsFragment, 1))
                    }
                    else -> {
                        with(binding.refuseBtn) {
                            setOnClickListener {
                                navigateHome()
                            }
                        }
                        with(binding.tryForFreeBtn) {
                            // The timer state outlives the view, so recreating the screen reuses
                            // the running countdown instead of starting another one from
                            // remainingMillis.
                            if (!TimerState.running) {
                                TimerState.running = true
                                RefreshTimer(TimerState.remainingMillis).start()
                            }
                            TimerState.remainingLiveData.observe(viewLifecycleOwner, Observer(TimerTextUpdater(this@SubsFragment)))
                            setOnClickListener(ModActionClickListener(2, this@SubsFragment, plan))
                        }
                    }
                }
            }
        }
        return binding.root
    }
}
