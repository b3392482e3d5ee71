package com.dorrolor.refresh;

/** 加载更新的监听接口
*/
public interface OnRefreshListener
{
    /** 刷新
    */
    public void onRefresh();
}
