package com.dorrolor.utils;

/**
 *<p>
 * 服务器返回状态标识
 * </p>
 */
public class ResponseHandlerConstant {
	/**
	 * 登陆失败
	 */
	public static final int LOGIN_FAILED = 0;
	/**
	 * 登陆成功
	 */
	public static final int LOGIN_SUCCESS = 1;
	/**
	 * 登陆异常
	 */
	public static final int LOGIN_EXCEPTION = 2;
	/**
	 * 会话超时
	 */
	public static final int LOGIN_SESSION_OUT = 3;
	/**
	 * 数据解析错误
	 */
	public static final int DATA_PARSE_ERROR = 100;
	/**
	 * 请求数据错误
	 */
	public static final int REQUEST_DATA_ERROR = 101;
	/**
	 * 网络错误
	 */
	public static final int INTENET_ERROR = 102;
	/**
	 * 服务器返回错误
	 */
	public static final int SERVER_RESPONSE_ERROR = 103;
	/**
	 * ad广告初始化异常
	 */
	public static final int AD_INIT_ERROR = 104;
	/**
	 * 请输入手机号码
	 */
	public static final int NO_TEL_NUM = 105;
	/**
	 * 请输入验证码
	 */
	public static final int NO_CHECK_CODE = 106;
	/**
	 * 请输入新密码
	 */
	public static final int NO_NEW_PASSWORD = 107;
	/**
	 * 请输入确认密码
	 */
	public static final int NO_COMFIRMED_PWD = 108;
	/**
	 * 亲，请勾选同意协议和会员协议
	 */
	public static final int NO_NEGOTIATION_CHECK = 109;
	/**
	 * 请输入昵称
	 */
	public static final int NO_NICK_NAME = 110;
	/**
	 * 请输入正确的手机号码
	 */
	public static final int NO_CORRECT_TEL_NUM = 111;
	/**
	 * 发送短信失败，请重发一次
	 */
	public static final int SEND_SMS_ERROR = 112;
	/**
	 * 发送短信失败，请重试，已在输入框填入短信内容，请点短信快速发送
	 */
	public static final int SEND_SMS_ERROR_INFO = 113;
	/**
	 * 成功发送，正申请加为好友
	 */
	public static final int SEND_SMS_SUCCESS_INFO = 114;
	/**
	 * 输入密码不一致
	 */
	public static final int PWD_NO_COMPARED = 115;
	/**
	 * 数据错误，注册失败能请重新校验手机号码。
	 */
	public static final int REGISTER_FAIL = 116;
	/**
	 * 注册成功，请重新登陆
	 */
	public static final int REGISTER_SUCCESSFULLY = 117;
	/**
	 * 主题已发布成功
	 */
	public static final int RELEASE_SUCCESSFULLY = 118;
	/**
	 * 请先登录
	 */
	public static final int LOGIN_FIRST_BEFORE_COMMENT = 119;
	/**
	 * 暂无与当前新闻相关的评论
	 */
	public static final int NO_RELATIVE_COMMENTS_ABOUT_CURRENT_NEWS = 120;
	/**
	 * 没有更多新闻评论了
	 */
	public static final int NO_MORE_NEWS_COMMENTS = 121;
	/**
	 * 没有更多挑逗内容了
	 */
	public static final int NO_TICKLING_CONTENTS = 122;
	/**
	 * 不能加自已为好友
	 */
	public static final int CAN_NOT_ADD_SELF_AS_FRIEND = 124;
	/**
	 * 没有更多消息了
	 */
	public static final int NO_MORE_MESSAGE = 127;
	/**
	 * 登陆密码为空
	 */
	public static final int NO_PASSWORD = 126;
	/**
	 * 您已经收藏过该文章，不要贪心哦！
	 */
	public static final int NEWS_COLLECTION_CHECK = 128;
	/**
	 * 取消文章的收藏！
	 */
	public static final int NEWS_COLLECTION_DELETE = 129;
	/**
	 * 请同意协议
	 */
	public static final int NO_AGREEMENT = 1130;
}
