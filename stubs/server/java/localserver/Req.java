// Stands in for the outside hosts' request parsing: one request to the local server, with query, form or
// multipart fields merged into one parameter map.
package localserver;

import com.sun.net.httpserver.Headers;

import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

final class Req {
    final Store s;
    final String method, host, path;
    final Headers h;
    final byte[] body;
    final Map<String, String> p = new HashMap<>();

    Req(Store s, String method, String host, URI uri, Headers h, byte[] body) {
        this.s = s;
        this.method = method;
        this.host = host == null ? "" : host.replaceFirst(":\\d+$", "").toLowerCase();
        this.path = uri.getPath().replaceFirst("^/+", "");
        this.h = h;
        this.body = body;
        form(uri.getRawQuery());
        String ct = h.getFirst("Content-Type");
        if (ct != null && ct.contains("multipart/")) {
            multipart(ct.replaceFirst(".*boundary=\"?([^\";]+).*", "$1"));
        } else if (body.length > 0 && body[0] != '{' && body[0] != '[' && !"PUT".equals(method)) {
            form(text());
        }
    }

    private void form(String q) {
        if (q == null) return;
        for (String kv : q.split("&")) {
            int i = kv.indexOf('=');
            if (i > 0) p.put(dec(kv.substring(0, i)).trim(), dec(kv.substring(i + 1)));
        }
    }

    private static String dec(String v) {
        return URLDecoder.decode(v, StandardCharsets.UTF_8);
    }

    private void multipart(String boundary) {
        String all = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : all.split("--" + java.util.regex.Pattern.quote(boundary))) {
            int i = part.indexOf("\r\n\r\n");
            java.util.regex.Matcher m = java.util.regex.Pattern.compile("name=\"([^\"]*)\"").matcher(part);
            if (i < 0 || !m.find() || part.substring(0, i).contains("filename=")) continue;
            String v = part.substring(i + 4).replaceFirst("\r\n$", "");
            p.put(m.group(1), new String(v.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
        }
    }

    String text() {
        return new String(body, StandardCharsets.UTF_8);
    }

    String get(String k) {
        String v = p.get(k);
        return v == null || v.isEmpty() ? null : v;
    }

    String get(String k, String def) {
        String v = get(k);
        return v == null ? def : v;
    }

    long n(String k, long def) {
        String v = get(k);
        return v == null ? def : Api.n(v);
    }

    /** The caller: by the userid parameter, else by the access token header. */
    Map<String, Object> user() {
        String id = get("userid");
        Map<String, Object> u = id == null ? null : s.users.get(id);
        String token = h.getFirst("accessToken");
        if (u == null && token != null) {
            for (Map<String, Object> x : s.users.values()) if (token.equals(x.get("accesstoken"))) u = x;
        }
        return u;
    }
}
