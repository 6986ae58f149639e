// Stands in for the school's education server (stubs/server): the class groups' notices of the chat
// (list, write, edit, delete). A class's group is its tribeId; the class's own notices, written on the
// web, show among the group's notices and cannot be changed from the group.
package stubserver;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

final class ChatHandlers {

    private ChatHandlers() {
    }

    /** The class whose group the tribe is, null if none. */
    private static Data.SchoolClass classOfTribe(Data d, long tribeId) {
        for (Data.SchoolClass c : d.classes.values()) {
            if (tribeId != 0 && c.tribeId == tribeId) {
                return c;
            }
        }
        return null;
    }

    /**
     * cs/gettribenotices: tribeId; newest first, each {noticeId, title, content, time (ms), fromWeb}: the
     * group's notices and the class's notices (fromWeb true).
     */
    static Reply tribeNotices(Data d, Request r) {
        long tribeId = r.longParam("tribeId");
        Data.SchoolClass c = classOfTribe(d, tribeId);
        if (c == null) {
            return Reply.error("群不存在");
        }
        List<Map<String, Object>> result = new ArrayList<>();
        for (Data.Notice n : d.notices.values()) {
            if (n.classId == c.classId) {
                result.add(Json.obj("noticeId", n.noticeId, "title", n.title, "content", n.content,
                        "time", n.noticeTime, "fromWeb", true));
            }
        }
        for (Data.TribeNotice n : d.tribeNotices.values()) {
            if (n.tribeId == tribeId) {
                result.add(Json.obj("noticeId", n.noticeId, "title", n.title, "content", n.content,
                        "time", n.time, "fromWeb", false));
            }
        }
        result.sort(Comparator.comparingLong((Map<String, Object> m) -> (Long) m.get("time")).reversed());
        return Reply.ok(result);
    }

    /** cs/savenotice: tribeId, userid, title, content; a new notice of the group by one of its class. */
    static Reply saveNotice(Data d, Request r) {
        long tribeId = r.longParam("tribeId");
        Data.SchoolClass c = classOfTribe(d, tribeId);
        if (c == null) {
            return Reply.error("群不存在");
        }
        Data.User u = d.user(r.param("userid"));
        if (u == null || !d.classesOf(u).contains(c)) {
            return Reply.error("您不是该群的成员");
        }
        if (r.blank("title") || r.blank("content")) {
            return Reply.error("标题和内容不能为空");
        }
        d.addTribeNotice(d.nextId(), tribeId, r.param("title"), r.param("content"), u.accountId,
                System.currentTimeMillis());
        return Reply.ok("发布成功");
    }

    /** cs/updatenotice: noticeId, title, content; only a notice written in the group. */
    static Reply updateNotice(Data d, Request r) {
        long noticeId = r.longParam("noticeId");
        Data.TribeNotice n = d.tribeNotices.get(noticeId);
        if (n == null) {
            return Reply.error(d.notices.containsKey(noticeId) ? "网页发布的公告不能在群里修改" : "公告不存在");
        }
        if (r.blank("title") || r.blank("content")) {
            return Reply.error("标题和内容不能为空");
        }
        n.title = r.param("title");
        n.content = r.param("content");
        n.time = System.currentTimeMillis();
        return Reply.ok("修改成功");
    }

    /** cs/delnotice: noticeId; only a notice written in the group. */
    static Reply deleteNotice(Data d, Request r) {
        long noticeId = r.longParam("noticeId");
        if (d.tribeNotices.remove(noticeId) == null) {
            return Reply.error(d.notices.containsKey(noticeId) ? "网页发布的公告不能在群里删除" : "公告不存在");
        }
        return Reply.ok("删除成功");
    }
}
