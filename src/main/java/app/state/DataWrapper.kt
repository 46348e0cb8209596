/*
 * Pairs an optional mod list with an optional integer error.
 */
package app.state

import com.meltario.neightyfive.data.ModList

data class DataWrapper(val data: ModList?, val error: Int?)
