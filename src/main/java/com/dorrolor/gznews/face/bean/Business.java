/*
 * Holds one emoji cell: its image resource, name and type.
 */
package com.dorrolor.gznews.face.bean;

/**
 * 一个表情项：图片资源、名称（如 s001），删除按钮的 type 为 Del_Type
 */
public class Business {
	/**
	 * Static and not final, so it is shared by every instance and can be reassigned.
	 */
	public static int Del_Type = 1;

	private int imgId;
	private String name;
	private int type;

	public int getImgId() {
		return imgId;
	}

	public void setImgId(int imgId) {
		this.imgId = imgId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}
}
