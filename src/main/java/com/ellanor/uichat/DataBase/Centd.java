/*
 * Holds the SQLite database file name shared by the database classes.
 */
package com.ellanor.uichat.DataBase;

public class Centd {
	 public static final String DB_NAME = "Community.db";
}
