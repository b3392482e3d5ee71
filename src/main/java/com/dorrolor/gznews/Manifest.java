/*
 * Exposes one custom permission name as a constant for code.
 */
package com.dorrolor.gznews;

public final class Manifest {
	  public static final class permission {
		    public static final String gznews = "getui.permission.GetuiService.com.hisw.gznews";
		  }
}
