/*
 * Callbacks a pager uses to report its workspace, its scroll offsets and the newly shown page
 * index.
 */
package com.dorrolor.gznews.face;

import android.view.View;

/**
 * 点滑动切换的回调
 * 
 */
public interface FlowIndicator {
	public void setWorkspace(Workspace workspace);

	public void onWorkspaceScrollChanged(int l, int t, int oldl, int oldt);

	public void onScreenChanged(View newScreen, int newScreenIndex);
}
