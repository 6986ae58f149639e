/*
 * Runs under Robolectric with the test application as the context, and checks that h.a gives a
 * non-empty string and gives an equal string when called a second time.
 */
package com.taobao.dp.c;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UtdidTest {

    @Test
    public void readsTheSameDeviceIdThroughReflection() {
        Context context = RuntimeEnvironment.getApplication();
        String id = h.a(context);
        assertFalse(id.isEmpty());
        assertEquals(id, h.a(context));
    }
}
