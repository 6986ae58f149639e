/*
 * Reads and writes the FileSize column of Download_Video rows, keyed by ID. The lookup builds its
 * where clause by concatenating the ID. setFileSize first reads any existing value. It then
 * updates the row if one was found and inserts a new one otherwise, giving an upsert through two
 * separate helper calls.
 */
package com.dradaro.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.dradaro.database.DatabaseHelper;

public final class VideoDownloadDao {
	private DatabaseHelper helper;

	public VideoDownloadDao(Context context) {
		helper = new DatabaseHelper(context);
	}

	public final Integer getFileSize(Integer id) {
		// Stays 0 when no row matches. If several rows match, the loop leaves the last row's
		// value.
		Integer fileSize = 0;

		String[] columns = { "FileSize" };
		String whereClause = "ID=" + id;
		Cursor c = helper.query("Download_Video", columns, whereClause, null);
		c.moveToFirst();
		while (c.isAfterLast() == false) {
			fileSize = c.getInt(0);
			c.moveToNext();
		}
		return fileSize;
	}

	public final boolean setFileSize(Integer id, Integer fileSize) {
		String[] columns = { "FileSize" };
		String whereClause = "ID=" + id;
		Cursor c = helper.query("Download_Video", columns, whereClause, null);
		c.moveToFirst();
		// The value -1 marks "no row found"; the loop replaces it only when the query returns a
		// row.
		Integer dbFileSize = -1;
		while (c.isAfterLast() == false) {
			dbFileSize = c.getInt(0);
			c.moveToNext();
		}
		boolean result = false;
		if (dbFileSize != -1) {// 找到了记录
			ContentValues values = new ContentValues();
			values.put("FileSize", fileSize);
			// update returns the number of rows changed, so true means the existing row was
			// rewritten.
			int rows = helper.update("Download_Video", values, "ID=" + id);
			result = rows > 0 ? true : false;
		} else {
			ContentValues values = new ContentValues();
			values.put("ID", id);
			values.put("FileSize", fileSize);
			// insert returns the new row ID, or -1 on failure, so only a successful insert gives
			// true.
			long rows = helper.insert("Download_Video", "", values);
			result = rows > 0 ? true : false;
		}
		return result;
	}
}
