// Stands in for the backend's AI picture area (api.example v1/Sdcn*): categories, templates, works saved from the
// user's photo, rendered with progress over time (the result is the photo restyled with ImageIO, a short clip of it for
// video templates), and paid from quota.
package localserver;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

final class Ai extends Api {
    static Object handle(Req r) throws Exception {
        Store s = r.s;
        switch (r.path) {
            case "v1/SdcnCategory/category":
                return ok(map("list", m(s.data.get("sdcnCategory")).getOrDefault(r.get("type", ""), new ArrayList<>())));
            case "v1/SdcnTemplate/index":
                List<Map<String, Object>> found = new ArrayList<>();
                for (Map<String, Object> t : s.sdcn.values()) {
                    if (n(t, "type") == r.n("type", n(t, "type")) && (r.n("catid", 0) == 0 || n(t, "catid") == r.n("catid", 0))) {
                        Map<String, Object> item = new LinkedHashMap<>(t);
                        item.put("create_thumb", GSON.toJson(t.get("thumb_list")));   // the samples, as a JSON string
                        found.add(item);
                    }
                }
                return ok(page(found, r, 30));
            case "v1/SdcnTemplate/create":
                Map<String, Object> t = s.sdcn.get(r.n("tid", 0));
                if (t == null) return err(1, "模板不存在");
                return ok(map("workinfo", map("tid", str(t.get("tid")), "title", t.get("title"), "template_type", t.get("template_type"),
                        "thumb", t.get("thumb"), "thumb_list", GSON.toJson(t.get("thumb_list")),
                        "thumb_width", t.get("thumb_width"), "thumb_height", t.get("thumb_height"))));
        }
        Map<String, Object> u = r.user();
        if (u == null) return err(1, "请先登录");
        String uid = (String) u.get("userid");
        List<Map<String, Object>> mine = new ArrayList<>();
        for (Map<String, Object> w : s.aiWorks.values()) if (uid.equals(w.get("userid"))) mine.add(0, advance(s, w));
        switch (r.path) {
            case "v1/SdcnWorks/save":
                Map<String, Object> t = s.sdcn.get(r.n("tid", 0));
                if (t == null) return err(1, "模板不存在");
                if (r.get("pic") == null) return err(1, "请先上传照片");
                long id = s.next();
                s.aiWorks.put(id, map("id", id, "userid", uid, "tid", t.get("tid"), "type", t.get("type"), "template_type", t.get("template_type"),
                        "title", t.get("title"), "thumb", r.get("pic"), "pic", r.get("pic"), "ratio_index", r.get("ratio_index", ""),
                        "status", 1, "is_pay", 0, "download_url", new ArrayList<>(), "create_time", now()));
                return ok(map("works_id", id));
            case "v1/SdcnWorks/index":
                List<Map<String, Object>> list = new ArrayList<>();
                for (Map<String, Object> w : mine) if (r.get("type") == null || n(w, "type") == r.n("type", 0)) list.add(w);
                return ok(page(list, r, 30));
            case "v1/SdcnWorks/getProgress":
                List<Map<String, Object>> progress = new ArrayList<>();
                String ids = r.get("works_ids", mine.isEmpty() ? "" : str(mine.get(0).get("id")));
                for (String one : ids.split(",")) {
                    Map<String, Object> w = s.aiWorks.get(n(one));
                    if (w == null || !uid.equals(w.get("userid"))) continue;
                    long st = n(w, "status");
                    long pct = st == 5 ? 100 : st == 4 ? Math.min(99, (System.currentTimeMillis() - n(w, "render_start")) * 100 / renderMillis()) : 0;
                    progress.add(map("id", w.get("id"), "status", st == 5 ? 2 : st == 6 ? 3 : 1,
                            "msg", st == 5 ? "生成完成" : st == 6 ? "生成失败" : st == 4 ? "生成中" : "待生成", "percent", pct + "%"));
                }
                return ok(progress);
        }
        Map<String, Object> w = s.aiWorks.get(r.n("works_id", 0));
        boolean digital = w == null && r.path.equals("v1/SdcnOrder/aidopay") && (w = s.digitalWorks.get(r.n("works_id", 0))) != null;
        if (w == null || !uid.equals(w.get("userid"))) return err(1, "作品不存在");
        switch (r.path) {
            case "v1/SdcnWorks/render":
                if (n(w, "status") == 4) return err(1, "作品正在生成中");
                w.putAll(map("status", 4, "render_start", System.currentTimeMillis(), "download_url", new ArrayList<>()));
                return ok(null);
            case "v1/SdcnWorks/delete":
                s.aiWorks.remove(n(w, "id"));
                return ok(null);
            case "v1/SdcnOrder/aidopay":
                if (n(w, "is_pay") == 1) return ok(null);
                String quota = "app_svip_" + (digital ? "videos" : n(w, "type") == 4 ? "words" : n(w, "type") == 2 ? "cartoons" : "albums");
                boolean member = n(Users.profile(u), "svip_status") == 1 || n(u, "company_svip_status") == 1;
                if (!member || n(u, quota) <= 0) return err(1, "剩余次数不足，请先购买");
                u.put(quota, n(u, quota) - 1);
                w.put("is_pay", 1);
                return ok(null);
        }
        return null;
    }

