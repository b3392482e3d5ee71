/*
 * Lists news entries by title and subtitle, with both strings parsed as HTML so markup in them is
 * rendered as styled text. Each getView inflates a new row from the layout id given to the
 * constructor.
 */
package com.dorrolor.gznews.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dorrolor.gznews.R;
import com.dorrolor.gznews.bean.NewsEntity;
import com.dorrolor.utils.ReadModeConstant;

import java.util.List;

public class LeaderAboutAdapter extends BaseAdapter {
	List<NewsEntity> mDatas;
	private Context mcontext;
	int readMode;
	int itemLayoutId;
	private SharedPreferences sharedPreferences;
	NewsEntity item;
	CharSequence charSequence;
	
	public LeaderAboutAdapter(Context context, List<NewsEntity> mDatas, int itemLayoutId) {
		this.mcontext = context;
		this.mDatas = mDatas;
		this.itemLayoutId = itemLayoutId;
		sharedPreferences = mcontext.getSharedPreferences(ReadModeConstant.READ_MODE, Context.MODE_PRIVATE);
		readMode = sharedPreferences.getInt(ReadModeConstant.READ_MODE, ReadModeConstant.ALL);
	}

	@Override
	public int getCount() {
		return mDatas.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position, not the NewsEntity.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		item = mDatas.get(position);
		LayoutInflater inflater = LayoutInflater.from(mcontext);
		// The passed view is ignored, so every call builds a fresh row with nothing left from
		// earlier bindings.
		View row = inflater.inflate(itemLayoutId, null);

		TextView title = (TextView) row.findViewById(R.id.title_tv);
		
		// charSequence and item are fields overwritten on each call, holding only the values of
		// the latest row.
		charSequence=Html.fromHtml(item.getTitle()); 
		title.setText(charSequence);
		TextView subtitle = (TextView) row.findViewById(R.id.context_tv);
		
		charSequence=Html.fromHtml(item.getSubtitle()); 
		subtitle.setText(charSequence);
		return row;
	}
}
