/*
 * Holds shared string constants for the chat code: identifiers prefixed item_, an account-removed
 * key, and message extension attribute keys for robot message type and voice or video calls.
 */
package com.dorrolor.gznews.chat;

public class Constant {
	
	/**
	 * 常量类
	 */
	public Constant(){}
    public static final String NEW_FRIENDS_USERNAME = "item_new_friends";
    public static final String GROUP_USERNAME = "item_groups";
    public static final String CHAT_ROOM = "item_chatroom";
    public static final String CHAT_ROBOT = "item_robots";
    public static final String ACCOUNT_REMOVED = "account_removed";
    
    //消息扩展属性
    public static final String MESSAGE_ATTR_ROBOT_MSGTYPE = "msgtype";
    public static final String MESSAGE_ATTR_IS_VOICE_CALL = "is_voice_call";
    public static final String MESSAGE_ATTR_IS_VIDEO_CALL = "is_video_call";
}
