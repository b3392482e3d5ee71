/*
 * ListView with a pull-down refresh header and a pull-up or clickable load-more footer.
 * onTouchEvent divides each finger move by OFFSET_RATIO and turns it into header height at the top
 * or footer padding at the bottom. On release it starts a refresh or a load when the pull exceeds
 * mHeaderHeight. startRefresh and startLoadMore set a busy flag and call IXListViewListener. The
 * caller must call stopRefresh or stopLoadMore afterwards, because while a flag is set, that kind
 * of pull is ignored. Load-more stays off until setPullLoadEnable(true).
 */
package com.dorrolor.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dorrolor.gznews.R;

/**
 * 下拉刷新、上拉加载更多的ListView。头部用addHeaderView加入，所以列表的position包含它（数据从1开始）。
 * 在顶部下拉超过头部高度后松手触发onRefresh；在底部上拉或点击底部"查看更多"触发onLoadMore。
 */
public class XListView extends ListView {

	/**
	 * Hint states shared by the header and footer; READY means that releasing now starts the
	 * action.
	 */
	private static final int STATE_NORMAL = 0;
	private static final int STATE_READY = 1;
	private static final int STATE_LOADING = 2;
	/** 手指移动距离与头部/底部拉出距离之比 */
	private static final float OFFSET_RATIO = 1.8f;

	/**
	 * -1 when no gesture is being tracked; reset on release.
	 */
	private float mLastY = -1;
	private IXListViewListener mListViewListener;

	private View mHeaderContent;
	private TextView mHeaderHint;
	private TextView mHeaderTime;
	private ProgressBar mHeaderProgress;
	/**
	 * 60 dp in px, for example 180 at density 3. It is the release threshold for both header and
	 * footer pulls, and the header height while refreshing.
	 */
	private int mHeaderHeight;
	/**
	 * Current height of the header content, 0 when collapsed; setHeaderVisibleHeight keeps it in
	 * step with the layout.
	 */
	private int mHeaderVisibleHeight;
	private boolean mEnablePullRefresh = true;
	private boolean mPullRefreshing = false;

	private View mFooterContent;
	private TextView mFooterHint;
	private ProgressBar mFooterProgress;
	/**
	 * Extra bottom padding on the footer from an upward pull, 0 at rest.
	 */
	private int mFooterPull;
	private boolean mEnablePullLoad = false;
	private boolean mPullLoading = false;

