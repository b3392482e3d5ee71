/*
 * Turns a list of leader entries into list rows: each getView call inflates a new row from the
 * layout id given to the constructor, loads the head picture with Glide and fills the title and
 * subtitle. Tapping the head picture starts LeaderInfoActivity with that entry's id under the "id"
 * extra.
 */
package com.dorrolor.gznews.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dorrolor.gznews.LeaderInfoActivity;
import com.dorrolor.gznews.R;
import com.dorrolor.gznews.bean.LeaderNewsEntity;
import com.dorrolor.utils.ReadModeConstant;

import java.util.List;

public class LeaderAdapter extends BaseAdapter {
    private Context mcontext;
    List<LeaderNewsEntity.LeaderInfo> mDatas;

    int itemLayoutId;

    private SharedPreferences sharedPreferences;//是否加载图片 设置文字大小
    int readMode;

    public LeaderAdapter(Context context, List<LeaderNewsEntity.LeaderInfo> mDatas, int itemLayoutId) {
        this.mcontext = context;
        this.mDatas = mDatas;
        this.itemLayoutId = itemLayoutId;
        sharedPreferences = mcontext.getSharedPreferences(
                ReadModeConstant.READ_MODE, Context.MODE_PRIVATE);
        // Read once at construction, falling back to ReadModeConstant.ALL when nothing is saved; a
        // later change to the preference only reaches adapters built afterwards.
        readMode = sharedPreferences.getInt(ReadModeConstant.READ_MODE, ReadModeConstant.ALL);
    }


    @Override
    public int getCount() {
        return mDatas.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position, not the entry, so callers look entries up in the list they passed
        // in.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Holds the entry of the latest getView call and is shared across calls.
     */
    LeaderNewsEntity.LeaderInfo item;

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        item = mDatas.get(position);
        LayoutInflater cinflater = LayoutInflater.from(mcontext);
        // A new row is inflated on every call and convertView is not reused, so no row carries
        // state over from another position.
        View cview = cinflater.inflate(itemLayoutId, null);
        ImageView iv_head = (ImageView) cview.findViewById(R.id.iv_head);
        Glide.with(mcontext).load(item.getPicurl()).
                placeholder(R.drawable.morentouxiang).into(iv_head);

        // The listener captures this entry now, because by click time the shared field may point
        // at whichever row was bound last.
        iv_head.setOnClickListener(new onClick(item));

        TextView titleView = (TextView) cview.findViewById(R.id.title_tv);
        // Titles longer than 16 characters are cut with no ellipsis, e.g. a 20-character title
        // shows only characters 0 to 15.
        if (item.getTitle().length() > 16) {
            titleView.setText(item.getTitle().substring(0, 16));
        } else {
            titleView.setText(item.getTitle());
        }
        TextView subtitleView = (TextView) cview.findViewById(R.id.tv_title);
        subtitleView.setText(item.getSubtitle());

        return cview;
    }

    class onClick implements View.OnClickListener {
        LeaderNewsEntity.LeaderInfo item;

        public onClick(LeaderNewsEntity.LeaderInfo item) {
            this.item = item;
        }

        @Override
        public void onClick(View v) {
            Intent intent = new Intent();
            intent.putExtra("id", item.getId());
            intent.setClass(mcontext, LeaderInfoActivity.class);
            mcontext.startActivity(intent);
        }
    }
}
