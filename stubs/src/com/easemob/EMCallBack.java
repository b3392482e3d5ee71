// Stands in for EaseMob's EMCallBack (com.easemob, a chat service): the answer to a chat call.
package com.easemob;

public interface EMCallBack {

	void onSuccess();

	void onError(int code, String message);

	void onProgress(int progress, String status);
}
