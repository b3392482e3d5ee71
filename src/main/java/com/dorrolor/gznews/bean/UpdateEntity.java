/*
 * Response for an app update check: the object carries the package download address, a numeric
 * Android version, release notes, a force flag and main and minor version strings.
 */
package com.dorrolor.gznews.bean;

import java.io.Serializable;

/**
 * 版本更新
 */
public class UpdateEntity extends RootEntity {
	private Updata object;

	public Updata getObject() {
		return object;
	}

	public void setObject(Updata object) {
		this.object = object;
	}

	public static class Updata implements Serializable {
		/** 安装包下载地址 */
		private String fileurl;
		/** 安卓版本号（与versionCode比较） */
		private double androidversion;
		/** 更新说明 */
		private String detail;
		/** 强制更新标志 */
		private String forceflag;
		private String mainversion;
		private String minorversion;

		public String getFileurl() {
			return fileurl;
		}

		public void setFileurl(String fileurl) {
			this.fileurl = fileurl;
		}

		/**
		 * A double, so comparing it with an int versionCode widens the int; for example 12 and
		 * 12.0 compare equal, and 12.5 counts as newer than 12.
		 */
		public double getAndroidversion() {
			return androidversion;
		}

		public void setAndroidversion(double androidversion) {
			this.androidversion = androidversion;
		}

		public String getDetail() {
			return detail;
		}

		public void setDetail(String detail) {
			this.detail = detail;
		}

		/**
		 * A String whose values are not interpreted in this class.
		 */
		public String getForceflag() {
			return forceflag;
		}

		public void setForceflag(String forceflag) {
			this.forceflag = forceflag;
		}

		/**
		 * mainversion and minorversion are strings with no parsing here; the numeric comparison
		 * uses androidversion.
		 */
		public String getMainversion() {
			return mainversion;
		}

		public void setMainversion(String mainversion) {
			this.mainversion = mainversion;
		}

		public String getMinorversion() {
			return minorversion;
		}

		public void setMinorversion(String minorversion) {
			this.minorversion = minorversion;
		}
	}
}
