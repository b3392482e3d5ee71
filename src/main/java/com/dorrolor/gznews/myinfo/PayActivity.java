/*
 * Shows a product passed as the "product" extra, which must be present, and starts a payment for
 * its name and price through BillingClient with this activity as the result listener. A successful
 * result shows the message and closes the page; a failed one explains it and stays, so pressing
 * pay again starts a new attempt.
 */
package com.dorrolor.gznews.myinfo;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.billing.BillingClient;
import com.dorrolor.gznews.BaseActivity;
import com.dorrolor.gznews.R;
import com.dorrolor.gznews.bean.Product;
import com.dorrolor.view.TopBar;

public class PayActivity extends BaseActivity implements View.OnClickListener, BillingClient.PayListener {
	private TopBar topBar;
	private TextView tv_product;
	private TextView tv_price;
	private TextView tv_state;
	private View pay;
	private Product product;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pay);
		product = (Product) getIntent().getSerializableExtra("product");
		topBar = (TopBar) findViewById(R.id.topbar);
		tv_product = (TextView) findViewById(R.id.tv_product);
		tv_price = (TextView) findViewById(R.id.tv_price);
		tv_state = (TextView) findViewById(R.id.tv_state);
		pay = findViewById(R.id.pay);
		// Labels are built once here; the product does not change while the page is open.
		tv_product.setText("购买类型：" + product.getName());
		tv_price.setText("价格：" + product.getPrice() + "元");
		pay.setOnClickListener(this);
		topBar.setOnclickListener(new TopBar.OnclickListener() {

			@Override
			public void rightListener() {

			}

			@Override
			public void leftListener() {
				finish();
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.pay:
			BillingClient.pay(this, product.getName(), product.getPrice(), this);
			break;
		default:
			break;
		}
	}

	@Override
	public void onPayResult(boolean paid, String message) {
		if (paid) {
			tv_state.setText(message);
			Toast(message);
			finish();
		} else {
			tv_state.setText("支付没有成功（" + message + "），未开通会员");
			Toast("支付没有成功：" + message);
		}
	}
}
