// Stands in for the backend's local-render area (api.example v1/LocalRenderTemplate/*): the package of a local (type 3)
// template (its URL, and the password zip made here and served by Media), its edit data, the export log and the preview.
package localserver;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

import javax.imageio.ImageIO;

import net.lingala.zip4j.core.ZipFile;
import net.lingala.zip4j.model.ZipParameters;
import net.lingala.zip4j.util.Zip4jConstants;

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

    /**
     * The bytes of a local template's package as the app downloads it: a zip (standard zip encryption, the password
     * LocalVideoPreviewPresenter.getZipKey derives from the zip name) whose top folder is the template's folder name,
     * holding encode.json (the Lottie animation: Base64 of its UTF-8 JSON XOR-ed cyclically with the UTF-8 bytes of
     * the zip name, as DecryptJson reads it), the scene images the animation shows, the fonts (copies of DejaVu Sans)
     * and the colour, mask and music tracks the export mixes in.
     */
    static byte[] packageBytes(Map<String, Object> t) throws Exception {
        String zipname = zipName(t);
        int[] wh = Templates.size(t);
        int fps = 25, op = (int) Math.max(1, n(t, "duration")) * fps;
        Path dir = Files.createTempDirectory("localrender"), root = dir.resolve(folder(t));
        try {
            Files.createDirectories(root.resolve("images"));
            Files.createDirectories(root.resolve("fonts"));
            List<Map<String, Object>> scenes = scenes(t, null), assets = new ArrayList<>(), layers = new ArrayList<>(), fonts = new ArrayList<>();
            int pages = (scenes.size() + 2) / 3;
            for (int i = 0; i < scenes.size(); i++) {
                Map<String, Object> sc = scenes.get(i);
                int w = (int) n(sc, "w"), h = (int) n(sc, "h"), page = i / 3, inPage = Math.min(3, scenes.size() - page * 3);
                boolean text = "text".equals(sc.get("type"));
                BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
                Graphics2D g = img.createGraphics();
                g.setColor(text ? new Color(255, 255, 255, 160) : Color.getHSBColor(i / (float) scenes.size(), 0.5f, 0.8f));
                g.fillRect(0, 0, w, h);
                g.dispose();
                String file = str(sc.get("s"));
                ImageIO.write(img, "png", root.resolve(file).toFile());
                String id = "image_" + i;
                assets.add(map("id", id, "w", w, "h", h, "u", "images/", "p", file.substring(file.indexOf('/') + 1), "e", 0));
                // a page's scenes show in its share of the time, images side by side, texts near the bottom
                int ip = page * op / pages, end = (page + 1) * op / pages, scale = text ? 100 : 100 / inPage;
                int[] pos = text ? new int[]{(wh[0] - w) / 2, wh[1] - h - 40} : new int[]{(i % 3) * wh[0] / inPage, (wh[1] - h * scale / 100) / 2};
                layers.add(0, map("ddd", 0, "ind", i + 1, "ty", 2, "nm", file, "refId", id, "sr", 1, "ao", 0, "ip", ip, "op", end, "st", 0, "bm", 0,
                        "ks", map("o", map("a", 1, "k", List.of(map("t", ip, "s", List.of(0), "e", List.of(100), "i", map("x", List.of(0.8), "y", List.of(1)),
                                        "o", map("x", List.of(0.2), "y", List.of(0))), map("t", Math.min(end, ip + 10), "s", List.of(100)))),
                                "r", map("a", 0, "k", 0), "p", map("a", 0, "k", List.of(pos[0], pos[1], 0)), "a", map("a", 0, "k", List.of(0, 0, 0)),
                                "s", map("a", 0, "k", List.of(scale, scale, 100)))));
            }
            for (Object f : (List<?>) t.get("fonts")) {
                Files.copy(Paths.get("/usr/share/fonts/truetype/dejavu/DejaVuSans.ttf"), root.resolve("fonts/" + f + ".ttf"));
                fonts.add(map("fName", f, "fFamily", f, "fStyle", "Regular", "ascent", 75));
            }
            String json = GSON.toJson(map("v", "5.5.7", "fr", fps, "ip", 0, "op", op, "w", wh[0], "h", wh[1], "nm", folder(t), "ddd", 0,
                    "assets", assets, "fonts", map("list", fonts), "layers", layers, "markers", List.of()));
            byte[] data = json.getBytes(StandardCharsets.UTF_8), key = zipname.getBytes(StandardCharsets.UTF_8);
            for (int i = 0; i < data.length; i++) data[i] ^= key[i % key.length];
            Files.write(root.resolve("encode.json"), Base64.getEncoder().encode(data));
            String size = "s=" + wh[0] + "x" + wh[1] + ":d=" + op / fps;
            Files.write(root.resolve("mvColor.mp4"), Media.ffmpeg("o.mp4", Map.of(), List.of("-f", "lavfi", "-i", "color=c=0x203040:" + size + ":r=" + fps, "-pix_fmt", "yuv420p")));
            // the mask lets the colour track through only in a frame round the edge: the animation shows inside it
            Files.write(root.resolve("mvMask.mp4"), Media.ffmpeg("o.mp4", Map.of(), List.of("-f", "lavfi", "-i", "color=c=black:" + size + ":r=" + fps,
                    "-vf", "drawbox=color=white:t=24", "-pix_fmt", "yuv420p")));
            Files.write(root.resolve("backgroundAudio.mp3"), Media.ffmpeg("o.mp3", Map.of(), List.of("-f", "lavfi", "-i", "sine=frequency=440:duration=" + op / fps, "-b:a", "32k")));
            ZipParameters zp = new ZipParameters();
            zp.setCompressionMethod(Zip4jConstants.COMP_DEFLATE);
            zp.setEncryptFiles(true);
            zp.setEncryptionMethod(Zip4jConstants.ENC_METHOD_STANDARD);
            zp.setPassword(md5(zipname.substring(2, 12).getBytes(StandardCharsets.UTF_8)));
            Path zip = dir.resolve(zipname);
            new ZipFile(zip.toFile()).addFolder(root.toFile(), zp);
            return Files.readAllBytes(zip);
        } finally {
            try (Stream<Path> all = Files.walk(dir)) {
                all.sorted(Comparator.reverseOrder()).forEach(f -> f.toFile().delete());
            }
        }
    }

    /** The edit data of a local template (LocalVideoEditBean): image and text scenes, three to a page. */
    private static Map<String, Object> edit(Store s, Map<String, Object> t, long worksId) {
        int[] wh = Templates.size(t);
        List<Map<String, Object>> scenes = scenes(t, (List<?>) s.data.get("slotTexts"));
        String base = MEDIA + "t/" + t.get("id") + "/", small = wh[0] / 2 + "x" + wh[1] / 2;
        List<Map<String, Object>> pages = new ArrayList<>();
        for (int i = 0; i < scenes.size(); i += 3) {
            pages.add(map("gif", base + "page" + i / 3 + "_" + small + ".gif", "thumb", base + "page" + i / 3 + "_" + small + ".jpg",
                    "scene", new ArrayList<>(scenes.subList(i, Math.min(scenes.size(), i + 3)))));
        }
        return map("workinfo", map("works_id", String.valueOf(worksId), "title", t.get("title"), "vip_template", n(t, "vip_template"),
                "template_position", 0, "screen_type", n(t, "screen_type"), "rate", 25), "worklist", pages);
    }

    /** A local template's scenes (images, then texts), each with its file in the package; texts null leaves the contents out. */
    private static List<Map<String, Object>> scenes(Map<String, Object> t, List<?> texts) {
        int[] wh = Templates.size(t);
        Map<String, Object> p = m(t.get("param"));
        List<?> fonts = (List<?>) t.get("fonts");
        List<Map<String, Object>> scenes = new ArrayList<>();
        for (int i = 0; i < n(p, "image"); i++) {
            scenes.add(map("s", "images/img_" + i + ".png", "type", "image", "w", String.valueOf(wh[0]), "h", String.valueOf(wh[1]), "content", "", "content_new", ""));
        }
        for (int i = 0; i < n(p, "text"); i++) {
            scenes.add(map("s", "images/txt_" + i + ".png", "type", "text", "w", String.valueOf(wh[0] * 4 / 5), "h", "120",
                    "content", i == 0 ? t.get("title") : texts == null ? "" : texts.get(i % texts.size()), "content_new", "", "color", "#FFFFFF", "strokecolor", "#000000",
                    "strokewidth", "2", "align", "center", "size", "48", "fontname", str(fonts.get(i % fonts.size())), "shadowcolor", "#000000",
                    "shadowoffset", "2", "shadowalpha", "0.5", "lineheight", "1.2", "space", "0"));
        }
        return scenes;
    }
}
