/*
 * Static helpers for screen metrics, storage paths, bitmap saving and emoticon text. Screen size
 * and density are cached in static fields read from an Activity's default display. getCalculate
 * turns a density-independent value into pixels with the cached density and reads the density on
 * first use. The emoticon helpers turn codes into HTML img tags or image spans. replaceStr and
 * replaceLoad map between "/sNNN" codes and Chinese names over the same list of pairs, in opposite
 * directions.
 */
package com.dorrolor.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;
import android.text.SpannableString;
import android.util.DisplayMetrics;
import android.util.Log;

import com.dorrolor.gznews.face.ExpressionUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 屏幕宽高
 */
public class FunctionUtil {

	/**
	 * When external storage is not mounted, the literal path "/sdcard" is returned instead of the
	 * storage directory.
	 */
	public static String getSDPath() {

		boolean sdCardExist = Environment.getExternalStorageState().equals(
				android.os.Environment.MEDIA_MOUNTED);
		String sdDir;
		if (sdCardExist) {
			sdDir = Environment.getExternalStorageDirectory().toString();
		} else
			sdDir = "/sdcard";

		return sdDir;
	}

	/**
	 * These defaults hold until initWidthHeight runs with an Activity context.
	 */
	public static int screenWidth = 800;
	public static int screenHeight = 1024;

	/**
	 * The context must be an Activity; any other Context throws ClassCastException on the cast
	 * below.
	 */
	public static void initWidthHeight(Context context) {
		DisplayMetrics dm = new DisplayMetrics();
		((Activity) context).getWindowManager().getDefaultDisplay()
				.getMetrics(dm);

		FunctionUtil.screenWidth = dm.widthPixels;
		FunctionUtil.screenHeight = dm.heightPixels;

	}

	/**
	 * Cached densityDpi; 0 means it has not been read yet, which makes getCalculate look it up.
	 */
	private static int density;

	/**
	 * 获取屏幕的分辨率
	 * 
	 * @param context
	 * @return 返回屏幕的densityDpi
	 */
	public static int getScreenDensityDpi(Context context) {
		Activity activity = (Activity) context;
		DisplayMetrics dm = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay()
				.getMetrics(dm);
		density = dm.densityDpi;
		Log.e("density===========", density + "---------");
		return density;
	}

	/**
	 * 获取转换后，该分辨率下x对应的px值
	 * 
	 * @param x
	 * @param context
	 * @return
	 */
	public static float getCalculate(int x, Context context) {
		if (density == 0)
			getScreenDensityDpi(context);
		// Example: densityDpi 480 and x 10 give 480 / 160 * 10 + 0.5 = 30.5. The added 0.5 makes a
		// caller's int cast round to the nearest value (30).
		return density / 160.0F * x + 0.5F;
	}

	/**
	 * 解析表情文本
	 * 
	 * @param str
	 * @return
	 */
	public static String showExpression(String str) {
		// Matches codes made of f_static_ and exactly three digits, such as f_static_012, anywhere
		// in the text.
		Pattern p = Pattern.compile("f_static_[0-9]{3}");
		String style = "style=\"width: 35px; height: 35px;\"";
		StringBuffer sb = new StringBuffer();
		Matcher m = p.matcher(str);
		while (m.find()) {
			String group = m.group();
			StringBuffer data = new StringBuffer();
			// Each code becomes an img tag that loads the PNG of the same name from the app's
			// drawable resources through the WebView android_res scheme, sized 35x35 px.
			String url = "file:///android_res/drawable/" + group + ".png";
			data.append("<html><img src=\"").append(url).append("\" ")
					.append(style).append("></html>");
			m.appendReplacement(sb, data.toString());
		}
		// Copies the text after the last match; input without codes comes back unchanged.
		m.appendTail(sb);
		return sb.toString();
	}

	/**
	 * 将文本中的表情代码转换为带表情图片的文本
	 * 
	 * @param context
	 * @param str
	 * @return
	 */
	public static SpannableString showMeText(Context context, String str) {
		if (str != null) {
			// Every "/s" becomes "s", so a code like "/s012" becomes "s012" and matches the regex
			// below; this also applies to "/s" anywhere else in the text.
			str = str.replace("/s", "s");
		}
		SpannableString spannableString = null;
		String regex = "s[0-9]{3}";
		try {
			spannableString = ExpressionUtil.getExpressionString(context, str,
					regex);
		} catch (NumberFormatException e) {
			e.printStackTrace();
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		}
		// Null if ExpressionUtil threw one of the caught exceptions.
		return spannableString;
	}

	/**
	 * 生产bitmap图片到SD卡
	 * 
	 * @param newBm
	 * @param fileName
	 * @return true 生成成功
	 */
	public static boolean creatDataOfSD(Bitmap newBm, String filePath,
			String fileName) {
		// The directory filePath must already exist. createNewFile does not create parent folders,
		// and its IOException makes the method return false.
		File f = new File(filePath, fileName);
		boolean isSuccess = true;
		try {
			// Its boolean result is ignored, so an existing file is simply overwritten by the
			// stream.
			f.createNewFile();
			FileOutputStream fOut = new FileOutputStream(f);
			try {
				// PNG is lossless, so the quality value 100 has no effect on the output; isSuccess
				// turns false only on an IOException.
				newBm.compress(Bitmap.CompressFormat.PNG, 100, fOut);

				fOut.flush();
			} finally {
				fOut.close();
			}
		} catch (IOException e) {
			isSuccess = false;
			e.printStackTrace();
		}
		return isSuccess;
	}

