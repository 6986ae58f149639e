/*
 * Robolectric test of the full-size picture viewer, opened from a student's result detail. The
 * setup adds a second picture, 60 pixels wide, to result 801 on the stub server, so the viewer has
 * two pictures to wrap between, and the width of the shown bitmap tells it from the first,
 * 120-pixel one. Swipes are fed to the activity as raw touch events, and closing is checked
 * through isFinishing.
 */
package com.dradaro.activities;

import static com.dradaro.TestSupport.freshServer;
import static com.dradaro.TestSupport.nextStarted;
import static com.dradaro.TestSupport.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.GridView;
import android.widget.ImageView;

import com.dradaro.R;

import java.util.List;


import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.Data;
import stubserver.StubServer;

/** The full-size viewer of a result's pictures: opened from the upload record, swiped round, closed by a double tap. */
@RunWith(RobolectricTestRunner.class)
public class InteractShowImgActivityTest {

    @Before
    public void server() throws Exception {
        freshServer();
        // The same bytes are stored under the picture's name and its small variant, so the
        // thumbnail and the full view load the same 60-pixel bitmap.
        byte[] second = InteractDetailStudentActivityTest.png(60, 40);
        StubServer.withData(d -> {
            Data.ResultFile f = new Data.ResultFile();
            f.fileId = "8013";
            f.fileName = "r801c.png";
            f.extension = "png";
            f.contentType = "image/png";
            f.fileSize = second.length;
            d.files.put("r801c.png", second);
            d.files.put("r801c-small.png", second);
            // withData needs a returned value, so the lambda returns the add's result, which is
            // not used.
            return d.teamResults.stream().filter(r -> r.teamClassInteractId == 801).findFirst().get().files.add(f);
        });
    }

    /**
     * Returns -1 while no bitmap is shown, so until keeps polling instead of failing on a cast.
     */
    private static int shownWidth(ImageView image) {
        return image.getDrawable() instanceof BitmapDrawable ? ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth()
                : -1;
    }

    /**
     * Down, one move at the midpoint and up, 10 ms apart at a fixed height of 200, form a quick
     * horizontal fling: 400 to 100 runs leftward, 100 to 400 rightward.
     */
    private static void swipe(InteractShowImgActivity viewer, float fromX, float toX) {
        long t = SystemClock.uptimeMillis();
        viewer.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, 200, 0));
        viewer.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, 200, 0));
        viewer.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, toX, 200, 0));
    }

    @Test
    public void swipesWrapRoundAndADoubleTapCloses() {
        InteractDetailStudentActivity detail = InteractDetailStudentActivityTest.openFromList("lilei", 1);
        GridView uploaded = detail.findViewById(R.id.hasSubmitPhotoGridView);
        // Two laid-out thumbnails mean both pictures are listed; tapping the second opens the
        // viewer on the 60-pixel picture.
        until(() -> uploaded.getChildCount() == 2);
        uploaded.getChildAt(1).findViewById(R.id.imgv).performClick();
        Intent intent = nextStarted(detail);
        assertEquals(List.of("http://app.example:8090/files/r801a.png", "http://app.example:8090/files/r801c.png"),
                intent.getSerializableExtra("PARA_IMAGE_URLS"));
        InteractShowImgActivity viewer = Robolectric.buildActivity(InteractShowImgActivity.class, intent).setup().get();
        ImageView image = viewer.findViewById(R.id.imgv_show);
        until(() -> shownWidth(image) == 60);

        swipe(viewer, 400, 100); // to the next, past the last: the first
        until(() -> shownWidth(image) == 120);
        swipe(viewer, 100, 400); // to the previous, before the first: the last
        until(() -> shownWidth(image) == 60);

        image.performClick();
        assertFalse(viewer.isFinishing());
        image.performClick();
        assertTrue(viewer.isFinishing());
    }
}
