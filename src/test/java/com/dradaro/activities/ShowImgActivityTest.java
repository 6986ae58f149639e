/*
 * Checks the full-screen picture screen against a stub server that is reset before each test. One
 * test reaches the screen the way a user does, by tapping a picture embedded in a question's text
 * on the discussion item screen. The other tests start it directly with an "imgUrl" extra. Each
 * test polls the image view until its drawable becomes a decoded bitmap, or, for a file the server
 * lacks, until time has passed with the first drawable still in place. In every case a click on
 * the image view must finish the screen.
 */
package com.dradaro.activities;

import static com.dradaro.TestSupport.freshServer;
import static com.dradaro.TestSupport.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.TextView;

import com.dradaro.R;
import com.dradaro.config.AppState;
import com.dradaro.model.UserProfile2;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

/** The full-screen image: opened by a tap on a picture in a text, it shows the picture; a tap closes it. */
@RunWith(RobolectricTestRunner.class)
public class ShowImgActivityTest {

    /**
     * Runs before each test, so every test starts from freshServer() and the same user id whatever
     * an earlier test changed.
     */
    @Before
    public void server() {
        freshServer();
        // AppState.userId is static and outlives a single test, so it is set before any screen is
        // built.
        AppState.userId = "1002";
    }

    /**
     * setup() drives the activity through create, start and resume, so any load it begins there is
     * already under way when this returns.
     */
    private ShowImgActivity open(String imgUrl) {
        return Robolectric.buildActivity(ShowImgActivity.class, new Intent().putExtra("imgUrl", imgUrl)).setup().get();
    }

    /**
     * Read again on every poll, because the picture can replace the first drawable only after
     * setup() has returned.
     */
    private static Drawable shown(ShowImgActivity screen) {
        return ((ImageView) screen.findViewById(R.id.img_show)).getDrawable();
    }

    @Test
    public void tappedQuestionPictureShowsFullScreenAndATapCloses() {
        // a question whose text holds a picture uploaded as the app's editors write it (relative path)
        StubServer.withData(d -> d.files.put("q1.png", d.files.get("ad1.png")));
        // The server copy of q1.png comes from ad1.png, so the relative path in the question text
        // resolves to real image bytes; the 320-pixel width checked below proves that this copy
        // was loaded.
        UserProfile2 question = new UserProfile2();
        question.setMinAge(1);
        question.setStreet("极限的图");
        question.setPhone("李雷");
        question.setEmail("2026-03-05");
        // The picture sits in the text field as an img tag with a server-relative path; the screen
        // must turn that path into a full address to fetch it.
        question.setZipCode("<img src=\"/Course/QuestionImg/q1.png\">");
        AppState.currentQuestion = question;
        // AppState.currentQuestion must be set before this build, and the looper is idled so
        // posted layout work finishes before the text view is measured.
        DiscussionItemActivity item = Robolectric.buildActivity(DiscussionItemActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        TextView content = (TextView) item.findViewById(R.id.text_course_detail_topic_question_content);
        // The tap point is the last pixel column and just below the top padding, which is the
        // right end of the first text line; if the picture leaves that spot, the tap hits plain
        // text and nothing starts.
        float x = content.getWidth() - 1;
        float y = content.getTotalPaddingTop() + 2;
        long now = SystemClock.uptimeMillis();
        // A down event and an up event 50 ms later at the same point make one tap on the text.
        content.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        content.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
        // getNextStartedActivity returns null when the tap started nothing, so a missed tap fails
        // on the next line.
        Intent opened = shadowOf(item).getNextStartedActivity();
        assertEquals(ShowImgActivity.class.getName(), opened.getComponent().getClassName());

        // Built from the exact intent the discussion screen sent, so the extras it reads are the
        // ones that screen wrote.
        ShowImgActivity screen = Robolectric.buildActivity(ShowImgActivity.class, opened).setup().get();
        until(() -> shown(screen) instanceof BitmapDrawable);
        assertEquals(320, ((BitmapDrawable) shown(screen)).getBitmap().getWidth());
        screen.findViewById(R.id.img_show).performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void fullAddressIsLoadedAsGiven() {
        // An absolute address must be fetched as it stands, with no path prefix added; a width of
        // 96 shows that the expected file arrived.
        ShowImgActivity screen = open("http://app.example:8090/eduweb/st/gethead?photoid=2");
        until(() -> shown(screen) instanceof BitmapDrawable);
        assertEquals(96, ((BitmapDrawable) shown(screen)).getBitmap().getWidth());
    }

    @Test
    public void missingPictureKeepsTheLoadingImageAndATapStillCloses() {
        // The server has no none.png, so the load can only fail.
        ShowImgActivity screen = open("/Course/QuestionImg/none.png");
        // The drawable is captured before waiting, so the check below compares the same object and
        // not just any non-null drawable.
        Drawable loading = shown(screen);
        // The condition stays false until 1.5 s of wall time have passed, giving a failed load
        // time to clear or replace the drawable.
        long end = System.currentTimeMillis() + 1500;
        until(() -> System.currentTimeMillis() > end);
        assertTrue(loading != null && shown(screen) == loading);
        screen.findViewById(R.id.img_show).performClick();
        assertTrue(screen.isFinishing());
    }
}
