/*
 * Shows one news article whose id comes from the "newsid" extra. onCreate shows a progress dialog,
 * and LoadData posts a signed request. HttpResultListener stores the article and related items,
 * and NewsMode then shows an HtmlFragment for newstype "4" or a NewsDetailsFragment otherwise,
 * closing the dialog on every outcome. Tapping the write-comment bar sends a logged-out user to
 * login, while a logged-in user gets a popup whose send buttons call postComment. Commenting
 * depends on the article having loaded.
 */
package com.dorrolor.gznews;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.dorrolor.gznews.bean.NewsDetailEntity;
import com.dorrolor.gznews.bean.Newsdetail;
import com.dorrolor.gznews.db.UserInfoDBHelper;
import com.dorrolor.gznews.fragment.HtmlFragment;
import com.dorrolor.gznews.fragment.NewsDetailsFragment;
import com.dorrolor.https.HttpHelper;
import com.dorrolor.https.HttpRequestResultListener;
import com.dorrolor.utils.CustomProgressDialog;
import com.loopj.android.http.RequestParams;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class NewDetailActivity extends BaseActivity implements View.OnClickListener{
	CustomProgressDialog customProgressDialog;
	 private static final String TAG = "CommentActivity";
	private static final int BIGGER = 1;  
	private static final int SMALLER = 2;  
	private RelativeLayout mCanversLayout;
	private ImageView post1;
	private TextView post2;
	NewsDetailsFragment newsDetailsFragment;
	HtmlFragment htmlFragment;
	private FragmentManager manager;
	private FragmentTransaction tran;
	private List<NewsDetailEntity.Relevant> relevants;
	private Newsdetail newsdetail;
	private String id;
	private TextView btn_cancel;
	private EditText comment_edit;
	private View write_comment_layout;
	private View mPopView;
	private PopupWindow mPopupWindow;
	private int lastResize;  
	private static final int MSG_RESIZE = 1;  
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_new_detail);
		customProgressDialog=new CustomProgressDialog(this);
		customProgressDialog.show();
		id = getIntent().getStringExtra("newsid");
		Log.i("wuli",id+"1");
		init();
		LoadData();
	}
	private void init() {
		write_comment_layout = findViewById(R.id.write_comment_layout);
		write_comment_layout.setOnClickListener(this);
		manager = getSupportFragmentManager();
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.write_comment_layout:
			if(UserInfoDBHelper.getInstance(this.getApplicationContext()).IsUserInfo()){
				// && binds tighter than ||, so commenting is refused when the article has not
				// loaded or its isreplay is set to anything but "0". For example, isreplay "1"
				// shows the refusal toast.
				if(newsdetail==null||newsdetail.getIsreplay()!=null&&!newsdetail.getIsreplay().equals("0")){
					Toast("暂时无法评论");
				}else{
					showCommentWindow("");
				}
			}else {
				// Leaves a marker in MainActivity so the login flow knows it was opened to post a
				// comment.
				MainActivity.Go="发表评论";
				startActivity(new Intent(NewDetailActivity.this,LoginActivity.class));
			}
			break;
		// These ids belong to the popup's views, which showCommentWindow wires to this same
		// listener.
		case R.id.btn_cancel:
			mPopupWindow.dismiss();
			break;
		case R.id.post1:
		case R.id.post2:
			postComment();
			break;
		default:
			break;
		}

	}

	/**
	 * Runs only from the popup's send buttons, which appear only after the article and a stored
	 * user are checked. The signature covers nid, uid and the timestamp joined with "$". Any
	 * response that parses shows success or the server's error and closes the popup, while a JSON
	 * error is only logged and leaves the popup open.
	 */
	public void postComment() {
		Long times = System.currentTimeMillis();
		RequestParams params = new RequestParams();
		Long nid = newsdetail.getId();
		Long uid = UserInfoDBHelper.getInstance(getApplicationContext()).getUserInfoList().get(0).getId();
		params.put("nid", nid);
		params.put("uid", uid);
		params.put("value", comment_edit.getText().toString());
		params.put("times", times);
		params.put("sign", HttpHelper.md5(nid + "$" + uid + "$" + times + "$SIGN_KEY"));
		HttpHelper.post(this, R.string.get_post_comment, params, new HttpRequestResultListener() {
			@Override
			public void doTask(String result) {
				try {
					JSONObject obj = new JSONObject(result);
					Toast(obj.optBoolean("breturn") ? "发表评论成功" : obj.optString("errorinfo"));
					mPopupWindow.dismiss();
				} catch (JSONException e) {
					Log.e(TAG, e.toString());
				}
			}
		});
	}

	public void NewsMode() {
		if (newsdetail.getNewstype().equals("4")) // html文档类型
			setSelectFragment(4);
		else
			setSelectFragment(2);
		customProgressDialog.cancel();
	}
	/**
	 * The first call for a type creates the fragment and adds it to content_layout, and later
	 * calls only show it. Values other than 2 and 4 commit an empty transaction.
	 */
	public void setSelectFragment(int i) {
		tran = manager.beginTransaction();
		switch (i) {
		case 2:
			if (newsDetailsFragment == null) {
				newsDetailsFragment = new NewsDetailsFragment(newsdetail,relevants);
				tran.add(R.id.content_layout, newsDetailsFragment);
			} else {
				tran.show(newsDetailsFragment);
			}
			break;
		case 4:
			if (htmlFragment == null) {
				htmlFragment = new HtmlFragment(newsdetail);
				tran.add(R.id.content_layout, htmlFragment);
			} else {
				tran.show(htmlFragment);
			}
			break;
		}
		tran.commit();
	}
	/**
	 * Every outcome cancels the progress dialog: success through NewsMode, and the error,
	 * exception and failure paths directly.
	 */
	class HttpResultListener extends HttpRequestResultListener {
		@Override
		public void doTask(String result) {
			try {
				Log.i("wuli","详情"+ result);
				Gson gson = new Gson();
				NewsDetailEntity entity = gson.fromJson(result, NewsDetailEntity.class);
				if (entity.isBreturn()) {
					NewsDetailEntity.NewsdetailList object = entity.getObject();
					relevants= object.getList();
					newsdetail = object.getNews();
					NewsMode();
				} else {
					Toast.makeText(getApplicationContext(), entity.getErrorinfo(), Toast.LENGTH_SHORT).show();
					customProgressDialog.cancel();
				}
			} catch (Exception e) {
				e.printStackTrace();
				customProgressDialog.cancel();
			}
		}

		@Override
		public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
			customProgressDialog.cancel();
			Toast("网络连接失败");
		}
	}
	public void LoadData(){
		RequestParams params = new RequestParams();
		long times = System.currentTimeMillis();
		params.put("id", id);
		params.put("times", times);
		// The signature is the md5 of the id and timestamp joined with "$" and followed by the
		// secret.
		params.put("sign", HttpHelper.md5(id+ "$"+times + "$" + "YOUR_SIGN_SECRET"));
		HttpHelper.post(this,R.string.get_detail_id, params, new HttpResultListener());
	}
	/**
	 * Builds a full-width focusable popup that resizes for the keyboard and shows the rl_canvers
	 * overlay until it is dismissed. A non-empty name pre-fills a reply tag. The keyboard is
	 * requested after a 200 ms delay, once the popup is showing and the edit box has focus.
	 */
	private void showCommentWindow(String name){
		mPopView = LayoutInflater.from(NewDetailActivity.this).inflate(R.layout.write_comment_layout,null);  
		mCanversLayout = (RelativeLayout) this.findViewById(R.id.rl_canvers);   
		mPopupWindow = new PopupWindow(mPopView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT,true);       	  
		mPopupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
		mPopupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {           
		 @Override         
		  public void onDismiss() {                 
			 mCanversLayout.setVisibility(View.GONE);              
			 }        
		  });          
		mPopupWindow.showAtLocation((View) findViewById(R.id.main), Gravity.CENTER_HORIZONTAL, 0, 0);
		// The animation style is set after showing, and update() applies it to the popup that is
		// already shown.
		mPopupWindow.setAnimationStyle(R.style.PopupAnimation);		
		mPopupWindow.update();
		mCanversLayout.setVisibility(View.VISIBLE);              
		btn_cancel = (TextView) mPopView.findViewById(R.id.btn_cancel);
		btn_cancel.setOnClickListener(this);
		comment_edit = (EditText) mPopView.findViewById(R.id.comment_edit);
		if(!name.equals(""))
		comment_edit.setText("【回复："+name+"】");
		comment_edit.setFocusable(true);
		comment_edit.setFocusableInTouchMode(true);
		comment_edit.requestFocus();
		Timer timer = new Timer();    
		timer.schedule(new TimerTask() {    
			 public void run() {    
				 InputMethodManager inputManager = (InputMethodManager) comment_edit.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);    
				 inputManager.showSoftInput(comment_edit, 0);    
			 }    
			  },200);    
		post1 = (ImageView) mPopView.findViewById(R.id.post1);
		post2 = (TextView) mPopView.findViewById(R.id.post2);
		post1.setOnClickListener(this);
		post2.setOnClickListener(this);					
		lastResize = BIGGER;  
	}
}
