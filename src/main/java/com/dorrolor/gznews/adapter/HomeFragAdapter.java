/*
 * Lists news items on the home screen and routes taps on a row's section area to that section.
 * getView inflates a fresh row every call, fills title, tag and subtitle, and chooses between a
 * 16:9 picture, a left thumbnail and a play icon from the saved read mode, showtype and newstype.
 * Each row's click handler captures the channel list from the database and the main ViewPager when
 * it is built; a tap either switches the pager to the matching channel or opens a column screen.
 */
package com.dorrolor.gznews.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dorrolor.gznews.ColumnActivity;
import com.dorrolor.gznews.LeaderColumnActivity;
import com.dorrolor.gznews.MainActivity;
import com.dorrolor.gznews.R;
import com.dorrolor.gznews.bean.ChannelItem;
import com.dorrolor.gznews.bean.NewsEntity;
import com.dorrolor.gznews.db.ChannelItemDBHelper;
import com.dorrolor.utils.ReadModeConstant;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

@SuppressLint("SimpleDateFormat") public class HomeFragAdapter extends BaseAdapter {
	private Context context;
	List<NewsEntity> mDatas;
	/**
	 * Overwritten on every getView call; it only refers to the item of the latest bound row.
	 */
	NewsEntity item;
	int readMode;
	private SharedPreferences sharedPreferences;

	public HomeFragAdapter(Context context, List<NewsEntity> mDatas) {
		this.context = context;
		this.mDatas = mDatas;
		sharedPreferences = context.getSharedPreferences(ReadModeConstant.READ_MODE, Context.MODE_PRIVATE);
		// The read mode is read once here, so a later change to the saved preference is seen only
		// by a new adapter.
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

	@SuppressWarnings("deprecation")
	@Override
	public View getView( int position, View view, ViewGroup parent) {
		item = mDatas.get( position );
		
		// Inflates a new row each time instead of reusing the passed view, so no state from a
		// previous row carries over.
		View row = LayoutInflater.from(context).inflate( R.layout.item_content_layout, null);
		TextView title = (TextView) row.findViewById( R.id.title_tv );
		title.setText( item.getTitle() );
		TextView sectionName = (TextView) row.findViewById(R.id.sectionName_tv);
		sectionName.setText(item.getTag());
		View relativeLayout1 = row.findViewById(R.id.relativeLayout1);
		relativeLayout1.setOnClickListener(new onClick(mDatas.get(position)));
		if(TextUtils.isEmpty(item.getTag())){
			sectionName.setVisibility(View.GONE);
		}
		ImageView  picture = (ImageView) row.findViewById(R.id.news_iv);
		ViewGroup.LayoutParams para;
		para = picture.getLayoutParams();    
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);              
		int width  = wm.getDefaultDisplay().getWidth();
		// Integer division happens before the multiply: a width of 1080 gives 1080 / 16 = 67, then
		// 67 * 9 = 603 pixels.
		para.height = width / 16 * 9;
		picture.setLayoutParams(para);
		
		ImageView left = (ImageView) row.findViewById( R.id.ledt_image );
		ImageView bofang = (ImageView) row.findViewById( R.id.bofang );
		 TextView subtitle = (TextView) row.findViewById( R.id.context_tv );
		subtitle.setText( item.getSubtitle() );
		if ( item.getPicurl() != null && !item.getPicurl().equals( "" ) ) {
			String address = item.getPicurl();
			// NONE skips all image handling below; WIFI loads only while Wi-Fi is connected, and
			// ALL always loads.
			if(readMode != ReadModeConstant.NONE){
				if ( readMode == ReadModeConstant.WIFI && ReadModeConstant.isWifiConnected(context)) {
					picture.setVisibility( View.VISIBLE );
					Glide.with(context).load(address).placeholder(R.drawable.moren).into(picture);
				}else if(readMode == ReadModeConstant.ALL){
					picture.setVisibility( View.VISIBLE );
					Glide.with(context).load(address).placeholder(R.drawable.moren).into(picture);
				}
				// Showtype 1 hides the large picture and play icon; showtype 5 does the same but
				// shows the image as a left thumbnail.
				if ( item.getShowtype() == 1 ) {
					picture.setVisibility( View.GONE );
					bofang.setVisibility(View.GONE);
				}
				
				if ( item.getShowtype() == 5 ) {
					picture.setVisibility( View.GONE );
					bofang.setVisibility(View.GONE);
					left.setVisibility( View.VISIBLE );
					Glide.with(context).load(address).placeholder(R.drawable.moren).into(left);
				}
			}
		}

		// Runs last so the play icon appears only if the picture is still visible after the
		// read-mode and showtype choices; where showtype 1 or 5 hid the picture, the icon stays
		// off.
		if ( item.getNewstype() != null && item.getNewstype().equals("3") ) {
			if(picture.getVisibility() == View.VISIBLE){
				bofang.setVisibility( View.VISIBLE );
			}
		}
		return  row ;
	}
	
	class onClick implements View.OnClickListener {
		NewsEntity item;
		List<ChannelItem> columnList;
		ViewPager viewPager;
		public onClick( NewsEntity item ) {
			this.item = item;
			viewPager = MainActivity.getViewPager();
			// The channel list is read from the database when this listener is made at bind time,
			// not when the row is tapped.
			columnList= ChannelItemDBHelper.getInstance(HomeFragAdapter.this.context).getChannelItemList();
		}

		@Override
		public void onClick(View v) {
			// With no saved channels, templateid 2 opens the leader column screen with today's
			// date under "data"; any other template opens the column screen by section id.
			if(columnList.size() == 0){
				if (item.getTemplateid() == 2) {
					SimpleDateFormat sDateFormat = new SimpleDateFormat(
							"yyyy-MM-dd");
					String date = sDateFormat.format(new Date());
					Intent intent = new Intent();
					intent.putExtra("title", item.getSectionname());
					intent.putExtra("data", date);
					intent.setClass(HomeFragAdapter.this.context, LeaderColumnActivity.class);
					HomeFragAdapter.this.context.startActivity(intent);

				} else {
					Intent intent = new Intent();
					intent.putExtra("id", item.getSectionid());
					intent.putExtra("title", item.getSectionname());
					intent.setClass(HomeFragAdapter.this.context, ColumnActivity.class);
					HomeFragAdapter.this.context.startActivity(intent);
				}
			}
			
			// Example: with channels [A, B, C], a section named B matches at i = 1 and selects
			// pager page 2; a name that matches none reaches i = 2 and opens a screen as in the
			// branch above.
			for(int i = 0; i < columnList.size(); i++){
				if(item.getSectionname().equals(columnList.get(i).getName())){
					viewPager.setCurrentItem(i + 1);
					break;
				}
				if(i == columnList.size()-1){
					if (item.getTemplateid() == 2) {
						SimpleDateFormat sDateFormat = new SimpleDateFormat(
								"yyyy-MM-dd");
						String date = sDateFormat.format(new Date());
						Intent intent = new Intent();
						intent.putExtra("title", item.getSectionname());
						intent.putExtra("data", date);
						intent.setClass(HomeFragAdapter.this.context, LeaderColumnActivity.class);
						HomeFragAdapter.this.context.startActivity(intent);

					} else {
						Intent intent = new Intent();
						intent.putExtra("id", item.getSectionid());
						intent.putExtra("title", item.getSectionname());
						intent.setClass(HomeFragAdapter.this.context, ColumnActivity.class);
						HomeFragAdapter.this.context.startActivity(intent);
					}
				}			
			}
		}
		
	}
	
}
