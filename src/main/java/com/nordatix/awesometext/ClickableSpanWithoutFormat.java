package com.nordatix.awesometext;

import android.text.TextPaint;
import android.text.style.ClickableSpan;

/**
 * Use this class instead of ClickableSpan() to prevent format (underline and color) in the text.
 */
public abstract class ClickableSpanWithoutFormat extends ClickableSpan {
    /**
     * Leaving ds unchanged keeps the text's own colour, with no underline.
     */
    @Override
    public void updateDrawState(TextPaint ds) {

    }
}
