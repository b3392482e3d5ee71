package com.dorrolor.refresh;

/** 滚动加载数据的监听接口
*/
public interface OnLoadListener
{
    /** 加载更多
    */
    public void onLoadMore();
}
