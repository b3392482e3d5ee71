/*
 * Shows a video full screen by attaching the player object from VideoPlayBase.getInstance to this
 * screen's TextureView, buffering indicator and controller. It resumes playback on every onResume
 * and keeps NewsDetailActivity's static flags isFullScreen and isstart in step, closing when
 * playback completes.
 */
package com.dorrolor.gznews;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.TextureView;
import android.view.View;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.widget.MediaController;
import tv.danmaku.ijk.media.widget.MyTextureViewSurface;
import tv.danmaku.ijk.media.widget.VideoPlayBase;

public class VideoFullActivity extends Activity {
	private View mBufferingIndicator;
	private MediaController mMediaController;
	private TextureView textureView;
	VideoPlayBase videoPlayBase;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ddd);
		// This flag stays true until back is pressed or playback completes.
		NewsDetailActivity.isFullScreen=true;
		mBufferingIndicator = findViewById(R.id.buffering_indicator);
		textureView = (TextureView) findViewById(R.id.video_view);
		// The controller takes NewsDetailActivity.filename, so that must be set before this screen
		// opens.
		mMediaController = new MediaController(this,1,false,NewsDetailActivity.filename);
		videoPlayBase = VideoPlayBase.getInstance(getApplicationContext());
		textureView.setSurfaceTextureListener(new MyTextureViewSurface(videoPlayBase));		
		videoPlayBase.setMediaBufferingIndicator(mBufferingIndicator);
		videoPlayBase.setTextureView(textureView, mMediaController);
		videoPlayBase.setOnCompletionListener(new IMediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(IMediaPlayer mp) {
				// Completion closes the screen and marks playback as stopped and fullscreen as left for
				// NewsDetailActivity.
				NewsDetailActivity.isstart=false;
				NewsDetailActivity.isFullScreen=false;
				finish();
			}
		});
	}
	/**
	 * Opens NewsDetailActivity; the View parameter lets it serve as a click handler.
	 */
	public void start(View v){
		startActivity(new Intent(this,NewsDetailActivity.class));
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Restarts playback on every resume, including returns from other screens.
		videoPlayBase.start();
	}
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Cleared after the default back handling has already begun finishing this screen.
		NewsDetailActivity.isFullScreen=false;
	}
}
