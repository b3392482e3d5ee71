// Stands in for ijkplayer's IjkMediaPlayer (tv.danmaku.ijk.media.player, a native video player):
// decodes nothing. It takes a data source, reports prepared on the main thread, then plays a
// source of DURATION ms on the main-thread clock, pauses, seeks and reports completion.
package tv.danmaku.ijk.media.player;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Surface;

public class IjkMediaPlayer implements IMediaPlayer {

	/**
	 * Every source plays for this fixed 10 seconds in this stub, unlike ijkplayer, which takes the
	 * length from the decoded media.
	 */
	public static final long DURATION = 10000;

	private final Handler handler = new Handler(Looper.getMainLooper());
	private String dataSource;
	private boolean prepared;
	private boolean playing;
	private boolean released;
	private long position;
	private long startedAt;
	private OnPreparedListener preparedListener;
	private OnCompletionListener completionListener;

	private final Runnable prepare = new Runnable() {
		@Override
		public void run() {
			prepared = true;
			if (preparedListener != null)
				preparedListener.onPrepared(IjkMediaPlayer.this);
		}
	};

	private final Runnable complete = new Runnable() {
		@Override
		public void run() {
			playing = false;
			position = DURATION;
			if (completionListener != null)
				completionListener.onCompletion(IjkMediaPlayer.this);
		}
	};

	@Override
	public void setDataSource(String path) {
		if (path == null || path.length() == 0)
			throw new IllegalArgumentException("no data source");
		dataSource = path;
	}

	@Override
	public void prepareAsync() {
		if (dataSource == null || released)
			throw new IllegalStateException("no data source");
		handler.post(prepare);
	}

	@Override
	public void start() {
		if (!prepared || playing || released)
			return;
		if (position >= DURATION)
			position = 0;
		playing = true;
		startedAt = SystemClock.uptimeMillis();
		handler.postDelayed(complete, DURATION - position);
	}

	@Override
	public void pause() {
		if (!playing)
			return;
		position = getCurrentPosition();
		playing = false;
		handler.removeCallbacks(complete);
	}

	@Override
	public void release() {
		playing = false;
		released = true;
		handler.removeCallbacks(prepare);
		handler.removeCallbacks(complete);
		preparedListener = null;
		completionListener = null;
	}

	@Override
	public void seekTo(long msec) {
		boolean wasPlaying = playing;
		pause();
		position = Math.max(0, Math.min(msec, DURATION));
		if (wasPlaying)
			start();
	}

	@Override
	public boolean isPlaying() {
		return playing;
	}

	private long getCurrentPosition() {
		if (!playing)
			return position;
		return Math.min(DURATION, position + SystemClock.uptimeMillis() - startedAt);
	}

	/**
	 * The surface is ignored in this stub, so nothing is drawn, unlike ijkplayer, which renders
	 * the video frames onto it.
	 */
	@Override
	public void setSurface(Surface surface) {
	}

	@Override
	public void setOnPreparedListener(OnPreparedListener listener) {
		preparedListener = listener;
	}

	@Override
	public void setOnCompletionListener(OnCompletionListener listener) {
		completionListener = listener;
	}
}
