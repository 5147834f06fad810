// Stands in for the backend's template area (api.example): categories, template lists with search, filters and
// paging, recommendations, template make data, fonts and dubbing texts.
package localserver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class Templates extends Api {
    /** Filter buckets as the filter popup numbers them: duration 1..4 in seconds, picture count 1..4. */
    private static final long[] DURATION = {0, 10, 30, 60, Long.MAX_VALUE}, PICTURES = {0, 5, 10, 20, Long.MAX_VALUE};

    static Object handle(Req r) {
        Store s = r.s;
        Map<String, Object> u = r.user();
        switch (r.path) {
            case "v1/template/category":
                return ok(map("list", m(s.data.get("category")).getOrDefault(r.get("type", "2"), new ArrayList<>())));
            case "v2/template/index":
                List<Map<String, Object>> found = new ArrayList<>();
                for (Map<String, Object> t : s.templates.values()) if (matches(t, r)) found.add(item(t, u, s));
                return ok(page(found, r, 30));
            case "v1/template/recommend":
                List<Map<String, Object>> groups = new ArrayList<>();
                for (Map<String, Object> c : l(m(s.data.get("category")).get("2"))) {
                    ArrayList<Map<String, Object>> list = new ArrayList<>();
                    for (Map<String, Object> t : s.templates.values()) {
                        if (n(t, "catid") == n(c, "id") && list.size() < 6 && matches(t, r)) list.add(item(t, u, s));
                    }
                    if (!list.isEmpty()) groups.add(map("id", c.get("id"), "name", c.get("name"), "template_list", list));
                }
                return ok(map("list", groups));
            case "v1/template/createNew":
            case "v1/template/preview":
                Map<String, Object> t = s.templates.get(r.n("id", 0));
                if (t == null) return err(1, "模板不存在");
                if (r.path.endsWith("preview")) return ok(item(t, u, s));
                if (u == null) return err(1, "请先登录");
                return ok(create(t, s));
            case "v1/template/newfonts":
                return ok(map("list", s.data.get("fonts")));
            case "v2/template/getDubbedTags":
                return ok(map("list", s.data.get("dubbedTags")));
            case "v2/template/getDubbedText":
                String tags = r.get("dubbing_tags", "");
                List<Map<String, Object>> texts = new ArrayList<>();
                for (Map<String, Object> x : l(s.data.get("dubbedTexts"))) if (str(x.get("tags")).contains(tags)) texts.add(x);
                return ok(map("list", texts));
            case "v2/template/getDigitalGif":
                return ok(map("list", s.data.get("digitalGif")));
        }
        return null;
    }

    private static boolean matches(Map<String, Object> t, Req r) {
        long cat = r.n("catid", 0), sub = r.n("sub_catid", 0), type = r.n("type", 0), screen = r.n("screen_type", 0);
        int dur = (int) r.n("duration", 0), pics = (int) r.n("image_count", 0);
        long tt = n(t, "template_type"), d = n(t, "duration");
        Map<String, Object> p = m(t.get("param"));
        long c = n(p, "image") + n(p, "video");
        String kw = r.get("keyword");
        return (cat == 0 || n(t, "catid") == cat) && (sub == 0 || sub == cat || n(t, "sub_catid") == sub)
                && (type == 0 || tt == type) && (screen == 0 || n(t, "screen_type") == screen)
                && !(r.n("is_filter_aelocal", 0) == 1 && tt == 3) && !(r.n("is_filter_aefree", 0) == 1 && tt == 10)
                && (dur < 1 || dur > 4 || d > DURATION[dur - 1] && d <= DURATION[dur])
                && (pics < 1 || pics > 4 || c > PICTURES[pics - 1] && c <= PICTURES[pics])
                && (kw == null || str(t.get("title")).toLowerCase().contains(kw.trim().toLowerCase()));
    }

    /** A template as a list entry (TemplateListBean), with the caller's collect status. */
    static Map<String, Object> item(Map<String, Object> t, Map<String, Object> u, Store s) {
        Map<String, Object> out = new LinkedHashMap<>(t);
        out.putIfAbsent("thumb_small", t.get("thumb"));
        out.put("preview_url", t.get("url"));
        boolean c = u != null && s.collects.getOrDefault((String) u.get("userid"), java.util.Set.of()).contains(n(t, "id"));
        out.put("collect_status", c ? 1 : 0);
        return out;
    }

    /** Scene size of a template: 720x1280 portrait (1), 1280x720 landscape (2), 720x720 square. */
    static int[] size(Map<String, Object> t) {
        long st = n(t, "screen_type");
        return st == 1 ? new int[]{720, 1280} : st == 2 ? new int[]{1280, 720} : new int[]{720, 720};
    }

    /** The make data of a template (CreateVideoBean): its slots as scenes, four to a page (two for a free template). */
    static Map<String, Object> create(Map<String, Object> t, Store s) {
        long id = n(t, "id");
        int[] wh = size(t);
        String base = MEDIA + "t/" + id + "/", small = wh[0] / 2 + "x" + wh[1] / 2;
        Map<String, Object> p = m(t.get("param"));
        List<?> texts = (List<?>) s.data.get("slotTexts");
        List<Map<String, Object>> scenes = new ArrayList<>();
        for (int i = 0; i < n(p, "image"); i++) scenes.add(scene("img" + i, "image", base + "img" + i + "_" + small + ".jpg", "0-75", "3", wh));
        for (int i = 0; i < n(p, "video"); i++) scenes.add(scene("video" + i, "video", base + "video" + i + "_" + small + ".mp4", "", "5", wh));
        for (int i = 0; i < n(p, "text"); i++) {
            Map<String, Object> sc = scene("txt" + i, "text", "", "", "3", wh);
            sc.put("content", i == 0 ? t.get("title") : texts.get((int) ((id + i) % texts.size())));
            sc.put("size_content", "12");
            scenes.add(sc);
        }
        // a free template (type 10) has shorter scenes: opening, middle scenes, ending
        int per = n(t, "template_type") == 10 ? 2 : 4;
        List<Map<String, Object>> pages = new ArrayList<>();
        for (int i = 0; i < scenes.size(); i += per) {
            String page = base + "page" + i / per + "_" + small;
            pages.add(map("path", base, "thumb", page + ".jpg", "gif_info", map("file", page + ".gif"),
                    "scene", new ArrayList<>(scenes.subList(i, Math.min(scenes.size(), i + per)))));
        }
        // a dubbed template offers the first dubbing text of its tag, read by the first voice
        String tag = str(t.get("dubbing_tags")), text = "";
        for (Map<String, Object> x : l(s.data.get("dubbedTexts"))) if (text.isEmpty() && !tag.isEmpty() && tag.equals(x.get("tags"))) text = str(x.get("title"));
        Map<String, Object> info = map("id", "", "tid", id, "title", t.get("title"), "audio_url", "",
                "param", map("duration", t.get("duration")), "is_dubbing", n(t, "is_dubbing"), "is_dubbing_text", n(t, "is_dubbing_text"),
                "rate", 25, "dubbing_tags", tag, "dubbing_text", text,
                "voice_type", tag.isEmpty() ? "" : m(s.data.get("voices")).keySet().iterator().next(), "scene", new ArrayList<>());
        return map("workinfo", info, "worklist", pages);
    }

    private static Map<String, Object> scene(String aeid, String type, String source, String workarea, String duration, int[] wh) {
        return map("aeid", aeid, "type", type, "originType", type, "content", "", "content_new", "", "size_content", "0",
                "source", source, "source_new", "", "originalS", "", "width", String.valueOf(wh[0]), "height", String.valueOf(wh[1]),
                "workarea", workarea, "duration", duration, "start", "0", "end", duration, "ratio", 0, "mt", 0);
    }
}
