/*
 * Checks the topic board: listing all topics and only the user's own, reading a topic and
 * replying, and posting a new topic with pictures. The logIn helper fills the login form and
 * returns the started intent. openFromHome builds the home screen from that intent, clicks a view
 * and builds whatever screen the click started. rows reads one text column from a list's adapter,
 * and await polls until that value equals the expected one. In the posting test the new-topic
 * screen's result is fed back to the topic list by hand, which is what makes the list reload.
 */
package com.dradaro.activities;

import static com.dradaro.TestSupport.freshServer;
import static com.dradaro.TestSupport.nextStarted;
import static com.dradaro.TestSupport.pickImage;
import static com.dradaro.TestSupport.until;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.dradaro.R;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import stubserver.Data;
import stubserver.StubServer;

/** The topic board: all and mine, a topic's replies and replying, a new topic with pictures. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = com.dradaro.shadows.ShadowSdkSandboxActivityAuthority.class)
public class TopicTest {

    @Before
    public void server() {
        freshServer();
    }

    /** Logs in on the login screen (and so to the IM stand-in); returns the screen the login opens. */
    public static Intent logIn(String name) {
        UserLoginActivity login = Robolectric.buildActivity(UserLoginActivity.class).setup().get();
        ((TextView) login.findViewById(R.id.userlogin_username)).setText(name);
        ((TextView) login.findViewById(R.id.userlogin_psd)).setText("123456");
        login.findViewById(R.id.userlogin_login).performClick();
        return nextStarted(login);
    }

    /** Logs in as the user and opens the screen that the view of the home screen it reaches opens. */
    public static <T extends Activity> T openFromHome(String name, int viewId, Class<T> screen) {
        // The home screen is built from the login's intent so it receives whatever extras the
        // login passed on.
        IndexMainActivity home = Robolectric.buildActivity(IndexMainActivity.class, logIn(name)).setup().get();
        home.findViewById(viewId).performClick();
        Intent intent = nextStarted(home);
        // Fails here if the click started a different screen than the caller expects.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private static TopicMainActivity openTopics(String name) {
        return openFromHome(name, R.id.main_tab_topic, TopicMainActivity.class);
    }

    static List<String> rows(ListView list, int id) {
        // Builds a view for every adapter position with no recycled view; an absent adapter gives
        // an empty list instead of failing.
        List<String> texts = new ArrayList<>();
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            texts.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(id)).getText().toString());
        }
        return texts;
    }

    public static void await(Object expected, java.util.function.Supplier<Object> actual) {
        try {
            // until throws AssertionError on timeout; the catch compares once more so the failure
            // message shows the last actual value.
            until(() -> expected.equals(actual.get()));
        } catch (AssertionError e) {
            assertEquals(expected, actual.get());
        }
    }

    @Test
    public void browsesAllAndMineReadsATopicAndReplies() {
        TopicMainActivity main = openTopics("lilei");
        ListView list = main.findViewById(R.id.topic_listview);
        // All topics are shown in this order, with matching posters and reply counts.
        await(Arrays.asList("图书馆占座", "期中考试范围"), () -> rows(list, R.id.text_topic_list_question_title));
        assertEquals(Arrays.asList("李雷", "韩梅梅"), rows(list, R.id.text_topic_list_questioner_name));
        assertEquals(Arrays.asList("0", "1"), rows(list, R.id.text_topic_list_question_replycount));
        // The "mine" filter keeps only the logged-in user's one topic, and "all" brings both back.
        main.findViewById(R.id.topic_list_my).performClick();
        await(Arrays.asList("图书馆占座"), () -> rows(list, R.id.text_topic_list_question_title));
        main.findViewById(R.id.topic_list_all).performClick();
        await(2, () -> list.getAdapter().getCount());

        // Clicking position 1 opens the second topic, which has one reply.
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        TopicItemActivity item = Robolectric.buildActivity(TopicItemActivity.class, nextStarted(main)).setup().get();
        assertEquals("期中考试范围", ((TextView) item.findViewById(R.id.text_course_detail_topic_question_title))
                .getText().toString());
        assertEquals("有人知道期中考试考到第几章吗？", ((TextView) item.findViewById(
                R.id.text_course_detail_topic_question_content)).getText().toString());
        ListView replies = item.findViewById(R.id.course_detail_topic_listview);
        await(Arrays.asList("考到第三章。"), () -> rows(replies, R.id.text_course_detail_topic_list_reply_content));
        assertEquals(Arrays.asList("张老师"), rows(replies, R.id.text_course_detail_topic_list_reply_name));

        // an empty reply is not sent
        item.replyInput.setText("  ");
        item.findViewById(R.id.btn_topic_reply).performClick();
        assertEquals("回复内容不能为空", ShadowToast.getTextOfLatestToast());

        item.replyInput.setText("谢谢老师");
        // After a successful reply, the list reloads with the new reply last and the input field
        // is cleared.
        item.findViewById(R.id.btn_topic_reply).performClick();
        await(Arrays.asList("考到第三章。", "谢谢老师"), () -> rows(replies, R.id.text_course_detail_topic_list_reply_content));
        assertEquals("回复成功", ShadowToast.getTextOfLatestToast());
        assertEquals("", item.replyInput.getText().toString());
        // The server holds both replies to topic 801 in posting order, the new one by user 1002.
        assertEquals(Arrays.asList("1001", "1002"), StubServer.withData(d -> d.topicReplies.stream()
                .filter(r -> r.topicId == 801).map(r -> r.replier).collect(java.util.stream.Collectors.toList())));
    }

    @Test
    public void postsATopicWithPicturesAndTheListReloads() throws Exception {
        TopicMainActivity main = openTopics("lilei");
        ListView list = main.findViewById(R.id.topic_listview);
        await(2, () -> list.getAdapter().getCount());
        // The title typed on the list screen is carried into the new-topic screen.
        main.newTitleEdit.setText("周末去爬山");
        main.findViewById(R.id.btn_topic_new).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        TopicItemNewActivity post = Robolectric.buildActivity(TopicItemNewActivity.class, intent).setup().get();
        assertEquals("周末去爬山", post.titleEdit.getText().toString());

        // the server refuses a topic without content; the screen stays
        post.findViewById(R.id.layout_save).performClick();
        await("内容不能为空", ShadowToast::getTextOfLatestToast);
        assertFalse(post.isFinishing());

        post.contentEdit.setText("照片：");
        // With the cursor at the end, each inserted picture tag follows the text.
        post.contentEdit.setSelection(post.contentEdit.length());
        File first = pickImage(post, R.id.btn_topic_new_insert_img, "first.png");
        Thread.sleep(1000); // picture names count seconds
        File second = pickImage(post, R.id.btn_topic_new_insert_img, "second.png");
        String content = post.contentEdit.getText().toString();
        // Each tag names a file with the user id and a 14-digit timestamp.
        assertTrue(content, content.matches("照片：(<img src=\"/Course/QuestionImg/1002_\\d{14}\\.png\">){2}"));
        // The toast count is taken before saving, so exactly one more toast can be checked after
        // the screen closes.
        int toasts = ShadowToast.shownToastCount();
        post.findViewById(R.id.layout_save).performClick();
        until(() -> post.isFinishing());
        // the screen closes with its result once both pictures are in, not at the first
        String[] names = content.replaceAll("[^<]*<img src=\"/Course/QuestionImg/([^\"]+)\">", "$1 ").trim().split(" ");
        // The server must hold each picture byte for byte under the name written into the content.
        assertArrayEquals(Files.readAllBytes(first.toPath()), StubServer.withData(d -> d.files.get(names[0])));
        assertArrayEquals(Files.readAllBytes(second.toPath()), StubServer.withData(d -> d.files.get(names[1])));
        assertEquals(Activity.RESULT_OK, shadowOf(post).getResultCode());
        // Half a second of looper time lets any late toast appear before the count is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(toasts + 1, ShadowToast.shownToastCount());
        Data.Topic saved = StubServer.withData(d -> d.topics.values().stream()
                .filter(t -> t.title.equals("周末去爬山")).findFirst().get());
        assertEquals("1002", saved.topicer);
        // The content is stored exactly as typed, picture tags included.
        assertEquals(content, saved.content);

        // Passing the saved result back to the list makes it reload, with the new topic first.
        shadowOf(main).receiveResult(intent, shadowOf(post).getResultCode(), shadowOf(post).getResultIntent());
        await(Arrays.asList("周末去爬山", "图书馆占座", "期中考试范围"), () -> rows(list, R.id.text_topic_list_question_title));
    }
}
