/*
 * Opens a SQLite database that ships as a raw resource. The first time the file cannot be opened,
 * the constructor copies the resource into the app's databases folder. The static databasePath is
 * written by each constructor and read by databaseExists and copyDatabase. It must therefore be
 * set before those run. One cached SQLiteDatabase field is shared by the access methods. query and
 * update open it lazily and leave it open, while insert and execSql open it, use it, close it and
 * clear it. The helper reports version 2, so onUpgrade is the only place that creates the play
 * table.
 */
package com.dradaro.database;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Environment;
import android.util.Log;

import com.dradaro.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

@SuppressLint("NewApi")
public final class DatabaseHelper extends SQLiteOpenHelper {
	/**
	 * The folder the open helper opens its database in. It starts as the data directory and
	 * package name of a device and is set from the context's database path by the constructor,
	 * so the bundled copy lands where the helper opens it on any data directory.
	 */
	public static String databasePath;
	static {
		// With a data directory of /data, the builder yields /data/data/com.dradaro/databases/.
		StringBuilder temp = new StringBuilder("/data");
		temp.append(Environment.getDataDirectory().getAbsolutePath()).append("/")
				.append("com.dradaro").append("/").append("databases").append("/");
		databasePath = temp.toString();
	}
	private String createTableSql = "create table play(ID int, Track int not null);";
	private Context context;
	private SQLiteDatabase database;

	public DatabaseHelper(Context context) {
		// The superclass opens nothing yet. The file is opened on the first getReadableDatabase or
		// getWritableDatabase call, where its stored version is compared with 2.
		super(context, "dradaro.db", null, 2);
		this.context = context;
		// getParent has no trailing slash, so one is appended. This runs before databaseExists
		// because that static method reads only databasePath.
		databasePath = context.getDatabasePath("dradaro.db").getParent() + "/";
		boolean dbExists = databaseExists();
		if (dbExists == false) {
			try {
				copyDatabase();
			} catch (IOException ioe) {
				// copyDatabase catches read and write failures itself, so only a failed close
				// reaches here. That failure then aborts construction.
				throw new Error("Error copying database");
			}
		}
	}

	private static boolean databaseExists() {
		SQLiteDatabase checkDb = null;
		try {
			String databaseFilename = new StringBuilder(databasePath).append(
					"dradaro.db").toString();
			// Opening read-only succeeds only if a readable database file is already there. Any
			// SQLiteException leaves checkDb null, which means "copy needed".
			checkDb = SQLiteDatabase.openDatabase(databaseFilename, null,
					SQLiteDatabase.OPEN_READONLY);

		} catch (SQLiteException e) {
			// no database file yet
		}

		if (checkDb != null) {
			checkDb.close();
		}

		// The handle was closed just above; only whether it opened matters.
		return checkDb != null ? true : false;
	}

	private void copyDatabase() throws IOException {

		InputStream srcDb = null;
		FileOutputStream destDb = null;
		try {
			srcDb = context.getResources().openRawResource(R.raw.dradaro);
			String destDbFileName = new StringBuilder(databasePath).append(
					"dradaro.db").toString();
			// The databases folder may not exist on first run. Without it, the FileOutputStream
			// would fail with FileNotFoundException.
			new File(databasePath).mkdirs();
			destDb = new FileOutputStream(destDbFileName);

			byte[] buffer = new byte[400000];
			int bytesRead;

			// read returns -1 at end of stream, which ends the loop. Each pass writes only the
			// bytes actually read.
			while ((bytesRead = srcDb.read(buffer)) > 0) {
				destDb.write(buffer, 0, bytesRead);
			}
			destDb.flush();
		} catch (FileNotFoundException e) {
			Log.e("Database", "File not found");
			e.printStackTrace();
		} catch (IOException e) {
			Log.e("Database", "IO exception");
			e.printStackTrace();
		} finally {
			if (destDb != null) {
				destDb.close();
			}
			if (srcDb != null) {
				srcDb.close();
			}
		}

	}

	public final int update(String table, ContentValues values,
			String whereClause) {
		// The handle is opened lazily and reused by later query and update calls until insert,
		// execSql or close touches it.
		if (database == null) {
			database = this.getWritableDatabase();
		}
		// Whereclause must be complete SQL, since no arguments are bound. The result is the number
		// of rows changed.
		return database.update(table, values, whereClause, null);
	}

	public final long insert(String table, String nullColumnHack,
			ContentValues values) {
		// insert and execSql close the shared database after use and clear the field, so query and
		// update open it again.
		database = this.getWritableDatabase();
		long rs = database.insert(table, nullColumnHack, values);
		database.close();
		database = null;
		return rs;
	}

	public final Cursor query(String table, String[] columns,
			String selection, String[] selectionArgs) {
		Cursor cursor = null;
		if (database == null) {
			database = this.getReadableDatabase();
		}
		// The database is left open because the returned cursor reads from it. Closing and
		// releasing the cursor is up to the caller.
		cursor = database.query(table, columns, selection, selectionArgs, null, null, null);
		return cursor;
	}

	public final void execSql(String sql, Object[] bindArgs) {
		// bindArgs fill the ? placeholders in order; the handle is closed and cleared right after.
		database = this.getWritableDatabase();
		database.execSQL(sql, bindArgs);
		database.close();
		database = null;
	}

	/**
	 * Closes the cached handle if one is held, then lets SQLiteOpenHelper close its own.
	 */
	public final synchronized void close() {
		if (database != null)

			database.close();
		super.close();
	}

	@Override
	public final void onCreate(SQLiteDatabase db) {
	}

	@Override
	public final void onOpen(SQLiteDatabase db) {
		super.onOpen(db);
	}

	@Override
	public final void onUpgrade(SQLiteDatabase db, int oldVersion,
			int newVersion) {
		// Runs whenever the stored version is below 2, whatever oldVersion is. It creates play and
		// the unique index that PlayDao's replace into needs.
		db.execSQL(createTableSql);
		db.execSQL("CREATE UNIQUE INDEX idx_play_id ON play(ID)");
	}
}
