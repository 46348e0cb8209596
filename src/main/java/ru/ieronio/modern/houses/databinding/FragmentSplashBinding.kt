/*
 * Holds the inflated fragment_splash layout. inflate passes no parent, so the caller must attach
 * root itself.
 */
package ru.ieronio.modern.houses.databinding

import android.view.LayoutInflater
import android.view.View
import ru.ieronio.modern.houses.R

/**
 * The views of fragment_splash.
 */
class FragmentSplashBinding(val root: View) {
    companion object {
        fun inflate(inflater: LayoutInflater) =
            FragmentSplashBinding(inflater.inflate(R.layout.fragment_splash, null, false))
    }
}
