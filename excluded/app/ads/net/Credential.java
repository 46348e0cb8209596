/*
 * Holds a key and a secret. getDescription returns the key and getName returns the secret.
 */
package app.ads.net;

import androidx.annotation.NonNull;

public final class Credential extends AbstractCredentials implements DeviceInfo {
    public final String key;
    public final String secret;

    public Credential(@NonNull String key, @NonNull String secret) {
        this.key = key;
        this.secret = secret;
    }

    @Override
    public final String getDescription() {
        return this.key;
    }

    @Override
    public final String getName() {
        return this.secret;
    }
}
