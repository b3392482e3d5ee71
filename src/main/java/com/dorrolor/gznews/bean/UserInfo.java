/*
 * Logged-in user record, used both as a database entity and as parsed data. The full constructor
 * sets every stored field but leaves list null, since third-party bindings are not persisted. The
 * empty constructor lets a parser create an instance. After a user-info authorization,
 * BaseActivity loads the first stored user, sets openid and plat, and updates the row.
 */
package com.dorrolor.gznews.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 登录用户：greenDAO实体（表USER_INFO），也由Gson解析。list（第三方绑定）不入库。
 */
public class UserInfo implements Serializable {
	/**
	 * Boxed Long so it can hold null, which a primitive long could not.
	 */
	private Long id;
	private String mobile;
	private String nickname;
	private String realname;
	private String sex;
	private String ext_headpic;
	private String password;
	private String telephone;
	private String code;
	private String cardnum;
	/**
	 * openid and plat are filled in after a third-party authorization; BaseActivity writes the
	 * platform user id and the literal "webchat".
	 */
	private String openid;
	private String plat;
	/**
	 * Not among the constructor arguments or the stored fields, so a user built through the full
	 * constructor has list null.
	 */
	private List<UserInfoList> list;

	public UserInfo() {
	}

	/**
	 * Takes every field except list, in the order listed; callers must pass arguments in the same
	 * order.
	 */
	public UserInfo(Long id, String mobile, String nickname, String realname, String sex, String ext_headpic, String password, String telephone, String code, String cardnum, String openid, String plat) {
		this.id = id;
		this.mobile = mobile;
		this.nickname = nickname;
		this.realname = realname;
		this.sex = sex;
		this.ext_headpic = ext_headpic;
		this.password = password;
		this.telephone = telephone;
		this.code = code;
		this.cardnum = cardnum;
		this.openid = openid;
		this.plat = plat;
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getRealname() {
		return realname;
	}

	public void setRealname(String realname) {
		this.realname = realname;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public String getExt_headpic() {
		return ext_headpic;
	}

	public void setExt_headpic(String ext_headpic) {
		this.ext_headpic = ext_headpic;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getTelephone() {
		return telephone;
	}

	public void setTelephone(String telephone) {
		this.telephone = telephone;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getCardnum() {
		return cardnum;
	}

	public void setCardnum(String cardnum) {
		this.cardnum = cardnum;
	}

	public String getOpenid() {
		return openid;
	}

	public void setOpenid(String openid) {
		this.openid = openid;
	}

	public String getPlat() {
		return plat;
	}

	public void setPlat(String plat) {
		this.plat = plat;
	}

	/**
	 * Null unless set, for example by parsing data that carried bindings.
	 */
	public List<UserInfoList> getList() {
		return list;
	}

	public void setList(List<UserInfoList> list) {
		this.list = list;
	}
}
