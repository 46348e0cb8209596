/*
 * Contract for objects that report a single int through getValue.
 */
package app.ads.net;

public interface HasValue {

    int getValue();
}
