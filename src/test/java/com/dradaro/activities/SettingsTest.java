/*
 * Covers the Settings tab through Robolectric: the overview, the avatar screen, the password,
 * profile and account-binding screens, checked against both the screens and the server's data.
 * Each test resets the server and clears AppState.userProfile. Screens are opened from the intents
 * their caller started, so each navigation step is checked before the next screen is built.
 * Results of editor screens are fed back into the overview by hand, with receiveResult. Waits go
 * through until wherever the server answers, while refusals made on the screen itself are asserted
 * at once.
 */
package com.dradaro.activities;

import static com.dradaro.TestSupport.freshServer;
import static com.dradaro.TestSupport.nextStarted;
import static com.dradaro.TestSupport.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dradaro.R;
import com.dradaro.config.AppState;
import com.dradaro.model.BookChapter;
import com.dradaro.views.SpinnerPopup;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.Data;
import stubserver.StubServer;

/** The Settings tab: overview, avatar, password, profile and account binding, on the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    @Before
    public void server() {
        freshServer();
        // Clearing the profile makes settingsOf wait for the profile this Settings tab loads, not
        // one a previous test left behind.
        AppState.userProfile = null;
    }

    private static <T extends Activity> T open(Class<T> type, Intent intent) {
        // A screen that started the wrong activity fails here instead of building an unexpected
        // one.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The session the login leaves for the user, and the Settings tab opened on it once its profile arrived. */
    private static SettingMainActivity settingsOf(String userId) {
        AppState.userId = userId;
        AppState.isTeacher = false;
        SettingMainActivity settings = open(SettingMainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SettingMainActivity.class));
        // The overview fetches the profile on its own, and the tests then read it from AppState.
        until(() -> AppState.userProfile != null);
        return settings;
    }

    /** Taps a row of the overview and opens the screen it starts for a result with the given request code. */
    private static <T extends Activity> T openRow(SettingMainActivity settings, int row, Class<T> type, int requestCode) {
        settings.findViewById(row).performClick();
        // Rows that open editors start them for a result; the tests expect 5016 for the avatar row
        // and 5017 for the profile row.
        IntentForResult started = shadowOf(settings).getNextStartedActivityForResult();
        assertEquals(requestCode, started.requestCode);
        return open(type, started.intent);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    private static int avatarWidth(Activity a) {
        Drawable d = ((ImageView) a.findViewById(R.id.setting_head_img)).getDrawable();
        // Width -1 means no bitmap drawable is shown yet, so a wait on a real width keeps going.
        return d instanceof BitmapDrawable ? ((BitmapDrawable) d).getBitmap().getWidth() : -1;
    }

    private static int avatarPixel(Activity a) {
        Drawable d = ((ImageView) a.findViewById(R.id.setting_head_img)).getDrawable();
        // Pixel (5, 5) is sampled, and 0 is returned without a bitmap, so a wait for red cannot
        // pass before the new avatar shows.
        return d instanceof BitmapDrawable ? ((BitmapDrawable) d).getBitmap().getPixel(5, 5) : 0;
    }

    /** Opens a dropdown as its field's tap does and picks the row showing the label. */
    private static void pick(View field, SpinnerPopup popup, String label) {
        field.performClick();
        assertTrue(popup.isShowing());
        ListView list = popup.getContentView().findViewById(R.id.listSpinnerItem);
        // Rows are matched by the item's toString and the first match is clicked. A missing label
        // fails with an AssertionError rather than silently picking nothing.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (list.getAdapter().getItem(i).toString().equals(label)) {
                list.performItemClick(null, i, i);
                return;
            }
        }
        throw new AssertionError("no row " + label);
    }

    private static Data.Profile profile(String userId) {
        return StubServer.withData(d -> d.profiles.get(userId));
    }

    @Test
    public void overviewAfterLoginShowsNameScoreAndAvatarAndItsRowsOpenTheEditors() {
        // This runs the real login and home-tab path, so the overview here is reached the same way
        // a user reaches it.
        UserLoginActivity login = Robolectric.buildActivity(UserLoginActivity.class).setup().get();
        type(login, R.id.userlogin_username, "lilei");
        type(login, R.id.userlogin_psd, "123456");
        login.findViewById(R.id.userlogin_login).performClick();
        IndexMainActivity home = open(IndexMainActivity.class, nextStarted(login));
        home.findViewById(R.id.main_tab_settings).performClick();
        SettingMainActivity settings = open(SettingMainActivity.class, nextStarted(home));

        until(() -> text(settings, R.id.setting_head_score).length() > 0);
        assertEquals("积分：35", text(settings, R.id.setting_head_score));
        assertEquals("李雷", text(settings, R.id.setting_head_username));
        until(() -> avatarWidth(settings) == 96); // photo 2 of the server
        // The profile's step holds the avatar's photo file id, as the upload test below also
        // asserts.
        assertEquals(2, AppState.userProfile.getStep().intValue());

        openRow(settings, R.id.txt_setting_main_acc, SettingHeadActivity.class, 5016);
        openRow(settings, R.id.txt_setting_main_userinfo, SettingUserInfoActivity.class, 5017);
        settings.findViewById(R.id.txt_setting_main_pwd).performClick();
        // The password screen is started without a result, unlike the other two rows.
        assertEquals(SettingPwdActivity.class.getName(), nextStarted(settings).getComponent().getClassName());
    }

    @Test
    public void avatarPickedFromTheGalleryAndCroppedIsUploadedAndShown() {
        SettingMainActivity settings = settingsOf("1002");
        settings.findViewById(R.id.txt_setting_main_acc).performClick();
        Intent headIntent = shadowOf(settings).getNextStartedActivityForResult().intent;
        SettingHeadActivity head = open(SettingHeadActivity.class, headIntent);
        // the app's picture folder, which the image loader has made by the time Settings shows an avatar
        new File(AppState.imageDir).mkdirs();

        head.findViewById(R.id.btn_setting_head_img_select).performClick();
        IntentForResult gallery = shadowOf(head).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, gallery.intent.getAction());
        // The picked content URI must reach the crop intent unchanged, as the next assertions
        // check.
        shadowOf(head).receiveResult(gallery.intent, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        IntentForResult crop = shadowOf(head).getNextStartedActivityForResult();
        assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
        assertEquals("content://media/external/images/media/7", crop.intent.getData().toString());
        Bitmap cropped = Bitmap.createBitmap(150, 150, Bitmap.Config.ARGB_8888);
        cropped.eraseColor(Color.RED);
        // The crop returns a 150×150 red bitmap in the data extra; red is what the overview must
        // show at the end.
        shadowOf(head).receiveResult(crop.intent, Activity.RESULT_OK, new Intent().putExtra("data", cropped));
        head.findViewById(R.id.layoutnext).performClick();

        until(head::isFinishing);
        assertEquals("图片上传成功", ShadowToast.getTextOfLatestToast());
        int photoId = StubServer.withData(d -> d.users.get("1002").photoFileId);
        // A successful upload gives the user a new photo id, different from the initial 2.
        assertNotEquals(2, photoId);
        assertEquals(photoId, AppState.userProfile.getStep().intValue());
        byte[] saved = StubServer.withData(d -> d.photos.get(photoId));
        // The stored bytes decode back to width 150, so the cropped bitmap is uploaded at its
        // cropped size.
        assertEquals(150, BitmapFactory.decodeByteArray(saved, 0, saved.length).getWidth());
        assertEquals(Activity.RESULT_OK, shadowOf(head).getResultCode());
        // The overview only redraws the avatar once the head screen's result is handed back to it.
        shadowOf(settings).receiveResult(headIntent, Activity.RESULT_OK, shadowOf(head).getResultIntent());
        until(() -> avatarPixel(settings) == Color.RED);
    }

    @Test
    public void avatarFromTheCameraRefusedForAGoneAccountAndAGalleryWithoutPicture() {
        SettingMainActivity settings = settingsOf("1002");
        SettingHeadActivity head = openRow(settings, R.id.txt_setting_main_acc, SettingHeadActivity.class, 5016);
        // the camera writes into the screen's temp file, which is then cropped
        head.findViewById(R.id.btn_setting_head_img_photo).performClick();
        IntentForResult camera = shadowOf(head).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        Uri temp = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The camera's output URI must be the screen's own temp file, which is later passed to the
        // crop.
        assertEquals(Uri.fromFile(head.tempFile), temp);
        // A camera result with no intent still leads to a crop of the temp file.
        shadowOf(head).receiveResult(camera.intent, Activity.RESULT_OK, null);
        IntentForResult crop = shadowOf(head).getNextStartedActivityForResult();
        assertEquals(temp, crop.intent.getData());
        shadowOf(head).receiveResult(crop.intent, Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(150, 150, Bitmap.Config.ARGB_8888)));
        // the server refuses the upload of an account it no longer has: the screen stays
        StubServer.withData(d -> d.users.remove("1002"));
        head.findViewById(R.id.layoutnext).performClick();
        until(() -> "用户不存在".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(head.isFinishing());
        // The failed upload leaves the cached profile's photo id at 2.
        assertEquals(2, AppState.userProfile.getStep().intValue());
        // a gallery that hands back no picture
        head.findViewById(R.id.btn_setting_head_img_select).performClick();
        shadowOf(head).receiveResult(shadowOf(head).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent());
        // A gallery result without data is refused with a toast, and no crop is started.
        assertEquals("请选择图片", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(head).getNextStartedActivityForResult());
    }

    @Test
    public void passwordChangedWithTheOldOneLogsInWithTheNewOne() {
        SettingMainActivity settings = settingsOf("1002");
        settings.findViewById(R.id.txt_setting_main_pwd).performClick();
        SettingPwdActivity pwd = open(SettingPwdActivity.class, nextStarted(settings));
        type(pwd, R.id.setting_pwd_old, "123456");
        type(pwd, R.id.setting_pwd_new, "abc789");
        type(pwd, R.id.setting_pwd_renew, "abc789");
        pwd.findViewById(R.id.layoutnext).performClick();
        until(() -> "修改密码成功".equals(ShadowToast.getTextOfLatestToast()));
        // The server stores the new password, and the login below proves it is the one that now
        // works.
        assertEquals("abc789", StubServer.withData(d -> d.users.get("1002").password));

        UserLoginActivity login = Robolectric.buildActivity(UserLoginActivity.class).setup().get();
        type(login, R.id.userlogin_username, "lilei");
        type(login, R.id.userlogin_psd, "abc789");
        login.findViewById(R.id.userlogin_login).performClick();
        assertEquals(IndexMainActivity.class.getName(), nextStarted(login).getComponent().getClassName());
    }

    @Test
    public void passwordRefusals() {
        AppState.userId = "1002";
        // The screen is built directly, with only a user id in AppState.
        SettingPwdActivity pwd = Robolectric.buildActivity(SettingPwdActivity.class).setup().get();
        pwd.findViewById(R.id.layoutnext).performClick();
        // Empty fields are refused on the screen itself, so the toast is checked without waiting.
        assertEquals("请输入原密码", ShadowToast.getTextOfLatestToast());
        type(pwd, R.id.setting_pwd_old, "123456");
        type(pwd, R.id.setting_pwd_new, "abc789");
        type(pwd, R.id.setting_pwd_renew, "abc780");
        pwd.findViewById(R.id.layoutnext).performClick();
        // A mismatch between the new and the repeated password is also refused locally, before
        // anything is sent.
        assertEquals("两次输入的密码不相同", ShadowToast.getTextOfLatestToast());
        type(pwd, R.id.setting_pwd_old, "654321");
        type(pwd, R.id.setting_pwd_renew, "abc789");
        pwd.findViewById(R.id.layoutnext).performClick();
        // A wrong old password is refused only by the server, hence the wait; the stored password
        // stays 123456.
        until(() -> "原密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("123456", StubServer.withData(d -> d.users.get("1002").password));
    }

    @Test
    public void profileEditedWithPickersIsSavedAndShownAgain() {
        SettingMainActivity settings = settingsOf("1002");
        settings.findViewById(R.id.txt_setting_main_userinfo).performClick();
        Intent infoIntent = shadowOf(settings).getNextStartedActivityForResult().intent;
        SettingUserInfoActivity info = open(SettingUserInfoActivity.class, infoIntent);
        assertEquals("李雷", text(info, R.id.setting_userinfo_name));
        assertEquals("男", text(info, R.id.tv_sex_text));
        assertEquals("2007-09-01", text(info, R.id.setting_userinfo_brith));
        assertEquals("广东省", text(info, R.id.tv_province_text));
        assertEquals("深圳市", text(info, R.id.tv_city_text));
        assertEquals("13800000002", text(info, R.id.setting_userinfo_tel));

        type(info, R.id.setting_userinfo_name, "李雷雷");
        pick(info.genderText, info.genderPicker, "女");
        info.birthText.performClick();
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months count from zero, so month 10 is November and the field reads
        // 2006-11-05.
        date.updateDate(2006, 10, 5);
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The dialog's click reaches the field through the main looper, so the looper is idled
        // before the field is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("2006-11-05", text(info, R.id.setting_userinfo_brith));
        pick(info.provinceText, info.provincePicker, "浙江省");
        // Picking a province changes the city field with it.
        assertEquals("杭州市", text(info, R.id.tv_city_text));
        pick(info.cityText, info.cityPicker, "宁波市");
        type(info, R.id.setting_userinfo_tel, "13900000009");
        info.findViewById(R.id.layoutnext).performClick();

        until(() -> "保存成功".equals(ShadowToast.getTextOfLatestToast()));
        Data.Profile p = profile("1002");
        assertEquals("李雷雷", StubServer.withData(d -> d.users.get("1002").name));
        assertEquals("女", p.gender);
        assertEquals("2006-11-05", p.birthDay);
        // The server keeps province and city as ids, not as the labels picked.
        assertEquals(5, p.provinceId);
        assertEquals(14, p.cityId);
        assertEquals("13900000009", p.mobile);

        info.findViewById(R.id.layoutback).performClick();
        // The overview shows the edited name only after it receives the info screen's result.
        shadowOf(settings).receiveResult(infoIntent, shadowOf(info).getResultCode(), shadowOf(info).getResultIntent());
        assertEquals("李雷雷", text(settings, R.id.setting_head_username));
        // opened again, and on a fresh overview from the server
        SettingUserInfoActivity again = openRow(settings, R.id.txt_setting_main_userinfo, SettingUserInfoActivity.class, 5017);
        assertEquals("浙江省", text(again, R.id.tv_province_text));
        assertEquals("宁波市", text(again, R.id.tv_city_text));
        // Clearing the cached profile makes the next overview load it from the server again.
        AppState.userProfile = null;
        again = openRow(settingsOf("1002"), R.id.txt_setting_main_userinfo, SettingUserInfoActivity.class, 5017);
        assertEquals("李雷雷", text(again, R.id.setting_userinfo_name));
        assertEquals("女", text(again, R.id.tv_sex_text));
        assertEquals("2006-11-05", text(again, R.id.setting_userinfo_brith));
        assertEquals("宁波市", text(again, R.id.tv_city_text));
        assertEquals("13900000009", text(again, R.id.setting_userinfo_tel));
    }

    @Test
    public void profileFromTheSchoolInfoOnlyOpensAndARefusedSaveChangesNothing() {
        // the login info as the class list builds it from the school info alone; the Settings tab and its profile row
        // opened on it before the overview's own profile has arrived (the server is held meanwhile)
        AppState.userId = "1003";
        // The profile here is a BookChapter whose title carries the user id, author the name and
        // summary the mobile number, as the later assertions read them back.
        BookChapter school = new BookChapter();
        school.setTitle("1003");
        school.setAuthor("韩梅梅");
        school.setSummary("13800000003");
        AppState.userProfile = school;
        // The activity is returned out of withData, so the server resumes only after the profile
        // screen was built from the cached object.
        SettingUserInfoActivity info = StubServer.withData(d -> openRow(open(SettingMainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SettingMainActivity.class)),
                R.id.txt_setting_main_userinfo, SettingUserInfoActivity.class, 5017));
        assertEquals("韩梅梅", text(info, R.id.setting_userinfo_name));
        // Province and city stay empty because this cached profile has no location fields.
        assertEquals("", text(info, R.id.tv_province_text));
        assertEquals("", text(info, R.id.tv_city_text));

        type(info, R.id.setting_userinfo_tel, "12345");
        info.findViewById(R.id.layoutnext).performClick();
        until(() -> "手机号码格式不正确".equals(ShadowToast.getTextOfLatestToast()));
        // The rejected number changes neither the cached object nor the server's profile.
        assertEquals("13800000003", school.getSummary());
        assertEquals("13800000003", profile("1003").mobile);
        type(info, R.id.setting_userinfo_tel, "13800000003");
        // A name of a single space counts as empty and is refused.
        type(info, R.id.setting_userinfo_name, " ");
        info.findViewById(R.id.layoutnext).performClick();
        until(() -> "请输入姓名".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("韩梅梅", StubServer.withData(d -> d.users.get("1003").name));
    }

    @Test
    public void bindingScreenShowsWhichAccountsAreBound() {
        // The server profile is changed before the screen loads it, so the tqq flag set to 1 is
        // what the screen sees.
        StubServer.withData(d -> d.profiles.get("1002").tqq = 1);
        AppState.userId = "1002";
        SettingBindActivity bind = Robolectric.buildActivity(SettingBindActivity.class).setup().get();
        // The screen fills in after the server answers, so the first visible bound marker is
        // waited on.
        until(() -> bind.findViewById(R.id.layout_webo_center).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, bind.findViewById(R.id.btn_bind_webo).getVisibility());
        assertEquals(View.VISIBLE, bind.findViewById(R.id.btn_bind_renren).getVisibility());
        assertEquals(View.GONE, bind.findViewById(R.id.layout_renren_center).getVisibility());
        assertEquals(View.VISIBLE, bind.findViewById(R.id.layout_tenx_center).getVisibility());
        assertEquals(View.GONE, bind.findViewById(R.id.btn_bind_tenx).getVisibility());
        bind.findViewById(R.id.layout_setting_head_back).performClick();
        assertTrue(bind.isFinishing());

        AppState.userId = "9999";
        SettingBindActivity unknown = Robolectric.buildActivity(SettingBindActivity.class).setup().get();
        until(() -> "用户不存在".equals(ShadowToast.getTextOfLatestToast()));
        // For an unknown user only the error toast appears, and the bind buttons keep their
        // initial visibility.
        assertEquals(View.VISIBLE, unknown.findViewById(R.id.btn_bind_webo).getVisibility());
    }
}
