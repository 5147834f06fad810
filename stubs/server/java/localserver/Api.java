// Helpers shared by the local server that stands in for the app's outside hosts: JSON, the backend's answer shape, conversions.
package localserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.ToNumberPolicy;

import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

abstract class Api {
    static final Gson GSON = new GsonBuilder().setObjectToNumberStrategy(ToNumberPolicy.LONG_OR_DOUBLE).disableHtmlEscaping().create();
    static final String MEDIA = "https://media.example/";
    private static final SecureRandom RANDOM = new SecureRandom();

    /** The backend's answer shape, read by RequestResultBean. */
    static Map<String, Object> ok(Object data) {
        return map("error", 0, "msg", "success", "data", data);
    }

    static Map<String, Object> err(int code, String msg) {
        return map("error", code, "msg", msg);
    }

    static long now() {
        return System.currentTimeMillis() / 1000;
    }

    static String time(long seconds) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(seconds * 1000));
    }

    static long renderMillis() {
        return Long.getLong("localserver.renderSeconds", 60) * 1000;
    }

    static Map<String, Object> map(Object... kv) {
        Map<String, Object> out = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) out.put((String) kv[i], kv[i + 1]);
        return out;
    }

    @SuppressWarnings("unchecked")
    static Map<String, Object> m(Object o) {
        return (Map<String, Object>) o;
    }

    @SuppressWarnings("unchecked")
    static List<Map<String, Object>> l(Object o) {
        return o == null ? new ArrayList<>() : (List<Map<String, Object>>) o;
    }

    static long n(Object o) {
        if (o instanceof Number) return ((Number) o).longValue();
        try {
            return o == null ? 0 : (long) Double.parseDouble(o.toString().trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static long n(Map<String, Object> m, String k) {
        return m == null ? 0 : n(m.get(k));
    }

    static String str(Object o) {
        return o == null ? "" : o.toString();
    }

    static String rnd(int bytes) {
        byte[] b = new byte[bytes];
        RANDOM.nextBytes(b);
        return hex(b);
    }

    static String md5(byte[] b) {
        try {
            return hex(MessageDigest.getInstance("MD5").digest(b));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String hex(byte[] b) {
        StringBuilder sb = new StringBuilder();
        for (byte x : b) sb.append(String.format("%02x", x));
        return sb.toString();
    }

    /** One page of a list as {page, pages, list}, page counted from 1. */
    static Map<String, Object> page(List<?> all, Req r, int size) {
        int per = (int) Math.max(1, r.n("pagenum", size)), page = (int) Math.max(1, r.n("page", 1));
        int from = Math.min(all.size(), (page - 1) * per);
        return map("page", page, "pages", (all.size() + per - 1) / per,
                "list", new ArrayList<>(all.subList(from, Math.min(all.size(), from + per))));
    }
}
