/*
 * An Activity that only runs the base onCreate; it sets no content view and starts no player.
 */
package tv.danmaku.ijk.media.widget;

import android.app.Activity;
import android.os.Bundle;

public class VideoPlayActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
