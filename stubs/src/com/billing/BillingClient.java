// Stands in for a payment SDK (the first commit has none; PayActivity needs one): no payment can
// be made here, so every pay() answers unpaid, unless a test has set paidForTests.
package com.billing;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class BillingClient {

	/** Only tests set this; then every pay() answers paid. */
	public static boolean paidForTests = false;

	public interface PayListener {
		void onPayResult(boolean paid, String message);
	}

	/** Answers on the main thread: paid with "支付成功", or unpaid with "支付未完成". */
	public static void pay(Context context, String productName, int price, final PayListener listener) {
		final boolean paid = paidForTests;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				listener.onPayResult(paid, paid ? "支付成功" : "支付未完成");
			}
		});
	}
}
