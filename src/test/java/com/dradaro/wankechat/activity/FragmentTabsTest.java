/*
 * Tests the chat home reached by logging in on the app's home screen, with server data and IM
 * state reset before each test. The static helpers are shared with the other chat tests:
 * chatAfterLogin logs in and opens the chat, onlineElsewhere puts a user online through a second
 * IM login, find searches a view tree, and the row helpers wait until a tab's list holds the
 * expected item type before reading it. The tests check contact groups with online users at full
 * alpha and offline ones dimmed, the single class group and chatting in it, how a group message
 * reaches another member who logs in on the IM login screen, and that a refused IM login shows the
 * server's text and stays on the screen. Constant.UserId and Constant.IsTeacher are global values
 * set by that IM login.
 */
package com.dradaro.wankechat.activity;

import static com.dradaro.TestSupport.freshServer;
import static com.dradaro.activities.TopicTest.logIn;
import static com.dradaro.TestSupport.nextStarted;
import static com.dradaro.TestSupport.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.mobileim.ChattingActivity;
import com.alibaba.mobileim.IMStore;
import com.alibaba.mobileim.YWAPI;
import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.conversation.YWConversation;
import com.alibaba.mobileim.gingko.model.tribe.YWTribe;
import com.dradaro.R;
import com.dradaro.activities.IndexMainActivity;
import com.dradaro.config.AppState;
import com.dradaro.shadows.ShadowSdkSandboxActivityAuthority;
import com.dradaro.wankechat.common.Constant;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** The chat home on the IM stand-in: conversations, contacts with online state, class groups; chat in a group. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowSdkSandboxActivityAuthority.class)
public class FragmentTabsTest {

    /**
     * Both resets run before each test, so server data and IM logins, conversations and unread
     * counts from one test can't show up in the next.
     */
    @Before
    public void servers() {
        freshServer();
        IMStore.reset();
    }

