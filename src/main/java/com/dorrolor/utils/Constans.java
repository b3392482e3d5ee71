/*
 * Holds the database name as a shared constant.
 */
package com.dorrolor.utils;

public class Constans {

	public static final String DB_NAME = "gznews";

}
