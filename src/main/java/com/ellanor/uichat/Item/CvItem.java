package com.ellanor.uichat.Item;

/**
 * A courseware cell: the courseware and whether it is the one playing.
 */
public class CvItem {

	FcItem fcItem;
	boolean ischose=false;

	public FcItem getFcItem() {
		return fcItem;
	}

	public void setFcItem(FcItem fcItem) {
		this.fcItem = fcItem;
	}

	public boolean isIschose() {
		return ischose;
	}

	public void setIschose(boolean ischose) {
		this.ischose = ischose;
	}
}
