/*
 * Holds a video's address, thumbnail address and size as strings, set once in the constructor;
 * Serializable, so Java serialization can carry an instance whole.
 */
package watch.video.appmoney.Model;

import java.io.Serializable;

public class VideoDetails implements Serializable {
    private String videoUrl, thumbUrl, videoSize;

    public VideoDetails(String videoUrl, String thumbUrl, String videoSize) {
        this.videoUrl = videoUrl;
        this.thumbUrl = thumbUrl;
        this.videoSize = videoSize;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public String getThumbUrl() {
        return thumbUrl;
    }

    public String getVideoSize() {
        return videoSize;
    }
}
