/*
 * Builds news rows with a title, a subtitle, an optional tag label and a picture area whose height
 * is 9/16 of the screen width. Whether and where the picture loads depends on the read mode saved
 * in preferences, read once at construction, and on the item's showtype; newstype "3" adds a play
 * marker over a visible large picture.
 */
package com.dorrolor.gznews.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dorrolor.gznews.R;
import com.dorrolor.gznews.bean.NewsEntity;
import com.dorrolor.utils.ReadModeConstant;

import java.util.List;

public class NewsEntityAdapter extends BaseAdapter {
    private Context mcontext;
    List<NewsEntity> mDatas;

    int itemLayoutId;

    private SharedPreferences sharedPreferences;

    int readMode;

    public NewsEntityAdapter(Context context, List<NewsEntity> mDatas, int itemLayoutId) {
        this.mcontext = context;
        this.mDatas = mDatas;
        this.itemLayoutId = itemLayoutId;
        sharedPreferences = mcontext.getSharedPreferences(
                ReadModeConstant.READ_MODE, Context.MODE_PRIVATE);
        // Defaults to ReadModeConstant.ALL, so pictures load whenever no mode was saved.
        readMode = sharedPreferences.getInt(ReadModeConstant.READ_MODE, ReadModeConstant.ALL);
    }

    @Override
    public int getCount() {
        return mDatas.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    NewsEntity item;

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        item = mDatas.get(position);
        ViewHolder holder = new ViewHolder();
        LayoutInflater cinflater = LayoutInflater.from(mcontext);
        // A new row per call, so visibility changes below never leak into other positions.
        View cview = cinflater.inflate(itemLayoutId, null);

        holder.title = (TextView) cview.findViewById(R.id.title_tv);
        holder.title.setText(item.getTitle());

        TextView context_view = (TextView) cview.findViewById(R.id.context_tv);
        context_view.setText(item.getSubtitle());

        TextView sectionName_tv = (TextView) cview.findViewById(R.id.sectionName_tv);
        View sectionName = cview.findViewById(R.id.sectionName);
        sectionName_tv.setText(item.getTag());
        // An empty or null tag hides the whole section container, not just its text.
        if (TextUtils.isEmpty(item.getTag())) {
            sectionName.setVisibility(View.GONE);
        }

        ImageView picture = (ImageView) cview.findViewById(R.id.news_iv);
        ViewGroup.LayoutParams para = picture.getLayoutParams();
        WindowManager wm = (WindowManager) mcontext.getSystemService(Context.WINDOW_SERVICE);
        // Integer division runs first: a 1080-pixel width gives 1080/16 = 67, times 9 = 603
        // pixels, a little under the exact 607.5.
        int width = wm.getDefaultDisplay().getWidth();

        // 16:9
        para.height = (width / 16) * 9;
        picture.setLayoutParams(para);
        ImageView left = (ImageView) cview.findViewById(R.id.ledt_image);
        ImageView bofang = (ImageView) cview.findViewById(R.id.bofang);
        //判断 是否无图模式 （只在wifi情况下显示）

        String address = item.getPicurl();
        // In no-picture mode nothing is loaded and the picture keeps the visibility its layout
        // gives it.
        if (readMode == ReadModeConstant.NONE) {
            //无图模式
        } else {
            // WIFI mode loads only while connected; without a connection the layout's default
            // stays, while ALL mode loads every time.
            if (readMode == ReadModeConstant.WIFI && ReadModeConstant.isWifiConnected(mcontext)) {
                picture.setVisibility(View.VISIBLE);
                Glide.with(mcontext).load(address).placeholder(R.drawable.moren).into(picture);
            } else if (readMode == ReadModeConstant.ALL) {
                // 一直加载图片
                picture.setVisibility(View.VISIBLE);
                Glide.with(mcontext).load(address).placeholder(R.drawable.moren).into(picture);
            }

            // showtype overrides the loading above: 1 hides the large picture and play marker, 5
            // moves the image into the small left view, and any other value keeps the large
            // picture.
            if (item.getShowtype() == 1) {
                picture.setVisibility(View.GONE);
                bofang.setVisibility(View.GONE);
            } else if (item.getShowtype() == 5) {
                //单张图片
                picture.setVisibility(View.GONE);
                bofang.setVisibility(View.GONE);
                left.setVisibility(View.VISIBLE);
                Glide.with(mcontext).load(address).placeholder(R.drawable.moren).into(left);
            }
        }
        //类型为视屏播 放的
        if (item.getNewstype().equals("3")){
            // The marker appears only when the large picture ended up visible, so showtype 1 or 5
            // rows never get it.
            if (picture.getVisibility()==View.VISIBLE){
                // 是视屏
                bofang.setVisibility(View.VISIBLE);
            }
        }
        return cview;
    }


    public static class ViewHolder {
        TextView title;
    }

}
