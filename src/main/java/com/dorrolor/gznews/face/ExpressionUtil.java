/*
 * Replaces each regex match in a string with an inline image, looking up the matched text as a
 * drawable resource name.
 */
package com.dorrolor.gznews.face;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;

import com.dorrolor.gznews.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 把文本中的表情代码换成表情图片
 */
public class ExpressionUtil {

	public static SpannableString getExpressionString(Context context, String str, String regex) {
		SpannableString spannableString = new SpannableString(str);
		Matcher matcher = Pattern.compile(regex).matcher(str);
		while (matcher.find()) {
			String key = matcher.group();
			int resId;
			try {
				// Reflection maps the matched text to a field of R.drawable, e.g. a match "s001"
				// reads R.drawable.s001; a match with no such field is skipped and stays plain
				// text.
				resId = R.drawable.class.getDeclaredField(key).getInt(null);
			} catch (NoSuchFieldException e) {
				continue;
			} catch (IllegalAccessException e) {
				continue;
			}
			Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), resId);
			spannableString.setSpan(new ImageSpan(context, bitmap), matcher.start(), matcher.end(),
					Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		return spannableString;
	}
}
