/*
 * Callback for stepping to the previous or next video from the current position.
 */
package tv.danmaku.ijk.media.widget;

public interface MyLastNextVideo {
    void lastVideo(boolean isNext, int currentPosition);
    void nextVideo(boolean isNext, int currentPosition);
}
