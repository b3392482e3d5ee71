/*
 * Builds a paged face picker. A background task looks up the face drawables in R.drawable by field
 * name and splits them into pages of 20, with a delete button added to the end of each page. On
 * the UI thread the pages then go to the BusinessView pager, and one indicator dot is drawn per
 * page. Taps on a face are passed to the listener set through setActfaceItemListener if one is set
 * when the tap happens.
 */
package com.dorrolor.gznews.face;

import android.content.Context;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.dorrolor.gznews.R;
import com.dorrolor.gznews.face.bean.Business;
import com.dorrolor.gznews.face.bean.Channel;

import java.util.ArrayList;
import java.util.List;

public class FaceView extends LinearLayout {

	BusinessView mBusinessView;
	LinearLayout dotLayout;
	private PageViewAdapter adapter;
	private List<Channel> channels;
	private int[] imageIds;
	private String[] imageNames;
	/**
	 * Number of faces looked up; with pageSize 20 this gives three pages holding 20, 20 and 15
	 * faces.
	 */
	private final int faceCount = 55;//图片长度
	private final int pageSize = 20;//每页的长度
	private List<DotView> dots = new ArrayList<DotView>();
	/**
	 * Index of the dot that is lit now, so the next page change can darken it.
	 */
	private int oldPosition = 0;
	PageView.OnFaceItemListener actfaceItemListener;

	public void setActfaceItemListener(PageView.OnFaceItemListener faceItemListener) {
		this.actfaceItemListener = faceItemListener;
	}

	public FaceView(Context context) {
		this(context, null);
	}

