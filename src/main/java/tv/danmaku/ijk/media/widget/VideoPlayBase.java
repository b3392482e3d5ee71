/*
 * Holds a single process-wide player wrapper, reached through getInstance, whose state carries
 * over when playback moves between screens. setVideo releases any old player and prepares a new
 * one asynchronously. Its prepared callback sets mPrepared, hides the buffering indicator, starts
 * playback and then calls the listener a screen registered. The Surface comes from the TextureView
 * listener methods at the end of the class: a player made before the surface exists gets it in
 * onSurfaceTextureAvailable, and one made after gets it in setVideo. start and pause also update
 * the bound MediaController's cover and play button.
 */
package tv.danmaku.ijk.media.widget;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.text.TextUtils;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

/**
 * The one video player of the app, shared by the news detail and the fullscreen screen. Each screen
 * binds its own TextureView and MediaController to it with setTextureView.
 */
public class VideoPlayBase {
	private static VideoPlayBase instance;

	private IMediaPlayer mMediaPlayer;
	private boolean mPrepared;
	private Surface mSurface;
	private View mBufferingIndicator;
	private MediaController mMediaController;
	private IMediaPlayer.OnPreparedListener mOnPreparedListener;
	private IMediaPlayer.OnCompletionListener mOnCompletionListener;

	/**
	 * synchronized makes two threads asking at the same moment receive the same instance.
	 */
	public static synchronized VideoPlayBase getInstance(Context context) {
		if (instance == null) {
			instance = new VideoPlayBase();
		}
		return instance;
	}

	public void setMediaBufferingIndicator(View bufferingIndicator) {
		mBufferingIndicator = bufferingIndicator;
		// The indicator is visible only while a player exists but is not yet prepared, so one
		// bound mid-load appears and one bound during playback stays hidden.
		bufferingIndicator.setVisibility(mMediaPlayer != null && !mPrepared ? View.VISIBLE : View.GONE);
	}

	/**
	 * Lays the controller over the TextureView, in a FrameLayout around it unless its parent is
	 * one already.
	 */
	public void setTextureView(TextureView textureView, MediaController mediaController) {
		mMediaController = mediaController;
		mediaController.setVideoPlayBase(this);
		ViewGroup parent = (ViewGroup) textureView.getParent();
		// The controller is recorded and bound before this check, so start and pause still reach
		// it when the TextureView is unattached or the controller already sits in a layout.
		if (parent == null || mediaController.getParent() != null) {
			return;
		}
		if (!(parent instanceof FrameLayout)) {
			int index = parent.indexOfChild(textureView);
			ViewGroup.LayoutParams params = textureView.getLayoutParams();
			// The TextureView is swapped for a FrameLayout at the same index with the old layout
			// params, so siblings keep their order and the frame takes over the TextureView's
			// slot.
			parent.removeViewAt(index);
			FrameLayout frame = new FrameLayout(textureView.getContext());
			frame.addView(textureView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
					FrameLayout.LayoutParams.MATCH_PARENT));
			parent.addView(frame, index, params);
			parent = frame;
		}
		// Right above the video, so a buffering indicator beside it stays on top.
		parent.addView(mediaController, parent.indexOfChild(textureView) + 1, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
	}

	public void setOnPreparedListener(IMediaPlayer.OnPreparedListener listener) {
		mOnPreparedListener = listener;
	}

	public void setOnCompletionListener(IMediaPlayer.OnCompletionListener listener) {
		mOnCompletionListener = listener;
	}

	/** Loads path into a new player, which starts as soon as it is prepared. */
	public void setVideo(String path) {
		// Releasing first means the old video never plays alongside the new one, and an empty path
		// simply stops playback.
		release();
		if (TextUtils.isEmpty(path)) {
			return;
		}
		mMediaPlayer = new IjkMediaPlayer();
		mMediaPlayer.setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {
			@Override
			public void onPrepared(IMediaPlayer mp) {
				mPrepared = true;
				if (mBufferingIndicator != null) {
					mBufferingIndicator.setVisibility(View.GONE);
				}
				mp.start();
				if (mOnPreparedListener != null) {
					mOnPreparedListener.onPrepared(mp);
				}
			}
		});
		mMediaPlayer.setOnCompletionListener(new IMediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(IMediaPlayer mp) {
				if (mOnCompletionListener != null) {
					mOnCompletionListener.onCompletion(mp);
				}
			}
		});
		// An existing surface is attached now; otherwise onSurfaceTextureAvailable attaches it
		// once it exists.
		if (mSurface != null) {
			mMediaPlayer.setSurface(mSurface);
		}
		if (mBufferingIndicator != null) {
			mBufferingIndicator.setVisibility(View.VISIBLE);
		}
		mMediaPlayer.setDataSource(path);
		mMediaPlayer.prepareAsync();
	}

	public void start() {
		if (mMediaPlayer != null && mPrepared) {
			mMediaPlayer.start();
			if (mMediaController != null) {
				mMediaController.hideCover();
			}
		}
	}

	public void pause() {
		if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
			mMediaPlayer.pause();
			if (mMediaController != null) {
				mMediaController.showPlay();
			}
		}
	}

	boolean isPlaying() {
		return mMediaPlayer != null && mMediaPlayer.isPlaying();
	}

	/** True when a prepared video is stopped (paused or played to its end). */
	boolean isPaused() {
		// mPrepared matters here: a player that is still loading is not playing either, yet it
		// must not count as paused.
		return mMediaPlayer != null && mPrepared && !mMediaPlayer.isPlaying();
	}

	private void release() {
		if (mMediaPlayer != null) {
			mMediaPlayer.release();
			mMediaPlayer = null;
		}
		mPrepared = false;
	}

	public Surface getSurface() {
		return mSurface;
	}

	public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
		mSurface = new Surface(surface);
		if (mMediaPlayer != null) {
			mMediaPlayer.setSurface(mSurface);
		}
	}

	public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
	}

	public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
		if (mMediaPlayer != null) {
			mMediaPlayer.setSurface(null);
		}
		mSurface = null;
		// Returning true tells TextureView to release the SurfaceTexture itself.
		return true;
	}

	public void onSurfaceTextureUpdated(SurfaceTexture surface) {
	}
}
