/*
 * Tests finding people by QR code from the chat's contact tab. Contact codes hold
 * "dradaro-contact-uid:" followed by a user id: one test decodes the user's own code from the
 * dialog image with ZXing, scans user 1003's code through the camera and checks the contact card
 * it opens; the other shows a blank frame and a code with other text, which only gives a toast,
 * before a contact code still opens a card. Camera frames are built by hand and handed to the
 * scanner through the Robolectric camera shadow, using the camera read from the scanner's private
 * field.
 */
package com.dradaro.wankechat.activity;

import static com.dradaro.TestSupport.freshServer;
import static com.dradaro.TestSupport.nextStarted;
import static com.dradaro.TestSupport.until;
import static com.dradaro.wankechat.activity.FragmentTabsTest.chatAfterLogin;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.mobileim.IMStore;
import com.dradaro.R;
import com.dradaro.shadows.ShadowSdkSandboxActivityAuthority;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.google.zxing.qrcode.QRCodeWriter;

import java.lang.reflect.Field;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** Finding people by QR code: showing one's own code, scanning another's with the camera, the contact card. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowSdkSandboxActivityAuthority.class)
public class SearchContactActivityTest {

    @Before
    public void servers() {
        freshServer();
        IMStore.reset();
    }

    /** The chat's contact tab, its title button ("添加"): the people search. */
    private static SearchContactActivity search() {
        FragmentTabs tabs = chatAfterLogin("lilei");
        tabs.findViewById(R.id.ll_tab_contact).performClick();
        until(() -> tabs.findViewById(R.id.title_button) != null);
        tabs.findViewById(R.id.title_button).performClick();
        return Robolectric.buildActivity(SearchContactActivity.class, nextStarted(tabs)).setup().get();
    }

    private static String decode(Bitmap bitmap) throws Exception {
        // getPixels fills ARGB ints row by row with the width as stride; RGBLuminanceSource turns
        // them into grey, HybridBinarizer thresholds them, and QRCodeReader throws if it finds no
        // code, which fails the test.
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels)))).getText();
    }

    /** The scanner with the camera allowed and its preview surface made, as the system does. */
    private static CaptureActivity scanner(SearchContactActivity search) {
        // Granted before the button is pressed, so the scanner finds the camera permission already
        // given when it starts.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        search.findViewById(R.id.btn_qrcode).performClick();
        CaptureActivity capture = Robolectric.buildActivity(CaptureActivity.class, nextStarted(search)).setup().get();
        SurfaceView preview = capture.findViewById(R.id.preview_view);
        // The fake holder makes no calls of its own, so each registered callback gets
        // surfaceCreated; showToCamera reads the camera field afterwards, so the camera has to be
        // set up by the time these calls return.
        SurfaceHolder holder = shadowOf(preview).getFakeSurfaceHolder();
        for (SurfaceHolder.Callback callback : shadowOf(preview).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(holder);
        }
        return capture;
    }

    /** A camera preview frame (YUV 4:2:0, width x height of the preview) showing a QR code of text, or nothing. */
    private static void showToCamera(CaptureActivity capture, String text) throws Exception {
        // The field must be named camera and declared in CaptureActivity itself, or
        // getDeclaredField throws NoSuchFieldException.
        Field field = CaptureActivity.class.getDeclaredField("camera");
        field.setAccessible(true);
        Camera camera = (Camera) field.get(capture);
        Camera.Size size = camera.getParameters().getPreviewSize();
        // A 4:2:0 frame is width*height luma bytes plus half as many chroma bytes; a 640x480
        // preview gives 307200 + 153600 = 460800 bytes.
        byte[] frame = new byte[size.width * size.height * 3 / 2];
        // Every byte starts at 255, a white luma plane, and only dark modules of the code are then
        // set to 0.
        Arrays.fill(frame, (byte) 255);
        if (text != null) {
            // The 180x180 matrix is drawn with its top-left at (40, 20) in the luma plane, so the
            // preview must be at least 220 wide and 200 tall; a narrower row lets x + 40 run into
            // the next row.
            BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 180, 180);
            for (int y = 0; y < 180; y++) {
                for (int x = 0; x < 180; x++) {
                    if (code.get(x, y)) {
                        frame[(y + 20) * size.width + x + 40] = 0;
                    }
                }
            }
        }
        // The frame goes to the preview callback the scanner registered on the camera.
        shadowOf(camera).invokePreviewCallback(frame);
    }

    @Test
    public void showsMyCodeAndAScannedContactCodeOpensTheContactCard() throws Exception {
        SearchContactActivity search = search();
        search.findViewById(R.id.btn_create_qrcode).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ImageView mine = dialog.findViewById(R.id.qrcode);
        // The user's own code carries id 1002.
        assertEquals("dradaro-contact-uid:1002", decode(((BitmapDrawable) mine.getDrawable()).getBitmap()));
        dialog.dismiss();

        // User 1003 gets user 1002's school info, so the card can fill its school field, which
        // then reads 东方大学.
        StubServer.withData(d -> d.schoolInfos.put("1003", d.schoolInfos.get("1002")));
        CaptureActivity capture = scanner(search);
        showToCamera(capture, "dradaro-contact-uid:1003");
        Intent card = nextStarted(capture);
        assertEquals(ContactDetailInfoActivity.class.getName(), card.getComponent().getClassName());
        assertEquals("1003", card.getStringExtra("userId"));
        ContactDetailInfoActivity contact = Robolectric.buildActivity(ContactDetailInfoActivity.class, card).setup().get();
        TextView name = contact.findViewById(R.id.contact_name);
        String expected = StubServer.withData(d -> d.user("1003").name);
        // The name shows up on the card some time after it opens, so the test waits for it to
        // match the server's name for 1003 before checking the other fields.
        until(() -> expected.equals(name.getText().toString()));
        assertEquals("韩梅梅", expected);
        assertEquals("女", ((TextView) contact.findViewById(R.id.contact_gender)).getText().toString());
        assertEquals("东方大学", ((TextView) contact.findViewById(R.id.contact_school)).getText().toString());
        // Tapping the QR code row makes the contact's code image visible, and it must decode to
        // 1003's contact text.
        contact.findViewById(R.id.ll_qrcode).performClick();
        ImageView code = contact.findViewById(R.id.contact_qrcode);
        assertEquals(View.VISIBLE, code.getVisibility());
        assertEquals("dradaro-contact-uid:1003", decode(((BitmapDrawable) code.getDrawable()).getBitmap()));
    }

    @Test
    public void otherCodesAreOnlyShownAndScanningGoesOn() throws Exception {
        CaptureActivity capture = scanner(search());
        // A frame with no code, then at least 500 ms of wall time before the next frame is shown.
        showToCamera(capture, null);
        long decoded = System.currentTimeMillis() + 500;
        until(() -> System.currentTimeMillis() > decoded);
        showToCamera(capture, "https://www.school.example/");
        // Text without the contact prefix is only shown as a toast: nothing is started and the
        // scanner doesn't finish, so the next contact code still opens a card for user 1004.
        until(() -> "https://www.school.example/".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(capture).getNextStartedActivity());
        assertFalse(capture.isFinishing());
        showToCamera(capture, "dradaro-contact-uid:1004");
        assertEquals("1004", nextStarted(capture).getStringExtra("userId"));
    }
}
