// Stands in for the school's education server (stubs/server): the discussion area's actions (question lists,
// asking and editing a question, its replies, following, praising, reporting, applying for 精品) and the
// picture upload of questions, whose files GET serves back under /Course/QuestionImg/<name>.
package stubserver;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;
import java.util.function.Predicate;

final class DiscussionHandlers {

    /** questions per page of the lists */
    static final int PAGE_SIZE = 10;

    private DiscussionHandlers() {
    }

    /** ds/getalldiscussion: userId, page (from 0), appType; every question, newest first. */
    static Reply all(Data d, Request r) {
        return page(d, r, q -> true);
    }

    /** ds/getcoursequestionbyclass: userId, page, classId, courseId; the questions of the class and its teacher's. */
    static Reply byClass(Data d, Request r) {
        int courseId = r.intParam("courseId");
        int classId = r.intParam("classId");
        Data.SchoolClass c = d.classes.get(classId);
        if (c == null || c.courseId != courseId) {
            return Reply.error("班级不存在");
        }
        return page(d, r, q -> q.courseId == courseId && (q.classId == classId || q.classId == 0));
    }

    /** ds/getuserdiscussion: userId, page; the user's own questions. */
    static Reply mine(Data d, Request r) {
        String userId = r.param("userId");
        return page(d, r, q -> q.questioner.equals(userId));
    }

    /** ds/getuserjoindiscussion: userId, page; the questions the user replied to. */
    static Reply joined(Data d, Request r) {
        String userId = r.param("userId");
        return page(d, r, q -> {
            for (Data.DiscussionReply reply : d.discussionReplies.values()) {
                if (reply.questionId == q.questionId && reply.replier.equals(userId)) {
                    return true;
                }
            }
            return false;
        });
    }

    /** ds/savenewquestion: courseId, title, content, questioner, source, appType. */
    static Reply saveQuestion(Data d, Request r) {
        Data.User u = d.user(r.param("questioner"));
        if (u == null) {
            return Reply.error("用户不存在");
        }
        int courseId = r.intParam("courseId");
        if (!d.courses.containsKey(courseId)) {
            return Reply.error("课程不存在");
        }
        Integer classId = classOf(d, u, courseId);
        if (classId == null) {
            return Reply.error("您没有参加该课程");
        }
        String refusal = refusal(r.param("title"), r.param("content"));
        if (refusal != null) {
            return Reply.error(refusal);
        }
        d.addDiscussion(d.nextId(), courseId, classId, u.accountId, r.param("title").trim(), r.param("content"),
                System.currentTimeMillis());
        return Reply.ok("提问成功");
    }

    /** ds/updatequestion: questionId, courseId, title, content, questioner; only the asker edits. */
    static Reply updateQuestion(Data d, Request r) {
        Data.Discussion q = d.discussions.get(r.intParam("questionId"));
        if (q == null) {
            return Reply.error("问题不存在");
        }
        if (!q.questioner.equals(r.param("questioner"))) {
            return Reply.error("只能修改自己的提问");
        }
        int courseId = r.intParam("courseId");
        Integer classId = d.courses.containsKey(courseId) ? classOf(d, d.user(q.questioner), courseId) : null;
        if (classId == null) {
            return Reply.error("您没有参加该课程");
        }
        String refusal = refusal(r.param("title"), r.param("content"));
        if (refusal != null) {
            return Reply.error(refusal);
        }
        q.courseId = courseId;
        q.classId = classId;
        q.title = r.param("title").trim();
        q.content = r.param("content");
        return Reply.ok("修改成功");
    }

    /** img/uploadimages: multipart, part "file" named <userId>_<time>.png; kept in files for GET. */
    static Reply uploadImages(Data d, Request r) {
        if (r.files.isEmpty()) {
            return Reply.error("没有上传的图片");
        }
        for (Request.Upload f : r.files) {
            if (!f.fileName.matches("[\\w.-]+") || f.bytes.length == 0) {
                return Reply.error("图片无效");
            }
        }
        for (Request.Upload f : r.files) {
            d.files.put(f.fileName, f.bytes);
        }
        return Reply.ok("上传成功");
    }

