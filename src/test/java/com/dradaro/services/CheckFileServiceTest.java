package com.dradaro.services;

import static com.dradaro.TestSupport.freshServer;
import static com.dradaro.TestSupport.until;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.dradaro.activities.AppStartActivity;
import com.dradaro.activities.ShowImgActivity;
import com.dradaro.config.AppState;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

/** The page-visit statistics: the service the start screen starts sends the visited page ids to sys/activ. */
@RunWith(RobolectricTestRunner.class)
public class CheckFileServiceTest {

    /**
     * The app manager's list of unsent page ids outlives each test, so it is cleared before every
     * test.
     */
    private List pending;

    @Before
    public void loggedIn() {
        freshServer();
        AppState.userId = "1002"; // the user id, as the login sets it
        pending = MyApplicationManager.getInstance().pendingIds;
        pending.clear();
    }

    /** The service as the start screen starts it; each start sends a batch at once. */
    private Intent serviceIntent() {
        // The start screen is built only to capture the service intent it starts.
        AppStartActivity start = Robolectric.buildActivity(AppStartActivity.class).setup().get();
        Intent intent = shadowOf(start).getNextStartedService();
        assertEquals(CheckFileService.class.getName(), intent.getComponent().getClassName());
        return intent;
    }

    @Test
    public void visitedPageReachesTheServer() {
        Intent service = serviceIntent();
        Robolectric.buildActivity(ShowImgActivity.class,
                new Intent().putExtra("imgUrl", "/files/course101.png")).setup();
        Robolectric.buildService(CheckFileService.class, service).create().startCommand(0, 1);

        // Opening ShowImgActivity records page 2003, and the service sends it.
        until(() -> StubServer.pageIds().equals(Collections.singletonList(2003)));
        // Sent ids leave the pending list.
        assertEquals(0, pending.size());
    }

    @Test
    public void idsOfAFailedPostAreSentByALaterRun() {
        Intent service = serviceIntent();
        pending.addAll(Arrays.asList(2001, 2003));
        // With the server stopped the first run fails, and 2001 and 2003 stay pending.
        StubServer.stop();
        Robolectric.buildService(CheckFileService.class, service).create().startCommand(0, 1);
        // past the pool's 2 s check, so the later run does not take a connection to the stopped server
        long failed = System.currentTimeMillis() + 2500;
        until(() -> System.currentTimeMillis() > failed);

        StubServer.start();
        Robolectric.buildService(CheckFileService.class, service).create().startCommand(0, 1);
        until(() -> StubServer.pageIds().equals(Arrays.asList(2001, 2003)));
    }

    @Test
    public void aRunSendsAtMostTwentyIds() {
        Intent service = serviceIntent();
        // 25 pending ids: the run sends 1..20 and leaves 21..25 in order.
        for (int i = 1; i <= 25; i++) {
            pending.add(i);
        }
        Robolectric.buildService(CheckFileService.class, service).create().startCommand(0, 1);

        until(() -> StubServer.pageIds().size() == 20);
        assertEquals(Arrays.asList(21, 22, 23, 24, 25), pending);
    }
}
