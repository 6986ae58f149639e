// Stands in for the school's education server (stubs/server): the home screen's actions (ads, mail
// counts, notices and read marks, learning courses, course check, entering a class) and the
// page-visit statistics.
package stubserver;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

final class HomeHandlers {

    private HomeHandlers() {
    }

    /** sys/getindexadvertisements */
    static Reply ads(Data d, Request r) {
        List<Object> result = new ArrayList<>();
        for (Data.Ad a : d.ads) {
            result.add(Json.obj("resourceContent", a.resourceContent, "resourceType", a.resourceType));
        }
        return Reply.ok(result);
    }

    /** ms/getusermsg: userid, status ("0" unread mail only, else all), newest first. */
    static Reply userMail(Data d, Request r) {
        Data.User u = d.user(r.param("userid"));
        if (u == null) {
            return Reply.error("用户不存在");
        }
        boolean unreadOnly = "0".equals(r.param("status"));
        List<Data.Mail> mails = new ArrayList<>();
        for (Data.Mail m : d.mails.values()) {
            if (m.toUser.equals(u.accountId) && (!unreadOnly || m.status == 0)) {
                mails.add(m);
            }
        }
        mails.sort(Comparator.comparingLong((Data.Mail m) -> m.createTime).reversed());
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.S");
        List<Object> result = new ArrayList<>();
        for (Data.Mail m : mails) {
            Data.User from = d.user(m.fromUser);
            Data.SchoolClass c = d.classes.get(m.classId);
            result.add(Json.obj("messageID", m.messageId, "title", m.title, "content", m.content,
                    "formUser", from.accountId, "formUserName", from.name, "formName", from.userName,
                    "formUserPhoto", from.photoFileId, "formTo", u.accountId, "formToName", u.name,
                    "formToUserName", u.userName, "formToPhoto", u.photoFileId,
                    "createTime", format.format(m.createTime), "replyCount", m.replyCount,
                    "className", c == null ? "" : c.className,
                    "courseName", c == null ? "" : d.courses.get(c.courseId).courseName,
                    "messageType", m.messageType));
        }
        return Reply.ok(result);
    }

    /** cs/getlastnotices: userId; the ten newest notices of the user's classes. */
    static Reply lastNotices(Data d, Request r) {
        Data.User u = d.user(r.param("userId"));
        if (u == null) {
            return Reply.error("用户不存在");
        }
        List<Data.SchoolClass> classes = d.classesOf(u);
        List<Data.Notice> notices = new ArrayList<>();
        for (Data.Notice n : d.notices.values()) {
            if (classes.contains(d.classes.get(n.classId))) {
                notices.add(n);
            }
        }
        notices.sort(Comparator.comparingLong((Data.Notice n) -> n.noticeTime).reversed());
        List<Object> result = new ArrayList<>();
        for (Data.Notice n : notices.subList(0, Math.min(10, notices.size()))) {
            Data.SchoolClass c = d.classes.get(n.classId);
            Map<String, Object> item = Json.obj("noticeId", n.noticeId, "classId", n.classId, "courseId", c.courseId,
                    "className", c.className, "courseName", d.courses.get(c.courseId).courseName,
                    "title", n.title, "content", n.content, "isHomework", n.homework, "maxScore", n.maxScore,
                    "noticeTime", n.noticeTime);
            if (n.expirationDate != null) {
                item.put("expirationDate", n.expirationDate);
            }
            result.add(item);
        }
        return Reply.ok(result);
    }

    /**
     * cs/getusercourse: userid, userUpdateTime (yyyy-MM-dd HH:mm:ss); one row per class the user learns
     * or teaches; newItemCount counts the class's notices after userUpdateTime.
     */
    static Reply userCourses(Data d, Request r) {
        Data.User u = d.user(r.param("userid"));
        if (u == null) {
            return Reply.error("用户不存在");
        }
        long since = 0;
        try {
            since = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(r.param("userUpdateTime")).getTime();
        } catch (ParseException | NullPointerException e) {
            // no time: every notice is new
        }
        List<Object> result = new ArrayList<>();
        for (Data.SchoolClass c : d.classesOf(u)) {
            Data.Course course = d.courses.get(c.courseId);
            Data.Enrolment e = d.enrolment(u.accountId, c.classId);
            int newItems = 0;
            for (Data.Notice n : d.notices.values()) {
                if (n.classId == c.classId && n.noticeTime > since) {
                    newItems++;
                }
            }
            result.add(Json.obj("courseID", course.courseId, "courseName", course.courseName,
                    "teachers", course.teachers, "imageUrl", course.imageUrl, "target", course.target,
                    "description", course.description, "finishPercent", e == null ? 0 : e.finishPercent,
                    "newItemCount", newItems, "tribe_id", c.tribeId, "classID", c.classId,
                    "className", c.className, "isPublic", c.isPublic, "opening", c.opening));
        }
        return Reply.ok(result);
    }

    /** cs/updatereadingmessage: userId, classId, messageType, relatedId; records the read mark. */
    static Reply readMark(Data d, Request r) {
        if (d.user(r.param("userId")) == null) {
            return Reply.error("用户不存在");
        }
        d.readMarks.add(r.param("userId") + "/" + r.param("messageType") + "/" + r.param("relatedId"));
        return Reply.ok("");
    }

    /** cs/getcoursecheck: courseId, userId, classId (0: any class of the course); "1" joined, "0" not. */
    static Reply courseCheck(Data d, Request r) {
        int courseId = r.intParam("courseId");
        int classId = r.intParam("classId");
        if (!d.courses.containsKey(courseId)) {
            return Reply.error("课程不存在");
        }
        for (Data.Enrolment e : d.enrolments) {
            if (e.userId.equals(r.param("userId")) && d.classes.get(e.classId).courseId == courseId
                    && (classId == 0 || e.classId == classId)) {
                return Reply.ok("1");
            }
        }
        return Reply.ok("0");
    }

    /** ci/enterclass: classId, isTeacher, userGuid; result is a JSON string of the user's team. */
    static Reply enterClass(Data d, Request r) {
        int classId = r.intParam("classId");
        if (!d.classes.containsKey(classId)) {
            return Reply.error("班级不存在");
        }
        String userId = r.param("userGuid");
        int teamNum = 0;
        Data.Team mine = null;
        for (Data.Team t : d.teams.values()) {
            if (t.classId == classId) {
                teamNum++;
                if (t.members.contains(userId)) {
                    mine = t;
                }
            }
        }
        return Reply.ok(Json.write(Json.obj("teamNum", teamNum, "teamId", mine == null ? 0 : mine.teamId,
                "totalScore", mine == null ? 0 : mine.totalScore,
                "isTeamLeader", mine != null && userId.equals(mine.leaderId) ? 1 : 0)));
    }

    /** sys/activ: userId, json = "id,id,..."; records the page ids. */
    static Reply pageVisits(Data d, Request r) {
        for (String id : r.param("json").split(",")) {
            if (!id.isEmpty()) {
                d.pageIds.add(Integer.valueOf(id.trim()));
            }
        }
        return Reply.ok("");
    }
}
