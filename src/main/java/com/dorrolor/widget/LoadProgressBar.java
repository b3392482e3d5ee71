/*
 * An ImageView whose AnimationDrawable, taken from its XML src, starts or stops on each window
 * focus change. show and dismiss only switch the view's visibility.
 */
package com.dorrolor.widget;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.widget.ImageView;

public class LoadProgressBar extends ImageView {

    private AnimationDrawable anim = null;

    public LoadProgressBar(Context context) {
        super(context);
        // With the context-only constructor no drawable exists yet, so anim stays null and focus
        // changes do nothing. A drawable of another type throws ClassCastException here.
        anim = (AnimationDrawable) getDrawable();
    }

    public LoadProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        anim = (AnimationDrawable) getDrawable();
    }

    public LoadProgressBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        anim = (AnimationDrawable) getDrawable();
    }

    public void show(){
        setVisibility(VISIBLE);
    }

    public void dismiss(){
        setVisibility(GONE);
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        if(anim == null){
            return;
        }
        if(anim.isRunning()){
            anim.stop();
        }else{
            anim.start();
        }
    }
}
