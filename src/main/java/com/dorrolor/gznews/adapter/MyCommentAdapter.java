/*
 * Builds rows for the user's own comments, showing the reply's user name, content, title and time
 * next to the avatar of the first user stored in UserInfoDBHelper. The avatar comes from a local
 * image file when that file exists, otherwise from the user's ext_headpic address through Glide.
 */
package com.dorrolor.gznews.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dorrolor.gznews.R;
import com.dorrolor.gznews.bean.CommentEntity;
import com.dorrolor.gznews.bean.UserInfo;
import com.dorrolor.gznews.db.UserInfoDBHelper;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class MyCommentAdapter extends BaseAdapter {
    private Activity activity;
    List<CommentEntity.CommentInfo> mDatas;
    private SimpleDateFormat simpleDateFormat;
    int itemLayoutId;

    public MyCommentAdapter(Activity activity, List<CommentEntity.CommentInfo> mDatas, int itemLayoutId) {
        this.activity = activity;
        this.mDatas = mDatas;
        // Month-day and 24-hour time with no year, e.g. 9:05 pm on 3 March prints "03-03 21:05".
        simpleDateFormat = new SimpleDateFormat("MM-dd HH:mm");
        this.itemLayoutId = itemLayoutId;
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

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CommentEntity.CommentInfo commentInfo = mDatas.get(position);
        // Every field shown below is read from this reply object, not from the outer info.
        CommentEntity.Comment item = commentInfo.getReplay();
        LayoutInflater inflater = LayoutInflater.from(activity);
        View view = inflater.inflate(itemLayoutId, null);
        TextView username = (TextView) view.findViewById(R.id.floor_username);
        username.setText(item.getUsername());
        TextView content= (TextView) view.findViewById(R.id.floor_content);
        content.setText(item.getContent());
        TextView title = (TextView) view.findViewById(R.id.comment_title);
        title.setText(item.getTitle());
        View detil= view.findViewById(R.id.detil);
        ImageView floor_avater = (ImageView) view.findViewById(R.id.floor_avater);
        // Takes the first stored user, so at least one user must be in the helper's list before
        // any row is bound; an empty list throws IndexOutOfBoundsException.
        UserInfo userInfo = UserInfoDBHelper.getInstance(activity).getUserInfoList().get(0);
        String headpic = userInfo.getExt_headpic();
        File headFile = new File("/sdcard/gzckhead.png");
        // The local file takes precedence, so its picture shows even when the stored address
        // points elsewhere.
        if (headFile.exists()){
            Bitmap bm = BitmapFactory.decodeFile("/sdcard/gzckhead.png");
            floor_avater.setImageBitmap(bm);
        }else {
            Glide.with(activity).load(headpic).placeholder(R.drawable.morentouxiang).into(floor_avater);
        }
        TextView time= (TextView) view.findViewById(R.id.floor_date);
        // The Date constructor treats addtime as epoch milliseconds.
        time.setText(simpleDateFormat.format(new Date(item.getAddtime())));
        return view;
    }
}
