// Stands in for ijkplayer's IMediaPlayer (tv.danmaku.ijk.media.player, a native video player):
// the player interface and the listeners the app sets.
package tv.danmaku.ijk.media.player;

import android.view.Surface;

public interface IMediaPlayer {

	interface OnPreparedListener {
		void onPrepared(IMediaPlayer mp);
	}

	interface OnCompletionListener {
		void onCompletion(IMediaPlayer mp);
	}

	void setDataSource(String path);

	void prepareAsync();

	void start();

	void pause();

	void release();

	void seekTo(long msec);

	boolean isPlaying();

	void setSurface(Surface surface);

	void setOnPreparedListener(OnPreparedListener listener);

	void setOnCompletionListener(OnCompletionListener listener);
}
