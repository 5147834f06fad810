// Stands in for the media hosts media.example and res.voice-demo.example: serves uploaded objects back, and answers
// any other file URL with a small placeholder of its type, made on the fly (ImageIO, Debian's ffmpeg) and cached.
package localserver;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

final class Media extends Api {
    private static final Map<String, String> TYPES = Map.of("png", "image/png", "jpg", "image/jpeg", "jpeg", "image/jpeg",
            "gif", "image/gif", "mp4", "video/mp4", "mp3", "audio/mpeg", "ttf", "font/ttf", "otf", "font/otf",
            "apk", "application/vnd.android.package-archive", "zip", "application/zip");

    static Resp handle(Req r) throws Exception {
        byte[] b = bytes(r.s, r.path);
        return b == null ? Resp.text(404, "text/plain", "not found") : Resp.of(200, type(r.path), b);
    }

    static String type(String key) {
        return TYPES.getOrDefault(key.substring(key.lastIndexOf('.') + 1).toLowerCase(), "application/octet-stream");
    }

    /** The bytes of an object the app uploaded, by its media URL; null for anything else. */
    static byte[] uploaded(Store s, String url) {
        return url.startsWith(MEDIA) ? s.objects.get(url.substring(MEDIA.length())) : null;
    }

    /** The stored upload, else the cached or freshly made placeholder; null when the type has none. */
    static byte[] bytes(Store s, String key) throws Exception {
        byte[] b = s.objects.get(key);
        if (b == null) b = s.media.get(key);
        if (b != null) return b;
        String ext = key.substring(key.lastIndexOf('.') + 1).toLowerCase(), name = key.substring(key.lastIndexOf('/') + 1);
        Matcher m = Pattern.compile("(\\d+)x(\\d+)").matcher(name);
        int w = 256, h = 256;
        if (m.find()) {
            w = Math.max(16, Math.min(1280, Integer.parseInt(m.group(1))));
            h = Math.max(16, Math.min(1280, Integer.parseInt(m.group(2))));
        }
        int hash = key.hashCode();
        switch (ext) {
            case "png":
            case "jpg":
            case "jpeg":
            case "gif":
                BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
                Graphics2D g = img.createGraphics();
                g.setColor(Color.getHSBColor((hash & 0xff) / 255f, 0.45f, 0.75f));
                g.fillRect(0, 0, w, h);
                g.dispose();
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                ImageIO.write(img, ext.equals("jpeg") ? "jpg" : ext, out);
                b = out.toByteArray();
                break;
            case "mp4":
                if (key.matches("works/\\d+_.*")) b = Works.video(s, n(key.substring(6, key.indexOf('_'))));
                if (b == null) {
                    b = ffmpeg("out.mp4", Map.of(), List.of("-f", "lavfi", "-i", "testsrc=duration=2:rate=25:size=" + (w & ~1) + "x" + (h & ~1), "-pix_fmt", "yuv420p"));
                }
                break;
            case "mp3":
                b = ffmpeg("out.mp3", Map.of(), List.of("-f", "lavfi", "-i", "sine=frequency=" + (300 + Math.floorMod(hash, 500)) + ":duration=2"));
                break;
            case "ttf":
            case "otf":
                // Every .ttf and .otf URL gets the same DejaVu Sans TrueType file, so an .otf
                // request returns TrueType bytes labelled font/otf.
                b = Files.readAllBytes(Paths.get("/usr/share/fonts/truetype/dejavu/DejaVuSans.ttf"));
                break;
            case "apk":
                // This is only the four-byte ZIP local-header signature and the name. A real APK
                // is a complete ZIP archive, so reading or installing this one fails.
                b = ("PK\3\4" + name).getBytes();
                break;
            case "zip":
                b = key.startsWith("local/") ? LocalRender.zip(s, name) : null;
                break;
            default:
                return null;
        }
        if (b != null) s.media.put(key, b);
        return b;
    }

    /** Runs Debian's ffmpeg on these input files (name to bytes) in a scratch directory and returns its output file. */
    static byte[] ffmpeg(String out, Map<String, byte[]> inputs, List<String> args) throws Exception {
        Path dir = Files.createTempDirectory("localserver");
        try {
            for (Map.Entry<String, byte[]> e : inputs.entrySet()) Files.write(dir.resolve(e.getKey()), e.getValue());
            List<String> cmd = new ArrayList<>(List.of("ffmpeg", "-v", "error", "-y"));
            cmd.addAll(args);
            cmd.add(out);
            Process p = new ProcessBuilder(cmd).directory(dir.toFile()).redirectErrorStream(true).start();
            String log = new String(p.getInputStream().readAllBytes());
            if (p.waitFor() != 0) throw new IllegalStateException("ffmpeg failed: " + log);
            return Files.readAllBytes(dir.resolve(out));
        } finally {
            try (java.util.stream.Stream<Path> all = Files.walk(dir)) {
                all.sorted(java.util.Comparator.reverseOrder()).forEach(f -> f.toFile().delete());
            }
        }
    }
}
