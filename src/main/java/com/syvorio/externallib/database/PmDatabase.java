/*
 * Defines the PM table's name, its column names and the SQL text to select from, create and drop
 * it. PmDatabaseHelper, PmInfo and PmData all refer to columns only through these constants, so
 * renaming a column here changes the schema and every reader and writer together.
 */
package com.syvorio.externallib.database;

public class PmDatabase {

	public static final String TABLE_NAME = "PM_DATABASE_TABLE";
	/**
	 * Autoincrement primary key, so inserts leave it out and SQLite assigns it.
	 */
	public static final String FIELD_ID = "ID";
	/**
	 * PmDatabaseHelper uses this column to scope every delete and query; it holds the enum
	 * constant's name.
	 */
	public static final String FIELD_XML_KIND = "XML_KIND";
	public static final String FIELD_RECV_TIME = "RECV_TIME";
	public static final String FIELD_ACTIVITY = "ACTIVITY";
	public static final String FIELD_START_DAY = "START_DAY";
	public static final String FIELD_START_TIME = "START_TIME";
	public static final String FIELD_END_DAY = "END_DAY";
	public static final String FIELD_END_TIME = "END_TIME";
	public static final String FIELD_MSG1 = "MSG1";
	public static final String FIELD_MSG2 = "MSG2";
	public static final String FIELD_TITLE = "TITLE";
	public static final String FIELD_CONTENT = "CONTENT";
	public static final String FIELD_RESERVED1 = "RESERVED1";
	public static final String FIELD_RESERVED2 = "RESERVED2";
	public static final String FIELD_RESERVED3 = "RESERVED3";

	public static String selectTableQuery() {
		// Has no WHERE clause, so it returns rows of every XML kind.
		return "select * from " + TABLE_NAME;
	}

	public static String createTableQuery() {
		// Every column except ID is NOT NULL text, so an insert that omits any of them fails;
		// PmInfo.getContentValues puts a value for each one.
		return "create table " + TABLE_NAME + "("
				+ FIELD_ID + " integer primary key autoincrement ,"
				+ FIELD_XML_KIND + " text not null , " 		// XML 종류
				+ FIELD_RECV_TIME + " text not null , " 	// 수신시간
				+ FIELD_ACTIVITY + " text not null , " 		// activity 여부
				+ FIELD_START_DAY + " text not null , " 	// 작업 시작일
				+ FIELD_START_TIME + " text not null , " 	// 작업 시작시간
				+ FIELD_END_DAY + " text not null , " 	// 작업 종료일
				+ FIELD_END_TIME + " text not null , " 	// 작업 종료시간
				+ FIELD_MSG1 + " text not null , " 			// 메시지 1
				+ FIELD_MSG2 + " text not null , " 			// 메시지 2
				+ FIELD_TITLE + " text not null , " 		// 타이틀
				+ FIELD_CONTENT + " text not null , " 		// 내용
				+ FIELD_RESERVED1 + " text not null , " 
				+ FIELD_RESERVED2 + " text not null , " 
				+ FIELD_RESERVED3 + " text not null" +");";
	}

	public static String dropTableQuery() {
		// "if exists" lets onUpgrade and onDowngrade run even when the table is absent.
		return "drop table if exists " + TABLE_NAME;
	}

}
