/*
 * Acts as the account hub: each menu row opens its own screen, and logout clears the stored user
 * and closes the page. Nickname and avatar are refreshed in onResume rather than onCreate, so
 * changes made on the opened screens show on return. The avatar prefers a local file at a fixed
 * path and otherwise loads the user's ext_headpic through Glide with a placeholder.
 */
package com.dorrolor.gznews.myinfo;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dorrolor.gznews.BaseActivity;
import com.dorrolor.gznews.ChangPasswordActivity;
import com.dorrolor.gznews.R;
import com.dorrolor.gznews.application.MyApplication;
import com.dorrolor.gznews.bean.UserInfo;
import com.dorrolor.gznews.db.UserInfoDBHelper;
import com.dorrolor.view.TopBar;

import java.io.File;

public class MyInfoActivity extends BaseActivity implements View.OnClickListener {
	private TopBar topBar;
	private ImageView iv_head;
	private TextView tv_nickname;
	UserInfoDBHelper userInfoDBHelper;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_info);
		// Kept as a field because onResume and logout both use it.
		userInfoDBHelper = UserInfoDBHelper.getInstance(this);
		initViews();
		addListeners();
	}

	public void initViews() {
		topBar = (TopBar) findViewById(R.id.topbar);
		iv_head = (ImageView) findViewById(R.id.iv_head);
		tv_nickname = (TextView) findViewById(R.id.tv_nickname);
	}

	public void addListeners() {
		topBar.setOnclickListener(new TopBar.OnclickListener() {

			@Override
			public void rightListener() {

			}

			@Override
			public void leftListener() {
				finish();
			}
		});
		// Every row routes to onClick, which switches on the view id.
		findViewById(R.id.info_modify).setOnClickListener(this);
		findViewById(R.id.info_comment).setOnClickListener(this);
		findViewById(R.id.info_message).setOnClickListener(this);
		findViewById(R.id.info_friend).setOnClickListener(this);
		findViewById(R.id.info_collect).setOnClickListener(this);
		findViewById(R.id.info_contribute).setOnClickListener(this);
		findViewById(R.id.info_vip).setOnClickListener(this);
		findViewById(R.id.info_password).setOnClickListener(this);
		findViewById(R.id.info_help).setOnClickListener(this);
		findViewById(R.id.info_logout).setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Requires at least one stored user row; the first one is shown.
		UserInfo info = userInfoDBHelper.getUserInfoList().get(0);
		tv_nickname.setText(info.getNickname());
		File file = new File("/sdcard/gzckhead.png");
		if (file.exists()) {
			// The local file wins over the remote picture whenever it exists, and is decoded again
			// on every resume.
			Bitmap bt = BitmapFactory.decodeFile("/sdcard/gzckhead.png");
			iv_head.setImageBitmap(bt);
		} else {
			// The placeholder drawable shows while Glide loads the picture into iv_head.
			Glide.with(activity).load(info.getExt_headpic()).placeholder(R.drawable.morentouxiang).into(iv_head);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.info_modify:
			startActivity(new Intent(this, ModifyMyInfoActivity.class));
			break;
		case R.id.info_comment:
			startActivity(new Intent(this, MyCommentActivity.class));
			break;
		case R.id.info_message:
			startActivity(new Intent(this, MyMessageActivity.class));
			break;
		case R.id.info_friend:
			startActivity(new Intent(this, MyFriendActivity.class));
			break;
		case R.id.info_collect:
			startActivity(new Intent(this, CollectActivity.class));
			break;
		case R.id.info_contribute:
			startActivity(new Intent(this, MyContributeActivity.class));
			break;
		case R.id.info_vip:
			startActivity(new Intent(this, BecomeVIPActivity.class));
			break;
		case R.id.info_password:
			startActivity(new Intent(this, ChangPasswordActivity.class));
			break;
		case R.id.info_help:
			startActivity(new Intent(this, HelpActivity.class));
			break;
		case R.id.info_logout:
			// The stored user is cleared before the application-level logout, then a toast
			// confirms it and this screen finishes.
			userInfoDBHelper.clearUserInfo();
			MyApplication.getInstance().logout(null);
			Toast("已退出登录");
			finish();
			break;
		default:
			break;
		}
	}
}
