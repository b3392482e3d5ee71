/*
 * Shows a date picker dialog that opens on initDateTime when it parses as yyyy-MM-dd, and on today
 * otherwise. Confirming formats the picked date, stores it in the static nowdateTime that all
 * instances share, writes it to the given TextView and then calls the optional OnclickListener.
 * Cancelling changes nothing.
 */
package com.dorrolor.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.DatePicker;
import android.widget.TextView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 日期选择对话框：选定的日期以"yyyy-MM-dd"写入TextView和nowdateTime，然后回调OnclickListener
 */
public class DateTimePickDialogUtil {

	private static final SimpleDateFormat FORMAT = new SimpleDateFormat("yyyy-MM-dd");

	/** 最近选定的日期，未选过时为今天 */
	public static String nowdateTime = FORMAT.format(new Date());

	private Activity activity;
	private String initDateTime;
	private OnclickListener listener;

	public DateTimePickDialogUtil(Activity activity, String initDateTime) {
		this.activity = activity;
		this.initDateTime = initDateTime;
	}

	public void setOnclickListener(OnclickListener listener) {
		this.listener = listener;
	}

	public AlertDialog dateTimePicKDialog(final TextView inputDate) {
		Calendar calendar = Calendar.getInstance();
		if (initDateTime != null && initDateTime.length() > 0) {
			try {
				// A date that does not parse is ignored, which leaves the calendar on today.
				calendar.setTime(FORMAT.parse(initDateTime));
			} catch (ParseException e) {
			}
		}
		final DatePicker datePicker = new DatePicker(activity);
		// Calendar months are zero-based, which is what DatePicker.init expects, so no adjustment
		// is needed.
		datePicker.init(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
				calendar.get(Calendar.DAY_OF_MONTH), null);
		return new AlertDialog.Builder(activity)
				.setTitle("选择日期")
				.setView(datePicker)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						Calendar picked = Calendar.getInstance();
						// Picker months are also zero-based, matching Calendar.set; the time of
						// day stays at now, but the format drops it.
						picked.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth());
						nowdateTime = FORMAT.format(picked.getTime());
						inputDate.setText(nowdateTime);
						if (listener != null) {
							listener.Listener();
						}
					}
				})
				.setNegativeButton("取消", null)
				.show();
	}

	public interface OnclickListener {
		void Listener();
	}
}
