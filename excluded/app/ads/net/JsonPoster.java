/*
 * Sends one JSON POST per call. The request path comes from the PostRequest and is resolved
 * against baseUrl, the body map is serialized with JsonStreamWriter and sent as UTF-8 with a fixed
 * length, and the response stream goes to the request's onResponse. Status 200, 201 and 409 are
 * accepted, and any other status becomes an IOException. Every Throwable, checked or not, leaves
 * post unchanged through sneakyThrow, so callers can get an IOException without a throws clause.
 */
package app.ads.net;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.StringWriter;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.charset.Charset;
import java.util.LinkedHashMap;
import java.util.Map;

public final class JsonPoster {

    public final String userAgent;
    public final URL baseUrl;

    public JsonPoster(URL baseUrl, String userAgent) {
        this.userAgent = userAgent;
        this.baseUrl = baseUrl;
    }

    public void post(final PostRequest listener) {
        try {
            // The two-argument URL constructor resolves the path relative to baseUrl: a base path
            // /api/ with path v1/x gives /api/v1/x, while a path starting with /v1/x replaces the
            // base path.
            final URL url =
                    new URL(baseUrl, listener.getPath());
            final HttpURLConnection connection =
                    (HttpURLConnection) url.openConnection();
            connection.setRequestMethod("POST");
            connection.setRequestProperty("User-Agent",
                    userAgent);
            // Extra headers are collected in insertion order and applied in one loop; only Accept
            // is put here.
            Map<String, String> requestProperties =
                    new LinkedHashMap<>();
            requestProperties.put("Accept",
                    "application/json");
            for (Map.Entry<String, String>
                    entry
                        : requestProperties.entrySet()) {
                connection.setRequestProperty(
                        entry.getKey(),
                        entry.getValue().toString());
            }
            final LinkedHashMap<String, Object> data =
                    listener.getBody();
            String requestBody;
            StringWriter buffer = new StringWriter();
            JsonStreamWriter writer = new JsonStreamWriter(buffer);
            try {
                writer.writeMap(data);
            } catch (IOException e) {
                util.Failures.rethrow(e);
                throw null;
            }
            try {
                writer.out.flush();
                requestBody = buffer.toString();
            } catch (IOException e) {
                util.Failures.rethrow(e);
                throw null;
            }
            Charset charset =
                    Charset.forName("UTF-8");
            connection.setDoOutput(true);
            connection.setRequestProperty(
                    "Content-Type",
                    "application/json; charset=utf-8");
            // The byte length, not the character count, sets the fixed length: a body containing é
            // counts it as one char but two UTF-8 bytes.
            byte[] bytes =
                    requestBody.getBytes(charset);
            // Fixed-length streaming must be set before getOutputStream, and exactly this many
            // bytes must then be written.
            connection.setFixedLengthStreamingMode(
                    bytes.length);
            OutputStream output =
                    connection.getOutputStream();
            try {
                output.write(bytes);
            } finally {
                // The stream is closed even when write fails, which ends the request body before
                // the response is read.
                output.close();
            }
            connection.connect();
            int code = connection.getResponseCode();
            if (code != 200
                && code != 201
                && code != 409) {
                throw new IOException(
                    "Unexpected status code: " +
                        connection.getResponseCode());
            }
            // A 409 body comes on the error stream; getInputStream throws for 400 and above.
            InputStream input = code == 409
                    ? connection.getErrorStream()
                    : connection.getInputStream();
            try {
                URI absoluteUri = null;
                try {
                    absoluteUri =
                        connection.getURL().toURI();
                } catch (URISyntaxException e) {
                    // ignore
                }
                // absoluteUri stays null when the connection URL is not a valid URI, so onResponse
                // must accept a null URI.
                listener.onResponse(absoluteUri, input);
            } finally {
                // The input is closed as soon as onResponse returns, so onResponse must finish
                // reading the stream before returning.
                input.close();
            }
        } catch (Throwable thrown) {
            // Catches everything, including the IOExceptions raised above, and rethrows the same
            // object unchanged.
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows checked exceptions without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(
            Throwable thrown) throws T {
        // The cast is unchecked and erased, so nothing is checked at run time and the original
        // checked exception propagates; the declared RuntimeException is never actually returned.
        throw (T) thrown;
    }
}
