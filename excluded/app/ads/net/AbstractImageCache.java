/*
 * Serves as a base image cache and as shared helpers for the response and request layer.
 * Subclasses supply entryFor, and get and the subclasses' put rely on it to find or create the
 * entry for a URL. parseResponse reads a JSON response with a status, message and data, and hands
 * the data value to the overridable readData hook. The static maybeFlush uses the shared state
 * field and the timer it holds to start at most one reporter task. buildParams assembles the
 * common request parameters from the Config singleton.
 */
package app.ads.net;

import android.os.SystemClock;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URL;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.concurrent.ExecutorService;

public abstract class AbstractImageCache implements ImageCache {
    @Nullable
    public abstract CacheEntry entryFor(@NonNull URL key, boolean create);

    @Override
    public Object get(@NonNull URL key) {
        // Passing false means a lookup never inserts, so a miss returns null instead of creating
        // an empty entry.
        CacheEntry entry = this.entryFor(key, false);
        return entry != null ? entry.bitmap : null;
    }

    public static ReportState state;
    public static ExecutorService executor;

    public Object parseResponse(@NonNull URI uri, @NonNull InputStream in) throws IOException {
        if (JsonConfig.Defaults.handler == null) {
            JsonConfig.Defaults.handler = JsonReader.defaultHandler;
        }

        InputStreamReader reader = new InputStreamReader(in, Charset.forName("UTF-8"));
        JsonReader json = new JsonReader(reader);
        if (json.properties == null) {
            json.properties = new HashMap();
        }

        // Stored under BASE_URI in the reader's properties so readers of nested values can resolve
        // relative links against the request URI.
        json.properties.put("BASE_URI", uri);

        Object data;
        try {
            json.consume(3);
            data = null;
            String message = null;

            int status = 0;

            // Fields may come in any order and unknown names are skipped. For
            // {"status":200,"data":{...}} the data value is what readData returns.
            while (json.hasNext()) {
                String name = json.nextName();
                if ("status".equals(name)) {
                    status = json.nextInt();
                } else if ("message".equals(name)) {
                    message = json.nextString();
                } else if ("data".equals(name)) {
                    data = this.readData(json);
                } else {
                    json.skipValue();
                }
            }

            json.consume(4);
            // status starts at 0, so a body with no status field also fails. A status of 404
            // throws a ServerException carrying the message, which is null if none was sent.
            if (status != 200) {
                throw new ServerException(message);
            }
        } finally {
            // Runs on success and on a thrown ServerException alike, so the stream is closed
            // either way.
            json.close();
        }
        return data;
    }

    public static void maybeFlush() {
        ReportState s = state;
        if (s != null) {
            if (!s.flushed) {
                Timer t = s.timer;

                int tick;
                try {
                    // A task is due when more than interval ms have passed since lastRun. A null
                    // timer raises the NullPointerException caught below, which also counts as
                    // due.
                    if (SystemClock.elapsedRealtime() - t.lastRun > t.interval) {
                        tick = 1;
                    } else {
                        tick = 0;
                    }
                } catch (NullPointerException e) {
                    tick = 1;
                }

                if (tick != 0) {
                    ReportState.Reporter r = s.reporter;
                    ReportState.Reporter receiver = r;
                    if (r.shouldReport()) {
                        Jobs.Task t1 = null;
                        // The check and the assignment share one lock, so two callers cannot both
                        // create a task. start() runs after the lock is released.
                        synchronized (receiver) {
                            if (receiver.task == null) {
                                t1 = receiver.createTask();
                                receiver.task = t1;
                            }
                        }

                        if (t1 != null) {
                            t1.start();
                        }
                    }
                }
            }

            // This is set on every call with a non-null state, whether or not a task started. As a
            // result only the first call does any work.
            s.flushed = true;
        }
    }

    @Nullable
    public Object readData(@NonNull JsonReader json) throws MalformedURLException, ResponseException {
        // The default hook consumes the data value and yields null. Subclasses override it to
        // build a real result.
        json.skipValue();
        return null;
    }

    public LinkedHashMap buildParams() {
        // A LinkedHashMap keeps insertion order: sdk_ver, then api_key, then debug when set. A
        // version v gives "v/Android".
        LinkedHashMap params = new LinkedHashMap();
        Config config = Config.instance;
        Object param = config.sdkVersion + "/Android";
        params.put("sdk_ver", param);
        params.put("api_key", config.apiKey);
        if (DebugFlags.enabled) {
            param = Boolean.TRUE;
            params.put("debug", param);
        }

        return params;
    }
}
