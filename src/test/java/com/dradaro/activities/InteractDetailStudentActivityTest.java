/*
 * Robolectric tests of the student detail screen for a classroom activity, run against a stub
 * server that is reset before each test. Each test enters the screen through openFromList: it
 * opens the class list from home, clicks a row and builds the detail activity from the intent that
 * click started. The test then drives views and pokes the server's data through
 * StubServer.withData. Network work finishes later, so every check that depends on a reply first
 * polls with until. The tests cover a team leader's uploads, a text-only submission with a
 * deadline, and read-only scores.
 */
package com.dradaro.activities;

import static com.dradaro.TestSupport.freshServer;
import static com.dradaro.TestSupport.galleryHolds;
import static com.dradaro.TestSupport.nextStarted;
import static com.dradaro.TestSupport.until;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dradaro.R;
import com.dradaro.image2.StorageUtil;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.stream.Collectors;

import javax.imageio.ImageIO;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.Data;
import stubserver.StubServer;

/** The team leader's result of a current classroom activity: text and photos, the upload record, deleting images. */
@RunWith(RobolectricTestRunner.class)
public class InteractDetailStudentActivityTest {

    /**
     * Runs before every test so that changes made through withData, such as team members, scorings
     * and expiration times, do not carry into the next test.
     */
    @Before
    public void server() {
        freshServer();
    }

