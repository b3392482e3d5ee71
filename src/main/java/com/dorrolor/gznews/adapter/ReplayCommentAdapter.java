/*
 * Binds comment rows through CommonAdapter's convert callback: avatar, date, user name, content,
 * title and a nested FloorView built from the info's sub-comment list. When the comment's uid
 * matches the first stored user, a local head image file is preferred over the remote head
 * picture.
 */
package com.dorrolor.gznews.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dorrolor.gznews.R;
import com.dorrolor.gznews.bean.CommentEntity;
import com.dorrolor.gznews.db.UserInfoDBHelper;
import com.dorrolor.view.FloorView;
import com.dorrolor.view.RoundImageView;
import com.dorrolor.view.SubComments;
import com.dorrolor.view.SubFloorFactory;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class ReplayCommentAdapter extends CommonAdapter<CommentEntity.CommentInfo> {
    private Context mContext;
    private SimpleDateFormat simpleDateFormat;
    private LayoutInflater inflater;
    public ReplayCommentAdapter(Context context, List<CommentEntity.CommentInfo> mDatas, int itemLayoutId) {
        super(context, mDatas, itemLayoutId);
        this.mContext = context;
        simpleDateFormat = new SimpleDateFormat("MM-dd HH:mm");
        // The cast needs the context to be an Activity; any other Context throws
        // ClassCastException.
        inflater = ((Activity) context).getLayoutInflater();
    }

    private void addComment(FloorView subFloors, List<CommentEntity.Comment> list){

        // A null or empty list hides the floor view; otherwise it is shown, given the comments and
        // a SubFloorFactory, and init is called only after both are set.
        if(list != null && list.size() > 0){
            subFloors.setVisibility(View.VISIBLE);
            SubComments cmts = new SubComments(list);
            subFloors.setComments(cmts);
            subFloors.setFactory(new SubFloorFactory());
            subFloors.init();
        }else{
            subFloors.setVisibility(View.GONE);
        }

    }
    @Override
    public void convert(ViewHolder helper, List<CommentEntity.CommentInfo> items, int position) {
        CommentEntity.CommentInfo commentInfo = items.get(position);
        CommentEntity.Comment item = commentInfo.getReplay();
        RoundImageView userIcon = helper.getView(R.id.floor_avater);
        // Compares with the first stored user, so at least one user must exist; longValue unboxes
        // the id and throws if it is null.
        if (commentInfo.getUid() == UserInfoDBHelper.getInstance(mContext).getUserInfoList().get(0).getId().longValue()){
            File headFile = new File("/sdcard/gzckhead.png");
            if (headFile.exists()){
                Bitmap bm = BitmapFactory.decodeFile("/sdcard/gzckhead.png");
                userIcon.setImageBitmap(bm);
            }else {
                Glide.with(mContext).load(commentInfo.getHeadpic()).placeholder(R.drawable.morentouxiang).into(userIcon);
            }
        }else {
            // Comments from other users always use their remote head picture with the default
            // placeholder.
            Glide.with(mContext).load(commentInfo.getHeadpic()).placeholder(R.drawable.morentouxiang).into(userIcon);
        }
        TextView floor_date = helper.getView(R.id.floor_date);
        TextView floor_username = helper.getView(R.id.floor_username);
        TextView floor_content = helper.getView(R.id.floor_content);
        TextView floor_title = helper.getView(R.id.floor_title);
        FloorView subFloors = helper.getView(R.id.sub_floors);
        // The date comes from the reply, while name and content come from the outer info.
        floor_date.setText(simpleDateFormat.format(new Date(item.getAddtime())));
        floor_username.setText(commentInfo.getUsername());
        floor_content.setText(commentInfo.getContent());
        // Old child views are removed before addComment refills or hides the floor view.
        subFloors.removeAllViews();
        addComment(subFloors, commentInfo.getList());
        //追评
        TextView comment_title= helper.getView(R.id.comment_title);
        comment_title.setText(item.getTitle());
    }
}
