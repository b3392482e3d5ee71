/*
 * Lists live-stream records, loading the history once over HTTP and then prepending records pushed
 * over a WebSocket. onCreate binds the adapter to the shared list, posts the history request and
 * opens the socket on a background thread. The static indexPostion and isPlaying track which row
 * plays through MediaHelp; scrolling that row off screen stops playback, and the lifecycle methods
 * forward pause, resume and release to MediaHelp and close the socket.
 */
package com.dorrolor.gznews;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.AbsListView;
import android.widget.ListView;

import com.google.gson.Gson;
import com.dorrolor.gznews.adapter.DirectSeedingAdapter;
import com.dorrolor.gznews.bean.DirectSeedingEntity;
import com.dorrolor.https.HttpHelper;
import com.dorrolor.https.HttpRequestResultListener;
import com.dorrolor.utils.ExampleClient;
import com.dorrolor.view.TopBar;
import com.dorrolor.widget.MediaHelp;
import com.loopj.android.http.RequestParams;

import java.net.URI;
import java.util.ArrayList;

import org.java_websocket.drafts.Draft_17;

public class DirectSeedingActivity extends BaseActivity {

	ListView listView;

	DirectSeedingAdapter adapter;

	ArrayList<DirectSeedingEntity.DirectSeeding> list = new ArrayList<DirectSeedingEntity.DirectSeeding>();

	ExampleClient client;

	TopBar topBar;

	/**
	 * -1 means no row is playing; static, so it is shared beyond this instance.
	 */
	public static int indexPostion = -1;

	public static boolean isPlaying = false;

	@Override
	protected void onDestroy() {
		// Releases the player and closes the socket before the activity is torn down.
		MediaHelp.release();
		if (client != null) {
			client.close();
		}
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		MediaHelp.resume();
		super.onResume();
	}

	@Override
	protected void onPause() {
		MediaHelp.pause();
		super.onPause();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (data != null) {
			// A returned "position" extra resumes playback there, defaulting to 0.
			MediaHelp.getInstance().seekTo(data.getIntExtra("position", 0));
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_direct_seeding);
		listView = (ListView) findViewById(R.id.listView1);
		adapter = new DirectSeedingAdapter(this, list, R.layout.direct_seeding_item);
		listView.setAdapter(adapter);

		topBar = (TopBar) findViewById(R.id.topbar);
		topBar.setOnclickListener(new TopBar.OnclickListener() {

			@Override
			public void rightListener() {

			}

			@Override
			public void leftListener() {
				finish();
			}
		});

		RequestParams params = new RequestParams();
		long millis = System.currentTimeMillis();
		params.put("businessid", "218");
		params.put("startDate", millis);
		// History request for business id 218 with the current time as startDate.
		HttpHelper.post(this, "/obcsever-services/living/record/list?", params, new HttpResultListener());

		// The socket connects on its own thread because connectBlocking waits until the connection
		// is open.
		new Thread(new Runnable() {

			@Override
			public void run() {
				websocket();
			}
		}).start();

		listView.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {

			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// stop playback once the playing item scrolls out of view
				if (indexPostion < listView.getFirstVisiblePosition() || indexPostion > listView.getLastVisiblePosition()) {
					// Acting only while playing avoids resetting on every scroll; the index is
					// reset before the redraw so no row is drawn as playing.
					if (isPlaying) {
						indexPostion = -1;
						isPlaying = false;
						adapter.notifyDataSetChanged();
						MediaHelp.release();
					}
				}
			}
		});

	}

	public void websocket() {
		try {
			// Draft_17 selects the standard WebSocket protocol (RFC 6455) in the Java-WebSocket
			// library.
			client = new ExampleClient(new URI(getString(R.string.live_socket_url)), new Draft_17());
			client.connectBlocking();
			client.setMessageCall(new ExampleClient.MessageCall() {

				@Override
				public void onClose(String msg) {

				}

				@Override
				public void onMessage(String result) {
					Log.i("tester", "call" + result);
					Gson gson = new Gson();
					DirectSeedingEntity.DirectSeeding entity = gson.fromJson(result, DirectSeedingEntity.DirectSeeding.class);
					// Messages arrive off the UI thread, so the list and adapter are changed
					// inside runOnUiThread; index 0 keeps the newest record first.
					runOnUiThread(new Runnable() {
						public void run() {
							list.add(0, entity);
							adapter.notifyDataSetChanged();
						}
					});
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	class HttpResultListener extends HttpRequestResultListener {

		@Override
		public void doTask(String result) {
			try {
				Log.i("tester", "历史：" + result);
				Gson gson = new Gson();
				DirectSeedingEntity entity = gson.fromJson(result, DirectSeedingEntity.class);
				// History is appended after any records the socket has already prepended; failures
				// are only printed.
				list.addAll(entity.getObject().getList());
				adapter.notifyDataSetChanged();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

}
