/*
 * Broadcast receiver for incoming calls that checks the chat SDK helper's login state, reads the
 * from and type extras, and logs the call.
 */
package com.dorrolor.gznews.chat.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.easemob.util.EMLog;
import com.dorrolor.gznews.chat.DemoHXSDKHelper;

public class CallReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		
		// Broadcasts arriving before login are dropped without being logged.
		if(!DemoHXSDKHelper.getInstance().isLogined()){
			return;
		}
		String from = intent.getStringExtra("from");
		String type = intent.getStringExtra("type");
		EMLog.d("CallReceiver", "app received a incoming call");
	}

}
