/*
 * Adapts TextureView's surface callbacks to a VideoPlayBase by forwarding every event with its
 * arguments unchanged. The player therefore handles surface creation, resizing, destruction and
 * frame updates in one place.
 */
package tv.danmaku.ijk.media.widget;

import android.graphics.SurfaceTexture;
import android.view.TextureView;

public class MyTextureViewSurface implements TextureView.SurfaceTextureListener {

    VideoPlayBase videoPlayBase;

    public MyTextureViewSurface(VideoPlayBase videoPlayBase) {
        this.videoPlayBase = videoPlayBase;
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        videoPlayBase.onSurfaceTextureAvailable(surface, width, height);
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
        videoPlayBase.onSurfaceTextureSizeChanged(surface, width, height);
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        // The result is passed straight through, so VideoPlayBase decides whether the TextureView
        // releases the SurfaceTexture (true) or the player keeps it (false).
        return videoPlayBase.onSurfaceTextureDestroyed(surface);
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
        videoPlayBase.onSurfaceTextureUpdated(surface);
    }
}
