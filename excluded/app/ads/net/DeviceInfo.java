/*
 * InfoSource that also exposes a name and a description string.
 */
package app.ads.net;

public interface DeviceInfo extends InfoSource {
	String getName();
	String getDescription();
}