	public XListView(Context context) {
		super(context);
		initWithContext(context);
	}

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initWithContext(context);
	}

	public XListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initWithContext(context);
	}

	private void initWithContext(Context context) {
		LayoutInflater inflater = LayoutInflater.from(context);
		mHeaderHeight = (int) (60 * context.getResources().getDisplayMetrics().density);

		View header = inflater.inflate(R.layout.xlistview_header, null);
		mHeaderContent = header.findViewById(R.id.xlistview_header_content);
		mHeaderHint = (TextView) header.findViewById(R.id.xlistview_header_hint_textview);
		mHeaderTime = (TextView) header.findViewById(R.id.xlistview_header_time);
		mHeaderProgress = (ProgressBar) header.findViewById(R.id.xlistview_header_progressbar);
		setHeaderVisibleHeight(0);
		// The header is not selectable and takes position 0, so data items start at position 1.
		addHeaderView(header, null, false);

		View footer = inflater.inflate(R.layout.xlistview_footer, null);
		mFooterContent = footer.findViewById(R.id.xlistview_footer_content);
		mFooterHint = (TextView) footer.findViewById(R.id.xlistview_footer_hint_textview);
		mFooterProgress = (ProgressBar) footer.findViewById(R.id.xlistview_footer_progressbar);
		// A footer click passes through the same guards as a pulled load.
		mFooterContent.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startLoadMore();
			}
		});
		mFooterContent.setVisibility(View.GONE);
		addFooterView(footer, null, false);
	}

	public void setPullRefreshEnable(boolean enable) {
		mEnablePullRefresh = enable;
		// A running refresh keeps its header visible until stopRefresh collapses it.
		if (!enable && !mPullRefreshing) {
			setHeaderVisibleHeight(0);
		}
	}

	public void setPullLoadEnable(boolean enable) {
		mEnablePullLoad = enable;
		if (enable) {
			// Enabling clears any unfinished load and shows the footer with its normal hint.
			mPullLoading = false;
			setFooterState(STATE_NORMAL);
			mFooterContent.setVisibility(View.VISIBLE);
		} else {
			mFooterContent.setVisibility(View.GONE);
		}
	}

	public void stopRefresh() {
		if (mPullRefreshing) {
			mPullRefreshing = false;
			setHeaderState(STATE_NORMAL);
			setHeaderVisibleHeight(0);
		}
	}

	public void stopLoadMore() {
		if (mPullLoading) {
			mPullLoading = false;
			setFooterState(STATE_NORMAL);
		}
	}

	public void setRefreshTime(String time) {
		mHeaderTime.setText(getContext().getString(R.string.xlistview_header_last_time) + time);
	}

	public void setXListViewListener(IXListViewListener l) {
		mListViewListener = l;
	}

	private void setHeaderVisibleHeight(int height) {
		mHeaderVisibleHeight = height < 0 ? 0 : height;
		// The cast requires the header content's parent in xlistview_header to be a LinearLayout.
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mHeaderContent.getLayoutParams();
		lp.height = mHeaderVisibleHeight;
		mHeaderContent.setLayoutParams(lp);
	}

	private void setHeaderState(int state) {
		if (state == STATE_LOADING) {
			mHeaderProgress.setVisibility(View.VISIBLE);
			mHeaderHint.setText(R.string.xlistview_header_hint_loading);
		} else {
			mHeaderProgress.setVisibility(View.GONE);
			mHeaderHint.setText(state == STATE_READY ? R.string.xlistview_header_hint_ready
					: R.string.xlistview_header_hint_normal);
		}
	}

	private void setFooterState(int state) {
		if (state == STATE_LOADING) {
			mFooterProgress.setVisibility(View.VISIBLE);
			mFooterHint.setVisibility(View.GONE);
		} else {
			mFooterProgress.setVisibility(View.GONE);
			mFooterHint.setVisibility(View.VISIBLE);
			mFooterHint.setText(state == STATE_READY ? R.string.xlistview_footer_hint_ready
					: R.string.xlistview_footer_hint_normal);
		}
	}

	private void setFooterPull(int pull) {
		mFooterPull = pull < 0 ? 0 : pull;
		// Only the bottom padding changes; the other sides keep their values.
		mFooterContent.setPadding(mFooterContent.getPaddingLeft(), mFooterContent.getPaddingTop(),
				mFooterContent.getPaddingRight(), mFooterPull);
	}

	private void startRefresh() {
		mPullRefreshing = true;
		setHeaderState(STATE_LOADING);
		setHeaderVisibleHeight(mHeaderHeight);
		if (mListViewListener != null) {
			mListViewListener.onRefresh();
		}
	}

	private void startLoadMore() {
		// Skips when load-more is off or a load is already running, so neither a click nor a pull
		// can start a second load.
		if (!mEnablePullLoad || mPullLoading) {
			return;
		}
		mPullLoading = true;
		setFooterState(STATE_LOADING);
		if (mListViewListener != null) {
			mListViewListener.onLoadMore();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mLastY = ev.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			// Seeds the start when the down event was missed, which makes the first move's delta
			// 0.
			if (mLastY == -1) {
				mLastY = ev.getRawY();
			}
			// Positive when the finger has moved down since the last move event.
			float deltaY = ev.getRawY() - mLastY;
			mLastY = ev.getRawY();
			// The header takes the move at the top when it is already open or the finger moves
			// down, so once open, upward moves shrink it; for example, a 90 px downward move adds
			// 50 px.
			if (mEnablePullRefresh && !mPullRefreshing && getFirstVisiblePosition() == 0
					&& (mHeaderVisibleHeight > 0 || deltaY > 0)) {
				setHeaderVisibleHeight(mHeaderVisibleHeight + (int) (deltaY / OFFSET_RATIO));
				setHeaderState(mHeaderVisibleHeight > mHeaderHeight ? STATE_READY : STATE_NORMAL);
			} else if (mEnablePullLoad && !mPullLoading && getLastVisiblePosition() == getCount() - 1
					&& (mFooterPull > 0 || deltaY < 0)) {
				setFooterPull(mFooterPull - (int) (deltaY / OFFSET_RATIO));
				setFooterState(mFooterPull > mHeaderHeight ? STATE_READY : STATE_NORMAL);
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mLastY = -1;
			// A header opened past mHeaderHeight starts a refresh on release; a shorter one
			// collapses.
			if (!mPullRefreshing && mHeaderVisibleHeight > 0) {
				if (mEnablePullRefresh && mHeaderVisibleHeight > mHeaderHeight) {
					startRefresh();
				} else {
					setHeaderVisibleHeight(0);
				}
			}
			if (mFooterPull > 0) {
				// Read before the padding is reset to 0, because after the reset the comparison
				// would always be false.
				boolean load = mFooterPull > mHeaderHeight;
				setFooterPull(0);
				if (load) {
					startLoadMore();
				} else if (!mPullLoading) {
					setFooterState(STATE_NORMAL);
				}
			}
			break;
		}
		// The event always reaches ListView, so the list still scrolls while the header or footer
		// is pulled.
		return super.onTouchEvent(ev);
	}

	public interface IXListViewListener {
		void onRefresh();

		void onLoadMore();
	}
}
