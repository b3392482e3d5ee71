package com.ui.widget.photoview;

import android.annotation.TargetApi;
import android.os.Build;
import android.view.View;

/**
 * Class which triggers the framework to use new API calls present in SDK
 * versions 16 and later.
 */
@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
class SDK16 {
    /**
     * Runs r on the next animation frame; needs API level 16.
     */
    public static void postOnAnimation(View view, Runnable r) {
        view.postOnAnimation(r);
    }
}
