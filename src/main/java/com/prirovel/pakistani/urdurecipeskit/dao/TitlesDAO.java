/*
 * Keeps one shared SQLite helper for titles.db. The first time the database file is opened,
 * onCreate fills it by running the statements of an asset script; after that, queries only read
 * it, and getTotalItemsCountInCategory counts the rows of one category.
 */
package com.prirovel.pakistani.urdurecipeskit.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.IOException;
import java.util.Scanner;

/**
 * The recipe pages of each category, one row a page, in a SQLite database made from
 * assets/titles.sql.
 */
public class TitlesDAO extends SQLiteOpenHelper {

	private static TitlesDAO instance = null;
	private final Context context;

	public static synchronized TitlesDAO getInstance(Context context) {
		if (instance == null) {
			// The application context lets the single instance outlive any activity that asks for
			// it.
			instance = new TitlesDAO(context.getApplicationContext());
		}
		return instance;
	}

	private TitlesDAO(Context context) {
		super(context, "titles.db", null, 1);
		this.context = context;
	}

	/** Runs each statement of assets/titles.sql; they are separated by ";". */
	@Override
	public void onCreate(SQLiteDatabase db) {
		try (Scanner statements = new Scanner(context.getAssets().open("titles.sql"), "UTF-8").useDelimiter(";")) {
			while (statements.hasNext()) {
				String sql = statements.next().trim();
				if (!sql.isEmpty()) {
					// Text after the last ";" is run too, and pieces holding only whitespace are
					// skipped.
					db.execSQL(sql);
				}
			}
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	public int getTotalItemsCountInCategory(String category) {
		try (Cursor cursor = getReadableDatabase().rawQuery("SELECT COUNT(*) FROM titles WHERE category = ?", new String[]{category})) {
			cursor.moveToFirst();
			// COUNT(*) always yields one row, so an unknown category gives 0.
			return cursor.getInt(0);
		}
	}
}
