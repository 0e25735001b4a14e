// Stand-in for every server the app calls (pool APIs, price hosts, the app's licence server): one HTTPS
// server on 127.0.0.1:443. stubs/hosts points the host names here (-Djdk.net.hosts.file) and the key pair
// made by build-res.sh is trusted through -Djavax.net.ssl.trustStore. It answers https://HOST/PATH?QUERY
// with the file <data dir>/HOST/PATH_QUERY.json, else <data dir>/HOST/PATH.json, 404 when there is neither;
// the licence endpoint refuses.
package server;

import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class PoolServerStandIn {
    public static final String LICENCE_PATH = "/PhpGoogleStore/v27/app-mining.php";
    static volatile Path dataDir;
    static HttpsServer server;

    /** The file that answers a request: the query is folded into the name after a '_'. */
    public static Path fileFor(Path data, String host, String path, String query) {
        String name = path + (query == null ? "" : "_" + query.replace('/', '_')) + ".json";
        return data.resolve(host + name);
    }

    /** Starts the server once per JVM (a server already bound by another run serves the same tree). */
    public static synchronized void start(Path data) throws Exception {
        dataDir = data;
        if (server != null) return;
        KeyStore ks = KeyStore.getInstance("PKCS12");
        char[] pass = "changeit".toCharArray();
        try (FileInputStream in = new FileInputStream(System.getProperty("standin.keystore", "target/stub-keystore.p12"))) {
            ks.load(in, pass);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, pass);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);
        HttpsServer s;
        try {
            s = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        } catch (BindException e) {
            return;
        }
        s.setHttpsConfigurator(new HttpsConfigurator(ssl));
        s.createContext("/", exchange -> {
            String host = exchange.getRequestHeaders().getFirst("Host").replaceFirst(":\\d+$", "");
            String path = exchange.getRequestURI().getRawPath();
            byte[] body = exchange.getRequestBody().readAllBytes();
            int status = 200;
            byte[] out;
            if (path.equals(LICENCE_PATH)) {
                Matcher type = Pattern.compile("\"TYPE\"\\s*:\\s*\"([^\"]*)\"").matcher(new String(body, StandardCharsets.UTF_8));
                out = String.format("{\"status\":0,\"title\":\"Licence\",\"message\":\"The licence server refuses every request\","
                        + "\"ret_type\":\"%s\",\"data\":[]}", type.find() ? type.group(1) : "").getBytes(StandardCharsets.UTF_8);
            } else {
                Path file = fileFor(dataDir, host, path, exchange.getRequestURI().getRawQuery());
                // A query that names the time of the call can't be foreseen: the path's own file answers it.
                if (!Files.isRegularFile(file)) file = fileFor(dataDir, host, path, null);
                if (Files.isRegularFile(file)) {
                    out = Files.readAllBytes(file);
                } else {
                    status = 404;
                    out = ("no file " + file).getBytes(StandardCharsets.UTF_8);
                }
            }
            exchange.getResponseHeaders().add("Content-Type", "application/json");
            exchange.sendResponseHeaders(status, out.length);
            try (OutputStream os = exchange.getResponseBody()) {
                os.write(out);
            }
        });
        s.setExecutor(Executors.newCachedThreadPool());
        s.start();
        server = s;
    }

    public static void main(String[] args) throws Exception {
        start(Paths.get(args.length > 0 ? args[0] : "src/test/resources/server"));
    }
}
