package com.dorrolor.utils;

/**
 * The constant of current active request code
 */
public class ParametersConstant {
	public static int COMMENT_PARAM = 1;
	public static int ADD_FRIEND_PARMA = 2;
	public static int PWD_CHANGE_PARMA = 3;
}
