// Stand-in for the UTDID SDK's device-id class (obfuscated com.e.a.a), which
// com.taobao.dp.c.h reaches by reflection as public static String getUtdid(Context):
// an id made once per install and kept in the app's preferences "utdid".
package com.e.a;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class a {

    public static synchronized String getUtdid(Context context) {
        SharedPreferences sp = context.getSharedPreferences("utdid", Context.MODE_PRIVATE);
        String id = sp.getString("utdid", null);
        if (id == null) {
            id = UUID.randomUUID().toString().replace("-", "");
            sp.edit().putString("utdid", id).commit();
        }
        return id;
    }
}
