/*
 * Carries two strings and one long with plain accessors; the string getters map null to an empty
 * string, while duratim starts at 0 and comes back exactly as set.
 */
package com.ellanor.uichat.Item;

public class RvItem {

	String contxt="";
	String vpath="";
	long duratim=0;
	public String getContxt() {
		return contxt == null ? "" : contxt;
	}
	public void setContxt(String contxt) {
		this.contxt = contxt;
	}
	public String getVpath() {
		return vpath == null ? "" : vpath;
	}
	public void setVpath(String vpath) {
		this.vpath = vpath;
	}
	public long getDuratim() {
		return duratim;
	}
	public void setDuratim(long duratim) {
		this.duratim = duratim;
	}
	
}
