/*
 * Lets a ViewGroup's children be used as a Sequence of Views.
 */
package view.iterate

import android.view.ViewGroup

fun ViewGroup.childrenOf(): ViewGroupChildren = ViewGroupChildren(this)
