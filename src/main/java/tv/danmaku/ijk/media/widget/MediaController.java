package tv.danmaku.ijk.media.widget;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dorrolor.gznews.VideoFullActivity;

/**
 * Controls laid over the video by VideoPlayBase.setTextureView: a cover picture, the title, a play
 * button and, in the news detail (type 2), a fullscreen button. Tapping the playing video pauses it.
 */
public class MediaController extends FrameLayout {

	public interface OnclickListener {
		void Listener();
	}

	/** 1 = the fullscreen screen, 2 = inside the news detail. */
	private int mType;
	private ImageView mCover;
	private TextView mFileName;
	private Button mPlay;
	private Button mFull;
	private OnclickListener mListener;
	private VideoPlayBase mVideoPlayBase;

	public MediaController(Context context, int type, boolean flag, String fileName) {
		this(context, type, flag, fileName, null);
	}

	/** flag: both callers pass false; it changes nothing here. address: the cover picture url. */
	public MediaController(Context context, int type, boolean flag, String fileName, String address) {
		super(context);
		mType = type;
		mCover = new ImageView(context);
		mCover.setScaleType(ImageView.ScaleType.CENTER_CROP);
		addView(mCover, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		if (!TextUtils.isEmpty(address)) {
			Glide.with(context).load(address).into(mCover);
		}
		mFileName = new TextView(context);
		mFileName.setTextColor(Color.WHITE);
		mFileName.setText(fileName);
		addView(mFileName, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.LEFT));
		mPlay = new Button(context);
		mPlay.setText("播放");
		addView(mPlay, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
		mFull = new Button(context);
		mFull.setText("全屏");
		mFull.setVisibility(View.GONE);
		addView(mFull, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.RIGHT));

		mPlay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mVideoPlayBase != null && mVideoPlayBase.isPaused()) {
					mVideoPlayBase.start();
				} else if (mListener != null) {
					mListener.Listener();
				} else if (mVideoPlayBase != null) {
					mVideoPlayBase.start();
				}
			}
		});
		mFull.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getContext().startActivity(new Intent(getContext(), VideoFullActivity.class));
			}
		});
		setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mVideoPlayBase != null && mVideoPlayBase.isPlaying()) {
					mVideoPlayBase.pause();
				}
			}
		});
	}

	void setVideoPlayBase(VideoPlayBase videoPlayBase) {
		mVideoPlayBase = videoPlayBase;
	}

	public void setOnclickListener(OnclickListener listener) {
		mListener = listener;
	}

	public void setFileName(String fileName) {
		mFileName.setText(fileName);
	}

	/** Playing: hides the cover and the play button. */
	public void hideCover() {
		mCover.setVisibility(View.GONE);
		mPlay.setVisibility(View.GONE);
		mFull.setVisibility(mType == 2 ? View.VISIBLE : View.GONE);
	}

	/** Played to the end: shows the cover and the play button again. */
	public void showCover() {
		mCover.setVisibility(View.VISIBLE);
		mPlay.setVisibility(View.VISIBLE);
		mFull.setVisibility(View.GONE);
	}

	/** Paused: the play button comes back over the stopped picture. */
	void showPlay() {
		mPlay.setVisibility(View.VISIBLE);
	}
}
