/*
 * Lets the user view and edit their profile: head picture, nickname, real name and sex, all read
 * from the first user record in UserInfoDBHelper. Name and nickname edits go to separate editor
 * screens, and onResume re-runs initViews so their saved changes show up on return. Sex is posted
 * straight from this screen with save, and the reply listener writes it to the database. A new
 * head picture comes either from the camera or from a gallery pick followed by a system crop; each
 * bitmap is shown, saved to a fixed local PNG file and uploaded with requestNet, whose listener
 * stores the returned picture value in the database.
 */
package com.dorrolor.gznews.myinfo;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dorrolor.gznews.BaseActivity;
import com.dorrolor.gznews.R;
import com.dorrolor.gznews.bean.UserInfo;
import com.dorrolor.gznews.db.UserInfoDBHelper;
import com.dorrolor.https.HttpHelper;
import com.dorrolor.https.HttpRequestResultListener;
import com.dorrolor.utils.CustomProgressDialog;
import com.dorrolor.utils.L;
import com.dorrolor.utils.ThemeUtil;
import com.dorrolor.view.TopBar;
import com.loopj.android.http.RequestParams;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Calendar;
import java.util.Locale;

import org.json.JSONObject;

public class ModifyMyInfoActivity extends BaseActivity implements
        View.OnClickListener {
    private TopBar topBar;
    private ImageView iv_head;
    private View nickname;
    private View sex;
    private View mPopView;
    private Button btn_cancel;
    private Button btn_pick_photo;
    private Button btn_take_photo;
    private EditText comment_edit;
    private RelativeLayout mCanversLayout;
    private ImageView post1;
    private TextView post2;
    private TextView tv_nickname;
    private TextView tv_name;
    private View name;
    private TextView tv_nv;

    /**
     * Created anew by each showPhotoPopup call; the cancel button and the camera and crop result
     * paths dismiss it, so they rely on the popup having been shown first.
     */
    private PopupWindow mPopupWindow;

    private final String IMAGE_TYPE = "image/*";
    /**
     * onActivityResult tells results apart only by this number, so it must differ from
     * CAMERA_WITH_DATA (1) and PHOTO_PICKED_WITH_DATA (3).
     */
    private final int IMAGE_CODE = 0; // 这里的IMAGE_CODE是自己任意定义的
    private TextView tv_nan;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_myinfo);
        customProgressDialog = new CustomProgressDialog(this);
        initViews();
        addListeners();
    }

    /**
     * Snapshot of the first stored user record, re-read on every initViews call.
     */
    private UserInfo info;

    public void initViews() {
        // Precondition: the database holds at least one user record, since get(0) throws on an
        // empty list.
        info = UserInfoDBHelper.getInstance(getApplicationContext()).getUserInfoList().get(0);

        topBar = (TopBar) findViewById(R.id.topbar);
        nickname = findViewById(R.id.nickname);
        sex = findViewById(R.id.sex);
        iv_head = (ImageView) findViewById(R.id.iv_head);
        name = findViewById(R.id.name);
        tv_nv = (TextView) findViewById(R.id.tv_nv);
        tv_nan = (TextView) findViewById(R.id.tv_nan);
        tv_nickname = (TextView) findViewById(R.id.tv_nickname);
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_nickname.setText(info.getNickname());
        tv_name.setText(info.getRealname());

        String headPic = UserInfoDBHelper.getInstance(getApplicationContext()).getUserInfoList().get(0)
                .getExt_headpic();
        // The local file written by saveMyBitmap takes precedence over the stored picture URL, so
        // a newly chosen picture shows even before the upload reply has updated the database.
        File file = new File("/sdcard/gzckhead.png");
        if (file.exists()) {
            Bitmap bt = BitmapFactory.decodeFile("/sdcard/" + "gzckhead.png");
            iv_head.setImageBitmap(bt);
        } else {
            Glide.with(activity).load(headPic).placeholder(R.drawable.morentouxiang).into(iv_head);
        }

        // The value "1" or the other accepted literal selects the tv_nan option, any other
        // non-null value selects tv_nv, and null leaves both backgrounds as the layout set them.
        // The selected option gets gray (#d6d6d6 by day, #545454 by night), the other white or
        // black.
        if (info.getSex() != null) {
            if (info.getSex().equals("1") || info.getSex().equals("男")) {
                if (isDayMode()) {
                    tv_nv.setBackgroundColor(Color.WHITE);
                    tv_nan.setBackgroundColor(Color.parseColor("#d6d6d6"));
                } else {
                    tv_nv.setBackgroundColor(Color.BLACK);
                    tv_nan.setBackgroundColor(Color.parseColor("#545454"));
                }
            } else {
                if (isDayMode()) {
                    tv_nan.setBackgroundColor(Color.WHITE);
                    tv_nv.setBackgroundColor(Color.parseColor("#d6d6d6"));
                } else {
                    tv_nan.setBackgroundColor(Color.BLACK);
                    tv_nv.setBackgroundColor(Color.parseColor("#545454"));
                }
            }
        }

    }

    /**
     * The activity is the single click handler for these six views; the popup buttons are
     * registered later, in showPhotoPopup.
     */
    public void addListeners() {
        topBar.setOnclickListener(new TopBar.OnclickListener() {

            @Override
            public void rightListener() {

            }

            @Override
            public void leftListener() {
                ModifyMyInfoActivity.this.finish();

            }
        });
        iv_head.setOnClickListener(this);
        nickname.setOnClickListener(this);
        sex.setOnClickListener(this);
        name.setOnClickListener(this);
        tv_nv.setOnClickListener(this);
        tv_nan.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.name:
                Intent nameIntent = new Intent();
                // The current text is passed along so the editor opens prefilled with it; the
                // editor saves to the database itself and onResume shows the result.
                nameIntent.putExtra("name", tv_name.getText().toString());
                nameIntent.setClass(ModifyMyInfoActivity.this,
                        ModifyNameActivity.class);
                startActivity(nameIntent);
                break;
            case R.id.iv_head:
                showPhotoPopup();
                break;
            case R.id.nickname:
                Intent intent = new Intent();
                intent.putExtra("nickname", tv_nickname.getText().toString());
                intent.setClass(ModifyMyInfoActivity.this,
                        ModifyNicknameActivity.class);
                startActivity(intent);
                break;
            case R.id.sex:
                startActivity(new Intent(this, ModifySexActivity.class));
                break;
            case R.id.tv_nv:
                // The highlight changes at once, whatever the server later replies; only the
                // database update waits for a successful reply.
                save(2);
                if (isDayMode()) {
                    tv_nan.setBackgroundColor(Color.WHITE);
                    tv_nv.setBackgroundColor(Color.parseColor("#d6d6d6"));
                } else {
                    tv_nan.setBackgroundColor(Color.BLACK);
                    tv_nv.setBackgroundColor(Color.parseColor("#545454"));
                }
                break;
            case R.id.tv_nan:
                save(1);
                if (isDayMode()) {
                    tv_nv.setBackgroundColor(Color.WHITE);
                    tv_nan.setBackgroundColor(Color.parseColor("#d6d6d6"));
                } else {
                    tv_nv.setBackgroundColor(Color.BLACK);
                    tv_nan.setBackgroundColor(Color.parseColor("#545454"));
                }
                break;
            // The popup buttons reach this switch because showPhotoPopup registers this activity
            // as their listener.
            case R.id.btn_take_photo:

                getImageFromCamera();
                break;
            case R.id.btn_pick_photo:
                Intent getImage = new Intent(Intent.ACTION_PICK, null);
                getImage.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, IMAGE_TYPE);
                startActivityForResult(getImage, IMAGE_CODE);

                break;
            case R.id.btn_cancel:

                mPopupWindow.dismiss();

                break;
            default:
                break;
        }
    }


    private static final int CAMERA_WITH_DATA = 1;
    private static final int PHOTO_PICKED_WITH_DATA = 3;

    protected void getImageFromCamera() {
        String state = Environment.getExternalStorageState();
        // When storage is not mounted nothing happens and the popup stays open.
        if (state.equals(Environment.MEDIA_MOUNTED)) {
            Intent getImageByCamera = new Intent(
                    "android.media.action.IMAGE_CAPTURE");
            startActivityForResult(getImageByCamera, CAMERA_WITH_DATA);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        if ((resultCode == RESULT_OK)) {
            if (requestCode == CAMERA_WITH_DATA) {

                if (Environment.getExternalStorageState().equals(
                        Environment.MEDIA_MOUNTED)) {

                    DateFormat df = new DateFormat();
                    // The timestamp pattern gives each capture its own file name under
                    // /sdcard/Image/, unless two captures fall within the same second.
                    String fileName = df.format("yyyyMMdd_hhmmss", Calendar.getInstance(Locale.CHINA)) + ".jpg";
                    // With no output URI in the capture intent, the camera returns a small bitmap
                    // in the "data" extra.
                    Bitmap bm = (Bitmap) data.getExtras().get("data");
                    FileOutputStream fOut = null;

                    File imageDir = new File("/sdcard/Image/");
                    imageDir.mkdirs();


                    String path = "/sdcard/Image/" + fileName;

                    try {
                        fOut = new FileOutputStream(path);

                        bm.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    } finally {

                        try {
                            if (fOut != null) {
                                fOut.flush();
                                fOut.close();
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }


                    }
                    // The bitmap is shown, also saved as the PNG that initViews loads, and then
                    // the JPEG written above is the file uploaded.
                    iv_head.setImageBitmap(bm);
                    saveMyBitmap(bm);
                    requestNet(path);

                    mPopupWindow.dismiss();
                } else {
                    Log.i("TestFile", "SD card is not avaiable/writeable right now.");
                    return;
                }

            }
            // A gallery pick is not used directly; it is sent to the crop screen, whose result
            // returns with PHOTO_PICKED_WITH_DATA.
            if (requestCode == IMAGE_CODE) {
                startPhotoZoom(data.getData());
            }
            if (requestCode == PHOTO_PICKED_WITH_DATA) {

                if (data != null) {

                    setPicToView(data);
                }
            }
        }

    }

    /**
     * Asks the system crop activity for a square crop of the picked image, scaled to 150 by 150
     * pixels.
     */
    public void startPhotoZoom(Uri uri) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        // crop为true是设置在开启的intent中设置显示的view可以剪裁
        intent.putExtra("crop", "true");

        // aspectX aspectY 是宽高的比例
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);

        // outputX,outputY 是剪裁图片的宽高
        intent.putExtra("outputX", 150);
        intent.putExtra("outputY", 150);
        // With return-data set, the cropped bitmap comes back in the "data" extra, which is where
        // setPicToView reads it.
        intent.putExtra("return-data", true);

        startActivityForResult(intent, PHOTO_PICKED_WITH_DATA);

    }

    private void setPicToView(Intent picdata) {
        Bundle bundle = picdata.getExtras();
        if (bundle != null) {
            Bitmap photo = (Bitmap) bundle.getParcelable("data"); // 这里直接从extras中得到裁剪后的值
            iv_head.setImageBitmap(photo);
            saveMyBitmap(photo);
            // path is the field that saveMyBitmap set on the line above, so these two calls must
            // stay in this order or the upload would use an older or null path.
            requestNet(path);
            mPopupWindow.dismiss();

        }

    }

    /**
     * Holds the file last written by saveMyBitmap, which setPicToView uploads.
     */
    String path;

    public void saveMyBitmap(Bitmap mBitmap) {
        // This fixed path is the same one initViews checks, which ties the displayed head picture
        // to this file.
        path = "/sdcard/gzckhead.png";
        File f = new File(path);
        // Any old file is removed first, so the new image is written to a fresh empty file.
        if (f.exists()) {
            f.delete();
        }
        try {
            f.createNewFile();
        } catch (IOException e) {

        }
        FileOutputStream fOut = null;
        try {
            fOut = new FileOutputStream(f);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return;
        }
        // PNG is lossless, so the quality argument of 100 has no effect on the output.
        mBitmap.compress(Bitmap.CompressFormat.PNG, 100, fOut);
        try {
            fOut.flush();
        } catch (IOException e) {
            e.printStackTrace();
        }
        try {
            fOut.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-reading the database here shows edits saved by the name, nickname and sex screens; on
        // first start initViews runs twice, once from onCreate and once here.
        initViews();
    }

    private void showPhotoPopup() {
        // The popup view is inflated again on every call, so the button fields always point at the
        // current popup.
        mPopView = LayoutInflater.from(this).inflate(R.layout.modify_icon, null);
        mCanversLayout = (RelativeLayout) findViewById(R.id.rl_canvers);
        mPopupWindow = new PopupWindow(mPopView, LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT, true);
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                mCanversLayout.setVisibility(View.GONE);
            }
        });
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#ffffff")));
        mPopupWindow.showAtLocation((View) findViewById(R.id.main), Gravity.BOTTOM, 0, 0);
        // The animation style is set after showing, and the update call that follows applies it to
        // the popup already on screen.
        mPopupWindow.setAnimationStyle(R.style.PopupAnimation);
        mPopupWindow.update();
        // The cover layout stays visible while the popup is open; the dismiss listener above hides
        // it again.
        mCanversLayout.setVisibility(View.VISIBLE);

        btn_cancel = (Button) mPopView.findViewById(R.id.btn_cancel);
        btn_pick_photo = (Button) mPopView.findViewById(R.id.btn_pick_photo);
        btn_take_photo = (Button) mPopView.findViewById(R.id.btn_take_photo);
        btn_cancel.setOnClickListener(this);
        btn_pick_photo.setOnClickListener(this);
        btn_take_photo.setOnClickListener(this);
    }

    private CustomProgressDialog customProgressDialog;

    public void requestNet(String filepath) {
        try {
            Log.i("wuli", "file" + filepath);
            // The dialog opened here is closed either by HttpResultListener.doTask or by the catch
            // below if building the request fails.
            customProgressDialog.show();
            RequestParams params = new RequestParams();
            long times = System.currentTimeMillis();
            long uid = UserInfoDBHelper.getInstance(getApplicationContext()).getUserInfoList().get(0)
                    .getId();


            // RequestParams.put with a File throws FileNotFoundException when the file is absent,
            // which leads to the catch that dismisses the dialog.
            params.put("file", new File(filepath));


            params.put("platform", "2");
            HttpHelper.post(this, R.string.get_upload_headpic, params, new HttpResultListener());
        } catch (Exception e) {
            customProgressDialog.dismiss();
        }
    }

    class HttpResultListener extends HttpRequestResultListener {

        @Override
        public void doTask(String result) {
            // The dialog is dismissed before parsing, so it closes even when the reply is not
            // valid JSON.
            customProgressDialog.dismiss();
            try {

                JSONObject jsonObject = new JSONObject(result);
                if (jsonObject.optBoolean("breturn")) {
                    Toast("提交成功");
                    Log.i("wuli", jsonObject.getString("object"));
                    UserInfo info = UserInfoDBHelper.getInstance(getApplicationContext())
                            .getUserInfoList().get(0);
                    // The "object" field of a successful reply becomes the record's ext_headpic,
                    // the URL initViews loads when no local file exists.
                    info.setExt_headpic(jsonObject.getString("object"));
                    UserInfoDBHelper.getInstance(getApplicationContext()).updateUserInfo(info);
                } else {
                    Toast("" + jsonObject.optString("errorinfo"));

                }
            } catch (Exception e) {
            }

        }
    }

    /**
     * Posts the chosen sex code together with a timestamp and a signature; the database is updated
     * only in SexhttpResultListener.
     */
    private void save(int sex) {
        // The listener runs after the reply arrives and cannot see the argument, so the code is
        // kept in a field.
        savedSex = sex;
        RequestParams params = new RequestParams();
        long times = System.currentTimeMillis();
        Long uid = UserInfoDBHelper.getInstance(getApplicationContext()).getUserInfoList().get(0).getId();
        params.put("sex", sex);
        params.put("times", times);
        // The signature is the MD5 of the user id, the timestamp and a fixed salt joined by "$";
        // for uid 42 and times 1000 the hashed text starts "42$1000$".
        params.put("sign", HttpHelper.md5(uid + "$" + times + "$" + "YOUR_SIGN_SALT"));
        HttpHelper.post(this, R.string.get_updata_user, params, new SexhttpResultListener());
    }


    int savedSex;

    class SexhttpResultListener extends HttpRequestResultListener {

        @Override
        public void doTask(String result) {
            try {

                JSONObject jsonObject = new JSONObject(result);
                if (jsonObject.optBoolean("breturn")) {
                    Toast("保存成功");
                    UserInfo info = UserInfoDBHelper.getInstance(getApplicationContext())
                            .getUserInfoList().get(0);
                    // Any code other than 1 is stored as "2"; for example save(2) stores "2",
                    // which initViews then shows as the tv_nv option.
                    info.setSex(savedSex == 1 ? "1" : "2");
                    UserInfoDBHelper.getInstance(getApplicationContext()).updateUserInfo(info);
                } else {
                    Toast("" + jsonObject.optString("errorinfo"));
                }
            } catch (Exception e) {
                L.e(e.toString());
            }

        }


    }

    /**
     * A theme id of -1 is treated the same as the Day style; any other id counts as night.
     */
    public boolean isDayMode() {
        int themeId = ThemeUtil.BackTheme();
        if (themeId == -1 || themeId == R.style.Day) {
            return true;
        }

        return false;
    }
}
