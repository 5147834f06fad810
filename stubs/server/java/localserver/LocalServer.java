// Stands in for every outside HTTPS host the app calls (api.example, app.example, app-host.example, media.example,
// res.voice-demo.example, upload.example, the OSS endpoint oss.example, openspeech.bytedance.com, aip.baidubce.com):
// one HttpsServer on 127.0.0.1:443 (and plain HTTP on :80 for the OSS endpoint), routed by Host header and path to one handler class per area.
package localserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.InputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class LocalServer extends Api {
    /** Name of the thread that owns the running server; another Robolectric sandbox interrupts it to take port 443 over. */
    private static final String OWNER = "local-server-owner";
    private static HttpsServer server;
    private static Thread owner;
    private static Store store;

    /** Starts the server once (again after another sandbox of this JVM took the port over). */
    public static synchronized void ensureStarted() {
        if (server != null && owner.isAlive()) return;
        try {
            for (Thread t : Thread.getAllStackTraces().keySet()) {
                if (OWNER.equals(t.getName()) && t != owner) {
                    t.interrupt();
                    t.join(5000);
                }
            }
            if (store == null) store = new Store(Paths.get(System.getProperty("localserver.data", "stubs/server/data.json")));
            start();
        } catch (Exception e) {
            throw new IllegalStateException("local server did not start: " + e, e);
        }
    }

    /** The server's state (users, works, orders, uploads, seed data). */
    public static Store store() {
        return store;
    }

    private static void start() throws Exception {
        char[] pw = System.getProperty("localserver.keystorePassword", "changeit").toCharArray();
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(System.getProperty("localserver.keystore", "target/tls/ks.p12"))) {
            ks.load(in, pw);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, pw);
        // no provider named: Conscrypt's context inside the Robolectric sandbox, SunJSSE outside
        SSLContext ctx = SSLContext.getInstance("TLS");
        ctx.init(kmf.getKeyManagers(), null, null);
        HttpsServer s = HttpsServer.create();
        s.setHttpsConfigurator(new HttpsConfigurator(ctx));
        // plain HTTP on port 80 too: the OSS endpoint is handed out as http://oss.example, because under Robolectric
        // android.net.InetAddresses.isNumericAddress is true for every resolvable name and the OSS SDK refuses https://<ip>
        HttpServer plain = HttpServer.create();
        for (HttpServer one : new HttpServer[]{s, plain}) {
            for (int i = 0; ; i++) {
                try {
                    one.bind(new InetSocketAddress("127.0.0.1", one == s ? 443 : 80), 64);
                    break;
                } catch (BindException e) {
                    if (i == 30) throw e;
                    Thread.sleep(100);
                }
            }
            one.setExecutor(Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "local-server");
                t.setDaemon(true);
                return t;
            }));
            one.createContext("/", LocalServer::exchange);
            one.start();
        }
        Thread t = new Thread(() -> {
            try {
                Thread.sleep(Long.MAX_VALUE);
            } catch (InterruptedException e) {
                s.stop(0);
                plain.stop(0);
            }
        }, OWNER);
        t.setDaemon(true);
        t.start();
        server = s;
        owner = t;
    }

    private static void exchange(HttpExchange ex) {
        try {
            Req r = new Req(store, ex.getRequestMethod(), ex.getRequestHeaders().getFirst("Host"), ex.getRequestURI(),
                    ex.getRequestHeaders(), ex.getRequestBody().readAllBytes());
            Resp out;
            try {
                out = dispatch(r);
            } catch (Exception e) {
                e.printStackTrace();
                out = Resp.of(500, "text/plain", e.toString().getBytes(StandardCharsets.UTF_8));
            }
            out.headers.forEach((k, v) -> ex.getResponseHeaders().add(k, v));
            ex.getResponseHeaders().add("Content-Type", out.type);
            if ("HEAD".equals(r.method)) {
                ex.getResponseHeaders().add("Content-Length", String.valueOf(out.body.length));
                ex.sendResponseHeaders(out.status, -1);
            } else {
                ex.sendResponseHeaders(out.status, out.body.length == 0 ? -1 : out.body.length);
                ex.getResponseBody().write(out.body);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            ex.close();
        }
    }

    /** Routes one request by host and path; also used for the OSS upload callback. */
    static Resp dispatch(Req r) throws Exception {
        switch (r.host) {
            case "app.example":
            case "app-host.example":
                return Pages.handle(r);
            case "media.example":
            case "res.voice-demo.example":
                return Media.handle(r);
            case "openspeech.bytedance.com":
                return Tts.handle(r);
        }
        Object out;
        synchronized (r.s) {
            out = r.host.equals("api.example") ? api(r) : r.host.equals("aip.baidubce.com") ? Baidu.handle(r)
                    : r.host.equals("upload.example") || r.host.endsWith("oss.example") ? Oss.handle(r) : null;
        }
        if (out instanceof Resp) return (Resp) out;
        return out == null ? Resp.json(404, err(404, "not found: " + r.path)) : Resp.json(200, out);
    }

    private static Object api(Req r) throws Exception {
        String p = r.path;
        if (p.startsWith("v1/works/") || p.equals("v1/order/render")) return Works.handle(r);
        if (p.startsWith("v1/order/") || p.startsWith("v2/account/")) return Pay.handle(r);
        if (p.startsWith("v1/template/") || p.startsWith("v2/template/")) return Templates.handle(r);
        if (p.startsWith("v1/Sdcn")) return Ai.handle(r);
        if (p.startsWith("v1/Digital")) return Digital.handle(r);
        if (p.startsWith("v1/LocalRenderTemplate/")) return LocalRender.handle(r);
        if (p.startsWith("v1/oss/")) return Oss.signature(r);
        if (p.startsWith("v1/aiwriting/")) return Tts.rewrite(r);
        return Users.handle(r);
    }
}
