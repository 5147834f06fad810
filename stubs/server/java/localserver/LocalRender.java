// Stands in for the backend's local-render area (api.example v1/LocalRenderTemplate/*): the package URL of a local
// (type 3) template, its edit data, the export log and the preview.
package localserver;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

final class LocalRender extends Api {
    static Object handle(Req r) throws Exception {
        Store s = r.s;
        Map<String, Object> t = s.templates.get(r.n("id", 0));
        if (r.path.equals("v1/LocalRenderTemplate/preview")) return t == null ? err(1, "模板不存在") : ok(Templates.item(t, null, s));
        Map<String, Object> u = r.user();
        if (u == null) return err(1, "请先登录");
        String uid = (String) u.get("userid");
        switch (r.path) {
            case "v1/LocalRenderTemplate/getSource":
                if (t == null || n(t, "template_type") != 3) return err(1, "该模板不支持本地制作");
                String zipname = zipName(t);
                return ok(map("url", MEDIA + "local/" + zipname, "zipname", zipname, "name", folder(t) + ".zip",
                        "hash", md5(Media.bytes(s, "local/" + zipname))));
            case "v1/LocalRenderTemplate/createNew":
                if (t == null || n(t, "template_type") != 3) return err(1, "模板不存在");
                long id = s.next();
                s.localWorks.put(id, map("id", id, "userid", uid, "tid", t.get("id"), "logs", new ArrayList<>(), "create_time", now()));
                return ok(edit(s, t, id));
            case "v1/LocalRenderTemplate/addOptLog":
                Map<String, Object> w = s.localWorks.get(r.n("works_id", 0));
                if (w == null || !uid.equals(w.get("userid"))) return err(1, "作品不存在");
                l(w.get("logs")).add(map("is_watermark", r.n("is_watermark", 0), "create_time", now()));
                s.optLogs.add(map("area", "local", "userid", uid, "works_id", w.get("id"), "is_watermark", r.n("is_watermark", 0), "create_time", now()));
                return ok(null);
        }
        return null;
    }

    private static String zipName(Map<String, Object> t) {
        return "lr" + md5(("local-template-" + t.get("id")).getBytes(StandardCharsets.UTF_8)).substring(0, 16) + ".zip";
    }

    private static String folder(Map<String, Object> t) {
        return "tpl" + t.get("id");
    }

    /** The package of the template whose zip name this is, for the media host; null for an unknown name. */
    static byte[] zip(Store s, String zipname) throws Exception {
        synchronized (s) {
            for (Map<String, Object> t : s.templates.values()) if (n(t, "template_type") == 3 && zipName(t).equals(zipname)) return packageBytes(t);
        }
        return null;
    }

    /** The bytes of a local template's package as the app downloads it: a zip whose top folder is the template's folder name. */
    static byte[] packageBytes(Map<String, Object> t) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipOutputStream z = new ZipOutputStream(out)) {
            z.putNextEntry(new ZipEntry(folder(t) + "/"));
            z.closeEntry();
        }
        return out.toByteArray();
    }

    /** The edit data of a local template (LocalVideoEditBean): image and text scenes, three to a page. */
    private static Map<String, Object> edit(Store s, Map<String, Object> t, long worksId) {
        int[] wh = Templates.size(t);
        Map<String, Object> p = m(t.get("param"));
        List<?> fonts = (List<?>) t.get("fonts"), texts = (List<?>) s.data.get("slotTexts");
        List<Map<String, Object>> scenes = new ArrayList<>();
        for (int i = 0; i < n(p, "image"); i++) {
            scenes.add(map("s", "images/img_" + i + ".png", "type", "image", "w", String.valueOf(wh[0]), "h", String.valueOf(wh[1]), "content", "", "content_new", ""));
        }
        for (int i = 0; i < n(p, "text"); i++) {
            scenes.add(map("s", "images/txt_" + i + ".png", "type", "text", "w", String.valueOf(wh[0] * 4 / 5), "h", "120",
                    "content", i == 0 ? t.get("title") : texts.get(i % texts.size()), "content_new", "", "color", "#FFFFFF", "strokecolor", "#000000",
                    "strokewidth", "2", "align", "center", "size", "48", "fontname", str(fonts.get(i % fonts.size())), "shadowcolor", "#000000",
                    "shadowoffset", "2", "shadowalpha", "0.5", "lineheight", "1.2", "space", "0"));
        }
        String base = MEDIA + "t/" + t.get("id") + "/", small = wh[0] / 2 + "x" + wh[1] / 2;
        List<Map<String, Object>> pages = new ArrayList<>();
        for (int i = 0; i < scenes.size(); i += 3) {
            pages.add(map("gif", base + "page" + i / 3 + "_" + small + ".gif", "thumb", base + "page" + i / 3 + "_" + small + ".jpg",
                    "scene", new ArrayList<>(scenes.subList(i, Math.min(scenes.size(), i + 3)))));
        }
        return map("workinfo", map("works_id", String.valueOf(worksId), "title", t.get("title"), "vip_template", n(t, "vip_template"),
                "template_position", 0, "screen_type", n(t, "screen_type"), "rate", 25), "worklist", pages);
    }
}
