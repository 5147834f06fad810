// Stands in for Baidu AI (aip.baidubce.com): client-credentials tokens, and a plain face check that reports one face
// whose occlusion values come from the contrast of the eye, nose and mouth areas of the given image.
package localserver;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.util.Base64;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

final class Baidu extends Api {
    /** Face parts as {left, top, right, bottom} fractions of the face box. */
    private static final double[][] PARTS = {{0.15, 0.25, 0.45, 0.45}, {0.55, 0.25, 0.85, 0.45}, {0.35, 0.45, 0.65, 0.65}, {0.3, 0.68, 0.7, 0.85}};
    private static final String[] NAMES = {"left_eye", "right_eye", "nose", "mouth"};

    static Object handle(Req r) throws Exception {
        Store s = r.s;
        if (r.path.equals("oauth/2.0/token")) {
            // This stub checks only grant_type and that client_id is present, and ignores
            // client_secret; Baidu's token endpoint rejects an unknown client_id or a wrong
            // client_secret with invalid_client.
            if (!"client_credentials".equals(r.get("grant_type")) || r.get("client_id") == null) {
                return map("error", "invalid_client", "error_description", "unknown client id");
            }
            String token = "24." + rnd(16) + ".2592000." + (now() + 2592000) + "-" + Math.abs(r.get("client_id").hashCode());
            s.baiduTokens.add(token);
            return map("access_token", token, "expires_in", 2592000, "scope", "public vis-faceverify_faceverify", "session_key", rnd(16));
        }
        if (!r.path.equals("rest/2.0/face/v3/detect")) return null;
        if (!s.baiduTokens.contains(r.get("access_token", ""))) return fail(110, "Access token invalid or no longer valid");
        Map<String, Object> q = r.body.length > 0 && r.body[0] == '{' ? m(GSON.fromJson(r.text(), Map.class)) : null;
        if (q == null) return fail(222001, "param[image] is null");
        String image = str(q.get("image"));
        byte[] b = "BASE64".equals(q.get("image_type")) ? Base64.getMimeDecoder().decode(image) : Media.uploaded(s, image);
        if (b == null && image.startsWith(MEDIA)) b = Media.bytes(s, image.substring(MEDIA.length()));
        if (b == null) return fail(222204, "image_url_download_fail");
        BufferedImage img = ImageIO.read(new ByteArrayInputStream(b));
        if (img == null) return fail(222203, "image check fail");
        // Baidu finds faces with a model; this stub always reports exactly one face in this fixed
        // box (the middle half of the width and three fifths of the height), and derives occlusion
        // from pixel contrast.
        int x = img.getWidth() / 4, y = img.getHeight() / 5, w = img.getWidth() / 2, h = img.getHeight() * 3 / 5;
        Map<String, Object> occ = map();
        for (int i = 0; i < PARTS.length; i++) {
            double[] p = PARTS[i];
            double[] st = stats(img, x + (int) (p[0] * w), y + (int) (p[1] * h), x + (int) (p[2] * w), y + (int) (p[3] * h));
            occ.put(NAMES[i], round(Math.max(0, 1 - st[1] / 40)));
        }
        double[] face = stats(img, x, y, x + w, y + h);
        Map<String, Object> quality = map("occlusion", occ, "illumination", Math.round(face[0]), "completeness", 1);
        return map("error_code", 0, "error_msg", "SUCCESS", "log_id", now(), "timestamp", now(), "cached", 0,
                "result", map("face_num", 1, "face_list", List.of(map("face_token", md5(b), "location",
                        map("left", x, "top", y, "width", w, "height", h, "rotation", 0), "face_probability", 1, "quality", quality))));
    }

    /** Mean luma of an area and its standard deviation. */
    private static double[] stats(BufferedImage img, int x0, int y0, int x1, int y1) {
        double sum = 0, sq = 0;
        int n = 0;
        for (int y = y0; y <= Math.min(y1, img.getHeight() - 1); y++) {
            for (int x = x0; x <= Math.min(x1, img.getWidth() - 1); x++, n++) {
                int c = img.getRGB(x, y);
                double l = 0.299 * (c >> 16 & 0xff) + 0.587 * (c >> 8 & 0xff) + 0.114 * (c & 0xff);
                sum += l;
                sq += l * l;
            }
        }
        double mean = sum / n;
        return new double[]{mean, Math.sqrt(Math.max(0, sq / n - mean * mean))};
    }

    private static double round(double v) {
        return Math.round(Math.min(1, v) * 100) / 100.0;
    }

    private static Map<String, Object> fail(int code, String msg) {
        return map("error_code", code, "error_msg", msg, "log_id", now(), "timestamp", now(), "cached", 0, "result", null);
    }
}
