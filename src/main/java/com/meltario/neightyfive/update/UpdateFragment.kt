package com.meltario.neightyfive.update

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import app.ui.ClickHandler
import ru.ieronio.modern.houses.R

/**
 * Asks the user to update; the button opens the address of the stored update answer.
 */
class UpdateFragment : Fragment() {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.fragment_update, container, false)
        view.findViewById<View>(R.id.updateBtn).setOnClickListener(ClickHandler(this, 2))
        return view
    }
}
