// Stand-in for the store server behind http://store.example/collagemaker/... (catalogues, icons,
// banners and packs) and http://assets.example/stickerIcons/...: a static file server that answers
// GET <path> with the file stubs/storeserver/files/<path>, whatever the host, and 404 otherwise.
// It also receives the app's log reports (POST /collagemaker/log/...) and keeps them in UPLOADS.
//
// Start it by hand from the project folder (the files folder is taken relative to it):
//     java stubs/storeserver/StoreServer.java 8765
// or from a test:
//     StoreServer server = StoreServer.start(0);   // 0 takes a free port: server.getPort()
//     ...
//     server.stop();
// and point the app's JVM at it (see shared/BUILD.md "Network"):
//     -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=<port>
// The system property storeserver.root names another files folder.
package storeserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public final class StoreServer {
    /** The log reports the app uploaded (POST /collagemaker/log/...): the path, a newline, the body. */
    public static final List<String> UPLOADS = new CopyOnWriteArrayList<String>();
    private final HttpServer server;
    private final ExecutorService executor;

    private StoreServer(HttpServer server, ExecutorService executor) {
        this.server = server;
        this.executor = executor;
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8765;
        StoreServer server = start(port);
        System.out.println("store server on 127.0.0.1:" + server.getPort() + " serving " + root().getAbsolutePath());
    }

    public static StoreServer start(int port) throws IOException {
        return start(port, root());
    }

    public static StoreServer start(int port, final File root) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                serve(root, exchange);
            }
        });
        ExecutorService executor = Executors.newCachedThreadPool(new ThreadFactory() {
            @Override
            public Thread newThread(Runnable runnable) {
                Thread thread = new Thread(runnable, "StoreServer");
                thread.setDaemon(true);
                return thread;
            }
        });
        server.setExecutor(executor);
        server.start();
        return new StoreServer(server, executor);
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    private static File root() {
        return new File(System.getProperty("storeserver.root", "stubs/storeserver/files"));
    }

    private static void serve(File root, HttpExchange exchange) throws IOException {
        try {
            // Through a proxy the request line holds the whole URL; only its path counts here.
            String path = exchange.getRequestURI().getPath();
            if ("POST".equals(exchange.getRequestMethod()) && path.startsWith("/collagemaker/log/")) {
                UPLOADS.add(path + "\n" + new String(readAll(exchange.getRequestBody()), "UTF-8"));
                exchange.sendResponseHeaders(200, -1);
                return;
            }
            File file = new File(root, path);
            boolean inside = file.getCanonicalPath().startsWith(root.getCanonicalPath() + File.separator);
            if (!"GET".equals(exchange.getRequestMethod()) || !inside || !file.isFile()) {
                exchange.sendResponseHeaders(404, -1);
                return;
            }
            exchange.getResponseHeaders().set("Content-Type", contentType(file.getName()));
            exchange.sendResponseHeaders(200, file.length());
            OutputStream out = exchange.getResponseBody();
            try {
                Files.copy(file.toPath(), out);
            } finally {
                out.close();
            }
        } finally {
            exchange.close();
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        in.close();
        return out.toByteArray();
    }

    private static String contentType(String name) {
        if (name.endsWith(".json")) {
            return "application/json";
        } else if (name.endsWith(".png")) {
            return "image/png";
        } else if (name.endsWith(".zip")) {
            return "application/zip";
        } else if (name.endsWith(".ttf")) {
            return "font/ttf";
        }
        return "application/octet-stream";
    }
}
