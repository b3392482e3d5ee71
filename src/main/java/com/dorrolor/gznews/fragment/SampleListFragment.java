/*
 * Builds the slide-out menu: a user header, shortcut buttons and a grid of channels. The grid
 * always starts with a "首页" home entry and ends with an icon-only subscription entry, with the
 * channels in between. When the device is online and a user is stored, the channels come from a
 * signed server request; otherwise they come from the local channel table. Both paths replace the
 * list field with a new list and build a new adapter. The grid's click handler treats the last
 * position as "open subscriptions" and passes every other position to the GridItemCallBack
 * supplied by MainActivity. The header is refreshed from the stored user in onResume, which also
 * reloads the grid.
 */
package com.dorrolor.gznews.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.dorrolor.gznews.BaseFragment;
import com.dorrolor.gznews.BookActivity;
import com.dorrolor.gznews.LoginActivity;
import com.dorrolor.gznews.MainActivity;
import com.dorrolor.gznews.R;
import com.dorrolor.gznews.SearchActivity;
import com.dorrolor.gznews.adapter.CommonAdapter;
import com.dorrolor.gznews.adapter.ViewHolder;
import com.dorrolor.gznews.bean.ChannelItem;
import com.dorrolor.gznews.bean.ChannelItemEntity;
import com.dorrolor.gznews.bean.Column;
import com.dorrolor.gznews.db.ChannelItemDBHelper;
import com.dorrolor.gznews.db.UserInfoDBHelper;
import com.dorrolor.gznews.myinfo.AddContributeActivity;
import com.dorrolor.gznews.myinfo.MyInfoActivity;
import com.dorrolor.gznews.setting.SettingActivity;
import com.dorrolor.gznews.subscription.SubscriptionActivity;
import com.dorrolor.https.HttpHelper;
import com.dorrolor.https.HttpRequestResultListener;
import com.dorrolor.utils.L;
import com.dorrolor.utils.PublishHelper;
import com.dorrolor.view.RoundImageView;
import com.loopj.android.http.RequestParams;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class SampleListFragment extends BaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener {
    public static final int HOME = 0;

    MainActivity mainActivity;
    /**
     * Layout of the list: the home entry at position 0, then the channels, then the subscription
     * entry. Two stored channels give a size of 4.
     */
    public List<ChannelItem> list = new ArrayList<ChannelItem>();

    public SampleAdapter adapter;
    public GridView gridView;
    public Column column;
    ChannelItemDBHelper channelItemDBHelper;
    public View book, tv_myinfo;
    public ImageView iv_contribute, iv_search, iv_settings;
    public RoundImageView user_icon;
    public TextView user_name;
    public View mview;
    public UserInfoDBHelper dbHelper;

    /**
     * Takes its callback from the activity's callBack field, so grid clicks on channels are
     * handled by MainActivity.
     */
    public static SampleListFragment getInstance(MainActivity mainActivity) {

        SampleListFragment fragment = new SampleListFragment();
        fragment.mainActivity = mainActivity;
        fragment.CallBack = mainActivity.callBack;

        return fragment;
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        dbHelper = UserInfoDBHelper.getInstance(getActivity());

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        mview = inflater.inflate(R.layout.slidemenu_item, null);
        user_name = (TextView) mview.findViewById(R.id.user_name);
        user_icon = (RoundImageView) mview.findViewById(R.id.user_icon);
        // The first stored user record is treated as the signed-in user, both here and everywhere
        // else in this class.
        if (dbHelper.IsUserInfo()) {
            String headpic = dbHelper.getUserInfoList().get(0).getExt_headpic();
            Glide.with(getActivity()).load(headpic).into(user_icon);
        }
        if (dbHelper.IsUserInfo()) {
            user_name.setText(dbHelper.getUserInfoList().get(0).getNickname());
        } else {
            user_name.setText(getResources().getString(R.string.log_in_name));
        }

        return mview;
    }

    /**
     * Views are looked up in the activity's hierarchy rather than in mview, so this must run after
     * the fragment's layout is attached. That is why it happens in onActivityCreated and not in
     * onCreateView.
     */
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        init();
        initListener();
        // Creates an adapter over the current list. The data loads below assign a new list object,
        // so they call getAdapter again for the grid to show it.
        getAdapter();
        // On first display loadData runs here and again from onResume, so the grid can be built
        // twice.
        loadData();
    }

    public void initListener() {

        tv_myinfo.setOnClickListener(this);
        iv_contribute.setOnClickListener(this);
        iv_search.setOnClickListener(this);
        iv_settings.setOnClickListener(this);
        gridView.setOnItemClickListener(this);
        book.setOnClickListener(this);

    }

    public void init() {

        tv_myinfo = getActivity().findViewById(R.id.tv_myinfo);
        iv_contribute = (ImageView) getActivity().findViewById(R.id.iv_contribute);
        iv_search = (ImageView) getActivity().findViewById(R.id.iv_search);
        iv_settings = (ImageView) getActivity().findViewById(R.id.iv_settings);
        gridView = (GridView) getActivity().findViewById(R.id.gridView1);
        book = getActivity().findViewById(R.id.button1);

    }

    public void getAdapter() {
        adapter = new SampleAdapter(getActivity(), list, R.layout.slidemenu_list_item);
        gridView.setAdapter(adapter);
    }

    /**
     * Profile and contribute need a stored user. Without one, MainActivity.Go is set to the
     * intended destination and the login screen is opened with request code 100.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button1:
                startActivity(new Intent(getActivity(), BookActivity.class));
                break;
            case R.id.tv_myinfo:
                if (dbHelper.IsUserInfo()) {
                    startActivity(new Intent(getActivity(), MyInfoActivity.class));
                } else {
                    MainActivity.Go = "个人信息";
                    startActivityForResult(new Intent(getActivity(), LoginActivity.class), 100);
                }
                break;
            case R.id.iv_contribute:

                if (dbHelper.IsUserInfo()) {
                    startActivity(new Intent(getActivity(), AddContributeActivity.class));
                } else {
                    MainActivity.Go = "投稿";
                    startActivityForResult(new Intent(getActivity(), LoginActivity.class), 100);
                }
                break;
            case R.id.iv_search:
                startActivity(new Intent(getActivity(), SearchActivity.class));
                break;
            case R.id.iv_settings:

                startActivity(new Intent(getActivity(), SettingActivity.class));
                break;

            default:
                break;
        }
    }

    /**
     * No result handling of its own; the login result is passed on to the base class.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    public class SampleAdapter extends CommonAdapter<ChannelItem> {

        public SampleAdapter(Context context, List<ChannelItem> mDatas,
                             int itemLayoutId) {
            super(context, mDatas, itemLayoutId);
        }

        /**
         * Every row gets its name as the title. Only the last row, the subscription entry, gets an
         * icon, and only when it has an image resource.
         */
        @Override
        public void convert(ViewHolder helper, List<ChannelItem> items, int position) {
            ChannelItem item = items.get(position);
            helper.setText(R.id.row_title, item.getName());
            ImageView icon = helper.getView(R.id.imageView1);
            if (item.getImageView() != null) {
                if (position == items.size() - 1) {
                    icon.setImageResource(item.getImageView());

                }
            }
        }

    }

    /**
     * Fetches the user's ordered channel list. Since loadData calls this only when a user is
     * stored, uid is normally that user's id and not 0.
     */
    public void requestNet() {

        RequestParams params = new RequestParams();
        Long uid = 0L;
        long times = System.currentTimeMillis();
        if (dbHelper.IsUserInfo()) {
            uid = dbHelper.getUserInfoList().get(0).getId();
        }
        params.put("uid", uid);
        params.put("times", times);
        // The signature is an MD5 of uid, the timestamp sent as "times", and a fixed suffix,
        // joined by "$".
        String sign = HttpHelper.md5(uid + "$" + times + "$123456");
        params.put("sign", sign);
        HttpHelper.post(getActivity(), R.string.get_news_subscription, params, new httpResultListener());

    }

    public void initViews() {

    }

    public void addListeners() {

    }

    public interface GridItemCallBack {
        void Item(int position);
    }

    public GridItemCallBack CallBack;

    public SampleListFragment() {

    }

    public SampleListFragment(GridItemCallBack CallBack) {

        this.CallBack = CallBack;

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // The last grid position is always the subscription entry added by loadData or the reply
        // handler. With list size 4, position 3 opens subscriptions and positions 0 to 2 go to the
        // callback.
        boolean subscription = (list.size() - 1) == position;

        if (subscription) {
            startActivity(new Intent(getActivity(), SubscriptionActivity.class));
        } else {
            CallBack.Item(position);
        }

    }

    @Override
    public void onResume() {
        super.onResume();

        if (dbHelper.IsUserInfo()) {
            user_name.setText(dbHelper.getUserInfoList().get(0).getNickname());
            String headpic = dbHelper.getUserInfoList().get(0).getExt_headpic();
            Log.i("wuli", headpic);
            // A head image saved as a file on external storage takes priority over the remote
            // picture URL; otherwise Glide loads the URL with the default avatar as placeholder.
            File file = new File("/sdcard/gzckhead.png");
            if (file.exists()) {
                Bitmap bitmap = BitmapFactory.decodeFile("/sdcard/gzckhead.png");
                user_icon.setImageBitmap(bitmap);
            } else {
                Glide.with(getActivity()).load(headpic).placeholder(R.drawable.morentouxiang).into(user_icon);
            }

        } else {
            user_name.setText(getResources().getString(R.string.log_in_name));
            user_icon.setImageResource(R.drawable.morentouxiang);
        }

        loadData();


    }

    public void loadData() {
        channelItemDBHelper = ChannelItemDBHelper.getInstance(getActivity());
        // Server data is used only when both a network connection and a stored user exist.
        // Otherwise the grid is built from the channels saved locally.
        if (PublishHelper.isNetworkAvailable(getActivity()) && dbHelper.IsUserInfo()) {
            requestNet();
        } else {
            list = new ArrayList<ChannelItem>();
            ChannelItem home = new ChannelItem();
            home.setName("首页");
            list.add(home);
            list.addAll(channelItemDBHelper.getChannelItemList());
            ChannelItem last = new ChannelItem();
            last.setImageView(R.drawable.dingyue);
            list.add(last);
            getAdapter();

        }

    }

    class httpResultListener extends HttpRequestResultListener {

        /**
         * A new list holding only the home entry is assigned before parsing. If the server reports
         * failure, the adapter is not rebuilt, so the grid keeps showing the previous list.
         */
        @Override
        public void doTask(String result) {
            try {
                list = new ArrayList<ChannelItem>();
                ChannelItem home = new ChannelItem();
                home.setName("首页");
                list.add(home);

                Gson gson = new Gson();
                ChannelItemEntity channelItemEntity = gson.fromJson(result, ChannelItemEntity.class);
                if (channelItemEntity.isBreturn()) {
                    ChannelItemEntity.ChannelItemList channelItemList = channelItemEntity.getObject();
                    // The server's order list is placed between the home and subscription entries,
                    // in the same layout as the offline path.
                    list.addAll(channelItemList.getOrderList());
                    ChannelItem last = new ChannelItem();
                    last.setImageView(R.drawable.dingyue);
                    list.add(last);
                    getAdapter();
                } else {
                    Toast.makeText(getActivity(), channelItemEntity.getErrorinfo(), Toast.LENGTH_SHORT).show();
                }

            } catch (Exception e) {
                // Parse or network-format errors are only logged, and the grid is left as it was.
                L.e(e.toString());
            }

        }
    }

}
