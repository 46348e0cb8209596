package app.state

import androidx.lifecycle.v_2

/**
 * Process-wide single holder, so every observer shares one liveData instance.
 */
object DataStore {
    val liveData = v_2<DataWrapper>()
}
