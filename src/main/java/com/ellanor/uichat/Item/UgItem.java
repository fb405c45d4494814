/*
 * Holds six strings (token, tmpSecretKey, tmpSecretId, bucket, cosPath and host) and two long
 * times with plain accessors. Each string getter returns an empty string for null, so a caller
 * checking for a missing value must test isEmpty rather than null.
 */
package com.ellanor.uichat.Item;

public class UgItem {

	String token="";
	String tmpSecretKey="";
	String tmpSecretId="";
	String bucket="";
	String cosPath="";
	String host="";
	/**
	 * startTime and endTime start at 0 and are returned exactly as set; this class does not
	 * compare them or check that one comes before the other.
	 */
	long startTime=0;
	long endTime=0;
	
	public String getToken() {
		return token == null ? "" : token;
	}
	public void setToken(String token) {
		this.token = token;
	}
	public String getTmpSecretKey() {
		return tmpSecretKey == null ? "" : tmpSecretKey;
	}
	public void setTmpSecretKey(String tmpSecretKey) {
		this.tmpSecretKey = tmpSecretKey;
	}
	public String getTmpSecretId() {
		return tmpSecretId == null ? "" : tmpSecretId;
	}
	public void setTmpSecretId(String tmpSecretId) {
		this.tmpSecretId = tmpSecretId;
	}
	public String getBucket() {
		return bucket == null ? "" : bucket;
	}
	public void setBucket(String bucket) {
		this.bucket = bucket;
	}
	public String getCosPath() {
		return cosPath == null ? "" : cosPath;
	}
	public void setCosPath(String cosPath) {
		this.cosPath = cosPath;
	}
	public String getHost() {
		return host == null ? "" : host;
	}
	public void setHost(String host) {
		this.host = host;
	}
	public long getStartTime() {
		return startTime;
	}
	public void setStartTime(long startTime) {
		this.startTime = startTime;
	}
	public long getEndTime() {
		return endTime;
	}
	public void setEndTime(long endTime) {
		this.endTime = endTime;
	}
	
	
}
