/*
 * Stores one Track value per ID in the play table. The write goes through DatabaseHelper.execSql,
 * which opens and closes the database on each call.
 */
package com.dradaro.dao;

import android.content.Context;

import com.dradaro.database.DatabaseHelper;

public final class PlayDao {
	private DatabaseHelper helper;

	public PlayDao(Context context) {
		helper = new DatabaseHelper(context);
	}

	public final void savePlay(Integer id, Integer track) {
		// onUpgrade puts a unique index on play(ID), so replace swaps out an existing row instead
		// of adding a duplicate.
		helper.execSql("replace into play( ID , Track) VALUES (?,?)",
				new Object[] { id, track });

	}
}
