/*
 * Stores one in-progress exam in the private exam_data preferences, one key per piece. saveExam
 * starts a fresh exam and the other savers update single keys. The getters return "" when nothing
 * is stored, or null in the case of the answers. Every write uses commit, so it has been written
 * when the call returns.
 */
package com.dradaro.image2;

import android.content.Context;
import android.content.SharedPreferences;

import com.dradaro.model.SegmentedRange;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 缓存进行中的考试：试卷ID、试题、截止时间、已选答案和当前题号，考试中断后可以恢复
 */
public final class ExamPrefs {

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences("exam_data", Context.MODE_PRIVATE);
	}

	/**
	 * 缓存新的一场考试（替换之前的考试及其答案），deadline为截止时间毫秒数（无则为""）
	 */
	public static void saveExam(Context context, String examId, String examPaperDtos, String deadline) {
		// Clearing first drops the previous exam's answers and question index, so stale SELECTED
		// and SHOWINDEX values do not carry over.
		SharedPreferences.Editor editor = prefs(context).edit().clear();
		editor.putString("EXAMID", examId);
		editor.putString("EXAMPAPERDTOS", examPaperDtos);
		editor.putString("DEADLINE", deadline);
		editor.commit();
	}

	public static void saveExamPaperDtos(Context context, String examPaperDtos) {
		prefs(context).edit().putString("EXAMPAPERDTOS", examPaperDtos).commit();
	}

	public static String getExamId(Context context) {
		return prefs(context).getString("EXAMID", "");
	}

	public static String getExamPaperDtos(Context context) {
		return prefs(context).getString("EXAMPAPERDTOS", "");
	}

	public static String getExamDeadline(Context context) {
		return prefs(context).getString("DEADLINE", "");
	}

	/**
	 * 缓存已选答案（SegmentedRange列表）
	 */
	public static void saveExamSelected(Context context, List selected) {
		JSONArray array = new JSONArray();
		try {
			// Each range becomes an object with start, end and entries. A JSON error stops the
			// loop, but the items already added are still saved below.
			for (Iterator it = selected.iterator(); it.hasNext();) {
				SegmentedRange range = (SegmentedRange) it.next();
				JSONObject item = new JSONObject();
				item.put("start", range.getStart());
				item.put("end", range.getEnd());
				item.put("entries", new JSONArray(range.getEntries()));
				array.put(item);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		prefs(context).edit().putString("SELECTED", array.toString()).commit();
	}

	/**
	 * 已选答案，没有缓存时返回null
	 */
	public static List getExamSelected(Context context) {
		String json = prefs(context).getString("SELECTED", "");
		// No stored answers give null, while a stored "[]" gives an empty list, so callers can
		// tell the two apart.
		if (json.equals("")) {
			return null;
		}
		List selected = new ArrayList();
		try {
			JSONArray array = new JSONArray(json);
			for (int i = 0; i < array.length(); i++) {
				JSONObject item = array.getJSONObject(i);
				List entries = new ArrayList();
				JSONArray values = item.getJSONArray("entries");
				for (int j = 0; j < values.length(); j++) {
					// Entries come back as strings, whatever type they were written as.
					entries.add(values.getString(j));
				}
				selected.add(new SegmentedRange(item.getInt("start"), item.getInt("end"), entries));
			}
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
		return selected;
	}

	/**
	 * The question index is kept as text, e.g. "3"; getShowIndex returns "" until one is saved.
	 */
	public static void saveShowIndex(Context context, String index) {
		prefs(context).edit().putString("SHOWINDEX", index).commit();
	}

	public static String getShowIndex(Context context) {
		return prefs(context).getString("SHOWINDEX", "");
	}

	/**
	 * 清除缓存的考试
	 */
	public static void clearExamData(Context context) {
		prefs(context).edit().clear().commit();
	}
}
