// Stands in for EpMedia EpVideo: a source video with an optional time clip and crop area.
package VideoHandle;

public class EpVideo {
    final String videoPath;
    float clipStart, clipDuration;
    boolean clip;
    String crop;

    public EpVideo(String videoPath) {
        this.videoPath = videoPath;
    }

    /** Keeps duration seconds starting at start seconds. */
    public EpVideo clip(float start, float duration) {
        clip = true;
        clipStart = start;
        clipDuration = duration;
        return this;
    }

    /** Keeps the width x height area whose top left corner is (x, y), in video pixels. */
    public EpVideo crop(float width, float height, float x, float y) {
        crop = "crop=" + width + ":" + height + ":" + x + ":" + y;
        return this;
    }
}
