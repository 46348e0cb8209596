/*
 * A Sequence that gives a fresh ViewGroupChildIterator on each iteration.
 */
package view.iterate

import android.view.View
import android.view.ViewGroup

class ViewGroupChildren(val viewGroup: ViewGroup) : Sequence<View> {

    override fun iterator(): Iterator<View> = ViewGroupChildIterator(viewGroup)

}
