/*
 * Builds a play configuration from a streamed JSON reader: a list of buttons, an optional window
 * aspect ratio and an orientation. The constructor walks the object's names once. It hands each
 * button entry to PlayButton's own constructor on the same reader and skips any name or value
 * shape it does not expect.
 */
package app.ads.net;

import android.graphics.PointF;

import java.net.MalformedURLException;
import java.util.ArrayList;

public final class PlayConfig {
    public final ArrayList<PlayButton> buttons = new ArrayList<>();
    public PointF windowAspectRatio;
    public Orientation orientation = Orientation.UNSPECIFIED;

    public PlayConfig(JsonInput jr) throws MalformedURLException, ResponseException {
        // Any JsonInput that is not a JsonReader fails here with ClassCastException.
        JsonReader reader = (JsonReader)jr;

        reader.consume(3);
        while (reader.hasNext()) {
            String name = reader.nextName();
            if ("buttons".equals(name)) {
                if (reader.peek() == 1) {
                    reader.consume(1);
                    while (reader.hasNext()) {
                        this.buttons.add(new PlayButton(reader));
                    }
                    reader.consume(2);
                } else {
                    // A buttons value of any other token kind is skipped, leaving the list empty.
                    reader.skipValue();
                }
            } else if ("window_aspect_ratio".equals(name)) {
                if (reader.peek() != 3) {
                    reader.skipValue();
                    continue;
                }

                PointF windowAspectRatio = new PointF();
                reader.consume(3);
                while (reader.hasNext()) {
                    String key = reader.nextName();
                    if ("width".equals(key)) {
                        windowAspectRatio.x = (float)reader.nextDouble();
                    } else if ("height".equals(key)) {
                        windowAspectRatio.y = (float)reader.nextDouble();
                    } else {
                        reader.skipValue();
                    }
                }
                reader.consume(4);
                // Both sides must be non-zero: an object with only width 16 leaves y at 0, so
                // windowAspectRatio stays null.
                if (windowAspectRatio.x != 0 && windowAspectRatio.y != 0) {
                    this.windowAspectRatio = windowAspectRatio;
                }

            } else if ("orientation".equals(name)) {
                String value = reader.nextString();
                // Any other orientation string keeps the default UNSPECIFIED.
                if ("landscape".equals(value)) {
                    this.orientation = Orientation.LANDSCAPE;
                } else if ("portrait".equals(value)) {
                    this.orientation = Orientation.PORTRAIT;
                }
            } else {
                reader.skipValue();
            }
        }
        reader.consume(4);
    }
    
}
