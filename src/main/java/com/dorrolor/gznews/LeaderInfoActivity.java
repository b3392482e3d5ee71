/*
 * Fetches and shows one leader's profile. The int extra "id" is sent as leaderid in a signed
 * request, and a successful reply parsed as LeaderInfoEntity fills the photo and text fields
 * through Load(). initViews runs before the request so that every view is bound by the time Load()
 * writes to it. The about label opens LeaderAboutActivity for the same leader, and the back icon
 * closes the screen.
 */
package com.dorrolor.gznews;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.dorrolor.gznews.bean.LeaderInfo;
import com.dorrolor.gznews.bean.LeaderInfoEntity;
import com.dorrolor.https.HttpHelper;
import com.dorrolor.https.HttpRequestResultListener;
import com.loopj.android.http.RequestParams;

import java.text.SimpleDateFormat;
import java.util.Date;

public class LeaderInfoActivity extends BaseActivity {
	/**
	 * Leader id from the "id" extra, 0 when the extra is absent.
	 */
	private int channel_id;
	ImageView iv_head;
	TextView tv_name;
	TextView tv_duty;
	TextView tv_nativeplace;
	TextView tv_nation;
	TextView tv_school;
	TextView tv_education;
	TextView tv_joinpartytime;
	TextView birthday;
	TextView tv_jobtime;
	TextView tv_detail;
	ImageView iv_back;
	private LeaderInfo data;
	TextView tv_about;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_leaderinfo);
		channel_id = getIntent().getIntExtra("id", 0);
		Log.i("wuli", "channel_id" + channel_id);
		initViews();
		requestNet();
	}

	public void requestNet() {
		RequestParams params = HttpHelper.getRequestParams();
		long times = System.currentTimeMillis();
		params.put("leaderid", channel_id);
		params.put("platform", 2);
		params.put("times", times);
		// Signed over the id, the request time and a fixed literal joined by $, e.g. id 12 at
		// times 1000 gives "12$1000$123456".
		String sign = HttpHelper.md5(channel_id + "$" + times + "$"
				+ "123456");
		params.put("sign", sign);
		HttpHelper.post(this, R.string.get_leader_get, params,
				new ResultListener());
	}

	class ResultListener extends HttpRequestResultListener {

		@Override
		public void doTask(String result) {
			try {
				// Reset before parsing. On a failed reply it stays an empty LeaderInfo and Load()
				// is not called, so the views keep their layout text.
				data = new LeaderInfo();
				Log.i("wuli", "领导个人信息" + result);
				Gson gson = new Gson();
				LeaderInfoEntity fromJson = gson.fromJson(result,
						LeaderInfoEntity.class);
				if (fromJson.isBreturn()) {
					data = fromJson.getObject();
					Load();
				} else {
					Toast.makeText(getApplicationContext(),
							fromJson.getErrorinfo(), Toast.LENGTH_SHORT).show();
				}
			} catch (Exception e) {
				// Exceptions, including malformed JSON, are printed, and the screen stays
				// unfilled.
				e.printStackTrace();
			}
		}

	}

	// 加载数据
	private void Load() {
		// Glide shows the default head drawable in iv_head until the picture has loaded.
		Glide.with(this).load(data.getPicurl())
				.placeholder(R.drawable.morentouxiang).into(iv_head);
		tv_name.setText(data.getName());
		tv_duty.setText(data.getDuty());
		tv_nativeplace.setText(data.getNativeplace());
		tv_nation.setText(data.getNation());
		tv_school.setText(data.getSchool());
		// Concatenating "" turns the value into text, so a null shows as the word null.
		tv_education.setText(data.getEducation() + "");
		tv_detail.setText(data.getDetail());
		birthday.setText(data.getBirthday());
		tv_joinpartytime.setText(data.getJoinpartytime());
		tv_jobtime.setText(data.getJobtime());
	}

	public void initViews() {
		iv_head = (ImageView) findViewById(R.id.iv_head);
		tv_name = (TextView) findViewById(R.id.tv_name);
		tv_duty = (TextView) findViewById(R.id.tv_duty);
		tv_nativeplace = (TextView) findViewById(R.id.tv_nativeplace);
		tv_nation = (TextView) findViewById(R.id.tv_nation);
		birthday = (TextView) findViewById(R.id.birthday);
		tv_school = (TextView) findViewById(R.id.tv_school);
		tv_education = (TextView) findViewById(R.id.tv_education);
		tv_detail = (TextView) findViewById(R.id.tv_detail);
		tv_joinpartytime = (TextView) findViewById(R.id.tv_joinpartytime);
		tv_jobtime = (TextView) findViewById(R.id.tv_jobtime);
		tv_about = (TextView) findViewById(R.id.tv_about);
		tv_about.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				// Passed as a String because LeaderAboutActivity reads it with getStringExtra,
				// which returns null for an int extra.
				intent.putExtra("leaderid", "" + channel_id);
				intent.setClass(getApplicationContext(),
						LeaderAboutActivity.class);
				startActivity(intent);
			}
		});
		iv_back = (ImageView) findViewById(R.id.iv_back);
		iv_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	/**
	 * Formats millis in the default time zone as year, 年, two-digit month, 月, so a March date
	 * gives the year followed by 年03月.
	 */
	public static String getUserDate(long millis) {
		Date currentTime = new Date(millis);
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy年MM月");
		String dateString = formatter.format(currentTime);// 把获得的时间格式化为设置指定的格式
		return dateString;
	}
}
