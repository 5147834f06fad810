// Stands in for ByteDance's text-to-speech API (openspeech.bytedance.com/api/v1/tts), synthesising with Debian's
// espeak-ng and encoding with ffmpeg, and for the backend's script rewriter (api.example v1/aiwriting/writing).
package localserver;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

final class Tts extends Api {
    private static final String ASK = "，把以上文本改写的更";
    private static final String[] DETAIL = {"这一点值得细细体会", "每一个细节都经过用心打磨", "让人印象深刻、回味无穷"};

    static Resp handle(Req r) throws Exception {
        // No credentials are looked at: the app token in the body and the Authorization header are
        // ignored, whereas the public service refuses a request without valid ones.
        if (!r.path.equals("api/v1/tts")) return Resp.json(404, map("code", 3001, "message", "not found"));
        Map<String, Object> q = m(GSON.fromJson(r.text(), Map.class));
        Map<String, Object> audio = q == null ? null : m(q.get("audio")), req = q == null ? null : m(q.get("request"));
        String text = req == null ? "" : str(req.get("text")).trim();
        String reqid = req == null || req.get("reqid") == null ? rnd(16) : str(req.get("reqid"));
        if (audio == null || text.replaceAll("<[^>]*>", "").isBlank()) {
            return Resp.json(200, map("reqid", reqid, "code", 3001, "operation", "query", "message", "invalid request: empty text", "sequence", -1));
        }
        Map<String, Object> voices;
        synchronized (r.s) {
            voices = m(r.s.data.get("voices"));
        }
        String voice = str(voices.getOrDefault(str(audio.get("voice_type")), "cmn"));
        double speed = ratio(audio, "speed_ratio", "speedRatio"), volume = ratio(audio, "volume_ratio", "volumeRatio");
        boolean ssml = text.startsWith("<speak") || "ssml".equals(req.get("text_type"));
        // espeak-ng reads whole numbers only in break times: 0.5s becomes 500ms
        if (ssml) text = Pattern.compile("time=\"(\\d*\\.?\\d+)s\"").matcher(text)
                .replaceAll(t -> "time=\"" + Math.round(Double.parseDouble(t.group(1)) * 1000) + "ms\"");
        Path dir = Files.createTempDirectory("tts");
        byte[] wav;
        try {
            Files.writeString(dir.resolve("in.txt"), text);
            List<String> cmd = new java.util.ArrayList<>(List.of("espeak-ng", "-v", voice, "-s", String.valueOf(Math.round(Math.max(80, Math.min(450, 175 * speed)))),
                    "-a", String.valueOf(Math.round(Math.max(0, Math.min(200, 100 * volume)))), "-w", "out.wav", "-f", "in.txt"));
            if (ssml) cmd.add(1, "-m");
            Process p = new ProcessBuilder(cmd).directory(dir.toFile()).redirectErrorStream(true).start();
            String log = new String(p.getInputStream().readAllBytes());
            if (p.waitFor() != 0) throw new IllegalStateException("espeak-ng failed: " + log);
            wav = Files.readAllBytes(dir.resolve("out.wav"));
        } finally {
            for (String f : new String[]{"in.txt", "out.wav"}) Files.deleteIfExists(dir.resolve(f));
            Files.deleteIfExists(dir);
        }
        String enc = str(audio.getOrDefault("encoding", "mp3"));
        // Any encoding other than wav comes back as MP3 here, pcm and ogg_opus included, while the
        // service returns the encoding that was asked for.
        byte[] out = enc.equals("wav") ? wav : Media.ffmpeg("out.mp3", Map.of("in.wav", wav), List.of("-i", "in.wav", "-codec:a", "libmp3lame", "-q:a", "6"));
        long ms = Math.max(0, wav.length - 44) * 1000L / (22050 * 2);
        return Resp.json(200, map("reqid", reqid, "code", 3000, "operation", "query", "message", "Success", "sequence", -1,
                "data", Base64.getEncoder().encodeToString(out), "addition", map("duration", String.valueOf(ms))));
    }

    private static double ratio(Map<String, Object> audio, String key, String alt) {
        Object v = audio.containsKey(key) ? audio.get(key) : audio.get(alt);
        return v instanceof Number ? ((Number) v).doubleValue() : 1.0;
    }

    /** Rewrites the text before the app's request phrase in the asked tone, sentence by sentence. */
    static Object rewrite(Req r) {
        String c = r.get("demandContent", "");
        int at = c.lastIndexOf(ASK);
        String text = at < 0 ? c : c.substring(0, at), tone = at < 0 ? "" : c.substring(at + ASK.length()).trim();
        StringBuilder out = new StringBuilder();
        int i = 0;
        for (String s : text.split("(?<=[。！？!?；;\\n])")) {
            String core = s.trim().replaceAll("[。！？!?；;，,、\\s]+$", "");
            if (core.isEmpty()) continue;
            switch (tone) {
                case "精简":
                    core = core.replaceAll("非常|真的|其实|十分|特别|就是|然后|的话|一下|一些", "");
                    out.append(core.contains("，") && core.length() > 12 ? core.substring(0, core.indexOf('，')) : core).append("。");
                    break;
                case "详细":
                    out.append(core).append("，").append(DETAIL[i % DETAIL.length]).append("。");
                    break;
                case "激昂":
                    out.append(core.replace("，", "！")).append(i == 0 ? "！！" : "！");
                    break;
                case "真诚":
                    out.append(i == 0 ? "说真的，" : "").append(core).append(i == 0 ? "。" : "，这是我们的真心话。");
                    break;
                case "喜悦":
                    out.append(core).append(i % 2 == 0 ? "，太开心啦！" : "，真让人高兴！");
                    break;
                case "平静":
                    out.append(core.replace("！", "，").replace("!", "，")).append("。");
                    break;
                default:
                    out.append(core).append("。");
            }
            i++;
        }
        if (out.length() == 0) return err(1, "请先输入需要改写的文案");
        return ok(map("content", out.toString()));
    }
}
