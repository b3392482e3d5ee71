/*
 * Mutable public-field holder for a video's size, duration, path and title.
 */
package com.dorrolor.gznews.chat.domain;

public class VideoEntity {

	public int ID;

	public int size;

	public int duration;

	public String filePath;

	public String title;
}
