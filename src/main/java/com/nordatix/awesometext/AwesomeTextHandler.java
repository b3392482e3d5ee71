package com.nordatix.awesometext;

import android.content.Context;
import android.view.View;

/**
 * Holds the renderer interface for text matched by a pattern (e.g. #tags); the app implements the
 * renderer only.
 */
public class AwesomeTextHandler {

	public interface ViewSpanRenderer {
		View getView(String matchedText, Context context);
	}
}
