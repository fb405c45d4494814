package com.ellanor.uichat.Item;

import java.io.Serializable;

/**
 * One courseware file of a recorded course (video or audio url).
 */
public class FcItem implements Serializable {

	String name="";
	String url="";

	public String getName() {
		return name == null ? "" : name;
	}

	public String getUrl() {
		return url == null ? "" : url;
	}
}
