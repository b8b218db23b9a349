// Stand-in for the remote charts server (an ad server) that HomePage reads at
// https://charts.example/applinks/charts/all/all. It runs on this machine: the build maps
// charts.example to 127.0.0.1 (jdk.net.hosts.file) and makes the TLS key store that the server
// uses and the test JVM trusts (charts.tls.keystore). It serves charts.json and a small PNG.
package device;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.security.KeyStore;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class ChartsServer {
    private final HttpsServer server;

    public ChartsServer() throws Exception {
        char[] password = "changeit".toCharArray();
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(System.getProperty("charts.tls.keystore"))) {
            keyStore.load(in, password);
        }
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(keyStore, password);
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(keys.getKeyManagers(), null, null);
        server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(tls));
        server.createContext("/applinks/charts/all/all", serve("charts.json", "application/json"));
        server.createContext("/img.png", serve("img.png", "image/png"));
        server.start();
    }

    private static HttpHandler serve(final String resource, final String type) {
        return new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws java.io.IOException {
                byte[] body;
                try (InputStream in = ChartsServer.class.getResourceAsStream("/" + resource)) {
                    body = in.readAllBytes();
                }
                exchange.getResponseHeaders().set("Content-Type", type);
                exchange.sendResponseHeaders(200, body.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(body);
                }
            }
        };
    }

    public void stop() {
        server.stop(0);
    }
}
