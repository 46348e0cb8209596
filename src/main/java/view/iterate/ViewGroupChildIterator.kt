/*
 * Iterates a ViewGroup's children by index and reads childCount live.
 */
package view.iterate

import android.view.View
import android.view.ViewGroup

class ViewGroupChildIterator(val viewGroup: ViewGroup) : MutableIterator<View> {

    var index = 0

    override fun hasNext(): Boolean {
        return index < viewGroup.childCount
    }

    override fun next(): View {
        return viewGroup.getChildAt(index++) ?: throw IndexOutOfBoundsException()
    }

    override fun remove() {
        // Steps back so the next child, which shifts into this slot, is not skipped.
        --index
        viewGroup.removeViewAt(index)
    }

}