    /** Logs in on the app's login screen (which logs in to the IM stand-in too) and opens the chat from home. */
    static FragmentTabs chatAfterLogin(String name) {
        IndexMainActivity home = Robolectric.buildActivity(IndexMainActivity.class, logIn(name)).setup().get();
        // The IM login flag is only checked once the latest dialog is no longer showing.
        until(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertTrue(AppState.imLoggedIn);
        home.findViewById(R.id.main_tab_messages).performClick();
        return Robolectric.buildActivity(FragmentTabs.class, nextStarted(home)).setup().get();
    }

    /** Another device of the account logs in to the IM stand-in. */
    static void onlineElsewhere(String userId) {
        // A one-element array gives the anonymous callback a flag it can set while the lambda
        // passed to until reads it, since captured locals must be effectively final.
        boolean[] done = new boolean[1];
        // A second kit instance for the same user under device key "other-device", with an empty
        // password; only onSuccess sets the flag, so an error leaves until waiting on done[0].
        YWAPI.getIMKitInstance(userId, "other-device").getIMCore().login("", new IWxCallback() {
            public void onSuccess(Object... result) {
                done[0] = true;
            }

            public void onProgress(int progress) {
            }

            public void onError(int code, String info) {
            }
        });
        until(() -> done[0]);
    }

    /**
     * Depth-first, pre-order search that returns the first view of the type, the root included, or
     * null if none; subclasses match too, so a TextView search also matches EditText and Button.
     */
    static <T extends View> T find(View v, Class<T> type) {
        if (type.isInstance(v)) {
            return type.cast(v);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T found = find(((ViewGroup) v).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static ListView list(Activity a) {
        return a.findViewById(android.R.id.list);
    }

    /**
     * A missing list or adapter counts as zero rows, so polling conditions can call this before a
     * tab has set anything up.
     */
    static int count(ListView list) {
        return list == null || list.getAdapter() == null ? 0 : list.getAdapter().getCount();
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** The conversation list's rows as the stand-in shows them ("name (unread)\nlatest"). */
    static String conversationRow(FragmentTabs tabs, int position) {
        // Every tab shows its rows in android.R.id.list, so the String check is what tells the
        // conversation adapter apart from the group adapter, whose items are YWTribe.
        until(() -> count(list(tabs)) > position && list(tabs).getAdapter().getItem(position) instanceof String);
        return (String) list(tabs).getAdapter().getItem(position);
    }

    /** The group tab's rows, once loaded. */
    static View groupRow(FragmentTabs tabs, int position) {
        // Switches to the group tab first, then waits for a YWTribe item at the position before
        // building that row's view.
        tabs.findViewById(R.id.ll_tab_tribe).performClick();
        until(() -> count(list(tabs)) > position && list(tabs).getAdapter().getItem(position) instanceof YWTribe);
        ListView groups = list(tabs);
        return groups.getAdapter().getView(position, null, groups);
    }

    static ChattingActivity openGroupChat(FragmentTabs tabs, int position) {
        View row = groupRow(tabs, position);
        // The row's position doubles as its id.
        list(tabs).performItemClick(row, position, position);
        return Robolectric.buildActivity(ChattingActivity.class, nextStarted(tabs)).setup().get();
    }

    @Test
    public void chatHomeShowsConversationsContactsWithOnlineStateAndClassGroups() {
        // User 1003 goes online on another device before 1002 logs in, so 1003's contact row is
        // expected at full alpha and the offline contact at 0.4.
        onlineElsewhere("1003");
        FragmentTabs tabs = chatAfterLogin("lilei");

        until(() -> list(tabs) != null && list(tabs).getAdapter() != null);
        // A fresh login has no conversations yet.
        assertEquals(0, count(list(tabs)));

        tabs.findViewById(R.id.ll_tab_contact).performClick();
        until(() -> tabs.findViewById(R.id.lv_contract) != null);
        ExpandableListView contacts = tabs.findViewById(R.id.lv_contract);
        ExpandableListAdapter adapter = contacts.getExpandableListAdapter();
        // Waits for the first contact group to hold both its children, the count its header shows
        // as 2.
        until(() -> adapter.getChildrenCount(0) == 2);
        assertEquals("朋友（2）", text(adapter.getGroupView(0, false, null, contacts), R.id.tv_group_name_and_count));
        assertEquals("同学（0）", text(adapter.getGroupView(1, false, null, contacts), R.id.tv_group_name_and_count));
        View hanmeimei = adapter.getChildView(0, 0, false, null, contacts);
        View wangqiang = adapter.getChildView(0, 1, false, null, contacts);
        assertEquals("韩梅梅", text(hanmeimei, R.id.tv_contact_name));
        assertEquals("王强", text(wangqiang, R.id.tv_contact_name));
        // online at full strength, offline dimmed
        assertEquals(1f, hanmeimei.findViewById(R.id.head).getAlpha(), 0f);
        assertEquals(0.4f, wangqiang.findViewById(R.id.head).getAlpha(), 0f);
        contacts.expandGroup(0);
        // With group 0 expanded, flat position 0 is its header and 1 its first child, so this
        // clicks 韩梅梅 and the chat intent must carry peerId 1003.
        contacts.performItemClick(hanmeimei, 1, contacts.getItemIdAtPosition(1));
        Intent chat = nextStarted(tabs);
        assertEquals(ChattingActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("1003", chat.getStringExtra("peerId"));

        // lilei is in 高数一班 only (IM groups are the classes' tribe_id)
        View group = groupRow(tabs, 0);
        assertEquals(1, count(list(tabs)));
        assertEquals("高数一班", text(group, R.id.name));
        assertEquals(View.GONE, group.findViewById(R.id.unread).getVisibility());
        assertEquals(30001L, (long) StubServer.withData(d -> d.classes.get(201).tribeId));
    }

    @Test
    public void groupMessageShowsInTheConversationListsAndUnreadOnTheOtherSide() {
        FragmentTabs tabs = chatAfterLogin("lilei");
        ChattingActivity chat = openGroupChat(tabs, 0);
        // find returns the first match in tree order, and EditText and Button are TextView
        // subclasses, so the chat title must come before the input field in the tree for this to
        // read "高数一班".
        assertEquals("高数一班", find(chat.getWindow().getDecorView(), TextView.class).getText().toString());
        find(chat.getWindow().getDecorView(), EditText.class).setText("明天交作业吗？");
        find(chat.getWindow().getDecorView(), Button.class).performClick();
        ListAdapter messages = find(chat.getWindow().getDecorView(), ListView.class).getAdapter();
        // The sent message is counted without waiting, so sending adds it to the list at once.
        assertEquals(1, messages.getCount());
        assertEquals("李雷: 明天交作业吗？", messages.getItem(0));

        // what the IM stand-in holds: unread for the other members, read for the sender
        YWConversation other = YWAPI.getIMKitInstance("1003", "YOUR_IM_APP_KEY").getConversationService()
                .getTribeConversation(30001L);
        assertEquals(1, other.getUnreadCount());
        assertEquals("明天交作业吗？", other.getLatestContent());
        assertEquals("1002", other.getLatestMessageAuthorId());

        tabs.findViewById(R.id.ll_tab_chatting).performClick();
        // The sender's row carries no "(1)" unread suffix, unlike user 1003's row below.
        assertEquals("高数一班\n明天交作业吗？", conversationRow(tabs, 0));

        // hanmeimei logs in on the IM login screen and sees the message unread
        LoginActivity imLogin = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((TextView) imLogin.findViewById(R.id.login_username)).setText("hanmeimei");
        ((TextView) imLogin.findViewById(R.id.login_password)).setText("123456");
        // A successful IM login sets Constant.UserId and Constant.IsTeacher to the user logged in,
        // here user 1003 and not a teacher.
        imLogin.findViewById(R.id.btn_login).performClick();
        FragmentTabs hers = Robolectric.buildActivity(FragmentTabs.class, nextStarted(imLogin)).setup().get();
        assertEquals("1003", Constant.UserId);
        assertFalse(Constant.IsTeacher);
        assertEquals("高数一班 (1)\n明天交作业吗？", conversationRow(hers, 0));
        assertEquals("1", text(groupRow(hers, 0), R.id.unread));
        ChattingActivity herChat = openGroupChat(hers, 0);
        assertEquals("李雷: 明天交作业吗？", find(herChat.getWindow().getDecorView(), ListView.class).getAdapter().getItem(0));
        // Opening the group chat as user 1003 brings the unread count held for that user to zero.
        assertEquals(0, other.getUnreadCount());
    }

    @Test
    public void imLoginScreenShowsTheServersRefusal() {
        LoginActivity imLogin = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((TextView) imLogin.findViewById(R.id.login_username)).setText("hanmeimei");
        ((TextView) imLogin.findViewById(R.id.login_password)).setText("wrong");
        imLogin.findViewById(R.id.btn_login).performClick();
        until(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(imLogin).getNextStartedActivity());
        assertTrue(imLogin.findViewById(R.id.btn_login).isClickable());
    }
}
