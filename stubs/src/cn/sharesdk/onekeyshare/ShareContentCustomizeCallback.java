// Stands in for ShareSDK onekeyshare's ShareContentCustomizeCallback: lets the caller adjust the
// share parameters for the platform that was chosen.
package cn.sharesdk.onekeyshare;

import cn.sharesdk.framework.Platform;

public interface ShareContentCustomizeCallback {

	void onShare(Platform platform, Platform.ShareParams paramsToShare);
}
