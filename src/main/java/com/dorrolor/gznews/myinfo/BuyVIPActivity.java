/*
 * Loads the list of membership products and lets the user pick one to pay for. onCreate builds the
 * views, wires the listeners, then sends a signed GET through initData. HttpResultListener reads
 * the JSON and getProduct fills products and installs a new MyCompAdapter. A row tap marks the row
 * in the adapter, and commit sends the Product at the adapter's checked index to PayActivity.
 * Because products and myAdapter are filled only by a non-empty response, commit does nothing
 * until that response has arrived.
 */
package com.dorrolor.gznews.myinfo;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.dorrolor.gznews.BaseActivity;
import com.dorrolor.gznews.R;
import com.dorrolor.gznews.adapter.MyCompAdapter;
import com.dorrolor.gznews.bean.Product;
import com.dorrolor.https.HttpHelper;
import com.dorrolor.https.HttpRequestResultListener;
import com.dorrolor.utils.AppToast;
import com.dorrolor.utils.MessageDialogUtil;
import com.dorrolor.utils.T;
import com.dorrolor.view.TopBar;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class BuyVIPActivity extends BaseActivity implements View.OnClickListener {

	private static final String TAG = "BuyVIPActivity---";

	private TopBar topBar;
	private ListView listView;
	private MyCompAdapter myAdapter;
	private View buy;
	private MessageDialogUtil messageDialog;
	private Intent payIntent;
	private ArrayList<Product> products;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_buy_vip);
		initViews();
		addListeners();
		initData();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.buy_vi, menu);
		return true;
	}

	public void initViews() {
		topBar = (TopBar) findViewById(R.id.topbar);
		messageDialog = new MessageDialogUtil(this);
		buy = findViewById(R.id.commit);
		listView = (ListView) findViewById(R.id.comp_list);
		listView.setDividerHeight(0);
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

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View view,
					int position, long arg3) {
				Log.e("subject============", "***************");
				// Selection state lives in the adapter; commit reads it back through
				// getCheckIndex.
				myAdapter.select(position);

			}
		});
		buy.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_callback:
			finish();
			break;
		case R.id.commit:
			// myAdapter is null until a non-empty product list arrives, so commit is ignored
			// before then.
			if (myAdapter != null) {
				int position = myAdapter.getCheckIndex();
				// An index of -1 means no row is chosen and shows a prompt instead of opening
				// payment.
				if (position != -1) {
					// One Intent is reused; each commit overwrites its "product" extra with the
					// current choice.
					if (payIntent == null) {
						payIntent = new Intent(this, PayActivity.class);
					}
					// The index maps into products because the adapter was built over this same
					// list.
					payIntent.putExtra("product", products.get(position));
					startActivity(payIntent);
				} else {
					AppToast.toastMsgCenter(BuyVIPActivity.this, "请选择购买类型!", 0)
							.show();
				}
			}

			break;

		default:
			break;
		}
	}

	public void initData() {
		getProducts();
	}

	private void getProducts() {
		try {
			Long times = System.currentTimeMillis();
			this.getResources().getString(R.string.get_products);
			RequestParams params = new RequestParams();
			params.put("times", times);
			// This sign covers only the timestamp: times 1000 hashes "1000$" followed by the fixed
			// suffix.
			String sign = HttpHelper.md5(times + "$" + "123456");
			params.put("sign", sign);
			Log.i(TAG, "parma:" + params.toString());

			// The response is handled by HttpResultListener.
			HttpHelper.get(
					this, 
					this.getResources().getString(R.string.get_products),
					params, 
					new HttpResultListener());


		} catch (Exception e) {
			Log.e(TAG, "doSectionList_Error:" + e.toString());
			T.showShort(this, R.string.DATA_PARSE_ERROR);

		}
	}


	class HttpResultListener extends HttpRequestResultListener{

		@Override
		public void doTask(String string) {
			try {
				if (string != null) {
					try {
						JSONObject jsonObject = new JSONObject(string);
						Log.i(TAG, string);
						// optBoolean yields false when "breturn" is missing, so a response without
						// it takes the errorinfo branch.
						boolean breturn = jsonObject.optBoolean("breturn");
						if (breturn) {
							// getJSONArray throws when "object" is absent or not an array, which
							// the inner catch turns into SERVER_RESPONSE_ERROR.
							JSONArray jsonObjectobj = jsonObject
									.getJSONArray("object");
							getProduct(jsonObjectobj);
						} else {
							AppToast.toastMsgCenter(BuyVIPActivity.this,
									jsonObject.optString("errorinfo") + "", 1500)
									.show();
						}
					} catch (Exception e) {
						T.showShort(BuyVIPActivity.this,
								R.string.SERVER_RESPONSE_ERROR);

					}
				} else {
					T.showShort(BuyVIPActivity.this,
							R.string.SERVER_RESPONSE_ERROR);

				}
			} catch (Exception e) {
				T.showShort(BuyVIPActivity.this, "获取产品信息失败!");

			}
		}

		private void getProduct(JSONArray jsonArray) {
			try {
				// An empty array leaves any earlier list and adapter as they were.
				if (jsonArray.length() > 0) {
					// The list is created once and then cleared and refilled in place on later
					// responses.
					if (products == null) {
						products = new ArrayList<Product>();
					} else {
						products.clear();
					}
					for (int i = 0; i < jsonArray.length(); i++) {
						// An element that is not a JSON object fails the cast and ends in the
						// catch below, so a partly read list is never shown.
						JSONObject obj = (JSONObject) jsonArray.get(i);
						Product product = new Product();
						// Missing fields fall back to the opt defaults: 0 for the int and long
						// fields, "" for name and NaN for discount.
						int id = obj.optInt("id");
						product.setId(id);
						product.setName(obj.optString("name"));
						product.setPrice(obj.optInt("price"));
						product.setAddtime(obj.optLong("addtime"));
						product.setEdittime(obj.optLong("edittime"));
						product.setDays(obj.optInt("days"));
						product.setDiscount(obj.optDouble("discount"));
						product.setStatus(obj.optInt("status"));
						products.add(product);
					}

					// A new adapter is built on every filled response and handed to the ListView.
					myAdapter = new MyCompAdapter(BuyVIPActivity.this, products);
					listView.setAdapter(myAdapter);
					myAdapter.notifyDataSetChanged();
				}
			} catch (Exception e) {
				T.showShort(BuyVIPActivity.this, R.string.SERVER_RESPONSE_ERROR);
			} 
		}
	}

	
}
