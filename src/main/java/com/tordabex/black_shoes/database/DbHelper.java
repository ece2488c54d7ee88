/*
 * Opens the local SQLite database that stores saved video items in a single table. The table is
 * created on first use and rebuilt when the schema version changes.
 */
package com.tordabex.black_shoes.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DbHelper extends SQLiteOpenHelper {

	private String tableName = "black_tbl";
	private Context context;
	

	public DbHelper(Context context) {
	
		// Database name and schema version 2; raising the version runs onUpgrade the next time the
		// database is opened.
		super(context, "blackDB", null, 2);
		
		this.context = context;

		System.out.println("DBHandler_생성자!!");
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// date defaults to the local time at insert and is the column the favourites screen sorts
		// by; link defaults to an empty string.
		String CREATE_Black_TABLE = "CREATE TABLE "
				+ tableName
				+ " (`b_no` TEXT not null, `v_id` TEXT NOT NULL, `title` TEXT NOT NULL, `detail` TEXT NOT NULL, `img_url` TEXT NOT NULL, `play_num` INT NOT NULL, `favor_num` INT NOT NULL, `date` DATE DEFAULT (datetime('now','localtime')), `link` TEXT NOT NULL DEFAULT '' )";
		
		
		db.execSQL(CREATE_Black_TABLE);
	
		
		System.out.println("DBManager_onCreate 입니다! #DBHandler");
		System.out.println("create table ~~!!");
		
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		
		System.out.println("DBHandler_onUpgrade 입니다. oldVersion == " + oldVersion + "  || newVersion == " + newVersion);
		// An upgrade drops the table and recreates it empty, so every stored row is lost on a
		// version change.
		db.execSQL("DROP TABLE IF EXISTS " + tableName);
		
		onCreate(db);
	}
	
}
