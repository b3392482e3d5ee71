/*
 * Lets the user pick one of two sex options, posts the choice to the server and mirrors it into
 * the locally stored user record. Tapping a row shows only that row's check image, and that
 * visible image is the selection. The top bar's right button calls save(); the response handler
 * writes the same choice to the local database and closes the screen on success. The left button
 * closes without saving.
 */
package com.dorrolor.gznews.myinfo;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.dorrolor.gznews.BaseActivity;
import com.dorrolor.gznews.R;
import com.dorrolor.gznews.bean.UserInfo;
import com.dorrolor.gznews.db.UserInfoDBHelper;
import com.dorrolor.https.HttpHelper;
import com.dorrolor.https.HttpRequestResultListener;
import com.dorrolor.utils.L;
import com.dorrolor.view.TopBar;
import com.loopj.android.http.RequestParams;

import org.json.JSONObject;

public class ModifySexActivity extends BaseActivity implements View.OnClickListener{
	private View nan;
	private ImageView iv_nan;
	private View nv;
	private ImageView iv_nv;
	private TopBar topBar;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_modify_sex);
		nan = findViewById(R.id.nan);
		nv = findViewById(R.id.nv);
		iv_nan = (ImageView) findViewById(R.id.iv_nan);
		iv_nv = (ImageView) findViewById(R.id.iv_nv);
		nan.setOnClickListener(this);
		nv.setOnClickListener(this);
		topBar = (TopBar) findViewById(R.id.topbar);
		topBar.setOnclickListener(new TopBar.OnclickListener() {
			
			@Override
			public void rightListener() {
				save();
			}
			
			@Override
			public void leftListener() {
				finish();
			}
		});
	}
	private void save() {
		RequestParams params = new RequestParams();
		long times = System.currentTimeMillis();
		// The id of the first stored user record is used only to build the signature.
		Long uid = UserInfoDBHelper.getInstance(getApplicationContext()).getUserInfoList().get(0).getId();
		// The selection is read from the check image: "1" when the first row's image is visible,
		// otherwise "2", which includes the case where neither row was tapped.
		params.put("sex",iv_nan.getVisibility()==View.VISIBLE?"1":"2");
		params.put("times",times);
		params.put("platform", "2");
		// The signature is the MD5 of uid, timestamp and the fixed suffix joined by "$"; uid 7
		// with times 1000 hashes "7$1000$" followed by the suffix.
		params.put("sign",HttpHelper.md5(uid+"$"+times+"$123456"));
		HttpHelper.post(this, R.string.get_updata_user, params, new httpResultListener());
	}
	@Override
	public void onClick(View v) {
		// Each tap shows its own row's image and hides the other, so after any tap exactly one
		// image is visible.
		switch (v.getId()) {
		case R.id.nan:
			iv_nan.setVisibility(View.VISIBLE);
			iv_nv.setVisibility(View.GONE);
			break;
		case R.id.nv:
			iv_nan.setVisibility(View.GONE);
			iv_nv.setVisibility(View.VISIBLE);
			break;
		}
	}
	
	class httpResultListener extends HttpRequestResultListener{
		@Override
		public void doTask(String result) {
			try {
				JSONObject obj = new JSONObject(result);
				// The local record is set with the same visibility test as save(), so it matches
				// what was sent unless the selection changed while the request was pending.
				if(obj.optBoolean("breturn")){
					Toast("保存成功");
					UserInfo info = UserInfoDBHelper.getInstance(getApplicationContext()).getUserInfoList().get(0);
					info.setSex(iv_nan.getVisibility()==View.VISIBLE?"男":"女");
					UserInfoDBHelper.getInstance(getApplicationContext()).updateUserInfo(info);
					finish();
				}else{
					Toast(obj.optString("errorinfo")+"");
				}
			} catch (Exception e) {
				// Malformed JSON or an empty user list is only logged, and the screen stays open.
				L.e(e.toString());
			}
		}
	}
}
