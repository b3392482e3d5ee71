/*
 * Binds system message rows and lets the user answer a message from its row. For itype 1 messages
 * the row shows the recorded outcome once handled, or the state view with accept and refuse
 * controls before that; these send result "1" or "2" with the message id through requestNet. After
 * a successful server reply the registered ChangeCall is told to refresh its list.
 */
package com.dorrolor.gznews.adapter;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.dorrolor.gznews.R;
import com.dorrolor.gznews.bean.SystemMessageEntity;
import com.dorrolor.https.HttpHelper;
import com.dorrolor.https.HttpRequestResultListener;
import com.loopj.android.http.RequestParams;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

public class SystemMessageAdapter extends CommonAdapter<SystemMessageEntity.SystemMessage> {
    private Context context;
    /**
     * Must be set through setChangList before a reply arrives, because a successful reply calls it
     * directly.
     */
    public ChangeCall call;

    SimpleDateFormat simpleDateFormat;

    public void setChangList(ChangeCall call) {
        this.call = call;
    }

    public SystemMessageAdapter(Context context, List<SystemMessageEntity.SystemMessage> mDatas, int itemLayoutId) {
        super(context, mDatas, itemLayoutId);
        this.context = context;
        simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
    }

    public void requestNet(String result, int mid) {
        RequestParams params = new RequestParams();
        // One timestamp read feeds both the times field and the signed string, so the two always
        // match.
        long times = System.currentTimeMillis();
        params.put("times", times);
        params.put("mid", mid);
        params.put("result", result);
        // The signature hashes mid, "$", times, "$" and a fixed key with HttpHelper.md5; e.g. mid
        // 7 at time 1000 hashes "7$1000$" followed by the key.
        params.put("sign", HttpHelper.md5(String.valueOf(mid) + "$" + times + "$" + "YOUR_SIGN_KEY"));
        HttpHelper.post(context, R.string.get_system_friend, params, new HttpResultListener());
    }

    @Override
    public void convert(ViewHolder helper, List<SystemMessageEntity.SystemMessage> items, int position) {
        final SystemMessageEntity.SystemMessage item = items.get(position);
        TextView user_name = helper.getView(R.id.user_name);
        user_name.setText(item.getFnickname());
        TextView tv_time = helper.getView(R.id.tv_time);
        // addtime is taken as epoch milliseconds and shown with year, month, day and 24-hour time.
        tv_time.setText(simpleDateFormat.format(new Date(item.getAddtime())));
        TextView detail = helper.getView(R.id.user_detali);
        detail.setText(item.getDetail());
        View state = helper.getView(R.id.view_state);
        TextView dealresult = helper.getView(R.id.dealresult);
        // bdeal "1" means handled: dealresult 1 shows the accepted text and any other value the
        // refused text. An unhandled itype 1 message shows the state view, and every other itype
        // hides it.
        if (item.getItype() == 1) {
            if (item.getBdeal().equals("1")) {
                dealresult.setVisibility(View.VISIBLE);
                if (item.getDealresult() == 1) {
                    dealresult.setText("已同意");
                } else {
                    dealresult.setText("已拒绝");
                }
            } else {
                state.setVisibility(View.VISIBLE);
            }
        } else {
            state.setVisibility(View.GONE);
        }
        TextView yes = helper.getView(R.id.tv_yes);
        TextView no = helper.getView(R.id.tv_no);
        // Each bind replaces both listeners, capturing this row's item so a click answers the
        // message now shown.
        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestNet("1", item.getId());
            }
        });
        no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestNet("2", item.getId());
            }
        });
    }

    class HttpResultListener extends HttpRequestResultListener {
        @Override
        public void doTask(String response) {
            // A reply that fails to parse produces neither a toast nor a callback.
            try {
                Log.i("wuli", response);
                JSONObject jsonObject = new JSONObject(response);
                // A true breturn shows a success toast and calls ChangList; otherwise the server's
                // errorinfo is shown, which optString turns into an empty string when the field is
                // absent.
                if (jsonObject.optBoolean("breturn")) {
                    Toast.makeText(context, "操作成功", Toast.LENGTH_SHORT).show();
                    call.ChangList();
                } else {
                    Toast.makeText(context, jsonObject.optString("errorinfo"), Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {

            }
        }
    }

    /**
     * Implemented by the list's owner to reload after a successful answer.
     */
    public interface ChangeCall {
        public void ChangList();
    }
}
