package com.dorrolor.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * A row's video area in the live feed: plays a url on the player it is given and reports the end
 * of playback and the close button through VideoPlayCallbackImpl.
 */
public class VideoSuperPlayer extends FrameLayout {

	public interface VideoPlayCallbackImpl {
		void onCloseVideo();

		void onSwitchPageType();

		void onPlayFinish();
	}

	private IMediaPlayer mPlayer;
	private VideoPlayCallbackImpl mCallback;
	private TextView mStateText;

	public VideoSuperPlayer(Context context) {
		this(context, null);
	}

	public VideoSuperPlayer(Context context, AttributeSet attrs) {
		super(context, attrs);
		setBackgroundColor(Color.BLACK);
		mStateText = new TextView(context);
		mStateText.setTextColor(Color.WHITE);
		addView(mStateText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
		Button close = new Button(context);
		close.setText("关闭");
		close.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mCallback != null)
					mCallback.onCloseVideo();
			}
		});
		addView(close, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.RIGHT));
	}

	public void setVideoPlayCallback(VideoPlayCallbackImpl callback) {
		mCallback = callback;
	}

	/**
	 * Plays url on player from seekTime ms. isGoOn is true when continuing a video already
	 * playing elsewhere.
	 */
	public void loadAndPlay(final IMediaPlayer player, String url, final int seekTime, boolean isGoOn) {
		mPlayer = player;
		mStateText.setText("正在缓冲");
		player.setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {
			@Override
			public void onPrepared(IMediaPlayer mp) {
				if (mp != mPlayer)
					return;
				if (seekTime > 0)
					mp.seekTo(seekTime);
				mp.start();
				mStateText.setText("正在播放");
			}
		});
		player.setOnCompletionListener(new IMediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(IMediaPlayer mp) {
				if (mp != mPlayer)
					return;
				mStateText.setText("播放结束");
				if (mCallback != null)
					mCallback.onPlayFinish();
			}
		});
		if (isGoOn && player.isPlaying()) {
			mStateText.setText("正在播放");
			return;
		}
		player.setDataSource(url);
		player.prepareAsync();
	}

	/** Leaves the player: later callbacks from it no longer reach this view. */
	public void close() {
		mPlayer = null;
		mStateText.setText("");
	}
}
