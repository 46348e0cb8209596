/*
 * Holds the constant ZERO; loading the class also calls Logger.getLogger with the class name.
 */
package app.ads.net;

import java.util.logging.Logger;

public final class Defaults {

    public static final int ZERO = 0;

    static {
        Logger.getLogger(
            Defaults.class.getName());
    }
}
