package com.ellanor.uichat.Item;

import com.tencent.imsdk.TIMUserProfile;

/**
 * A member of a group send: the member's profile and whether the message goes to them.
 */
public class CtItem {

	boolean isde=false;
	TIMUserProfile timpf;

	public boolean isIsde() {
		return isde;
	}

	public void setIsde(boolean isde) {
		this.isde = isde;
	}

	public TIMUserProfile getTimpf() {
		return timpf;
	}

	public void setTimpf(TIMUserProfile timpf) {
		this.timpf = timpf;
	}
}
