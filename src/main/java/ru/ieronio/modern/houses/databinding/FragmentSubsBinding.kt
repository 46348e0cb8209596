/*
 * Holds fragment_subs and its five views. They are looked up once, when the binding is built.
 */
package ru.ieronio.modern.houses.databinding

import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.TextView
import ru.ieronio.modern.houses.R

/**
 * The views of fragment_subs.
 */
class FragmentSubsBinding(val root: View) {
    /**
     * These fields are non-null, so a layout that lacks one of these ids makes construction throw.
     */
    val details: TextView = root.findViewById(R.id.details)
    val timer: TextView = root.findViewById(R.id.timer)
    val remainingTime: TextView = root.findViewById(R.id.remainingTime)
    val tryForFreeBtn: Button = root.findViewById(R.id.tryForFreeBtn)
    val refuseBtn: Button = root.findViewById(R.id.refuseBtn)

    companion object {
        fun inflate(inflater: LayoutInflater) =
            FragmentSubsBinding(inflater.inflate(R.layout.fragment_subs, null, false))
    }
}
