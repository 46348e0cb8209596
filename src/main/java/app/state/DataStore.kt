/*
 * Single shared LiveData holding the latest mod list or error result.
 */
package app.state

import androidx.lifecycle.MutableLiveData

object DataStore {
    val liveData = MutableLiveData<DataWrapper>()
}
