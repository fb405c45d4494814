package com.ellanor.uichat.Item;

import java.util.ArrayList;
import java.util.List;

/**
 * Draft of an image post: its text and the local image paths (store key "tgv").
 */
public class RgItem {

	String contxt="";
	List<String> paths=new ArrayList<>();

	public String getContxt() {
		return contxt == null ? "" : contxt;
	}

	public void setContxt(String contxt) {
		this.contxt = contxt;
	}

	public List<String> getPaths() {
		return paths;
	}
}
