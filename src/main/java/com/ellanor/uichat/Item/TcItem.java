/*
 * Holds an id, name, creation time, layout string and an isexist flag with plain accessors; the
 * string getters return an empty string for null, while layout starts as "1" and isexist as false
 * until a caller sets them.
 */
package com.ellanor.uichat.Item;

public class TcItem {

	String id="";
	String name="";
	String createTime="";
	String layout="1";
	boolean isexist=false;
	public String getId() {
		return id == null ? "" : id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getName() {
		return name == null ? "" : name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getCreateTime() {
		return createTime == null ? "":createTime;
	}
	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}
	public String getLayout() {
		return layout == null ? "":layout;
	}
	public void setLayout(String layout) {
		this.layout = layout;
	}
	public boolean isIsexist() {
		return isexist;
	}
	public void setIsexist(boolean isexist) {
		this.isexist = isexist;
	}
	
		
}
