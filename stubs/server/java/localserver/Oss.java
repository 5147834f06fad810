// Stands in for Aliyun OSS and the app's upload callback: v1/oss/signature hands out STS-like keys for the endpoint
// http://oss.example (bucket chuangying), the endpoint stores PUT objects and calls the x-oss-callback like OSS does,
// and upload.example/v1/oss/callback records the upload.
package localserver;

import com.sun.net.httpserver.Headers;

import java.net.URI;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.util.Base64;
import java.util.Map;

final class Oss extends Api {
    static final String BUCKET = "chuangying", CALLBACK = "https://upload.example/v1/oss/callback";

    static Object signature(Req r) {
        String id = "STS." + rnd(10);
        long expires = now() + 3600;
        r.s.stsKeys.put(id, expires);
        return ok(map("BucketName", BUCKET, "Endpoint", "http://oss.example", "AccessKeyId", id, "AccessKeySecret", rnd(16),
                "SecurityToken", rnd(32), "Expiration", Instant.ofEpochSecond(expires).toString(), "CallbackUrl", CALLBACK,
                "UploadUrl", "upload/", "ReturnUrl", MEDIA, "status", 200));
    }

    static Object handle(Req r) throws Exception {
        Store s = r.s;
        if (r.host.equals("upload.example")) {
            if (!r.path.equals("v1/oss/callback")) return null;
            String file = r.get("file", "");
            if (Media.uploaded(s, file) == null) return err(1, "文件不存在");
            s.uploads.add(map("filename", r.get("filename", ""), "userid", r.get("userid", "0"), "file", file,
                    "duration", r.get("duration", "0"), "type", r.get("type", "1"), "create_time", now()));
            return ok(map("filename", r.get("filename", ""), "url", file));
        }
        // virtual-host style (chuangying.oss.example/key) or the endpoint host itself (oss.example/key, path style /chuangying/key)
        String key = r.host.equals("oss.example") && r.path.startsWith(BUCKET + "/") ? r.path.substring(BUCKET.length() + 1) : r.path;
        // Every method other than PUT reads the object here, DELETE included, while OSS removes
        // the object on DELETE.
        if (!r.method.equals("PUT")) {
            byte[] b = s.objects.get(key);
            return b == null ? error(404, "NoSuchKey", "The specified key does not exist.") : Resp.of(200, Media.type(key), b);
        }
        String auth = r.h.getFirst("Authorization");
        java.util.regex.Matcher id = java.util.regex.Pattern.compile("(?:OSS |Credential=)([^:/,\\s]+)").matcher(auth == null ? "" : auth);
        String keyId = id.find() ? id.group(1) : "";
        // Only the access key id taken from the Authorization header is checked, against the keys
        // handed out by signature and their expiry. The request signature itself is never
        // verified, whereas OSS rejects a PUT whose signature does not match.
        if (s.stsKeys.getOrDefault(keyId, 0L) < now()) return error(403, "InvalidAccessKeyId", "The OSS Access Key Id you provided does not exist in our records.");
        s.objects.put(key, r.body);
        String etag = "\"" + md5(r.body).toUpperCase() + "\"";
        String cb = r.h.getFirst("x-oss-callback");
        Resp out;
        if (cb == null) {
            out = Resp.of(200, "application/xml", new byte[0]);
        } else {
            Map<String, Object> p = m(GSON.fromJson(new String(Base64.getDecoder().decode(cb), StandardCharsets.UTF_8), Map.class));
            String vars = r.h.getFirst("x-oss-callback-var");
            Map<String, Object> v = vars == null ? map() : m(GSON.fromJson(new String(Base64.getDecoder().decode(vars), StandardCharsets.UTF_8), Map.class));
            v.putAll(map("object", key, "bucket", BUCKET, "size", String.valueOf(r.body.length), "etag", etag.replace("\"", ""), "mimeType", Media.type(key)));
            String body = str(p.get("callbackBody"));
            for (Map.Entry<String, Object> e : v.entrySet()) {
                body = body.replace("${" + e.getKey() + "}", URLEncoder.encode(str(e.getValue()), StandardCharsets.UTF_8));
            }
            URI uri = URI.create(str(p.get("callbackUrl")));
            Headers h = new Headers();
            h.add("Content-Type", str(p.getOrDefault("callbackBodyType", "application/x-www-form-urlencoded")));
            out = LocalServer.dispatch(new Req(s, "POST", uri.getHost(), uri, h, body.getBytes(StandardCharsets.UTF_8)));
            if (out.status != 200) return error(203, "CallbackFailed", "Error status : " + out.status + ".");
        }
        out.headers.put("ETag", etag);
        out.headers.put("x-oss-request-id", rnd(12));
        return out;
    }

    private static Resp error(int status, String code, String msg) {
        return Resp.text(status, "application/xml", "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<Error><Code>" + code + "</Code><Message>"
                + msg + "</Message><RequestId>" + rnd(12) + "</RequestId><HostId>oss.example</HostId></Error>");
    }
}
