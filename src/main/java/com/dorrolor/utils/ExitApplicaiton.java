/*
 * Keeps a static list of open activities so that close can finish each one still running.
 */
package com.dorrolor.utils;

import android.app.Activity;

import java.util.LinkedList;

public class ExitApplicaiton {
	
	public static LinkedList<Activity> acys = new LinkedList<Activity>();
	
	public static void add(Activity activity) {
		acys.add(activity);
	}
	
	public static void remove(Activity activity ){
		acys.remove(activity);
	}
	
	public static void close() {
		// poll removes the head each pass, so the list is empty when close returns; activities
		// that are already finishing are simply dropped.
		while (acys.size() != 0) {
			Activity acy = acys.poll();
			if (!acy.isFinishing()) {
				acy.finish();
			}
		}
		
	}

}
