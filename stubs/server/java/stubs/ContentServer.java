// Stand-in for the app's content, update and file server: a small HTTP server on 127.0.0.1, at the
// port that the app's string resources name, serving the files of one folder (stubs/server/files).
// A path that names no file answers 404.
package stubs;

import com.sun.net.httpserver.HttpServer;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;

public final class ContentServer {
    public static final int PORT = 18095;
    public static final File FILES = new File("stubs/server/files");

    private final HttpServer server;

    private ContentServer(File root) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
        server.createContext("/", exchange -> {
            File file = new File(root, exchange.getRequestURI().getPath()).getCanonicalFile();
            boolean served = file.isFile() && file.getPath().startsWith(root.getCanonicalPath());
            byte[] body = served ? Files.readAllBytes(file.toPath()) : "not found".getBytes();
            String name = file.getName();
            exchange.getResponseHeaders().set("Content-Type", name.endsWith(".json") ? "application/json; charset=utf-8"
                : name.endsWith(".png") ? "image/png" : served && name.contains(".") ? "application/octet-stream" : "text/plain");
            exchange.sendResponseHeaders(served ? 200 : 404, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
    }

    /** Serves root's files until stop. */
    public static ContentServer start(File root) throws IOException {
        return new ContentServer(root);
    }

    public void stop() {
        server.stop(0);
    }
}
