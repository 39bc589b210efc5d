package standin;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.TrustManagerFactory;

/**
 * Stand-in server (part of stubs/): replaces every remote server the app, the Wi-Fi library and
 * the pay-by-QR SDK talk to (API servers, captive portal, report URLs, speed-test hosts). It runs
 * in-process on 127.0.0.1 (ephemeral port), keeps its state in memory ({@link State}) and
 * computes every answer from the request and that state; fixed catalogues are in
 * standin/data.json. Plain sockets: origin-form requests (Retrofit clients whose base URL is
 * {@link #baseUrl()}), absolute-URI requests (JVM http proxy) and CONNECT tunnels with TLS (JVM
 * https proxy) all land here and are routed by host + path.
 *
 * The TLS key pair (standin/standin.p12, password "standin", for the https hosts the code names)
 * was made with:
 *   keytool -genkeypair -alias standin -keyalg RSA -keysize 2048 -validity 36500
 *     -dname "CN=login.hotspot.example" -storetype PKCS12 -storepass standin -keypass standin
 *     -ext "SAN=dns:login.hotspot.example,dns:api.operator.example,dns:payment.linkaja.id,dns:maps.googleapis.com"
 *     -keystore stubs/resources/standin/standin.p12
 */
public final class StandInServer {

    /** Bytes that flow: toDevice = answer bytes sent, fromDevice = request body bytes read. */
    public interface Traffic {
        void moved(long toDevice, long fromDevice);
    }

    interface Handler {
        void handle(Exchange ex) throws Exception;
    }

    private static final String PASSWORD = "standin";

    private final ServerSocket socket;
    private final ExecutorService pool = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "standin");
        t.setDaemon(true);
        return t;
    });
    private final Map<String, Handler> routes = new HashMap<>();
    private final State state;
    private final SSLContext tls;
    private volatile Traffic traffic = (toDevice, fromDevice) -> { };

    private StandInServer() throws Exception {
        state = new State();
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = StandInServer.class.getResourceAsStream("/standin/standin.p12")) {
            keys.load(in, PASSWORD.toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keys, PASSWORD.toCharArray());
        TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        tmf.init(keys);
        tls = SSLContext.getInstance("TLS");
        tls.init(kmf.getKeyManagers(), tmf.getTrustManagers(), null);
        LibraryRoutes.register(this, state);
        AccountRoutes.register(this, state);
        RewardRoutes.register(this, state);
        WalletRoutes.register(this, state);
        DiscoverRoutes.register(this, state);
        socket = new ServerSocket(0, 50, InetAddress.getByAddress(new byte[]{127, 0, 0, 1}));
        pool.execute(this::acceptLoop);
    }

    public static StandInServer start() throws IOException {
        try {
            return new StandInServer();
        } catch (IOException e) {
            throw e;
        } catch (Exception e) {
            throw new IOException(e);
        }
    }

    public int port() {
        return socket.getLocalPort();
    }

    /** "http://127.0.0.1:PORT/", the value of the system property wifiidgo.server. */
    public String baseUrl() {
        return "http://127.0.0.1:" + port() + "/";
    }

    public State state() {
        return state;
    }

    /** Called as bytes flow (e.g. to move Robolectric's traffic counters in a speed test). */
    public void onTraffic(Traffic listener) {
        traffic = listener != null ? listener : (toDevice, fromDevice) -> { };
    }

    public void stop() {
        try {
            socket.close();
        } catch (IOException ignored) {
        }
        pool.shutdownNow();
    }

    /**
     * Points this JVM at the server: wifiidgo.server (Retrofit clients, the SDK's RestClient),
     * http(s).proxyHost/Port (literal http and https URLs; 127.* stays direct), the stand-in
     * certificate as trusted TLS root, and the hosts file named by jdk.net.hosts.file (given at
     * JVM start: pom.xml's surefire argLine), which it writes: the code's literal host names, this
     * machine's own name and localhost map to 127.0.0.1; no other name resolves. The JDK reads
     * that file at each lookup.
     */
    public StandInServer useForThisJvm() throws IOException {
        String hostsFile = System.getProperty("jdk.net.hosts.file");
        if (hostsFile == null) throw new IllegalStateException("start the JVM with -Djdk.net.hosts.file=<file> (pom.xml's surefire argLine does)");
        String port = String.valueOf(port());
        System.setProperty("wifiidgo.server", baseUrl());
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", port);
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", port);
        System.setProperty("http.nonProxyHosts", "localhost|127.*|[::1]");
        File trust = File.createTempFile("standin", ".p12");
        trust.deleteOnExit();
        try (InputStream in = StandInServer.class.getResourceAsStream("/standin/standin.p12")) {
            Files.copy(in, trust.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        System.setProperty("javax.net.ssl.trustStore", trust.getAbsolutePath());
        System.setProperty("javax.net.ssl.trustStorePassword", PASSWORD);
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
        SSLContext.setDefault(tls);
        HttpsURLConnection.setDefaultSSLSocketFactory(tls.getSocketFactory());
        StringBuilder hosts = new StringBuilder("127.0.0.1 localhost\n");
        File hostname = new File("/etc/hostname");   // this machine's own name (InetAddress.getLocalHost)
        String self = hostname.canRead() ? new String(Files.readAllBytes(hostname.toPath()), StandardCharsets.UTF_8).trim() : "";
        if (!self.isEmpty()) hosts.append("127.0.0.1 ").append(self).append('\n');
        // stubs/bin/ping reads the base URL here and asks /generate_204 before it answers a host listed below
        hosts.append("# standin ").append(baseUrl()).append('\n');
        for (String host : state.hosts()) hosts.append("127.0.0.1 ").append(host).append('\n');
        // written beside and moved in place, so a lookup never reads a half-written file
        Path file = new File(hostsFile).getAbsoluteFile().toPath();
        Files.createDirectories(file.getParent());
        Path temp = Files.createTempFile(file.getParent(), "standin", ".hosts");
        Files.write(temp, hosts.toString().getBytes(StandardCharsets.UTF_8));
        Files.move(temp, file, StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.ATOMIC_MOVE);
        return this;
    }

    /** host null = any host. */
    void route(String host, String path, Handler handler) {
        routes.put((host == null ? "" : host) + path, handler);
    }

    private void acceptLoop() {
        while (!socket.isClosed()) {
            try {
                Socket client = socket.accept();
                pool.execute(() -> serve(client, "http"));
            } catch (IOException e) {
                return;
            }
        }
    }

    private void serve(Socket client, String scheme) {
        try (Socket s = client) {
            s.setSoTimeout(60000);
            Exchange ex = Exchange.read(s.getInputStream(), scheme, traffic);
            if (ex == null) return;
            if (ex.method.equals("CONNECT")) {
                OutputStream out = s.getOutputStream();
                out.write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
                out.flush();
                SSLSocket secure = (SSLSocket) tls.getSocketFactory().createSocket(s, ex.host, s.getPort(), true);
                secure.setUseClientMode(false);
                serve(secure, "https");
                return;
            }
            dispatch(ex);
            ex.write(s.getOutputStream(), traffic);
        } catch (Exception e) {
            // a client that went away; nothing to answer
        }
    }

    private void dispatch(Exchange ex) {
        Handler handler = routes.get(ex.host + ex.path);
        if (handler == null) handler = routes.get(ex.path);
        try {
            if (handler == null) {
                ex.json(404, State.map("error", true, "message", "no route for " + ex.method + " " + ex.host + ex.path));
            } else {
                handler.handle(ex);
            }
        } catch (Exception e) {
            ex.json(500, State.map("error", true, "message", String.valueOf(e)));
        }
    }
}
