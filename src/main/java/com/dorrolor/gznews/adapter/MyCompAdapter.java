/*
 * Presents a single-choice list of Product names with a radio button each; touching the row or its
 * button selects that product. The choice lives in each Product's selected flag, and checkIndex
 * records the last touched position for callers of getCheckIndex.
 */
package com.dorrolor.gznews.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;
import android.widget.TextView;

import com.dorrolor.gznews.R;
import com.dorrolor.gznews.bean.Product;

import java.util.ArrayList;
import java.util.HashMap;

public class MyCompAdapter extends BaseAdapter {

	private Context context;

	HashMap<String, Boolean> states = new HashMap<String, Boolean>();

	private ArrayList<Product> list;
	/**
	 * Stays -1 until a row is touched, so callers read -1 as no choice yet.
	 */
	private int checkIndex = -1;
	
	public int getCheckIndex() {
		return checkIndex;
	}



	public MyCompAdapter(Context con,ArrayList<Product> arraylist) {
		context = con;
		list = arraylist;
	}

	@Override
	public int getCount() {
		return list != null ? list.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public void select(int position) {
		// Marking the touched product clears all others; touching an already selected product
		// changes no flag but still refreshes.
		if (!list.get(position).isSelected()) {
			list.get(position).setSelected(true);
			
			for (int i = 0; i < list.size(); i++) {
				if(i != position){
				  list.get(i).setSelected(false);		
				}
			}
		}
		
		// Redraws the visible rows so each button shows its product's flag.
		notifyDataSetChanged();
	}
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		HolderHelp holder = null;
		if (convertView == null) {
			holder = new HolderHelp();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.compail_item, null);
			holder.tv1 = (TextView) convertView.findViewById(R.id.name);
			holder.rb = (RadioButton) convertView.findViewById(R.id.rad_1);
			convertView.setTag(holder);
		} else {
			holder = (HolderHelp) convertView.getTag();
		}
		
		// Listeners are reattached on every bind so a recycled row selects its current position,
		// not the one it was created for.
		convertView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
			
				select(position);
				checkIndex = position;
				
			}
		});
		holder.rb.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				select(position);
				checkIndex = position;
			}
		});
		Product complMsg = list.get(position);
		holder.tv1.setText(complMsg.getName());
		// The checked state is always taken from the data, so a recycled row never keeps another
		// product's check.
		holder.rb.setChecked(complMsg.isSelected());
		return convertView;
	}

	private class HolderHelp {
		public TextView tv1;
		public RadioButton rb;
	}
}
