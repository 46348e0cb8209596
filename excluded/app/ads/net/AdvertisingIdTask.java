/*
 * Runs on a worker to resolve the device advertising identifiers and publish them to the SDK's
 * shared static state, the session, the stored preferences and the AdvertisingIdHolder latch. The
 * advertising-id lookup runs at most once: advertisingIdLoaded is set only after it succeeds, so
 * an exception leaves it to be retried on a later run. After that, each run asks Play Services for
 * the App Set id, or runs IdCallbackTask on a new thread if that request throws.
 */
package app.ads.net;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.android.gms.appset.AppSet;

import sdk.AppSetIdListener;
import sdk.Logger2;
import sdk.SdkCore;
import sdk.TypeToken;

import java.util.Locale;

public final class AdvertisingIdTask implements Runnable {

    public final SdkCore owner;

    public AdvertisingIdTask(SdkCore owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        if (!SdkCore.advertisingIdLoaded) {
            try {
                // True unless the legacy-id fallback option is set to exactly "true"; a missing
                // option also gives true.
                boolean arg = !"true".equals(SdkCore.getOption("TJC_OPTION_ALLOW_LEGACY_ID_FALLBACK"));
                SdkCore.idInfo.load(arg);
                if (SdkCore.idInfo.hasLegacyId()) {
                    // A legacy id is copied only when one is present and valid; otherwise the
                    // earlier static values stay.
                    if (SdkCore.idInfo.isLegacyIdValid()) {
                        SdkCore.legacyId = SdkCore.idInfo.legacyId;
                        SdkCore.legacyIdSource = SdkCore.idInfo.legacyIdSource;
                    }
                }
                if (SdkCore.idInfo.hasAdvertisingId) {
                    SdkCore.trackingEnabled = SdkCore.idInfo.trackingEnabled;
                    SdkCore.advertisingId = SdkCore.idInfo.advertisingId;
                    Config config = Config.instance;
                    String id = SdkCore.advertisingId;
                    boolean trackingLimited = !SdkCore.trackingEnabled;
                    Session session = config.session;
                    PreferenceStore store = session.store;
                    // Read before the store is overwritten just below; reading it later would
                    // always match the new id and hide a change.
                    String previousId = store.advertisingIdPref.get();
                    ClientInfo.Builder info = session.info;
                    info.advertisingId = id;
                    info.trackingLimited = trackingLimited;
                    store.advertisingIdPref.set(id);
                    BooleanPref pref = store.trackingLimitedPref;
                    pref.prefs.edit().putBoolean(pref.key, trackingLimited).apply();
                    AdvertisingIdHolder.advertisingId = id;
                    AdvertisingIdHolder.trackingLimited = trackingLimited;
                    // Releases any thread waiting on the holder, and comes after both holder
                    // fields are set so waiters see the new values.
                    AdvertisingIdHolder.ready.countDown();
                    // A changed advertising id has to be registered with the server again
                    if (!TextUtils.isEmpty(previousId) && !id.equals(previousId)) {
                        SharedPreferences.Editor editor = store.prefs.edit();
                        editor.putBoolean("gcm.onServer", false);
                        editor.apply();
                    }
                }
                SdkCore.advertisingIdLoaded = true;
            } catch (Exception err) {
                Logger2.log("TapjoyConnect", "Error fetching advertising id: " + err.toString(), 4);
                err.printStackTrace();
            }
        }

        // Fetch App Set ID
        final Context ctx = SdkCore.context;

        TypeToken callback = new TypeToken<String>() {
        };
        try {
            AppSet.getClient(ctx.getApplicationContext()).getAppSetIdInfo().addOnSuccessListener(new AppSetIdListener(callback));
        } catch (Exception classNotFoundException) {
            // On this path the appSetId field is reset and the same callback is run from a new
            // thread.
            Logger2.log("TJAppSetId", String.format(Locale.ENGLISH, "AppSetId class not found: %s", classNotFoundException.getMessage()), 3);
            SdkCore.appSetId = "";
            new Thread(new IdCallbackTask(callback)).start();
        }
    }
}
