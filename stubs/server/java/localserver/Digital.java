// Stands in for the backend's digital-presenter area (api.example v1/DigitalTemplate/*, v1/DigitalMaterial/*,
// v1/DigitalWorks/savetpl): categories, templates with paging, a work made from a template, materials, logs.
package localserver;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class Digital extends Api {
    static Object handle(Req r) {
        Store s = r.s;
        long cat = r.n("catid", 0);
        List<Map<String, Object>> found = new ArrayList<>();
        switch (r.path) {
            case "v1/DigitalTemplate/Category":
                return ok(map("list", m(s.data.get("category")).get("2852")));
            case "v1/DigitalMaterial/category":
                return ok(map("list", s.data.get("materialCategory")));
            case "v1/DigitalTemplate/index":
                for (Map<String, Object> t : s.digital.values()) if (cat == 0 || n(t, "catid") == cat) found.add(t);
                return ok(page(found, r, 30));
            case "v1/DigitalMaterial/index":
                for (Map<String, Object> x : l(s.data.get("materials"))) if (cat == 0 || n(x, "catid") == cat) found.add(x);
                return ok(page(found, r, 30));
        }
        Map<String, Object> u = r.user();
        if (u == null) return err(1, "请先登录");
        String uid = (String) u.get("userid");
        Map<String, Object> t = s.digital.get(r.n("tid", 0));
        switch (r.path) {
            case "v1/DigitalTemplate/create":
                if (t == null) return err(1, "模板不存在");
                long id = s.next();
                // the presenter's video rendered for this work, without subtitles (a placeholder of the template's size)
                String video = MEDIA + "digital/" + id + "_" + n(t, "w_size") + "x" + n(t, "h_size") + ".mp4";
                s.digitalWorks.put(id, map("id", id, "userid", uid, "tid", t.get("tid"), "title", t.get("title"), "thumb", t.get("thumb"),
                        "status", 0, "is_pay", 0, "mp4_url", "", "download_url", video, "create_time", now()));
                Map<String, Object> info = map("userid", uid, "title", t.get("title"), "tid", String.valueOf(t.get("tid")), "thumb", t.get("thumb"),
                        "status", 0, "is_pay", 0, "download_url", video, "titles_url", t.get("titles_url"), "end_url", t.get("end_url"),
                        "bgmusic_url", t.get("bgmusic_url"), "mp4_url", t.get("mp4_url"), "works_id", String.valueOf(id), "scene", new ArrayList<>());
                return ok(map("workinfo", info, "worklist", List.of(map("id", 1, "t_id", t.get("tid"), "thumb", t.get("thumb"),
                        "background", t.get("background"), "elementsd", elements(s, t)))));
            case "v1/DigitalWorks/savetpl":
                if (t == null || r.get("mp4_url") == null) return err(1, "参数错误");
                Map<String, Object> w = null;
                for (Map<String, Object> x : s.digitalWorks.values()) if (uid.equals(x.get("userid")) && n(x, "tid") == n(t, "tid")) w = x;
                if (w == null) return err(1, "作品不存在");
                w.putAll(map("mp4_url", r.get("mp4_url"), "status", 5));
                return ok(map("works_id", w.get("id")));
            case "v1/DigitalTemplate/addOptLog":
                s.optLogs.add(map("area", "digital", "userid", uid, "params", new java.util.TreeMap<>(r.p), "create_time", now()));
                return ok(null);
        }
        return null;
    }

    /**
     * The layers of a template (EditImageBean): its background, its title in the first font, the presenter, and last
     * the subtitles (type 4: style and place of all lines, and each line's text, time and box as parts of the frame).
     */
    private static List<Map<String, Object>> elements(Store s, Map<String, Object> t) {
        long w = n(t, "w_size"), h = n(t, "h_size");
        Map<String, Object> font = l(l(s.data.get("fonts")).get(0).get("fontlist")).get(0);
        List<Map<String, Object>> srt = new ArrayList<>();
        for (Map<String, Object> line : l(t.get("subtitles"))) {
            srt.add(map("textContent", line.get("text"), "startTime", line.get("start"), "endTime", line.get("end"), "sx", 0.5, "sy", 0.1));
        }
        return List.of(map("type", 0, "url", t.get("background"), "left", 0, "top", 0, "width", w, "high", h, "isLock", true),
                map("type", 3, "txtContent", t.get("title"), "txtSize", "48px", "txtColor", "#FFFFFF", "mStrokeColor", "#000000",
                        "mStrokeWidth", "2px", "left", 60, "top", 80, "width", w - 120, "high", 80, "fontname", font.get("name"),
                        "fonturl", font.get("fonturl"), "isLock", false),
                map("type", 2, "url", t.get("gif_thumb"), "left", w / 4, "top", h / 3, "width", w / 2, "high", h / 2, "isLock", false),
                map("type", 4, "txtSize", "32px", "txtColor", "#FFFFFF", "mStrokeColor", "#000000", "mStrokeWidth", "2px",
                        "fontname", font.get("name"), "left", w / 12, "top", h * 11 / 20, "srtList", srt));
    }
}
