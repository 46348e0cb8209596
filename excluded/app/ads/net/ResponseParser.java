/*
 * Contract for turning the values read from a JsonReader into an object.
 */
package app.ads.net;

import java.net.MalformedURLException;

public interface ResponseParser<T> {
    Object parse(JsonReader json) throws MalformedURLException, ResponseException;
}
