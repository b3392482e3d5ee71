/*
 * Converts org.json values into plain Java maps and lists, and unwraps a response envelope with
 * IsSuccess, ReturnObject and ReturnString fields. jsonToListMap and jsonToNextMap read the
 * envelope through parseJson. Only when IsSuccess reads as "true" do they parse ReturnObject, as
 * an array of objects or as one object; otherwise they return null. jsonTools builds a JSON string
 * with one field.
 */
package com.dorrolor.utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtils {

	/** 将JSONArray转换为List，对象和数组递归转换，只保留字符串和数字元素 */
	public static List<Object> jsonToArray(JSONArray arr) throws Exception {
		List<Object> ret = new ArrayList<Object>(arr.length());
		for (int i = 0; i < arr.length(); i++) {
			Object elem = arr.get(i);
			// Elements of other types, such as booleans and JSONObject.NULL, are dropped, so the
			// list can be shorter than the array.
			if (elem instanceof JSONObject) {
				ret.add(jsonToMap((JSONObject) elem));
			} else if (elem instanceof JSONArray) {
				ret.add(jsonToArray((JSONArray) elem));
			} else if (elem instanceof String) {
				ret.add(elem);
			} else if (elem instanceof Number) {
				ret.add(elem);
			}
		}
		return ret;
	}

	public static Map<String, Object> jsonToMap(JSONObject json)
			throws Exception {
		Map<String, Object> ret = new HashMap<String, Object>();
		// Values are stored as get returns them, without recursion, so nested objects and arrays
		// stay org.json types, unlike in jsonToArray.
		for (Iterator<?> keys = json.keys(); keys.hasNext();) {
			String key = (String) keys.next();
			Object value = json.get(key);
			ret.put(key, value);
		}
		return ret;
	}

	public static List<Map<String, Object>> jsonToListMap(String str)
			throws Exception {
		Map<String, String> result = parseJson(str);
		// getString turns a JSON boolean true into "true", so both true and "true" count as
		// success.
		if ("true".equals(result.get("IsSuccess"))) {
			String json = result.get("ReturnObject");
			return jsonArrayToList(json);
		} else {
			return null;
		}
	}

	public static Map<String, Object> jsonToNextMap(String str)
			throws Exception {
		Map<String, String> result = parseJson(str);
		if ("true".equals(result.get("IsSuccess"))) {
			String json = result.get("ReturnObject");
			return getDataMap(json);
		} else {
			return null;
		}
	}

	public static List<Map<String, Object>> jsonArrayToList(String jsonArray)
			throws Exception {
		JSONArray ja = new JSONArray(jsonArray);
		List<Map<String, Object>> datas = new ArrayList<Map<String, Object>>();
		for (int i = 0; i < ja.length(); i++) {
			// Every element must be a JSON object; any other element throws ClassCastException.
			JSONObject jb = (JSONObject) ja.get(i);
			datas.add(jsonToMap(jb));
		}
		return datas;
	}

	public static Map<String, Object> getDataMap(String data) {
		if (data != null) {
			try {
				JSONObject json = new JSONObject(data);
				Map<String, Object> map = jsonToMap(json);
				if (map == null) {
					return null;
				}
				return map;
			} catch (Exception e) {
				e.printStackTrace();
				return null;
			}
		} else
			return null;
	}

	/*
	 * 读取IsSuccess、ReturnObject、ReturnString三个字段
	 */
	public static Map<String, String> parseJson(String json)
			throws JSONException {
		Map<String, String> map = new HashMap<String, String>();
		JSONObject jb = new JSONObject(json);
		// getString throws JSONException when any of the three keys is missing, so all three are
		// required, even though callers here read only IsSuccess and ReturnObject.
		map.put("IsSuccess", jb.getString("IsSuccess"));
		map.put("ReturnObject", jb.getString("ReturnObject"));
		map.put("ReturnString", jb.getString("ReturnString"));
		return map;
	}

	/*
	 * jsonTools(key,value)
	 */
	public static String jsonTools(String key, Object value)
			throws JSONException {
		JSONObject jb = new JSONObject();
		// The value is stored as its toString text, so numbers become JSON strings: ("id", 5)
		// gives {"id":"5"}. A null value throws NullPointerException.
		jb.put(key, value.toString());
		return jb.toString();
	}
}
