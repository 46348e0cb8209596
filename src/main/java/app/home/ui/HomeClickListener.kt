package app.home.ui

import android.view.View
import com.meltario.neightyfive.home.HomeFragment
import com.my.target.g7_2
import com.my.target.o7_2
import navigation.NavigationLookup
import ru.ieronio.modern.houses.R

/**
 * type picks both the action and the expected class of target. A mismatch throws
 * ClassCastException.
 */
class HomeClickListener(val target: Any, val type: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        when (type) {
            0 -> NavigationLookup.findNavController(target as HomeFragment)
                .navigate(R.id.subsFragment)
            1 -> g7_2.c(target as g7_2, v)
            else -> o7_2.a(target as o7_2, v)
        }
    }
}