	public FaceView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(
				R.layout.face_business_workspace, this);
		initView();
		// Loading starts after inflation and initView, because setUpView needs mBusinessView and
		// dotLayout already found.
		new UpDataAsy().execute();
	}

	private void setUpView() {
		channels = getChannelData();
		mBusinessView.removeAllViews();
		// The adapter gets the internal forwarding listener rather than actfaceItemListener, so a
		// listener set after setup still receives clicks.
		adapter = new PageViewAdapter(getContext(), channels, faceItemListener);
		initDot(channels.size());
		mBusinessView.setAdapter(adapter);
		mBusinessView.setFlowIndicator(new FlowIndicator() {

			public void setWorkspace(Workspace view) {

			}

			public void onScreenChanged(View view, int position) {

				// Darkens the previous page's dot and lights the new one; position indexes dots,
				// which holds one dot per page.
				dots.get(oldPosition).setDotBackground(R.drawable.dot_dark);
				dots.get(position).setDotBackground(R.drawable.dot_light);
				oldPosition = position;

			}

			public void onWorkspaceScrollChanged(int l, int t, int oldl,
					int oldt) {

			}
		});
	}

	/**
	 * 初始化点的图片
	 * 
	 * @param nums
	 */
	private void initDot(int nums) {
		if (dots == null) {
			dots = new ArrayList<DotView>();
		} else {
			dots.clear();
		}

		// One dot per page, with the first lit to match the pager's starting page.
		for (int i = 0; i < nums; i++) {
			DotView dot = new DotView(getContext());
			LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT,
					LayoutParams.WRAP_CONTENT);
			params.leftMargin = 2;
			params.rightMargin = 2;
			if (i == 0) {
				dot.setDotBackground(R.drawable.dot_light);
			} else {
				dot.setDotBackground(R.drawable.dot_dark);
			}
			dots.add(dot);
			dotLayout.addView(dot, params);
		}
	}

	private List<Channel> getChannelData() {
		// Returns the list cached by the background task, so the call from setUpView on the UI
		// thread skips the reflection work.
		if (channels != null && channels.size() > 0) {
			return channels;
		}
		
		// 每页 pageSize 个表情，每页末尾追加删除按钮
		int[] imageIds = getImgIds();
		// Rounds up: 55 faces / 20 gives 2 full pages with remainder 15, so pageCount becomes 3.
		int pageCount = imageIds.length / pageSize;
		int remainder = imageIds.length % pageSize;
		if (remainder > 0) {
			pageCount = pageCount + 1;
		}
		// A single delete item instance is shared as the last entry of every page.
		Business deleteItem = new Business();
		deleteItem.setImgId(R.drawable.btn_del_selector);
		deleteItem.setType(Business.Del_Type);
		List<Channel> channels = new ArrayList<Channel>();
		for (int i = 0; i < pageCount; i++) {
			if (i==pageCount-1) {
				// Faces left for the last page: 55 - 40 = 15, so with i = 2 it takes indices 40 to
				// 54.
				int lastLen = imageIds.length - pageSize * 2;
				Channel channel = new Channel();
				List<Business> businesses = new ArrayList<Business>();
				for (int j = 0; j < lastLen; j++) {
					Business business = new Business();
					business.setImgId(imageIds[pageSize * i + j]);
					business.setName(imageNames[pageSize * i + j]);
					businesses.add(business);
				}
				businesses.add(deleteItem);
				channel.setBusinesses(businesses);
				channels.add(channel);
			} else {
				Channel channel = new Channel();
				List<Business> businesses = new ArrayList<Business>();
				for (int j = 0; j < pageSize; j++) {
					Business business = new Business();
					business.setImgId(imageIds[pageSize * i + j]);
					business.setName(imageNames[pageSize * i + j]);
					businesses.add(business);
				}
				businesses.add(deleteItem);
				channel.setBusinesses(businesses);
				channels.add(channel);
			}
		}

		return channels;
	}

	private void initView() {
		mBusinessView = (BusinessView) findViewById(R.id.businessView);
		dotLayout = (LinearLayout) findViewById(R.id.dots_layout);
	}

	private int[] getImgIds() {
		// Rebuilt only when missing or when its size differs from faceCount.
		if (imageIds == null || imageIds.length!=faceCount) {
			imageIds = new int[faceCount];
			imageNames = new String[faceCount];
			for (int i = 0; i < faceCount; i++) {
				try {
					// Names come from i. Indices 0..8 give s001..s009 and 9..14 give s010..s015.
					// From 15 on the number is i+2, so i=15 gives s017 and i=54 gives s056.
					if (i < 9) {
						// Reads the static int field of R.drawable with this name and parses its
						// string form into the resource id.
						int resourceId = Integer.parseInt(R.drawable.class
								.getDeclaredField("s00" + (i + 1)).get(null)
								.toString());
						imageIds[i] = resourceId;
						imageNames[i] = "s00"+(i + 1);
					} else if (i < 99) {
						if (i>14) {
							int resourceId = Integer.parseInt(R.drawable.class
									.getDeclaredField("s0" + (i + 2)).get(null)
									.toString());
							imageIds[i] = resourceId;
							imageNames[i] = "s0"+(i + 2);
						}else {
							int resourceId = Integer.parseInt(R.drawable.class
									.getDeclaredField("s0" + (i + 1)).get(null)
									.toString());
							imageIds[i] = resourceId;
							imageNames[i] = "s0"+(i + 1);
						}
					} else {
						int resourceId = Integer.parseInt(R.drawable.class
								.getDeclaredField("s" + (i + 1)).get(null)
								.toString());
						imageIds[i] = resourceId;
						imageNames[i] = "s"+(i + 1);
					}
				} catch (NumberFormatException e) {
					e.printStackTrace();
				} catch (SecurityException e) {
					e.printStackTrace();
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				} catch (NoSuchFieldException e) {
					e.printStackTrace();
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				}
			}
		}
		return imageIds;
	}

	private PageView.OnFaceItemListener faceItemListener = new PageView.OnFaceItemListener() {

		// 点击事件的回调
		public void clickItem(Business business) {
			if (actfaceItemListener!=null) {
				actfaceItemListener.clickItem(business);
			}
		}
	};

	/**
	 * Builds the page list off the UI thread; onPostExecute then builds the views on the UI
	 * thread.
	 */
	class UpDataAsy extends AsyncTask<Void, Void, Void> {

		@Override
		protected Void doInBackground(Void... params) {
			channels = getChannelData();
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			setUpView();
		}

	}

}
