/*
 * Moves a home fragment to the subscription screen when type is 0. Any other type ignores the
 * click.
 */
package app.home.ui

import android.view.View
import com.meltario.neightyfive.home.HomeFragment
import androidx.navigation.fragment.findNavController
import ru.ieronio.modern.houses.R

class HomeClickListener(val target: Any, val type: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        when (type) {
            0 -> (target as HomeFragment).findNavController()
                .navigate(R.id.subsFragment)
        }
    }
}
