/*
 * Shows the comment thread of one news item, whose id and read state come from the launching
 * intent, in a pull-to-refresh list filled 20 comments per page by signed POST requests.
 * ResultListener numbers each comment's child replies by floor and then replaces or extends the
 * shared list, depending on current_action. Tapping a row opens a small popup to reply, add the
 * author as a friend or copy the text. Replying or writing opens a comment popup whose keyboard
 * and emoji panel are switched by messages from ResizeLayout to InputHandler. The static quoteid
 * and isClick carry the reply target from the popup to the send request.
 */
package com.dorrolor.gznews;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.dorrolor.gznews.adapter.CommentAdapter;
import com.dorrolor.gznews.bean.CommentEntity;
import com.dorrolor.gznews.bean.RootEntity;
import com.dorrolor.gznews.db.UserInfoDBHelper;
import com.dorrolor.gznews.face.FaceView;
import com.dorrolor.gznews.face.PageView;
import com.dorrolor.gznews.face.ResizeLayout;
import com.dorrolor.gznews.face.bean.Business;
import com.dorrolor.https.HttpHelper;
import com.dorrolor.https.HttpRequestResultListener;
import com.dorrolor.utils.AppToast;
import com.dorrolor.utils.DensityUtils;
import com.dorrolor.utils.FunctionUtil;
import com.dorrolor.utils.L;
import com.dorrolor.utils.ParametersConstant;
import com.dorrolor.view.CustomPopupWindow;
import com.dorrolor.view.TopBar;
import com.dorrolor.view.XListView;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class CommentActivity extends BaseActivity implements View.OnClickListener {

	private XListView listView;
	private TopBar topBar;
	TextView sendComment;
	private View send_message_btn, line;
	/**
	 * current_action is read by ResultListener when the response arrives, not when the request is
	 * sent, and decides whether the page replaces the list or is appended to it.
	 */
	public static final int ACTION_REFRESH = 0;
	public static final int ACTION_LOADMORE = 1;
	public int current_action = ACTION_REFRESH;
	public static final int pageCount = 20;
	private static final String TAG = "CommentActivity";
	// 请求签名所用的密钥
	private static final String SIGN_KEY = "SIGN_KEY_PLACEHOLDER";
	private CommentAdapter commentAdapter;
	/**
	 * Shared with the adapter; list index i matches list view position i + 1 because position 0 is
	 * never handled, so every popup action reads list.get(selectPosition - 1).
	 */
	private ArrayList<CommentEntity.CommentInfo> list;
	public int pageIndex = 1;
	private String id, readstate; // 资讯ID
	private int count = 0;
	/**
	 * 0 when no user is stored, otherwise the id of the first stored user record; reloaded in
	 * onCreate and onResume so a login in between is picked up.
	 */
	private Long uid;
	private TextView btn_cancel;
	private ImageView post1;
	private TextView post2;
	private ImageView face;
	private EditText comment_edit;
	private String commentValue;
	private CommentEntity.Comment comment;
	/**
	 * Sent as the reply target only while isClick is also true; cleared after a successful post.
	 */
	public static int quoteid = 0;// PS：回复ID
	public static boolean isClick = false;
	public static boolean isPrivateMessage = false;// PS：是否私信
	public static int tuid_position = -1;
	private View mPopView;
	private RelativeLayout mCanversLayout;
	private PopupWindow mCommentPopupWindow;
	/**
	 * BIGGER and SMALLER travel in msg.arg1 of MSG_RESIZE messages; lastResize keeps the latest
	 * one so faceShow knows whether the keyboard is up.
	 */
	private static final int BIGGER = 1;
	private static final int SMALLER = 2;
	private static final int MSG_RESIZE = 1;
	/**
	 * downX, upX and downTime record one touch so a quick rightward swipe can close the screen.
	 */
	private float downX = 0.0f;
	private float upX = 0.0f;
	FaceView faceView;
	ResizeLayout resizeLayout;
	private int lastResize;
	private Handler mHandler1;
	long downTime;
	private CustomPopupWindow mPopupWindow;
	private CustomPopupWindow mPopupWindowUp;
	private ClipboardManager clipboard;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_comment);
		initViews();
		addListeners();
		if (UserInfoDBHelper.getInstance(activity).IsUserInfo()) {
			uid = UserInfoDBHelper
					.getInstance(activity).getUserInfoList().get(0)
					.getId();
		} else {
			uid = 0L;
		}
		
		Intent intent = getIntent();
		id = intent.getStringExtra("id");
		readstate = intent.getStringExtra("readstate");
		adapter();
		clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (UserInfoDBHelper.getInstance(activity).IsUserInfo()) {
			uid = UserInfoDBHelper
					.getInstance(activity).getUserInfoList().get(0)
					.getId();
		} else {
			uid = 0L;
		}
		// Every resume starts from an empty list at page 1 in refresh mode; the adapter keeps its
		// previous list until ResultListener hands it this one through setmDatas.
		list =new ArrayList<CommentEntity.CommentInfo>();
		pageIndex = 1;
		current_action = ACTION_REFRESH;
		doNewsReplayList();
		// A pending write request set by MainActivity opens an empty comment window once, and the
		// flag is cleared so the next resume does not open it again.
		if (MainActivity.WriteComment) {
			showCommentWindow("");
			MainActivity.WriteComment = false;
		}
	}

	private void onLoad() {
		listView.stopRefresh();
		listView.stopLoadMore();
		listView.setRefreshTime("刚刚");
	}

	public void initViews() {
		line = findViewById(R.id.line);
		mHandler1 = new Handler();
		listView = (XListView) findViewById(R.id.comment_listview);

		listView.setPullLoadEnable(true);
		listView.setXListViewListener(new XListView.IXListViewListener() {
			@Override
			public void onRefresh() {
				// The request starts after 2000 ms, and onLoad stops the indicator right after
				// sending, without waiting for the response.
				mHandler.postDelayed(new Runnable() {

					@Override
					public void run() {
						pageIndex = 1;
						current_action = ACTION_REFRESH;
						doNewsReplayList();
						onLoad();
					}
				}, 2000);
			}

			@Override
			public void onLoadMore() {
				mHandler.postDelayed(new Runnable() {

					@Override
					public void run() {
						// pageIndex is raised before the request, so a page that comes back empty
						// still moves the index on.
						pageIndex++;
						current_action = ACTION_LOADMORE;
						doNewsReplayList();
						onLoad();
					}
				}, 2000);
			}
		});
		// A swipe finishes the activity when the finger moves right by more than 300 px in under
		// 300 ms. For example, down at x=100 and up at x=450 after 200 ms gives 350 > 300, so the
		// screen closes. Returning false lets the list still scroll and receive item clicks.
		listView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					downX = event.getX();
					downTime = System.currentTimeMillis();
					break;
				case MotionEvent.ACTION_UP:
					upX = event.getX();
					long moveTime = System.currentTimeMillis() - downTime;
					if ((upX - downX) > 300 && moveTime < 300) {
						finish();
					}
					break;
				}
				return false;
			}
		});
		topBar = (TopBar) findViewById(R.id.topbar);
		sendComment = (TextView) findViewById(R.id.send_comment);
	}

	/**
	 * Binds the adapter to whatever list reference exists at this point; later loads pass the
	 * current list in through setmDatas.
	 */
	public void adapter() {
		commentAdapter = new CommentAdapter(this, list,
				R.layout.comment_list_item);
		listView.setAdapter(commentAdapter);
	}

	public void addListeners() {
		topBar.setOnclickListener(new TopBar.OnclickListener() {

			@Override
			public void rightListener() {

			}

			@Override
			public void leftListener() {
				// The returned comment_size counts only the comments loaded so far, not the server
				// total.
				Intent data = new Intent();
				if (list != null) {
					data.putExtra("comment_size", list.size());
				}
				setResult(RESULT_OK, data);
				finish();
			}

		});
		sendComment.setOnClickListener(this);

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long itemId) {
				// Position 0 is skipped, which is what lets list.get(position - 1) line up with
				// the rows.
				if (position != 0) {
					selectPosition = position;
					View content = view.findViewById(R.id.sub_floors);
					int xOffset = 0;
					int yOffset = 0;
					// A row at or above the first visible position gets the pop_up layout, dropped
					// below the line view with a fixed y of -15. Other rows get the pop layout,
					// anchored to the row's sub_floors view and lifted by px2dp(50). Each popup is
					// built once, reused afterwards, and resets selectPosition to -1 when
					// dismissed.
					if (position < listView.getFirstVisiblePosition() + 1) {
						if (mPopupWindowUp == null) {
							mPopupWindowUp = new CustomPopupWindow(
									CommentActivity.this, R.layout.pop_up);
							View popupView = mPopupWindowUp.getView();
							Button commentButton = (Button) popupView
									.findViewById(R.id.btn_comment);
							Button addFriendButton = (Button) popupView
									.findViewById(R.id.btn_join_friend);
							Button copyButton = (Button) popupView.findViewById(R.id.btn_copy);
							commentButton.setOnClickListener(mListener);
							addFriendButton.setOnClickListener(mListener);
							copyButton.setOnClickListener(mListener);
							mPopupWindowUp
									.setOnDismissListener(new PopupWindow.OnDismissListener() {

										@Override
										public void onDismiss() {
											selectPosition = -1;
										}
									});
						}
						Log.i("wuli", "1");
						mPopupWindowUp.getWidth();
						DisplayMetrics dm = CommentActivity.this.getResources()
								.getDisplayMetrics();
						int screenWidth = dm.widthPixels;
						// x is half the screen width (540 on a 1080 px wide screen) plus
						// DensityUtils.px2dp(150).
						xOffset = (int) (screenWidth / 2 + DensityUtils.px2dp(
								CommentActivity.this, 150));
						yOffset = view.getHeight();

					} else {
						if (mPopupWindow == null) {
							mPopupWindow = new CustomPopupWindow(
									CommentActivity.this, R.layout.pop);
							View popupView = mPopupWindow.getView();
							Button commentButton = (Button) popupView
									.findViewById(R.id.btn_comment);
							Button addFriendButton = (Button) popupView
									.findViewById(R.id.btn_join_friend);
							Button copyButton = (Button) popupView.findViewById(R.id.btn_copy);
							commentButton.setOnClickListener(mListener);
							addFriendButton.setOnClickListener(mListener);
							copyButton.setOnClickListener(mListener);
							mPopupWindow
									.setOnDismissListener(new PopupWindow.OnDismissListener() {

										@Override
										public void onDismiss() {
											selectPosition = -1;
										}
									});
						}
						mPopupWindow.getWidth();
						DisplayMetrics dm = CommentActivity.this.getResources()
								.getDisplayMetrics();
						int screenWidth = dm.widthPixels;
						xOffset = (int) (screenWidth / 2 + DensityUtils.px2dp(
								CommentActivity.this, 150));
						yOffset = (int) (0 - DensityUtils.px2dp(CommentActivity.this,
								50));
						Log.i("wuli", "2" + yOffset);

					}
					if (position < listView.getFirstVisiblePosition() + 1) {
						mPopupWindowUp.showAsDropDown(line, xOffset, -15);
						Log.i("wuli", "1");
					} else {
						mPopupWindow.showAsDropDown(content, xOffset, yOffset);
						Log.i("wuli", "2" + yOffset);

					}
				}
			}

		});
	}

	/**
	 * List view position of the row whose popup is open, or -1 once a popup is dismissed.
	 */
	private int selectPosition = -1;
	private InputHandler mHandler = new InputHandler();

	/**
	 * Each button runs its action before both popups are dismissed, because the dismiss listeners
	 * reset selectPosition to -1 and a later list.get(selectPosition - 1) would then fail.
	 */
	private View.OnClickListener mListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btn_join_friend:
				// The author uid goes through String.valueOf into a Long so it can be compared
				// with uid using equals.
				Long id = Long.parseLong(String
						.valueOf(list
				.get(selectPosition - 1).getReplay()
				.getUid()));
				if (UserInfoDBHelper.getInstance(activity)
						.IsUserInfo()) {
					
					// Adding yourself only shows a toast. A logged-out user is sent to login, with
					// ADD_FRIEND_PARMA in the extras instead.
					if (uid != 0 && uid.equals(id)) {
						AppToast.toastMsgCenter(CommentActivity.this,
								getResources().getString(
										R.string.CAN_NOT_ADD_SELF_AS_FRIEND),
								1500).show();
					} else {
						doMessageSystemFriendAdd();
					}
				} else {
					Intent intent = new Intent(
							CommentActivity.this,
							LoginActivity.class);
					Bundle extras = new Bundle();
					extras.putInt("ADD_FRIEND_PARMA",
							ParametersConstant.ADD_FRIEND_PARMA);
					intent.putExtras(extras);
					startActivity(intent);
				}

				break;
			case R.id.btn_comment:
				if (UserInfoDBHelper.getInstance(getApplicationContext())
						.IsUserInfo()) {
					// The first tap stores the reply id and opens the window prefilled with the
					// author's name. A tap while isClick is still true only clears the reply
					// target. The comment window's dismiss listener also sets isClick back to
					// false.
					if (isClick == false) {
						quoteid = list
								.get(selectPosition - 1).getReplay()
								.getId();
						isClick = true;
						showCommentWindow(list
								.get(selectPosition - 1).getReplay()
								.getUsername());
					} else {
						quoteid = 0;
						isClick = false;
					}
				} else {
					startActivity(new Intent(CommentActivity.this,
							LoginActivity.class));
				}
				break;
			case R.id.btn_copy:
				// Copies the reply's content string as plain text under the label "simple text".
				ClipData clip = ClipData.newPlainText("simple text",
						list.get(selectPosition - 1).getReplay()
								.getContent());

				clipboard.setPrimaryClip(clip);
				break;
			}
			if (mPopupWindow != null) {
				mPopupWindow.dismiss();
			}
			if (mPopupWindowUp != null) {
				mPopupWindowUp.dismiss();
			}
		}
	};

	/**
	 * Builds the page request: nid, page, pagesize, platform "2", times and uid, with sign =
	 * md5(id$times$SIGN_KEY). The response is handled asynchronously by ResultListener.
	 */
	public void doNewsReplayList() {
		if (list==null) {
			this.list =new ArrayList<CommentEntity.CommentInfo>();
		}
		Log.i("wuli", pageIndex + "pageIndex");
		RequestParams params = new RequestParams();
		long times = System.currentTimeMillis();
		params.put("nid", id);
		params.put("page", pageIndex);
		params.put("pagesize", pageCount);
		params.put("platform", "2");
		params.put("times", times);
		params.put(
				"sign",
				HttpHelper.md5(id + "$" + times + "$"
		+ SIGN_KEY));
		params.put("uid", uid);
		HttpHelper.post(this, R.string.get_comment, params,
				new ResultListener());
	}
	/**
	 * Sends a friend request from uid to the tapped comment's author, signed as
	 * md5(uid$tuid$times$SIGN_KEY). Any exception while building it is logged and shown as a data
	 * parse error toast.
	 */
	public void doMessageSystemFriendAdd() {

		try {
			RequestParams params = new RequestParams();
			Long times = System.currentTimeMillis();
			Long tuid = (long) list.get(selectPosition - 1)
					.getReplay().getUid();
			params.put("fuid", uid);
			params.put("tuid", tuid);
			params.put("times", times);
			params.put(
					"sign",
					HttpHelper.md5(uid + "$" + tuid + "$" + times + "$"
			+ SIGN_KEY));
			HttpHelper.post(this, R.string.add_friend, params,
					new AddFriendListener());
		} catch (Exception e) {
			Log.e(TAG,
					"doMessageSystemFriendAdd_Error:" + e.toString());
			AppToast.toastMsgCenter(
					this,
					getResources().getString(
							R.string.DATA_PARSE_ERROR), 1500).show();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.send_comment:

			if (UserInfoDBHelper.getInstance(getApplicationContext())
					.IsUserInfo()) {
				// Commenting is allowed only when readstate is missing or "0"; any other value
				// shows a toast instead.
				if (readstate == null || readstate.equals("0")) {
					showCommentWindow("");
				} else {
					Toast("暂时无法评论");
				}
			} else {
				// MainActivity.Go is set before the login screen is started.
				MainActivity.Go = "发表评论";
				startActivity(new Intent(CommentActivity.this,
						LoginActivity.class));
			}
			break;
		case R.id.btn_cancel:
			mCommentPopupWindow.dismiss();
			break;
		case R.id.post1:
			sendComment();
			break;
		case R.id.face:
			comment_edit.requestFocus();
			faceShow();
			break;
		case R.id.post2:
			sendComment();
			break;
		}
	}

	/**
	 * The text is trimmed first, so a whitespace-only comment counts as empty and is rejected. The
	 * private message path runs only when isPrivateMessage is set and tuid_position is not -1.
	 */
	private void sendComment() {
		commentValue = comment_edit.getText().toString().trim();
		if (commentValue == null || "".equals(commentValue)) {
			AppToast.toastMsgCenter(CommentActivity.this, "评论内容不能为空!", 1500).show();
		} else {
			if (isPrivateMessage && tuid_position != -1) {
				doMessagePrivateSave(tuid_position);
			} else {
				doNewsReplaySave();
			}
		}
	}

	public void doMessagePrivateSave(int position) {
	}

	public void doNewsReplaySave() {

		try {
			RequestParams params = new RequestParams();
			long times = System.currentTimeMillis();
			params.put("nid", id);
			// The text passes through FunctionUtil.replaceStr, and its bytes are then read back as
			// UTF-8; getBytes() uses the platform default charset.
			params.put("value",
					new String(FunctionUtil.replaceStr(commentValue).getBytes(),
							"UTF-8"));
			params.put("platform", "2");
			// quoteid goes into the request only here, while building params, so the isClick reset
			// that follows on dismiss does not drop it.
			if (quoteid != 0 && isClick == true) {
				params.put("quoteid", quoteid);
			}
			params.put("times", times);
			// This request is signed as md5(id$uid$times$SIGN_KEY), with uid sent alongside.
			params.put(
					"sign",
					HttpHelper.md5(id + "$" + uid + "$" + times + "$"
			+ SIGN_KEY));
			params.put("uid", uid);
			HttpHelper.post(this, R.string.get_post_comment, params,
					new RelayResultListener());
		} catch (Exception e) {
			Toast.makeText(getApplicationContext(), "发送失败！", Toast.LENGTH_SHORT)
					.show();
		}
		// The window closes whether or not the request was built, and its dismiss listener toggles
		// the keyboard.
		mCommentPopupWindow.dismiss();
	}

	/**
	 * Acts as backspace. If the text between the last "/s" before the cursor and the cursor is
	 * exactly five characters, the whole emoji code is removed; otherwise one character is. For
	 * example, "hi/sabc" with the cursor at 7 gives "/sabc", length 5, so characters 2 to 7 are
	 * deleted and "hi" remains. With "a/sb" and the cursor at 4, "/sb" has length 3, so only "b"
	 * is removed.
	 */
	private void faceDelete(Business business) {
		if (comment_edit != null) {
			int cursor = comment_edit.getSelectionStart();
			if (cursor > 0) {
				String text = comment_edit.getText().toString();
				if (!TextUtils.isEmpty(text)) {
					// 表情符以 /s 开头，整体占五个字符

					String beforeCursor = text.substring(0, cursor);
					int faceStart = beforeCursor.lastIndexOf("/s");
					if (faceStart != -1) {
						CharSequence faceCode = beforeCursor.subSequence(faceStart,
								cursor);
						if (faceCode.length() == 5) {
							comment_edit.getEditableText().delete(faceStart,
									cursor);
						} else {
							comment_edit
									.getEditableText()
									.delete(beforeCursor.length() - 1, cursor);// 删除单个字符
						}
					} else {
						comment_edit
								.getEditableText()
								.delete(beforeCursor.length() - 1, cursor);// 删除单个字符
					}
				}
			}
		}
	}

	/**
	 * The image span covers indices 0 to 5 of "/" + name, matching the five-character codes that
	 * faceDelete removes as one unit.
	 */
	private void faceAdd(Business business) {
		if (comment_edit != null) {
			Bitmap bitmap = BitmapFactory.decodeResource(getResources(),
					business.getImgId());
			ImageSpan imageSpan = new ImageSpan(this, bitmap);
			String faceCode = "/" + business.getName();
			SpannableString spannableString = new SpannableString(faceCode);
			spannableString.setSpan(imageSpan, 0, 5,
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			comment_edit.append(spannableString);
		}
	}

	/**
	 * The face button's tag holds its current drawable id and serves as the toggle state. Asking
	 * for faces while the keyboard is up (SMALLER) only toggles the keyboard off; the resize that
	 * follows posts BIGGER, and InputHandler then shows the panel. Switching back while the panel
	 * shows on an enlarged layout toggles the keyboard on, and the SMALLER resize hides the panel.
	 */
	private void faceShow() {
		if (face != null) {
			int id = (Integer) face.getTag();
			if (id == R.drawable.btn_face_selector) {
				face.setImageResource(R.drawable.btn_faceback_selector);
				face.setTag(R.drawable.btn_faceback_selector);

				// 切换 输入法与表情面板
				if (lastResize == SMALLER) {
					changeInput();
				} else {
					setFaceVisible(true);
				}
			} else {
				face.setImageResource(R.drawable.btn_face_selector);
				face.setTag(R.drawable.btn_face_selector);

				if (lastResize == BIGGER && comment_edit.isFocused()
						&& faceView.getVisibility() == View.VISIBLE) {
					changeInput();
				} else {
					setFaceVisible(false);
				}
			}
		}
	}

	/**
	 * Runs the resize messages posted by the ResizeLayout listener. On BIGGER the panel is shown
	 * only if the button tag already asks for faces; on SMALLER the panel is always hidden.
	 */
	private class InputHandler extends Handler {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case MSG_RESIZE:
				if (msg.arg1 == BIGGER) { // 放大 软件盘退下

					lastResize = BIGGER;
					setFaceVisible(true);

				} else { // 缩小 软件盘出现

					lastResize = SMALLER;
					setFaceVisible(false);

				}
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		}
	};

	// 切换软键盘与表情
	private void changeInput() {
		// toggleSoftInput hides the keyboard when it is shown and shows it when it is hidden, so a
		// single call serves both directions.
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
	}

	/**
	 * The panel appears only when show is true and the tag is btn_faceback_selector; every other
	 * case hides it and resets the button.
	 */
	private void setFaceVisible(boolean show) {// 设置表情出现和消失与按钮的表情图标显示情况
		int id;
		if (faceView != null && face != null) {
			id = (Integer) face.getTag();
			if (show && id == R.drawable.btn_faceback_selector) {
				faceView.setVisibility(View.VISIBLE);
				onlyChangeFaceBtn(true);
			} else {
				faceView.setVisibility(View.GONE);
				onlyChangeFaceBtn(false);
			}
		}
	}

	private void onlyChangeFaceBtn(boolean faceShown) {
		if (face != null) {
			if (!faceShown) {
				face.setImageResource(R.drawable.btn_face_selector);
				face.setTag(R.drawable.btn_face_selector);
			} else {
				face.setImageResource(R.drawable.btn_faceback_selector);
				face.setTag(R.drawable.btn_faceback_selector);
			}
		}
	}

	/**
	 * Each call inflates a fresh popup and rebinds comment_edit, face, faceView and resizeLayout,
	 * so these fields always point at the latest window. SOFT_INPUT_ADJUST_RESIZE makes the layout
	 * shrink when the keyboard appears, which is what drives the resize messages. On dismiss the
	 * rl_canvers overlay is hidden, isClick is reset and the keyboard is toggled.
	 */
	private void showCommentWindow(String name) {
		mPopView = LayoutInflater.from(this).inflate(
				R.layout.write_comment_layout, null);
		mCanversLayout = (RelativeLayout) findViewById(R.id.rl_canvers);
		mCommentPopupWindow = new PopupWindow(mPopView,
				android.view.ViewGroup.LayoutParams.MATCH_PARENT,
				android.view.ViewGroup.LayoutParams.WRAP_CONTENT, true);
		mCommentPopupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
		mCommentPopupWindow
				.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		mCommentPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				mCanversLayout.setVisibility(View.GONE);
				isClick = false;
				changeInput();
			}
		});

		mCommentPopupWindow.setBackgroundDrawable(new ColorDrawable(Color
				.parseColor("#ffffff")));
		mCommentPopupWindow.showAtLocation((View) this.findViewById(R.id.main),
				Gravity.CENTER_HORIZONTAL, 0, 0);
		mCommentPopupWindow.setAnimationStyle(R.style.PopupAnimation);
		mCommentPopupWindow.update();
		mCanversLayout.setVisibility(View.VISIBLE);

		btn_cancel = (TextView) mPopView.findViewById(R.id.btn_cancel);
		btn_cancel.setOnClickListener(this);
		comment_edit = (EditText) mPopView.findViewById(R.id.comment_edit);

		// Replying prefills "【回复：name】" and puts the cursor after it; an empty name leaves the
		// field blank.
		if (!name.equals("")) {
			String text = "【回复：" + name + "】";
			comment_edit.setText(text);
			comment_edit.setSelection(text.length());
		}
		comment_edit.setFocusable(true);
		comment_edit.setFocusableInTouchMode(true);
		comment_edit.requestFocus();

		// The keyboard is requested after 200 ms on a Timer thread, giving the popup time to
		// attach and take focus.
		Timer timer = new Timer();
		timer.schedule(new TimerTask() {
			public void run() {
				InputMethodManager inputManager = (InputMethodManager) comment_edit
						.getContext()
						.getSystemService(
								Context.INPUT_METHOD_SERVICE);
				inputManager.showSoftInput(comment_edit, 0);
			}
		}, 200);

		post1 = (ImageView) mPopView.findViewById(R.id.post1);
		post2 = (TextView) mPopView.findViewById(R.id.post2);
		post1.setOnClickListener(this);
		post2.setOnClickListener(this);
		face = (ImageView) mPopView.findViewById(R.id.face);
		face.setOnClickListener(this);
		face.setTag(R.drawable.btn_face_selector);
		faceView = (FaceView) mPopView.findViewById(R.id.face_view);
		resizeLayout = (ResizeLayout) mPopView.findViewById(R.id.rzlay);
		resizeLayout.setOnResizeListener(new ResizeLayout.OnResizeListener() {
			@Override
			public void OnResize(int w, int h, int oldw, int oldh) {
				// A shrinking height means the keyboard appeared, for example h=800 with oldh=1400
				// gives SMALLER. Equal or larger heights count as BIGGER.
				int change = BIGGER;
				if (h < oldh) {
					change = SMALLER;
				}

				Message msg = new Message();
				msg.what = MSG_RESIZE;
				msg.arg1 = change;
				mHandler.sendMessage(msg);
			}
		});
		// Starts with the panel hidden and lastResize set to BIGGER, matching a window shown
		// before the keyboard.
		faceView.setVisibility(View.GONE);
		lastResize = BIGGER;
		faceView.setActfaceItemListener(new PageView.OnFaceItemListener() {
			@Override
			public void clickItem(Business business) {
				if (business.getType() == Business.Del_Type) {
					faceDelete(business);
				} else {
					faceAdd(business);
				}
			}
		});

	}

	/**
	 * On success the input, list and reply state are cleared and page 1 is requested again. Since
	 * the list is emptied first, page 1 ends up alone in it even when current_action is still
	 * ACTION_LOADMORE. On failure the server's errorinfo is shown, and parse exceptions are only
	 * logged.
	 */
	class RelayResultListener extends HttpRequestResultListener {
		@Override
		public void doTask(String result) {
			try {
				Log.i("wuli", result);
				Gson gson = new Gson();
				RootEntity entity = gson.fromJson(result,
						RootEntity.class);
				Log.i("wuli", "entity.isBreturn()" + entity.isBreturn());
				if (entity.isBreturn()) {
					count++;
					comment_edit.setText("");
					pageIndex = 1;
					if (list != null)
					list.clear();
					quoteid = 0;
					isClick = false;
					comment_edit.setHint("");
					comment_edit.setText("");
					doNewsReplayList();

				} else {
					Toast.makeText(getApplicationContext(),
							entity.getErrorinfo(), Toast.LENGTH_SHORT).show();

				}

			} catch (Exception e) {
				L.e(e.toString());

			}
		}
	}

	/**
	 * Gives child replies 1-based floor numbers within each parent comment before merging the
	 * page. A missing or empty page leaves the list and the adapter untouched. A false breturn
	 * shows errorinfo, and parse exceptions are only logged.
	 */
	class ResultListener extends HttpRequestResultListener {

		@Override
		public void doTask(String result) {
			try {
				Log.i("wuli", result);
				Gson gson = new Gson();
				CommentEntity entity = gson.fromJson(result,
						CommentEntity.class);
				Log.i("wuli", "entity.isBreturn()" + entity.isBreturn());
				if (entity.isBreturn()) {
					List<CommentEntity.CommentInfo> comments = entity.getObject().getList();
					if (comments != null && comments.size() > 0) {
						for (CommentEntity.CommentInfo comment : comments) {
							ArrayList<CommentEntity.Comment> children = comment.getList();
							if (children != null && children.size() > 0) {
								final int size = children.size();
								for (int i = 0; i < size; i++) {
									CommentEntity.Comment childComment = children.get(i);
									childComment.setFloorNum(i + 1);
								}
							}
						}
						switch (current_action) {
						case ACTION_REFRESH:

							list.clear();
							list.addAll(comments);
							commentAdapter.setmDatas(list);
							break;
						case ACTION_LOADMORE:
							list.addAll(comments);
							commentAdapter.setmDatas(list);
							break;
						}
						commentAdapter.notifyDataSetChanged();
					}

				} else {

					Toast.makeText(getApplicationContext(),
							entity.getErrorinfo(), Toast.LENGTH_SHORT).show();
				}
			} catch (Exception e) {
				L.e(e.toString());

			}
		}
	}

	/*
	 * 添加请求好友
	 */
	class AddFriendListener extends HttpRequestResultListener {

		/**
		 * Shows a centered success toast, or the server's errorinfo; parse exceptions are only
		 * logged.
		 */
		@Override
		public void doTask(String result) {
			try {
				Log.i("wuli", result);
				Gson gson = new Gson();
				RootEntity entity = gson.fromJson(result,
						RootEntity.class);
				Log.i("wuli", "entity.isBreturn()" + entity.isBreturn());
				if (entity.isBreturn()) {
					AppToast.toastMsgCenter(CommentActivity.this, "添加请求发送成功!", 1500).show();
				} else {
					Toast.makeText(getApplicationContext(),
							entity.getErrorinfo(), Toast.LENGTH_SHORT).show();
				}
			} catch (Exception e) {
				L.e(e.toString());

			}
		}
	}
}
