/*
 * Keeps one lazily created IjkMediaPlayer in static fields, shared by every caller of getInstance
 * until release drops it; resume restarts only a player that pause itself stopped, tracked by
 * isPause.
 */
package com.dorrolor.widget;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

/**
 * Holds the one player of the live feed's VideoSuperPlayer rows.
 */
public class MediaHelp {
	private static IMediaPlayer mPlayer;
	private static boolean isPause = false;

	public static IMediaPlayer getInstance() {
		if (mPlayer == null) {
			mPlayer = new IjkMediaPlayer();
		}
		return mPlayer;
	}

	public static void release() {
		if (mPlayer != null) {
			mPlayer.release();
			mPlayer = null;
		}
		isPause = false;
	}

	public static void pause() {
		if (mPlayer != null && mPlayer.isPlaying()) {
			mPlayer.pause();
			isPause = true;
		}
	}

	public static void resume() {
		if (mPlayer != null && isPause) {
			mPlayer.start();
			isPause = false;
		}
	}
}
