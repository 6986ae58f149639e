// Stand-in for the IM SDK (com.alibaba.mobileim): what its server holds, kept in memory and
// shared by every kit of the process: the accounts with their names and contacts, one-to-one and
// group conversations with their messages and per-account unread counts, the groups with their
// members and roles, and the logged-in kits. seed() writes the starting accounts, contacts and
// groups in one place; they match the education server's seed (stubs/server Data.seed()): the
// accounts are its users, the groups the tribe_id of its classes with their teacher as host.
package com.alibaba.mobileim;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.mobileim.gingko.model.tribe.YWTribe;
import com.alibaba.mobileim.gingko.model.tribe.YWTribeMember;
import com.alibaba.mobileim.gingko.model.tribe.YWTribeRole;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class IMStore {

    static final class Message {
        final String authorId;
        final String content;
        final long time;

        Message(String authorId, String content, long time) {
            this.authorId = authorId;
            this.content = content;
            this.time = time;
        }
    }

    static final class Conversation {
        final long tribeId;
        /** The two accounts of a one-to-one conversation; null for a group. */
        final String[] peers;
        final List<Message> messages = new ArrayList<Message>();
        final Map<String, Integer> unread = new HashMap<String, Integer>();

        Conversation(long tribeId, String[] peers) {
            this.tribeId = tribeId;
            this.peers = peers;
        }

        Message latest() {
            return messages.isEmpty() ? null : messages.get(messages.size() - 1);
        }

        List<String> members() {
            if (peers != null) {
                return Arrays.asList(peers);
            }
            List<String> ids = new ArrayList<String>();
            for (YWTribeMember member : tribes.get(tribeId).members) {
                ids.add(member.getUserId());
            }
            return ids;
        }

        /** The other account of a one-to-one conversation. */
        String peer(String userId) {
            return peers[0].equals(userId) ? peers[1] : peers[0];
        }

        /** The other account's name, or the group's name. */
        String title(String userId) {
            if (peers == null) {
                return tribes.get(tribeId).getTribeName();
            }
            return nameOf(peer(userId));
        }
    }

    static final class Member implements YWTribeMember {
        final String userId;
        final String appKey;
        final int role;

        Member(String userId, String appKey, int role) {
            this.userId = userId;
            this.appKey = appKey;
            this.role = role;
        }

        public String getUserId() {
            return userId;
        }

        /** No nick names are set: the member shows under its profile name. */
        public String getTribeNick() {
            return "";
        }

        public String getAppKey() {
            return appKey;
        }

        public int getTribeRole() {
            return role;
        }
    }

    static final class Tribe implements YWTribe {
        final long id;
        final String name;
        final List<Member> members = new ArrayList<Member>();

        Tribe(long id, String name) {
            this.id = id;
            this.name = name;
        }

        public long getTribeId() {
            return id;
        }

        public String getTribeName() {
            return name;
        }

        /** Messages are never muted. */
        public int getMsgRecType() {
            return 0;
        }

        boolean has(String userId) {
            for (Member member : members) {
                if (member.userId.equals(userId)) {
                    return true;
                }
            }
            return false;
        }
    }

    static final Map<String, Conversation> conversations = new LinkedHashMap<String, Conversation>();
    static final Map<Long, Tribe> tribes = new LinkedHashMap<Long, Tribe>();
    static final List<YWIMCore> loggedIn = new ArrayList<YWIMCore>();
    /** display name of each account */
    static final Map<String, String> names = new HashMap<String, String>();
    /** contact pairs "a|b" (a < b): the seeded ones and those of every one-to-one conversation */
    static final Set<String> contacts = new LinkedHashSet<String>();

    static {
        seed();
    }

    private IMStore() {
    }

    /** The IM server's starting data: the education server's users, their contacts, the classes' groups. */
    private static void seed() {
        names.put("1001", "张老师");
        names.put("1002", "李雷");
        names.put("1003", "韩梅梅");
        names.put("1004", "王强");
        contacts.add("1002|1003");
        contacts.add("1002|1004");
        contacts.add("1001|1003");
        String appKey = "YOUR_IM_APP_KEY";
        Tribe t = new Tribe(30001L, "高数一班");
        t.members.add(new Member("1001", appKey, YWTribeRole.TRIBE_HOST.type));
        t.members.add(new Member("1002", appKey, YWTribeRole.TRIBE_MANAGER.type));
        t.members.add(new Member("1003", appKey, YWTribeRole.TRIBE_MEMBER.type));
        tribes.put(t.id, t);
        t = new Tribe(30002L, "高数二班");
        t.members.add(new Member("1001", appKey, YWTribeRole.TRIBE_HOST.type));
        tribes.put(t.id, t);
    }

    /** Back to the seed: no conversations, nobody logged in (for tests, as the education server's reset). */
    public static synchronized void reset() {
        conversations.clear();
        tribes.clear();
        loggedIn.clear();
        names.clear();
        contacts.clear();
        seed();
    }

    /** The account's display name, its id when it has none. */
    public static synchronized String nameOf(String userId) {
        String name = names.get(userId);
        return name == null ? userId : name;
    }

    /** Runs r later on the main thread, where the SDK delivers its callbacks. */
    static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    private static String p2pKey(String a, String b) {
        return a.compareTo(b) < 0 ? "p2p:" + a + "|" + b : "p2p:" + b + "|" + a;
    }

    static synchronized Conversation p2p(String userId, String peerId, boolean create) {
        String key = p2pKey(userId, peerId);
        Conversation c = conversations.get(key);
        if (c == null && create) {
            c = new Conversation(0, new String[] { userId, peerId });
            conversations.put(key, c);
            contacts.add(key.substring(4));
        }
        return c;
    }

    static synchronized Tribe tribe(long tribeId) {
        Tribe t = tribes.get(tribeId);
        if (t == null) {
            t = new Tribe(tribeId, "群" + tribeId);
            tribes.put(tribeId, t);
        }
        return t;
    }

    static synchronized Conversation tribeConversation(long tribeId, boolean create) {
        Conversation c = conversations.get("tribe:" + tribeId);
        if (c == null && create) {
            tribe(tribeId);
            c = new Conversation(tribeId, null);
            conversations.put("tribe:" + tribeId, c);
        }
        return c;
    }

    /** Adds the account to the group; the first member is its host. */
    static synchronized void join(long tribeId, String userId, String appKey) {
        Tribe t = tribe(tribeId);
        if (!t.has(userId)) {
            int role = t.members.isEmpty() ? YWTribeRole.TRIBE_HOST.type : YWTribeRole.TRIBE_MEMBER.type;
            t.members.add(new Member(userId, appKey, role));
        }
    }

    static synchronized void send(Conversation c, String authorId, String content) {
        c.messages.add(new Message(authorId, content, System.currentTimeMillis()));
        for (String id : c.members()) {
            if (!id.equals(authorId)) {
                Integer n = c.unread.get(id);
                c.unread.put(id, n == null ? 1 : n + 1);
            }
        }
    }

    static synchronized List<Message> messagesOf(Conversation c) {
        return new ArrayList<Message>(c.messages);
    }

    static synchronized int unread(Conversation c, String userId) {
        Integer n = c.unread.get(userId);
        return n == null ? 0 : n;
    }

    static synchronized void markRead(Conversation c, String userId) {
        c.unread.put(userId, 0);
    }

    /** The account's conversations, latest message first. */
    static synchronized List<Conversation> conversationsOf(String userId) {
        List<Conversation> list = new ArrayList<Conversation>();
        for (Conversation c : conversations.values()) {
            if (c.members().contains(userId)) {
                list.add(c);
            }
        }
        Collections.sort(list, new Comparator<Conversation>() {
            public int compare(Conversation a, Conversation b) {
                long ta = a.latest() == null ? 0 : a.latest().time;
                long tb = b.latest() == null ? 0 : b.latest().time;
                return ta < tb ? 1 : (ta > tb ? -1 : 0);
            }
        });
        return list;
    }

    static synchronized List<YWTribeMember> membersOf(long tribeId) {
        Tribe t = tribes.get(tribeId);
        return t == null ? new ArrayList<YWTribeMember>() : new ArrayList<YWTribeMember>(t.members);
    }

    static synchronized List<YWTribe> tribesOf(String userId) {
        List<YWTribe> list = new ArrayList<YWTribe>();
        for (Tribe t : tribes.values()) {
            if (t.has(userId)) {
                list.add(t);
            }
        }
        return list;
    }

    /** The account's contacts: the seeded ones and those it has a one-to-one conversation with. */
    static synchronized Set<String> contactsOf(String userId) {
        Set<String> ids = new LinkedHashSet<String>();
        for (String pair : contacts) {
            String[] two = pair.split("\\|");
            if (two[0].equals(userId)) {
                ids.add(two[1]);
            } else if (two[1].equals(userId)) {
                ids.add(two[0]);
            }
        }
        return ids;
    }

    static synchronized boolean isOnline(String userId) {
        for (YWIMCore core : loggedIn) {
            if (core.userId.equals(userId)) {
                return true;
            }
        }
        return false;
    }
}
