// Stands in for the school's education server (stubs/server): the topic board (topics, replies) and
// site mail (read state, delete, reply threads, recent contacts, sending); the inbox list itself is
// HomeHandlers.userMail, the pictures go through img/uploadimages (DiscussionHandlers).
package stubserver;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class TopicMailHandlers {

    private TopicMailHandlers() {
    }

    private static String time(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(millis);
    }

    private static List<Object> topicRows(Data d, String userId) {
        List<Data.Topic> topics = new ArrayList<>();
        for (Data.Topic t : d.topics.values()) {
            if (userId == null || t.topicer.equals(userId)) {
                topics.add(t);
            }
        }
        topics.sort(Comparator.comparingLong((Data.Topic t) -> t.topicTime).reversed());
        List<Object> result = new ArrayList<>();
        for (Data.Topic t : topics) {
            int replies = 0;
            for (Data.TopicReply r : d.topicReplies) {
                if (r.topicId == t.topicId) {
                    replies++;
                }
            }
            result.add(Json.obj("topicID", t.topicId, "title", t.title, "content", t.content, "topicer", t.topicer,
                    "topicerName", d.user(t.topicer).name, "replyCount", replies, "topicTime", time(t.topicTime)));
        }
        return result;
    }

    /** ds/getalltopic: every topic, newest first. */
    static Reply allTopics(Data d, Request r) {
        return Reply.ok(topicRows(d, null));
    }

    /** ds/getusertopic: userid; the user's own topics, newest first. */
    static Reply userTopics(Data d, Request r) {
        if (d.user(r.param("userid")) == null) {
            return Reply.error("用户不存在");
        }
        return Reply.ok(topicRows(d, r.param("userid")));
    }

    /** ds/savetopicnew: title, content, topicer. */
    static Reply saveTopic(Data d, Request r) {
        if (d.user(r.param("topicer")) == null) {
            return Reply.error("用户不存在");
        }
        if (r.blank("title")) {
            return Reply.error("标题不能为空");
        }
        if (r.blank("content")) {
            return Reply.error("内容不能为空");
        }
        d.addTopic(d.nextId(), r.param("topicer"), r.param("title").trim(), r.param("content"),
                System.currentTimeMillis());
        return Reply.ok("发表成功");
    }

    /** ds/gettopicreply: topicID; its replies, oldest first. */
    static Reply topicReplies(Data d, Request r) {
        int topicId = r.intParam("topicID");
        if (!d.topics.containsKey(topicId)) {
            return Reply.error("话题不存在");
        }
        List<Object> result = new ArrayList<>();
        for (Data.TopicReply reply : d.topicReplies) {
            if (reply.topicId == topicId) {
                result.add(Json.obj("topicID", topicId, "replyID", reply.replyId, "content", reply.content,
                        "replier", reply.replier, "replierName", d.user(reply.replier).name,
                        "replyTime", time(reply.replyTime)));
            }
        }
        return Reply.ok(result);
    }

    /** ds/saveusertopic: topicID, content, replier. */
    static Reply replyTopic(Data d, Request r) {
        if (!d.topics.containsKey(r.intParam("topicID"))) {
            return Reply.error("话题不存在");
        }
        if (d.user(r.param("replier")) == null) {
            return Reply.error("用户不存在");
        }
        if (r.blank("content")) {
            return Reply.error("回复内容不能为空");
        }
        d.addTopicReply(d.nextId(), r.intParam("topicID"), r.param("replier"), r.param("content"),
                System.currentTimeMillis());
        return Reply.ok("回复成功");
    }

    /** The user's mail of this id, or null. */
    private static Data.Mail mailOf(Data d, String msgId, String userId) {
        Data.Mail m = d.mails.get(Integer.valueOf(msgId.trim()));
        return m != null && m.toUser.equals(userId) ? m : null;
    }

    /** ds/updateallsysmailstatus: userid; all of the user's system mail becomes read. */
    static Reply readAllSystemMail(Data d, Request r) {
        if (d.user(r.param("userid")) == null) {
            return Reply.error("用户不存在");
        }
        for (Data.Mail m : d.mails.values()) {
            if (m.toUser.equals(r.param("userid")) && "1".equals(m.messageType)) {
                m.status = 1;
            }
        }
        return Reply.ok("");
    }

    /** ds/updatemailstatus: msgId, userId; the user's mail becomes read. */
    static Reply readMail(Data d, Request r) {
        Data.Mail m = mailOf(d, r.param("msgId"), r.param("userId"));
        if (m == null) {
            return Reply.error("消息不存在");
        }
        m.status = 1;
        return Reply.ok("");
    }

    /** ms/delmsg: msgId, userid; deletes the user's mail with its replies. */
    static Reply deleteMail(Data d, Request r) {
        Data.Mail m = mailOf(d, r.param("msgId"), r.param("userid"));
        if (m == null) {
            return Reply.error("消息不存在");
        }
        d.mails.remove(m.messageId);
        d.mailReplies.removeIf(reply -> reply.messageId == m.messageId);
        return Reply.ok("删除成功");
    }

    /** ms/delallmsg: userid; deletes all of the user's system mail. */
    static Reply deleteAllSystemMail(Data d, Request r) {
        if (d.user(r.param("userid")) == null) {
            return Reply.error("用户不存在");
        }
        d.mails.values().removeIf(m -> m.toUser.equals(r.param("userid")) && "1".equals(m.messageType));
        return Reply.ok("清空成功");
    }

    /** ms/getmsgreply: messageid; the mail's replies, oldest first. */
    static Reply mailReplies(Data d, Request r) {
        int messageId = r.intParam("messageid");
        if (!d.mails.containsKey(messageId)) {
            return Reply.error("消息不存在");
        }
        List<Object> result = new ArrayList<>();
        for (Data.MailReply reply : d.mailReplies) {
            if (reply.messageId == messageId) {
                Data.User u = d.user(reply.replier);
                result.add(Json.obj("messageID", messageId, "replyID", reply.replyId, "content", reply.content,
                        "replier", u.accountId, "photoFileId", u.photoFileId, "replierUserName", u.userName,
                        "replierName", u.name, "replyTime", time(reply.replyTime)));
            }
        }
        return Reply.ok(result);
    }

    /** ds/savemsgreply: messageID, content, replier (the mail's sender or recipient). */
    static Reply replyMail(Data d, Request r) {
        Data.Mail m = d.mails.get(r.intParam("messageID"));
        if (m == null) {
            return Reply.error("消息不存在");
        }
        String replier = r.param("replier");
        if (!m.toUser.equals(replier) && !m.fromUser.equals(replier)) {
            return Reply.error("无权回复该消息");
        }
        if (r.blank("content")) {
            return Reply.error("回复内容不能为空");
        }
        d.addMailReply(d.nextId(), m.messageId, replier, r.param("content"), System.currentTimeMillis());
        return Reply.ok("回复成功");
    }

    /** ms/getuserrecent: userid; the people the user last wrote private mail with, most recent first. */
    static Reply recentContacts(Data d, Request r) {
        String userId = r.param("userid");
        if (d.user(userId) == null) {
            return Reply.error("用户不存在");
        }
        List<Data.Mail> mails = new ArrayList<>(d.mails.values());
        mails.sort(Comparator.comparingLong((Data.Mail m) -> m.createTime).reversed());
        Map<String, Data.User> contacts = new LinkedHashMap<>();
        for (Data.Mail m : mails) {
            if ("2".equals(m.messageType) && (m.fromUser.equals(userId) || m.toUser.equals(userId))) {
                String other = m.fromUser.equals(userId) ? m.toUser : m.fromUser;
                contacts.putIfAbsent(other, d.user(other));
            }
        }
        List<Object> result = new ArrayList<>();
        for (Data.User u : contacts.values()) {
            result.add(Json.obj("formTo", u.accountId, "formToName", u.name));
        }
        return Reply.ok(result);
    }

    /**
     * ms/sendmsg: title, content, form (sender), toId (a picked contact) or else toName (the name or user
     * name typed); the recipient finds it unread among their private mail.
     */
    static Reply sendMail(Data d, Request r) {
        Data.User from = d.user(r.param("form"));
        if (from == null) {
            return Reply.error("用户不存在");
        }
        if (r.blank("title") || r.blank("content")) {
            return Reply.error("标题和内容不能为空");
        }
        Data.User to = null;
        if (!r.blank("toId")) {
            to = d.user(r.param("toId").trim());
        } else if (!r.blank("toName")) {
            String name = r.param("toName").trim();
            for (Data.User u : d.users.values()) {
                if (u.name.equals(name) || u.userName.equals(name)) {
                    if (to != null) {
                        return Reply.error("有多个用户叫" + name + "，请从最近联系人中选择");
                    }
                    to = u;
                }
            }
        }
        if (to == null) {
            return Reply.error("收件人不存在");
        }
        Data.Mail m = new Data.Mail();
        m.messageId = d.nextId();
        m.messageType = "2";
        m.title = r.param("title").trim();
        m.content = r.param("content");
        m.fromUser = from.accountId;
        m.toUser = to.accountId;
        m.createTime = System.currentTimeMillis();
        d.mails.put(m.messageId, m);
        return Reply.ok("发送成功");
    }
}