    /**
     * cs/getcoursequestionreply: questionId, userId (optional: praised/reported are the user's marks); the
     * question's replies, oldest first.
     */
    static Reply replies(Data d, Request r) {
        Data.Discussion q = d.discussions.get(r.intParam("questionId"));
        if (q == null) {
            return Reply.error("问题不存在");
        }
        String userId = r.param("userId");
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        List<Object> result = new ArrayList<>();
        for (Data.DiscussionReply reply : d.discussionReplies.values()) {
            if (reply.questionId != q.questionId) {
                continue;
            }
            Data.User u = d.user(reply.replier);
            result.add(Json.obj("questionID", q.questionId, "replyID", reply.replyId, "content", reply.content,
                    "replier", u.accountId, "replierName", u.name, "replierUserName", u.userName,
                    "photoFileId", u.photoFileId, "replyTime", format.format(reply.replyTime),
                    "teacherFlag", "T".equals(u.userType) ? 1 : 0, "goodStatus", reply.goodStatus,
                    "praiseNum", reply.praisers.size(), "praised", reply.praisers.contains(userId) ? 1 : 0,
                    "reported", reply.reporters.contains(userId) ? 1 : 0));
        }
        return Reply.ok(result);
    }

    /** ds/saveuserdiscussion: questionID, content, replier. */
    static Reply saveReply(Data d, Request r) {
        Data.Discussion q = d.discussions.get(r.intParam("questionID"));
        if (q == null) {
            return Reply.error("问题不存在");
        }
        if (d.user(r.param("replier")) == null) {
            return Reply.error("用户不存在");
        }
        if (r.blank("content")) {
            return Reply.error("内容不能为空");
        }
        d.addDiscussionReply(d.nextId(), q.questionId, r.param("replier"), r.param("content"),
                System.currentTimeMillis());
        return Reply.ok("回复成功");
    }

    /** ds/updatereply: replyId, content, replier; only the replier edits. */
    static Reply updateReply(Data d, Request r) {
        Data.DiscussionReply reply = d.discussionReplies.get(r.intParam("replyId"));
        if (reply == null) {
            return Reply.error("回复不存在");
        }
        if (!reply.replier.equals(r.param("replier"))) {
            return Reply.error("只能修改自己的回复");
        }
        if (r.blank("content")) {
            return Reply.error("内容不能为空");
        }
        reply.content = r.param("content");
        return Reply.ok("修改成功");
    }

    /** ds/praisereply: replyId, userId, status 1 praise / 0 take back; not one's own reply. */
    static Reply praiseReply(Data d, Request r) {
        return markReply(d, r, reply -> reply.praisers, "不能给自己的回复点赞", "点赞成功", "已取消点赞");
    }

    /** ds/reportreply: replyId, userId, status 1 report / 0 take back; not one's own reply. */
    static Reply reportReply(Data d, Request r) {
        return markReply(d, r, reply -> reply.reporters, "不能举报自己的回复", "举报成功", "已取消举报");
    }

    /** ds/reportquestion: questionId, userId, status; not one's own question. */
    static Reply reportQuestion(Data d, Request r) {
        return markQuestion(d, r, q -> q.reporters, "不能举报自己的提问", "举报成功", "已取消举报");
    }

    /** ds/attentionquestion: questionId, userId, status 1 follow / 0 unfollow; not one's own question. */
    static Reply followQuestion(Data d, Request r) {
        return markQuestion(d, r, q -> q.followers, "不能关注自己的提问", "关注成功", "已取消关注");
    }

    /** Marks the reply replyId for the user (the marks chosen), refused on one's own reply. */
    private static Reply markReply(Data d, Request r, Function<Data.DiscussionReply, Set<String>> marks, String own,
            String added, String removed) {
        Data.DiscussionReply reply = d.discussionReplies.get(r.intParam("replyId"));
        if (reply == null) {
            return Reply.error("回复不存在");
        }
        if (reply.replier.equals(r.param("userId"))) {
            return Reply.error(own);
        }
        return mark(d, r, marks.apply(reply), added, removed);
    }

    /** Marks the question questionId for the user (the marks chosen), refused on one's own question. */
    private static Reply markQuestion(Data d, Request r, Function<Data.Discussion, Set<String>> marks, String own,
            String added, String removed) {
        Data.Discussion q = d.discussions.get(r.intParam("questionId"));
        if (q == null) {
            return Reply.error("问题不存在");
        }
        if (q.questioner.equals(r.param("userId"))) {
            return Reply.error(own);
        }
        return mark(d, r, marks.apply(q), added, removed);
    }

