/*
 * Groups six int figures, a value, level and score for category and the same three for course. All
 * start at 0 and have plain get/set accessors with no range checks. It is Serializable, so a whole
 * instance can be written out and read back through Java object serialization.
 */
package com.ellanor.uichat.Item;

import java.io.Serializable;

public class VItem implements Serializable{

	int categoryValue=0;
	int categoryLevel=0;
	int categoryScore=0;
	int courseValue=0;
	int courseLevel=0;
	int courseScore=0;
	public int getCategoryValue() {
		return categoryValue;
	}
	public void setCategoryValue(int categoryValue) {
		this.categoryValue = categoryValue;
	}
	public int getCategoryLevel() {
		return categoryLevel;
	}
	public void setCategoryLevel(int categoryLevel) {
		this.categoryLevel = categoryLevel;
	}
	public int getCategoryScore() {
		return categoryScore;
	}
	public void setCategoryScore(int categoryScore) {
		this.categoryScore = categoryScore;
	}
	public int getCourseValue() {
		return courseValue;
	}
	public void setCourseValue(int courseValue) {
		this.courseValue = courseValue;
	}
	public int getCourseLevel() {
		return courseLevel;
	}
	public void setCourseLevel(int courseLevel) {
		this.courseLevel = courseLevel;
	}
	public int getCourseScore() {
		return courseScore;
	}
	public void setCourseScore(int courseScore) {
		this.courseScore = courseScore;
	}
	
}
