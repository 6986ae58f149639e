/*
 * Reads the province and city dictionary tables from the bundled database into lists of Option2
 * and City. Each method queries the table through DatabaseHelper and walks the cursor from the
 * first row until it passes the last one. Columns are read by position, and the cursor is closed
 * in a finally block. On any exception the stack trace is printed, and the caller gets the rows
 * collected so far, possibly none.
 */
package com.dradaro.dao;

import android.content.Context;
import android.database.Cursor;

import com.dradaro.database.DatabaseHelper;
import com.dradaro.model.City;
import com.dradaro.model.Option2;

import java.util.ArrayList;
import java.util.List;

public final class RegionDao {
	private DatabaseHelper helper;

	public RegionDao(Context context) {
		helper = new DatabaseHelper(context);
	}

	public final List<Option2> getProvinces() {
		Cursor c = null;
		List<Option2> items = new ArrayList<Option2>();
		try {

			c = helper.query("Dictionary_Province", null, null, null);
			// On an empty result moveToFirst leaves the cursor after the last row, so the loop is
			// skipped and an empty list is returned.
			c.moveToFirst();
			while (c.isAfterLast() == false) {
				// Columns are read by position, so this depends on the table's column order: the
				// integer key first, then the name.
				Integer column1 = c.getInt(0);
				String column2 = c.getString(1);
				Option2 item = new Option2(column1, column2);
				items.add(item);
				c.moveToNext();
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			if (c != null) {
				c.close();
			}
		}

		return items;
	}

	public final List<City> getCities(Integer provinceId) {
		Cursor c = null;
		List<City> items = new ArrayList<City>();

		try {

			String whereClause = " ProvinceID = ?";
			// A null provinceId throws here; the catch below turns that into an empty list.
			String whereValue = provinceId.toString();
			String[] whereArgs = new String[] { whereValue };
			// The province ID is passed as a bound argument for the ? placeholder, not spliced
			// into the clause.
			c = helper.query("Dictionary_City", null, whereClause, whereArgs);
			c.moveToFirst();
			while (c.isAfterLast() == false) {
				Integer column1 = c.getInt(0);
				String column2 = c.getString(1);
				Integer column3 = c.getInt(2);
				City item = new City(column1, column2, column3);
				items.add(item);
				c.moveToNext();
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (c != null) {
				c.close();
			}
		}
		return items;
	}
}
