// Stands in for the outside hosts' answers: status, content type, body and extra headers of one response.
package localserver;

import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

final class Resp {
    final int status;
    final String type;
    final byte[] body;
    final Map<String, String> headers = new LinkedHashMap<>();

    private Resp(int status, String type, byte[] body) {
        this.status = status;
        this.type = type;
        this.body = body;
    }

    static Resp of(int status, String type, byte[] body) {
        return new Resp(status, type, body);
    }

    static Resp text(int status, String type, String body) {
        return new Resp(status, type + "; charset=utf-8", body.getBytes(StandardCharsets.UTF_8));
    }

    static Resp json(int status, Object o) {
        return text(status, "application/json", Api.GSON.toJson(o));
    }
}