	/**
	 * 
	 * 将表情文本转化为数据库存储数据
	 * 
	 * @param str
	 * @return
	 */
	public static String replaceStr(String str) {
		String content = "";
		// Both null and empty input give an empty string.
		if (null == str || "".equals(str)) {
			return content;
		}
		// replaceAll reads its first argument as a regex; these codes contain no special
		// characters, so they match literally. Code 016 has no name in this list, so "/s016"
		// passes through unchanged.
		content = str.replaceAll("/s001", "/呲牙").replaceAll("/s002", "/大笑")
				.replaceAll("/s003", "/飞吻").replaceAll("/s004", "/头晕")
				.replaceAll("/s005", "/流泪").replaceAll("/s006", "/美味")
				.replaceAll("/s007", "/抓狂").replaceAll("/s008", "/生气")
				.replaceAll("/s009", "/可爱").replaceAll("/s010", "/愤怒")
				.replaceAll("/s011", "/汗颜").replaceAll("/s012", "/微笑")
				.replaceAll("/s013", "/打盹").replaceAll("/s014", "/财迷")
				.replaceAll("/s015", "/偷笑").replaceAll("/s017", "/衰脸")
				.replaceAll("/s018", "/惊讶").replaceAll("/s019", "/咒骂")
				.replaceAll("/s020", "/鄙视").replaceAll("/s021", "/抠鼻")
				.replaceAll("/s022", "/色色").replaceAll("/s023", "/鼓掌")
				.replaceAll("/s024", "/难过").replaceAll("/s025", "/思考")
				.replaceAll("/s026", "/恶心").replaceAll("/s027", "/亲亲")
				.replaceAll("/s028", "/抱抱").replaceAll("/s029", "/斜眼")
				.replaceAll("/s030", "/左哼").replaceAll("/s031", "/右哼")
				.replaceAll("/s032", "/安静").replaceAll("/s033", "/委屈")
				.replaceAll("/s034", "/哈欠").replaceAll("/s035", "/压力")
				.replaceAll("/s036", "/疑问").replaceAll("/s037", "/眨眼")
				.replaceAll("/s038", "/舒服").replaceAll("/s039", "/伤心")
				.replaceAll("/s040", "/再见").replaceAll("/s041", "/黑线")
				.replaceAll("/s042", "/支持").replaceAll("/s043", "/反对")
				.replaceAll("/s044", "/给力").replaceAll("/s045", "/云朵")
				.replaceAll("/s046", "/群众").replaceAll("/s047", "/威武")
				.replaceAll("/s048", "/相机").replaceAll("/s049", "/汽车")
				.replaceAll("/s050", "/飞机").replaceAll("/s051", "/爱心")
				.replaceAll("/s052", "/超人").replaceAll("/s053", "/兔子")
				.replaceAll("/s054", "/熊猫").replaceAll("/s055", "/否定")
				.replaceAll("/s056", "/OK");

		return content;
	}

	/**
	 * 将表情文字还原为表情代码
	 * 
	 * @param str
	 * @return
	 */
	public static String replaceLoad(String str) {
		String content = "";
		if (null == str || "".equals(str)) {
			return content;
		}
		// Any slash followed by one of these names becomes a code; for example, "/OK" in ordinary
		// text also becomes "/s056".
		content = str.replaceAll("/呲牙", "/s001").replaceAll("/大笑", "/s002")
				.replaceAll("/飞吻", "/s003").replaceAll("/头晕", "/s004")
				.replaceAll("/流泪", "/s005").replaceAll("/美味", "/s006")
				.replaceAll("/抓狂", "/s007").replaceAll("/生气", "/s008")
				.replaceAll("/可爱", "/s009").replaceAll("/愤怒", "/s010")
				.replaceAll("/汗颜", "/s011").replaceAll("/微笑", "/s012")
				.replaceAll("/打盹", "/s013").replaceAll("/财迷", "/s014")
				.replaceAll("/偷笑", "/s015").replaceAll("/衰脸", "/s017")
				.replaceAll("/惊讶", "/s018").replaceAll("/咒骂", "/s019")
				.replaceAll("/鄙视", "/s020").replaceAll("/抠鼻", "/s021")
				.replaceAll("/色色", "/s022").replaceAll("/鼓掌", "/s023")
				.replaceAll("/难过", "/s024").replaceAll("/思考", "/s025")
				.replaceAll("/恶心", "/s026").replaceAll("/亲亲", "/s027")
				.replaceAll("/抱抱", "/s028").replaceAll("/斜眼", "/s029")
				.replaceAll("/左哼", "/s030").replaceAll("/右哼", "/s031")
				.replaceAll("/安静", "/s032").replaceAll("/委屈", "/s033")
				.replaceAll("/哈欠", "/s034").replaceAll("/压力", "/s035")
				.replaceAll("/疑问", "/s036").replaceAll("/眨眼", "/s037")
				.replaceAll("/舒服", "/s038").replaceAll("/伤心", "/s039")
				.replaceAll("/再见", "/s040").replaceAll("/黑线", "/s041")
				.replaceAll("/支持", "/s042").replaceAll("/反对", "/s043")
				.replaceAll("/给力", "/s044").replaceAll("/云朵", "/s045")
				.replaceAll("/群众", "/s046").replaceAll("/威武", "/s047")
				.replaceAll("/相机", "/s048").replaceAll("/汽车", "/s049")
				.replaceAll("/飞机", "/s050").replaceAll("/爱心", "/s051")
				.replaceAll("/超人", "/s052").replaceAll("/兔子", "/s053")
				.replaceAll("/熊猫", "/s054").replaceAll("/否定", "/s055")
				.replaceAll("/OK", "/s056");

		return content;
	}
}