    /** Finishes a render whose time is up: the photo restyled by template type, or failed when it is no picture. */
    private static Map<String, Object> advance(Store s, Map<String, Object> w) throws Exception {
        if (n(w, "status") != 4 || System.currentTimeMillis() - n(w, "render_start") < renderMillis()) return w;
        byte[] pic = Media.uploaded(s, str(w.get("pic")));
        BufferedImage img = pic == null ? null : ImageIO.read(new ByteArrayInputStream(pic));
        if (img == null) {
            w.put("status", 6);
            return w;
        }
        // a transparent picture (the text art) is put on white first
        BufferedImage flat = new BufferedImage(img.getWidth(), img.getHeight(), BufferedImage.TYPE_INT_RGB);
        flat.createGraphics().drawImage(img, 0, 0, Color.WHITE, null);
        img = flat;
        long type = n(w, "type");
        BufferedImage out = new BufferedImage(img.getWidth(), img.getHeight(), BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < img.getHeight(); y++) {
            for (int x = 0; x < img.getWidth(); x++) {
                int c = img.getRGB(x, y), r = c >> 16 & 0xff, g = c >> 8 & 0xff, b = c & 0xff;
                int l = (r * 299 + g * 587 + b * 114) / 1000;
                if (type == 3) {          // portrait: warm sepia
                    r = Math.min(255, l + 40);
                    g = Math.min(255, l + 20);
                    b = Math.max(0, l - 20);
                } else if (type == 4) {   // text art: two-tone
                    r = g = b = l > 127 ? 255 : 0;
                } else {                  // comic: four levels per channel
                    r = r / 64 * 85;
                    g = g / 64 * 85;
                    b = b / 64 * 85;
                }
                out.setRGB(x, y, r << 16 | g << 8 | b);
            }
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ImageIO.write(out, "jpg", bytes);
        String key = "sdcn/" + w.get("id") + "_1.jpg";
        s.objects.put(key, bytes.toByteArray());
        String result = key;
        if (n(w, "template_type") == 5) {   // video template: the picture as a short clip
            result = "sdcn/" + w.get("id") + "_1.mp4";
            s.objects.put(result, Media.ffmpeg("out.mp4", Map.of("in.jpg", bytes.toByteArray()), List.of("-loop", "1", "-i", "in.jpg",
                    "-t", "2", "-vf", "scale=trunc(iw/2)*2:trunc(ih/2)*2", "-pix_fmt", "yuv420p")));
        }
        w.putAll(map("status", 5, "download_url", new ArrayList<>(List.of(MEDIA + result)), "thumb", MEDIA + key));
        return w;
    }
}
