/*
 * Shows a feed of posts, each with avatar, nickname, edit time, text and an inline video player.
 * The playing row is kept in the static DirectSeedingActivity.indexPostion: a play click sets it
 * and rebinds the list, convert shows the player only on that row and closes it elsewhere, and the
 * playback callback resets it to -1 when the video closes or finishes.
 */
package com.dorrolor.gznews.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dorrolor.gznews.DirectSeedingActivity;
import com.dorrolor.gznews.R;
import com.dorrolor.gznews.bean.DirectSeedingEntity;
import com.dorrolor.view.RoundImageView;
import com.dorrolor.widget.MediaHelp;
import com.dorrolor.widget.VideoSuperPlayer;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class DirectSeedingAdapter extends CommonAdapter<DirectSeedingEntity.DirectSeeding> {

	private Activity activity;
	private SimpleDateFormat simpleDateFormat;
	/**
	 * Held here so the click listener can look up the entry for its position when building the
	 * playback callback.
	 */
	List<DirectSeedingEntity.DirectSeeding> mDatas;

	public DirectSeedingAdapter(Activity activity, List<DirectSeedingEntity.DirectSeeding> mDatas, int itemLayoutId) {
		super(activity, mDatas, itemLayoutId);
		this.activity = activity;
		simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		this.mDatas = mDatas;
	}

	@Override
	public void convert(ViewHolder helper, List<DirectSeedingEntity.DirectSeeding> items, int position) {
		DirectSeedingEntity.DirectSeeding item = items.get(position);

		RoundImageView userIcon = helper.getView(R.id.floor_avater);
		TextView name = helper.getView(R.id.name);
		TextView time = helper.getView(R.id.time);
		TextView text = helper.getView(R.id.text_context);

		// Glide is called only when a photo URL exists; otherwise the default avatar is shown.
		if (!TextUtils.isEmpty(item.getPhoto())) {
			Glide.with(mContext).load(item.getPhoto()).placeholder(R.drawable.morentouxiang).into(userIcon);

		} else {
			// Cancels any pending Glide load on a reused view, so an older request cannot later
			// overwrite the default avatar set next.
			Glide.clear(userIcon);
			userIcon.setImageResource(R.drawable.morentouxiang);
		}
		name.setText(item.getNickname());
		time.setText(simpleDateFormat.format(new Date(item.getEdittime())));
		text.setText(item.getContent() + "");
		VideoSuperPlayer mVideoViewLayout = helper.getView(R.id.video);
		ImageView mPlayBtnView = helper.getView(R.id.play_btn);
		// A new listener is made on each bind so it carries this row's position and views.
		mPlayBtnView.setOnClickListener(new MyOnclick(mPlayBtnView, mVideoViewLayout, position));
		// Example: after a click on row 4, indexPostion is 4, so only row 4 shows its player;
		// every other bound row hides and closes its player.
		if (DirectSeedingActivity.indexPostion == position) {
			mVideoViewLayout.setVisibility(View.VISIBLE);

		} else {

			mVideoViewLayout.setVisibility(View.GONE);
			mVideoViewLayout.close();

		}

	}

	class MyOnclick implements View.OnClickListener {
		ImageView mPlayBtnView;
		VideoSuperPlayer mSuperVideoPlayer;
		int position;

		public MyOnclick(ImageView mPlayBtnView, VideoSuperPlayer mSuperVideoPlayer, int position) {
			this.position = position;
			this.mSuperVideoPlayer = mSuperVideoPlayer;
			this.mPlayBtnView = mPlayBtnView;
		}

		@Override
		public void onClick(View v) {
			// Current playback is released before the new row takes over.
			MediaHelp.release();
			DirectSeedingActivity.indexPostion = position;
			DirectSeedingActivity.isPlaying = true;
			mSuperVideoPlayer.setVisibility(View.VISIBLE);
			mSuperVideoPlayer.loadAndPlay(MediaHelp.getInstance(), "http://dlqncdn.miaopai.com/stream/MVaux41A4lkuWloBbGUGaQ__.mp4", 0, false);
			mSuperVideoPlayer.setVideoPlayCallback(new MyVideoPlayCallback(mPlayBtnView, mSuperVideoPlayer, mDatas.get(position)));
			// Rebinding all rows is what closes the player on the row that was playing before.
			notifyDataSetChanged();
		}
	}

	class MyVideoPlayCallback implements VideoSuperPlayer.VideoPlayCallbackImpl {
		DirectSeedingEntity.DirectSeeding info;
		ImageView mPlayBtnView;
		VideoSuperPlayer mSuperVideoPlayer;

		public MyVideoPlayCallback(ImageView mPlayBtnView, VideoSuperPlayer mSuperVideoPlayer, DirectSeedingEntity.DirectSeeding info) {
			this.mPlayBtnView = mPlayBtnView;
			this.info = info;
			this.mSuperVideoPlayer = mSuperVideoPlayer;
		}

		@Override
		public void onCloseVideo() {
			closeVideo();
		}

		@Override
		public void onSwitchPageType() {
			activity.getRequestedOrientation();
		}

		@Override
		public void onPlayFinish() {
			closeVideo();
		}

		private void closeVideo() {
			DirectSeedingActivity.isPlaying = false;
			// -1 matches no position, so later binds hide the player on every row.
			DirectSeedingActivity.indexPostion = -1;
			mSuperVideoPlayer.close();
			MediaHelp.release();
			mPlayBtnView.setVisibility(View.VISIBLE);
			mSuperVideoPlayer.setVisibility(View.GONE);
		}
	}

}