    /** ds/applygoodreply: replyId, userId, status 1 apply / 0 withdraw; the replier's own, not yet 精品. */
    static Reply applyGoodReply(Data d, Request r) {
        Data.DiscussionReply reply = d.discussionReplies.get(r.intParam("replyId"));
        if (reply == null) {
            return Reply.error("回复不存在");
        }
        if (!reply.replier.equals(r.param("userId"))) {
            return Reply.error("只能为自己的回复申精");
        }
        if (reply.goodStatus == 2) {
            return Reply.error("已是精品");
        }
        reply.goodStatus = r.intParam("status") == 1 ? 1 : 0;
        return Reply.ok(reply.goodStatus == 1 ? "申精成功" : "已取消申精");
    }

    /** ds/applygoodquestion: questionId, userId, status 1 apply / 0 withdraw; the asker's own, not yet 精品. */
    static Reply applyGoodQuestion(Data d, Request r) {
        Data.Discussion q = d.discussions.get(r.intParam("questionId"));
        if (q == null) {
            return Reply.error("问题不存在");
        }
        if (!q.questioner.equals(r.param("userId"))) {
            return Reply.error("只能为自己的提问申精");
        }
        if (q.goodStatus == 2) {
            return Reply.error("已是精品");
        }
        q.goodStatus = r.intParam("status") == 1 ? 1 : 0;
        return Reply.ok(q.goodStatus == 1 ? "申精成功" : "已取消申精");
    }

    /** Adds (status 1) or removes (status 0) the user in the marks of a question or reply. */
    private static Reply mark(Data d, Request r, Set<String> marks, String added, String removed) {
        String userId = r.param("userId");
        if (d.user(userId) == null) {
            return Reply.error("用户不存在");
        }
        if (r.intParam("status") == 1) {
            marks.add(userId);
            return Reply.ok(added);
        }
        marks.remove(userId);
        return Reply.ok(removed);
    }

    /** The message refusing a title or content, null when both are given. */
    private static String refusal(String title, String content) {
        if (title == null || title.trim().isEmpty()) {
            return "标题不能为空";
        }
        if (content == null || content.trim().isEmpty()) {
            return "内容不能为空";
        }
        return null;
    }

    /** The user's class of the course, 0 for its teacher, null when the user has no part in it. */
    private static Integer classOf(Data d, Data.User u, int courseId) {
        if (u.teacherId > 0 && d.courses.get(courseId).teacherId == u.teacherId) {
            return 0;
        }
        for (Data.Enrolment e : d.enrolments) {
            if (e.userId.equals(u.accountId) && d.classes.get(e.classId).courseId == courseId) {
                return e.classId;
            }
        }
        return null;
    }

    /** The page (param page, from 0) of the questions passing the filter, newest first, as the lists read them. */
    private static Reply page(Data d, Request r, Predicate<Data.Discussion> filter) {
        String userId = r.param("userId");
        if (d.user(userId) == null) {
            return Reply.error("用户不存在");
        }
        List<Data.Discussion> list = new ArrayList<>();
        for (Data.Discussion q : d.discussions.values()) {
            if (filter.test(q)) {
                list.add(q);
            }
        }
        list.sort(Comparator.comparingLong((Data.Discussion q) -> q.questionTime).reversed());
        int from = Math.min(list.size(), r.intParam("page") * PAGE_SIZE);
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        List<Object> result = new ArrayList<>();
        for (Data.Discussion q : list.subList(from, Math.min(list.size(), from + PAGE_SIZE))) {
            Data.User asker = d.user(q.questioner);
            int replies = 0;
            for (Data.DiscussionReply reply : d.discussionReplies.values()) {
                if (reply.questionId == q.questionId) {
                    replies++;
                }
            }
            Map<String, Object> item = Json.obj("questionID", q.questionId, "courseID", q.courseId,
                    "courseName", d.courses.get(q.courseId).courseName, "title", q.title, "content", q.content,
                    "questioner", asker.accountId, "questionerName", asker.name, "replyCount", replies,
                    "questionTime", format.format(q.questionTime), "photoFileId", asker.photoFileId,
                    "attentioned", q.followers.contains(userId) ? 1 : 0, "attentionNum", q.followers.size(),
                    "reportNum", q.reporters.size(), "reported", q.reporters.contains(userId) ? 1 : 0,
                    "goodStatus", q.goodStatus);
            result.add(item);
        }
        return Reply.ok(result);
    }
}
