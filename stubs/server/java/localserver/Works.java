// Stands in for the backend's works area (api.example): a user's template works, saved, edited, deleted and
// rendered by a render order whose progress advances with time; the finished video is made with Debian's ffmpeg.
package localserver;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class Works extends Api {
    static Object handle(Req r) {
        Store s = r.s;
        Map<String, Object> u = r.user();
        if (u == null) return err(1, "请先登录");
        String uid = (String) u.get("userid");
        List<Map<String, Object>> mine = new ArrayList<>();
        for (Map<String, Object> w : s.works.values()) if (uid.equals(w.get("userid"))) mine.add(0, advance(w));
        switch (r.path) {
            case "v1/works/index":
                List<Map<String, Object>> list = new ArrayList<>();
                for (Map<String, Object> w : mine) list.add(item(w));
                return ok(page(list, r, 20));
            case "v1/works/worksStatus":
                List<Map<String, Object>> polls = new ArrayList<>();
                for (String id : r.get("ids", "").split(",")) {
                    Map<String, Object> w = s.works.get(n(id));
                    if (w != null && uid.equals(w.get("userid"))) polls.add(poll(w));
                }
                return ok(polls);
            case "v1/works/getrenderingcount":
                return ok(map("count", mine.stream().filter(w -> n(w, "status") == 4).count()));
            case "v1/works/savevideo":
                return save(s, r, uid);
        }
        Map<String, Object> w = s.works.get(r.n("id", 0));
        if (w == null || !uid.equals(w.get("userid"))) return err(1, "作品不存在");
        switch (r.path) {
            case "v1/works/delete":
                s.works.remove(n(w, "id"));
                return ok(null);
            case "v1/works/preview":
                return ok(item(w));
            case "v1/works/edit":
            case "v1/works/aefredit":
                Map<String, Object> bean = Templates.create(s.templates.get(n(w, "tid")), s);
                Map<String, Object> info = m(w.get("workinfo"));
                Map<String, Map<String, Object>> done = new LinkedHashMap<>();
                for (Map<String, Object> sc : l(info.get("scene"))) done.put(str(sc.get("aeid")), sc);
                for (Map<String, Object> page : l(bean.get("worklist"))) {
                    for (Map<String, Object> sc : l(page.get("scene"))) {
                        Map<String, Object> d = done.get(str(sc.get("aeid")));
                        if (d != null) for (String k : new String[]{"type", "source_new", "content_new", "originalS", "start", "end", "ratio"}) {
                            if (d.get(k) != null) sc.put(k, d.get(k));
                        }
                    }
                }
                // a free work (aefredit) keeps its own scenes, deleted and copied ones included
                if (info.get("worklist") != null) bean.put("worklist", info.get("worklist"));
                bean.put("workinfo", info);
                return ok(bean);
            case "v1/order/render":
                if (n(w, "status") == 4) return err(1, "作品正在渲染中");
                Map<String, Object> t = s.templates.get(n(w, "tid"));
                Map<String, Object> p = Users.profile(u);
                if (t != null && n(t, "vip_template") == 1 && n(p, "svip_status") != 1 && n(p, "company_svip_status") != 1) {
                    return err(1, "该模板为会员模板，请购买会员后使用");
                }
                w.putAll(map("status", 4, "is_draft", 0, "render_start", System.currentTimeMillis(), "preview_url", "", "download_url", ""));
                return err(-4, "作品已提交渲染，请在作品中查看进度");
        }
        return null;
    }

    private static Object save(Store s, Req r, String uid) {
        Map<String, Object> info = r.get("workinfo") == null ? null : m(GSON.fromJson(r.get("workinfo"), Map.class));
        if (info == null) return err(1, "作品数据为空");
        Map<String, Object> w = s.works.get(n(info.get("id")));
        if (w == null || !uid.equals(w.get("userid"))) {
            if (!s.templates.containsKey(n(info, "tid"))) return err(1, "模板不存在");
            w = create(s, uid, s.templates.get(n(info, "tid")));
        }
        if (n(w, "status") == 4) return err(1, "作品正在渲染中");
        info.put("id", str(w.get("id")));
        w.put("workinfo", info);
        w.put("audio_url", str(info.get("audio_url")));
        w.put("is_draft", 1);
        w.put("status", 0);
        for (Map<String, Object> sc : scenes(s, w)) {
            if ("image".equals(sc.get("type")) && str(sc.get("source_new")).startsWith("https://")) {
                w.put("thumb", sc.get("source_new"));
                break;
            }
        }
        return ok(map("workinfo", map("id", str(w.get("id")))));
    }

    /** The replaced scenes of a work in its template's slot order, and for a free work the scenes of its worklist. */
    private static List<Map<String, Object>> scenes(Store s, Map<String, Object> w) {
        Map<String, Object> info = m(w.get("workinfo"));
        List<String> slots = new ArrayList<>();
        for (Map<String, Object> page : l(Templates.create(s.templates.get(n(w, "tid")), s).get("worklist"))) {
            for (Map<String, Object> sc : l(page.get("scene"))) slots.add(str(sc.get("aeid")));
        }
        List<Map<String, Object>> all = new ArrayList<>(l(info.get("scene")));
        all.sort(Comparator.comparingInt(sc -> slots.indexOf(str(sc.get("aeid")))));
        for (Map<String, Object> page : l(info.get("worklist"))) all.addAll(l(page.get("scene")));
        return all;
    }

    /** A new draft work of a template. */
    static Map<String, Object> create(Store s, String uid, Map<String, Object> t) {
        long id = s.next();
        Map<String, Object> w = Templates.item(t, null, s);
        Map<String, Object> info = m(Templates.create(t, s).get("workinfo"));
        info.put("id", String.valueOf(id));
        w.putAll(map("id", id, "tid", t.get("id"), "userid", uid, "audio_url", "", "is_draft", 1, "is_pay", 0, "status", 0,
                "preview_url", "", "download_url", "", "create_time", now(), "workinfo", info));
        s.works.put(id, w);
        return w;
    }

    /** Finishes a render whose time is up. */
    static Map<String, Object> advance(Map<String, Object> w) {
        if (n(w, "status") == 4 && System.currentTimeMillis() - n(w, "render_start") >= renderMillis()) {
            int[] wh = Templates.size(w);
            String url = MEDIA + "works/" + w.get("id") + "_" + wh[0] / 2 + "x" + wh[1] / 2 + ".mp4";
            w.putAll(map("status", 5, "preview_url", url, "download_url", url));
        }
        return w;
    }

    private static Map<String, Object> poll(Map<String, Object> w) {
        long st = n(w, "status");
        long pct = st == 5 ? 100 : st == 4 ? Math.min(99, (System.currentTimeMillis() - n(w, "render_start")) * 100 / renderMillis()) : 0;
        return map("id", w.get("id"), "status", st == 5 ? 8 : st == 6 ? 9 : st == 4 ? 7 : 0,
                "msg", st == 5 ? "渲染完成" : st == 6 ? "渲染失败" : st == 4 ? "渲染中" : "草稿", "percent", pct + "%");
    }

    private static Map<String, Object> item(Map<String, Object> w) {
        Map<String, Object> out = new LinkedHashMap<>(w);
        out.remove("workinfo");
        return out;
    }

    /** The finished video of a work: its uploaded pictures, 2 s each in slot order (else a test picture), with the template's music (a tone); no dubbing, the app mixes that in. */
    static byte[] video(Store s, long id) throws Exception {
        List<byte[]> pics = new ArrayList<>();
        int[] wh;
        synchronized (s) {
            Map<String, Object> w = s.works.get(id);
            if (w == null) return null;
            for (Map<String, Object> sc : scenes(s, w)) {
                byte[] b = Media.uploaded(s, str(sc.get("source_new")));
                if (b != null && "image".equals(sc.get("type"))) pics.add(b);
            }
            wh = Templates.size(w);
        }
        // one input a picture, each fitted to the frame on its own, then joined
        Map<String, byte[]> in = new LinkedHashMap<>();
        String w = String.valueOf(wh[0] / 2), h = String.valueOf(wh[1] / 2);
        int count = Math.max(1, pics.size());
        List<String> cmd = new ArrayList<>();
        StringBuilder graph = new StringBuilder(), joined = new StringBuilder();
        for (int i = 0; i < count; i++) {
            if (pics.isEmpty()) {
                cmd.addAll(List.of("-f", "lavfi", "-i", "testsrc=rate=25:size=" + w + "x" + h));
            } else {
                in.put(i + ".img", pics.get(i));
                cmd.addAll(List.of("-loop", "1", "-t", "2", "-i", i + ".img"));
            }
            graph.append("[").append(i).append(":v]scale=").append(w).append(":").append(h).append(":force_original_aspect_ratio=decrease,pad=")
                    .append(w).append(":").append(h).append(":(ow-iw)/2:(oh-ih)/2,setsar=1,fps=25,format=yuv420p[v").append(i).append("];");
            joined.append("[v").append(i).append("]");
        }
        graph.append(joined).append("concat=n=").append(count).append("[v]");
        cmd.addAll(List.of("-f", "lavfi", "-i", "sine=frequency=" + (300 + id % 500), "-filter_complex", graph.toString(),
                "-map", "[v]", "-map", count + ":a", "-c:a", "aac", "-t", String.valueOf(2 * count)));
        return Media.ffmpeg("out.mp4", in, cmd);
    }
}