    /**
     * Casts the view found by id to TextView, so an id whose view is not a TextView fails with
     * ClassCastException.
     */
    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Encodes a blank RGB image of the given size as PNG bytes. Different sizes give different
     * bytes, for example 200x100 and 50x150, so the test can tell the two photos apart by content.
     */
    static byte[] png(int width, int height) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "png", out);
        return out.toByteArray();
    }

    /** The student enters class 201 from home and taps the activity at the list position. */
    static InteractDetailStudentActivity openFromList(String name, int position) {
        // The main screen starts from whatever intent enterClassFromHome builds for the given
        // login name.
        InteractMainActivity main = Robolectric.buildActivity(InteractMainActivity.class,
                InteractStudentTeamActivityTest.enterClassFromHome(name)).setup().get();
        ListView list = main.findViewById(R.id.current_listview);
        // The list fills asynchronously, so the click waits until a row exists at that position;
        // position 3 needs at least four rows.
        until(() -> list.getAdapter().getCount() > position);
        list.performItemClick(null, position, position);
        // Checking the target class makes the test fail at once if the click started some other
        // screen.
        Intent intent = nextStarted(main);
        assertEquals(InteractDetailStudentActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(InteractDetailStudentActivity.class, intent).setup().get();
    }

    /** Taps the photo grid's add cell and picks the popup's item. */
    private static Intent addPhotoVia(InteractDetailStudentActivity detail, int item) {
        // The add cell is the grid's last item, so its index is count - 1; with nothing queued the
        // count is 1 and the index is 0.
        GridView queued = (GridView) detail.findViewById(R.id.submitPhotoGridView);
        int add = queued.getAdapter().getCount() - 1;
        queued.performItemClick(null, add, add);
        // The popup must be open before its item can be found in the content view and clicked.
        assertTrue(detail.photoPopup.isShowing());
        detail.photoPopup.getContentView().findViewById(item).performClick();
        // Returns the intent that was started for a result, which the caller later passes to
        // receiveResult so that the reply reaches the right request.
        return shadowOf(detail).getNextStartedActivityForResult().intent;
    }

    /**
     * Collects the file ids of every stored result whose teamClassInteractId is 801, in stored
     * order, so a test can compare the remaining files after a deletion.
     */
    private static List<String> serverFiles() {
        return StubServer.withData(d -> d.teamResults.stream().filter(r -> r.teamClassInteractId == 801)
                .flatMap(r -> r.files.stream()).map(f -> f.fileId).collect(Collectors.toList()));
    }

    @Test
    public void leaderUploadsTextAndPhotosAndDeletesAnUploadedImage() throws Exception {
        // Row 1 for lilei already has a stored result with text, one uploaded picture and one
        // attachment, as the following assertions check.
        InteractDetailStudentActivity detail = openFromList("lilei", 1);
        GridView uploaded = (GridView) detail.findViewById(R.id.hasSubmitPhotoGridView);
        // The adapter is only set once the result has loaded, so the wait checks for null before
        // it reads the count.
        until(() -> uploaded.getAdapter() != null && uploaded.getAdapter().getCount() == 1);
        assertEquals("我们讨论了瞬时速度。", text(detail, R.id.hasSubmitContent).trim());
        LinearLayout files = detail.findViewById(R.id.hasSubmitFilesLayout);
        assertEquals(1, files.getChildCount());
        assertEquals("附件1.txt", ((TextView) files.getChildAt(0)).getText().toString());
        assertTrue(text(detail, R.id.layoutExpand).endsWith(" 上传记录"));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.layoutExpand).getVisibility());
        assertEquals(View.VISIBLE, detail.findViewById(R.id.hasSubmitExpandLayout).getVisibility());
        assertEquals(View.VISIBLE, detail.findViewById(R.id.submitLayout).getVisibility());

        // with no external storage there is no file for the camera to write to: it is not started
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
        try {
            assertNotEquals(MediaStore.ACTION_IMAGE_CAPTURE, addPhotoVia(detail, R.id.takePhoto).getAction());
        } finally {
            ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        }
        assertEquals("请重新拍照", ShadowToast.getTextOfLatestToast());

        // a photo from the camera, one from the gallery
        Intent camera = addPhotoVia(detail, R.id.takePhoto);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // The test writes the image to the camera's output path itself and then delivers RESULT_OK
        // with no data. The screen has to copy the file to the upload folder, which the polling
        // below checks.
        File shot = new File(StorageUtil.getStorageFilePath("photo", "photo0.jpeg"));
        Files.write(shot.toPath(), png(200, 100));
        shadowOf(detail).receiveResult(camera, Activity.RESULT_OK, null);
        File queuedShot = new File(StorageUtil.getStorageFilePath("upload", "photo0.jpeg"));
        // Waits until the queued copy has bytes and the processing dialog has closed, so the next
        // pick does not overlap with it.
        until(() -> queuedShot.length() > 0 && !ShadowDialog.getLatestDialog().isShowing());
        File picked = new File(Environment.getExternalStorageDirectory(), "pick.png");
        Files.write(picked.toPath(), png(50, 150));
        // Gives galleryHolds the path of the picked file before the pick result with a content URI
        // is delivered.
        galleryHolds(picked.getPath());
        Intent gallery = addPhotoVia(detail, R.id.selectPhoto);
        assertEquals(Intent.ACTION_PICK, gallery.getAction());
        shadowOf(detail).receiveResult(gallery, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        // The queued copy of pick.png is stored under the .jpeg extension in the upload folder.
        File queuedPick = new File(StorageUtil.getStorageFilePath("upload", "pick.jpeg"));
        until(() -> queuedPick.length() > 0 && !ShadowDialog.getLatestDialog().isShowing());
        GridView queued = (GridView) detail.findViewById(R.id.submitPhotoGridView);
        // Three grid items: the two queued photos plus the add cell.
        assertEquals(3, queued.getAdapter().getCount());

        // the gallery photo, in front, is taken off again: the camera photo stays queued
        queued.getOnItemLongClickListener().onItemLongClick(queued, null, 0, 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.tvchecked).performClick();
        assertEquals(2, queued.getAdapter().getCount());
        // The queued bytes are read before the upload, and after the upload the queue is emptied
        // (count 1 is only the add cell), so the stored file can be compared with these bytes.
        byte[] queuedPhoto = Files.readAllBytes(queuedShot.toPath());

        ((TextView) detail.findViewById(R.id.submitContent)).setText("极限描述瞬时变化。");
        detail.findViewById(R.id.uploadBtn).performClick();
        until(() -> "上传成功".equals(ShadowToast.getTextOfLatestToast()));
        // Two pictures in total: the one from before and the newly uploaded camera photo.
        until(() -> uploaded.getAdapter().getCount() == 2);
        assertEquals("极限描述瞬时变化。", text(detail, R.id.hasSubmitContent));
        assertEquals(1, files.getChildCount());
        assertEquals(1, queued.getAdapter().getCount());
        Data.TeamResult result = StubServer.withData(d -> d.teamResults.stream()
                .filter(r -> r.teamClassInteractId == 801).findFirst().get());
        assertEquals("极限描述瞬时变化。", result.interactResult);
        // Three files on the server: the attachment, the earlier picture and the new photo, which
        // is at index 2.
        assertEquals(3, result.files.size());
        Data.ResultFile photo = result.files.get(2);
        assertEquals("jpeg", photo.extension);
        assertArrayEquals(queuedPhoto, StubServer.withData(d -> d.files.get(photo.fileName)));

        // a long press deletes the uploaded picture
        until(() -> uploaded.getChildCount() == 2);
        uploaded.getChildAt(0).findViewById(R.id.imgv).performLongClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tvchecked).performClick();
        until(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
        until(() -> uploaded.getAdapter().getCount() == 1);
        // The first picture was deleted. Only file id 8012 and the new photo stay, and the earlier
        // picture's stored bytes are gone. The attachment layout is unchanged.
        assertEquals(List.of("8012", photo.fileId), serverFiles());
        assertFalse(StubServer.withData(d -> d.files.containsKey("r801a.png")));
        assertEquals(1, files.getChildCount());
    }

    @Test
    public void newLeaderUploadsTextOnlyUntilTheDeadline() {
        // Makes user 1003 a member and the leader of team 302. The lambda returns null because
        // withData expects a function with a result.
        StubServer.withData(d -> {
            d.teams.get(302).members.add("1003");
            d.teams.get(302).leaderId = "1003";
            return null;
        });
        InteractDetailStudentActivity detail = openFromList("hanmeimei", 1);
        // With no result yet, the label reads "无上传记录" and is hidden, and so is the re-upload
        // button.
        until(() -> text(detail, R.id.layoutExpand).equals("无上传记录"));
        assertEquals(View.GONE, detail.findViewById(R.id.layoutExpand).getVisibility());
        assertEquals(View.GONE, detail.findViewById(R.id.reuploadBtn).getVisibility());
        assertEquals(View.VISIBLE, detail.findViewById(R.id.submitLayout).getVisibility());

        detail.findViewById(R.id.uploadBtn).performClick();
        // Empty content is refused by the screen itself with a toast. This assertion needs no
        // polling.
        assertEquals("内容不能为空", ShadowToast.getTextOfLatestToast());
        ((TextView) detail.findViewById(R.id.submitContent)).setText("第二组的讨论记录");
        detail.findViewById(R.id.uploadBtn).performClick();
        until(() -> "提交结果成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.layoutExpand).getVisibility());
        assertEquals("第二组的讨论记录", text(detail, R.id.hasSubmitContent));
        assertEquals("第二组的讨论记录", StubServer.withData(d -> d.teamResults.stream()
                .filter(r -> r.interactId == 701 && r.teamId == 302).findFirst().get().interactResult));

        // the submission deadline passes while the screen is open: the server refuses a new text
        StubServer.withData(d -> d.interacts.get(701).expirationTime = System.currentTimeMillis() - 1000);
        detail.findViewById(R.id.reuploadBtn).performClick();
        ((TextView) detail.findViewById(R.id.submitContent)).setText("改过的记录");
        detail.findViewById(R.id.uploadBtn).performClick();
        until(() -> "提交结果失败".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("第二组的讨论记录", StubServer.withData(d -> d.teamResults.stream()
                .filter(r -> r.interactId == 701 && r.teamId == 302).findFirst().get().interactResult));
    }

    @Test
    public void historyShowsTheTeamsScoresReadOnly() {
        // Adds three scores, 80, 70 and 60, for standards 3101 to 3103, from scorer 301 with
        // scorer type 2 to team 302 on interact 702.
        StubServer.withData(d -> { // the scores 李雷's team gave the second team
            for (int[] given : new int[][] {{3101, 80}, {3102, 70}, {3103, 60}}) {
                Data.Scoring s = new Data.Scoring();
                s.interactId = 702;
                s.scorer = 301;
                s.scorerType = 2;
                s.scoreTeam = 302;
                s.standardId = given[0];
                s.score = given[1];
                d.scorings.add(s);
            }
            return null;
        });
        // Row 3 is a finished activity. Both the score fields and the other-teams list load
        // asynchronously, so the wait checks both.
        InteractDetailStudentActivity detail = openFromList("lilei", 3);
        ListView others = detail.findViewById(R.id.lvcomment);
        until(() -> others.getAdapter().getCount() == 1 && text(detail, R.id.scoreAll).equals("80"));
        assertEquals("80", text(detail, R.id.scoreTeacher));
        assertEquals("90", text(detail, R.id.scoreMySelf));
        assertEquals("70", text(detail, R.id.scoreAvg));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.layoutotherscore).getVisibility());
        // Read-only: the submit area, the start-comment button and each row's change-score link
        // are hidden.
        assertEquals(View.GONE, detail.findViewById(R.id.submitLayout).getVisibility());
        assertEquals(View.GONE, detail.findViewById(R.id.startComment).getVisibility());
        assertEquals("导数是切线的斜率。", text(detail, R.id.hasSubmitContent).trim());
        View row = others.getAdapter().getView(0, null, others);
        assertEquals("第二组", ((TextView) row.findViewById(R.id.tvteamname)).getText().toString());
        assertEquals("71", ((TextView) row.findViewById(R.id.tvscore)).getText().toString());
        assertEquals(View.GONE, row.findViewById(R.id.tvchangescore).getVisibility());
        row.findViewById(R.id.tvdetail).performClick();
        android.app.Dialog scores = ShadowDialog.getLatestDialog();
        assertEquals("给第二组的评分详情", ((TextView) scores.findViewById(R.id.tvtitle)).getText().toString());
        assertEquals("总分： 71分", ((TextView) scores.findViewById(R.id.tvresult)).getText().toString());
        ListView standards = scores.findViewById(R.id.lvcommnet);
        // The first standard row shows 80, the score stored for standard 3101.
        assertEquals("80", ((TextView) standards.getAdapter().getView(0, null, standards).findViewById(R.id.tvscore))
                .getText().toString());
    }
}
