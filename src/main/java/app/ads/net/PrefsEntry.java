/*
 * Base for one SharedPreferences value under a fixed key; clear removes that key and saves it
 * asynchronously through apply.
 */
package app.ads.net;

import android.content.SharedPreferences;

public abstract class PrefsEntry<T> {

    public final String key;
    public final SharedPreferences prefs;

    public PrefsEntry(SharedPreferences prefs, String key) {
        this.prefs = prefs;
        this.key = key;
    }

    public final void clear() {
        prefs.edit().remove(key).apply();
    }

}
