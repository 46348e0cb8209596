package app.update

import com.meltario.neightyfive.data.UpdateData

/**
 * The latest update answer, kept for the update screen.
 */
object UpdateStore {
    var data: UpdateData? = null
}
