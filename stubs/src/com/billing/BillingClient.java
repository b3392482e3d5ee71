// Stands in for a payment SDK (the first commit has none; PayActivity needs one): no payment can
// be made here, so every pay() answers unpaid.
package com.billing;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class BillingClient {

	public interface PayListener {
		void onPayResult(boolean paid, String message);
	}

	/** Answers on the main thread, always unpaid with "支付未完成". */
	public static void pay(Context context, String productName, int price, final PayListener listener) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				listener.onPayResult(false, "支付未完成");
			}
		});
	}
}
