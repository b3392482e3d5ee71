/*
 * Binds one submission row: the title is colored for the active theme, the add time is shown to
 * the minute, and a status label is picked from the numeric status.
 */
package com.dorrolor.gznews.adapter;

import android.content.Context;
import android.graphics.Color;
import android.widget.TextView;

import com.dorrolor.gznews.R;
import com.dorrolor.gznews.bean.Contribute;
import com.dorrolor.utils.ThemeUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class ContributeAdapter extends CommonAdapter<Contribute> {
	SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
	
	public ContributeAdapter(Context context, List<Contribute> mDatas, int itemLayoutId) {
		super(context, mDatas, itemLayoutId);

	}

	@Override
	public void convert(ViewHolder helper, List<Contribute> items, int position) {
		Contribute item = items.get(position);
		TextView title = helper.getView(R.id.title_tv);
		
		int theme_id = ThemeUtil.BackTheme();
		// -1 is treated like the day theme, so the default case gets black text; every other theme
		// id gets white.
		if(theme_id == -1 || theme_id == R.style.Day){
			title.setTextColor(Color.BLACK);
		}else{
			title.setTextColor(Color.WHITE);
		}
		
		title.setText(item.getTitle());
		TextView time = helper.getView(R.id.context_tv);

		
		time.setText(simpleDateFormat.format(new Date(item.getAddtime())));
		TextView state = helper.getView(R.id.sectionName_tv);
		// Statuses 1, 2, 3 and 9 each map to their own label; any other value, such as 0, falls
		// through to the last branch.
		if (item.getStatus() == 1) {
			state.setText("编辑审核 ");
		} else if (item.getStatus() == 2) {
			state.setText("已经采用 ");
		} else if (item.getStatus() ==3) {
			state.setText("发送稿费 ");
		} else if (item.getStatus() == 9) {
			state.setText("打回 ");
		}else{
			state.setText("待审核");			
		}

	}
}
