/*
 * Base for a named download task: start receives a callback dispatcher, download may throw
 * IOException, and isComplete reports completion.
 */
package app.ads.net;

import java.io.IOException;

public abstract class AssetPackTask {
    public boolean ready;
    public String name;
    public com.google.android.play.core.assetpacks.r0_2 assetPack;

    public abstract void start(final CallbackDispatcher callbacks);
    public abstract void download() throws IOException;
    public abstract boolean isComplete();
}
