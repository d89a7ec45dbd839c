/*
 * Stand-in part of the local server: points the code's fixed https://*.example hosts at it without
 * changing the code. It is the JVM's HTTPS proxy (the settings https.proxyHost/https.proxyPort,
 * set by start()): each CONNECT tunnel is answered with TLS under stubs/server/tls/server.p12 (a
 * certificate for those hosts, which the test JVM trusts through javax.net.ssl.trustStore =
 * stubs/server/tls/truststore.p12, see pom.xml) and its requests are passed to LocalServer.
 */
package localserver;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;

public final class ExampleHostsTunnel {

    /** The JVM property naming the server key store; the tunnel starts only where it is set. */
    public static final String KEYSTORE_PROPERTY = "lorrafen.server.keystore";

    private static ServerSocket proxy;

    private ExampleHostsTunnel() {
    }

    /** Starts once per JVM, after LocalServer, when the key store property is set. */
    public static synchronized void start() {
        String keyStore = System.getProperty(KEYSTORE_PROPERTY);
        if (proxy != null || keyStore == null) return;
        try {
            char[] password = "localserver".toCharArray();
            KeyStore store = KeyStore.getInstance("PKCS12");
            try (InputStream in = new java.io.FileInputStream(keyStore)) {
                store.load(in, password);
            }
            KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            keys.init(store, password);
            SSLContext tls = SSLContext.getInstance("TLS");
            tls.init(keys.getKeyManagers(), null, null);
            proxy = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
            Thread accept = new Thread(() -> {
                while (true) {
                    try {
                        Socket client = proxy.accept();
                        Thread tunnel = new Thread(() -> tunnel(client, tls), "local-server-tunnel");
                        tunnel.setDaemon(true);
                        tunnel.start();
                    } catch (IOException e) {
                        return;
                    }
                }
            }, "local-server-proxy");
            accept.setDaemon(true);
            accept.start();
            System.setProperty("https.proxyHost", "127.0.0.1");
            System.setProperty("https.proxyPort", String.valueOf(proxy.getLocalPort()));
        } catch (Exception e) {
            throw new IllegalStateException("local server tunnel: " + e, e);
        }
    }

    private static void tunnel(Socket client, SSLContext tls) {
        try {
            String connect = readHead(client.getInputStream());
            String host = connect.split(" ")[1].split(":")[0];
            OutputStream out = client.getOutputStream();
            out.write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
            out.flush();
            SSLSocket secure = (SSLSocket) tls.getSocketFactory().createSocket(client, host, 443, true);
            secure.setUseClientMode(false);
            secure.startHandshake();
            URI server = URI.create(LocalServer.url());
            Socket plain = new Socket(server.getHost(), server.getPort());
            Thread up = new Thread(() -> pipe(secure, plain), "local-server-tunnel-up");
            up.setDaemon(true);
            up.start();
            pipe(plain, secure);
        } catch (Exception e) {
            try {
                client.close();
            } catch (IOException ignored) {
            }
        }
    }

    /** The request head of the CONNECT, read byte by byte so that nothing after it is taken. */
    private static String readHead(InputStream in) throws IOException {
        ByteArrayOutputStream head = new ByteArrayOutputStream();
        int b;
        while ((b = in.read()) >= 0) {
            head.write(b);
            String text = head.toString(StandardCharsets.US_ASCII);
            if (text.endsWith("\r\n\r\n")) return text;
        }
        throw new IOException("tunnel closed before CONNECT");
    }

    private static void pipe(Socket from, Socket to) {
        byte[] buffer = new byte[8192];
        try (InputStream in = from.getInputStream(); OutputStream out = to.getOutputStream()) {
            int n;
            while ((n = in.read(buffer)) >= 0) {
                out.write(buffer, 0, n);
                out.flush();
            }
        } catch (IOException ignored) {
        } finally {
            try {
                from.close();
                to.close();
            } catch (IOException ignored) {
            }
        }
    }
}
