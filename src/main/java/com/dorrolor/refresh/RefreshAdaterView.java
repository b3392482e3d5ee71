/*
 * Abstract refresh layout whose content view is an AbsListView subtype. It forwards the adapter
 * and the item-click and scroll listeners straight to that view, and styles it with a selector
 * matching the current theme and no dividers. Every constructor ends in applyTheme, which
 * dereferences mContentView as soon as the base constructor returns. The base constructor must
 * therefore have created that view.
 */
package com.dorrolor.refresh;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListAdapter;

import com.dorrolor.gznews.R;
import com.dorrolor.utils.ThemeUtil;

/**
 * 包裹Adapter的刷新布局基类，允许子类自定义AbsListView的样式
 */
public abstract class RefreshAdaterView<T extends AbsListView> extends
        RefreshLayoutBase<T>
{
    /**
     * 创建适配器刷新布局
     * 
     * @param context 上下文
     */
    public RefreshAdaterView( Context context )
    {
        // This chains through the two-argument and three-argument constructors, each of which also
        // calls applyTheme. Building with this one applies the theme three times; each call only
        // sets the same selector and divider height again.
        this( context, null );
        applyTheme();
    }

    /**
     * 创建适配器刷新布局
     * 
     * @param context 上下文
     * @param attrs 属性值
     */
    public RefreshAdaterView( Context context, AttributeSet attrs )
    {
        this( context, attrs, 0 );
        applyTheme();
    }

    /**
     * 创建适配器刷新布局
     * 
     * @param context 上下文
     * @param attrs 属性值
     * @param defaultStyle 默认风格
     */
    public RefreshAdaterView( Context context, AttributeSet attrs,
            int defaultStyle )
    {
        super( context, attrs, defaultStyle );
        applyTheme();
    }
    /**
     * 根据当前主题设置列表选择器并去掉分割线
     */
    public void applyTheme(){
    	
   	    int theme_id = ThemeUtil.BackTheme();
   	    // A theme id of -1 or the Day style selects the light selector; any other id selects the
   	    // dark one.
   	    if(theme_id == -1 || theme_id == R.style.Day){
   	    	mContentView.setSelector(R.drawable.listview_color);
   	    }else{
   	    	mContentView.setSelector(R.drawable.listview_color_dark);
   	    }
  	    // A divider height of zero hides the dividers in both themes.
  	    mContentView.setDividerHeight(0);
    }
    /**
     * 设置Adapter
     * 
     * @param adapter Adapter
     */
    public void setAdapter( ListAdapter adapter )
    {
        // The adapter goes straight to the inner list view, so getAdapter returns whatever the
        // view reports, not a separate copy.
        mContentView.setAdapter( adapter );
    }

    /**
     * 获取Adapter
     * 
     * @return 返回Adapter
     */
    public ListAdapter getAdapter()
    {
        return mContentView.getAdapter();
    }

    /**
     * 设置列表项单击监听器
     * 
     * @param listener 列表项单击监听器
     */
    public void setOnItemClickListener( AdapterView.OnItemClickListener listener )
    {
        mContentView.setOnItemClickListener( listener );
    }

    /**
     * 设置列表滚动监听器
     * 
     * @param listener 列表滚动监听器
     */
    public void setOnScrollListener( AbsListView.OnScrollListener listener )
    {
        mContentView.setOnScrollListener( listener );
    }
   
}
