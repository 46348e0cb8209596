package app.network

import org.json.JSONObject

class UpdateChecker {

    /**
     * Receives the update answer, or null when there was none.
     */
    interface Callback {
        fun onFinished(updateObject: JSONObject?)
    }
}
