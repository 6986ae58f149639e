package com.taobao.dp.c;

import android.content.Context;

import java.lang.reflect.Method;

public final class h {

	// Reads the UTDID reflectively; yields "" when it is missing or malformed.
	public static String a(Context context) {
		String tmp = null;
		// getUtdid is invoked with a null receiver, so it must be static. Any reflection failure,
		// including a missing class, is swallowed.
		try {
			Class cls = Class.forName("com.e.a.a");
			Method method = cls.getMethod("getUtdid", new Class[] { Context.class });
			tmp = (String)method.invoke(null, new Object[] { context });
			if(null != tmp && tmp.contains("?"))
			{
				tmp = "";
			}
		} catch (Exception ignored) {
			
		}
		return tmp == null ? "" : tmp;
	}
}
