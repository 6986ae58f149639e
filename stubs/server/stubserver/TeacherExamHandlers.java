// Stands in for the school's education server (stubs/server): the teacher's class exams (course list,
// exam list and deleting, the sections with their question counts, publishing an exam drawn from the
// course's question bank, the statistics computed from the students' submitted attempts, their results
// and deleting an attempt).
package stubserver;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class TeacherExamHandlers {

    private TeacherExamHandlers() {
    }

    /** The teacher with this account id, or null. */
    private static Data.User teacher(Data d, String userId) {
        Data.User u = userId == null ? null : d.user(userId);
        return u != null && u.teacherId > 0 ? u : null;
    }

    /** Whether the teacher gives the course, alone or with its teacher. */
    private static boolean teaches(Data d, Data.User t, int courseId) {
        Data.Course c = d.courses.get(courseId);
        return c != null && (c.teacherId == t.teacherId
                || d.courseCoTeachers.getOrDefault(courseId, Collections.emptyList()).contains(t.teacherId));
    }

    /** The class exam of the paper id in the class, or null. */
    private static Data.ClassExam exam(Data d, Request r) {
        Data.ClassExam e = d.classExams.get(r.intParam("classExamPaperId"));
        return e != null && e.classId == r.intParam("classId") ? e : null;
    }

    /** The latest submitted attempt of each student of the class exam, in the order of submission. */
    private static List<Data.Attempt> attempts(Data d, Data.ClassExam e) {
        Map<String, Data.Attempt> latest = new LinkedHashMap<>();
        for (Data.Attempt a : d.attempts) {
            if ("class".equals(a.kind) && a.refId == e.examPaperId && a.classId == e.classId) {
                latest.remove(a.userId);
                latest.put(a.userId, a);
            }
        }
        return new ArrayList<>(latest.values());
    }

    private static String examTime(long time) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss'.0'").format(time);
    }

    /** cs/getteachercourses: userId; a row per class of the courses the teacher gives (isMyCourse 1) or shares. */
    static Reply courses(Data d, Request r) {
        Data.User t = teacher(d, r.param("userId"));
        if (t == null) {
            return Reply.error("您不是教师");
        }
        List<Object> own = new ArrayList<>();
        List<Object> shared = new ArrayList<>();
        for (Data.SchoolClass c : d.classes.values()) {
            Data.Course course = d.courses.get(c.courseId);
            if (!teaches(d, t, c.courseId)) {
                continue;
            }
            boolean mine = course.teacherId == t.teacherId;
            (mine ? own : shared).add(Json.obj("courseID", course.courseId, "courseName", course.courseName,
                    "teachers", course.teachers, "imageUrl", course.imageUrl, "isMyCourse", mine ? 1 : 0,
                    "classID", c.classId, "className", c.className, "description", course.description,
                    "tribe_id", c.tribeId));
        }
        own.addAll(shared);
        return Reply.ok(own);
    }

    /** cs/getclassexamlist: userId, courseId, Source, classId; the class's exams, the latest start first. */
    static Reply examList(Data d, Request r) {
        Data.User t = teacher(d, r.param("userId"));
        if (t == null || !teaches(d, t, r.intParam("courseId"))) {
            return Reply.error("您不是该课程的教师");
        }
        List<Data.ClassExam> exams = new ArrayList<>();
        for (Data.ClassExam e : d.classExams.values()) {
            if (e.classId == r.intParam("classId")) {
                exams.add(e);
            }
        }
        exams.sort(Comparator.comparingLong((Data.ClassExam e) -> e.examTime).reversed());
        List<Object> result = new ArrayList<>();
        for (Data.ClassExam e : exams) {
            result.add(Json.obj("examPaperID", e.examPaperId, "examName", e.examName, "examLength", e.examLength,
                    "examNum", e.examNum, "examTime", examTime(e.examTime),
                    "hasPeopleJoin", attempts(d, e).isEmpty() ? 0 : 1));
        }
        return Reply.ok(result);
    }

    /** cs/deleteclassexampaper: userId, classId, classExamPaperId; only an exam that is not running and nobody took. */
    static Reply deleteExam(Data d, Request r) {
        Data.ClassExam e = exam(d, r);
        if (e == null) {
            return Reply.error("考试不存在");
        }
        Data.User t = teacher(d, r.param("userId"));
        if (t == null || !teaches(d, t, e.courseId)) {
            return Reply.error("您不是该课程的教师");
        }
        long now = System.currentTimeMillis();
        if (e.examTime <= now && now < e.examTime + e.examLength * 60000L) {
            return Reply.error("考试正在进行，不能删除");
        }
        if (!attempts(d, e).isEmpty()) {
            return Reply.error("已有学生参加考试，不能删除");
        }
        d.classExams.remove(e.examPaperId);
        return Reply.ok("删除成功");
    }

    /**
     * cs/getcourseitemandquestioncount: courseId, userId, classId; the course's sections whose items hold
     * questions in the question bank, with their counts.
     */
    static Reply sections(Data d, Request r) {
        Data.User t = teacher(d, r.param("userId"));
        int courseId = r.intParam("courseId");
        if (t == null || !teaches(d, t, courseId)) {
            return Reply.error("您不是该课程的教师");
        }
        List<Object> result = new ArrayList<>();
        for (Data.Phase p : d.phases) {
            if (p.courseId != courseId) {
                continue;
            }
            List<Object> subitems = new ArrayList<>();
            for (Data.Lesson pd : p.lessons) {
                int count = ExamHandlers.questionsOf(d, pd.contentId).size();
                if (pd.status >= 0 && count > 0) {
                    subitems.add(Json.obj("phaseDetailID", pd.phaseDetailId, "contentID", pd.contentId,
                            "courseID", courseId, "contentType", pd.contentType, "contentName", pd.contentName,
                            "examQuestionCount", count));
                }
            }
            result.add(Json.obj("id", p.id, "phaseName", p.phaseName, "phaseID", p.phaseId,
                    "subitems", subitems));
        }
        return Reply.ok(result);
    }

    /** The course's lesson of the phase detail id, or null. */
    private static Data.Lesson lesson(Data d, int courseId, int phaseDetailId) {
        for (Data.Phase p : d.phases) {
            if (p.courseId == courseId && p.lessons.contains(d.lesson(phaseDetailId))) {
                return d.lesson(phaseDetailId);
            }
        }
        return null;
    }

    /** cs/getcourseinvitedcode: userId, courseId; the invitation codes of the course's classes. */
    static Reply invitedCodes(Data d, Request r) {
        Data.User t = teacher(d, r.param("userId"));
        int courseId = r.intParam("courseId");
        if (t == null || !teaches(d, t, courseId)) {
            return Reply.error("您不是该课程的教师");
        }
        List<Object> result = new ArrayList<>();
        for (Data.SchoolClass c : d.classes.values()) {
            Data.ClassOffer offer = d.classOffers.get(c.classId);
            if (c.courseId == courseId) {
                result.add(Json.obj("invitedCode", offer == null ? "" : offer.invitedCode, "className", c.className));
            }
        }
        return Reply.ok(result);
    }

    /**
     * cs/saveclassexaminfo: userId, courseId, examName, examLength, examNum, classId, examTime (yyyy-MM-dd HH:mm),
     * score, knowledgeQuestionCountJson [{phaseDetailID, questionCount}]; draws the paper at random from the
     * question bank of each section item and answers it.
     */
    static Reply publish(Data d, Request r) throws JSONException {
        Data.User t = teacher(d, r.param("userId"));
        int courseId = r.intParam("courseId");
        Data.SchoolClass c = d.classes.get(r.intParam("classId"));
        if (t == null || !teaches(d, t, courseId) || c == null || c.courseId != courseId) {
            return Reply.error("您不是该班级的教师");
        }
        String name = r.param("examName") == null ? "" : r.param("examName").trim();
        if (name.isEmpty()) {
            return Reply.error("考试名称不能为空");
        }
        long start;
        try {
            start = new SimpleDateFormat("yyyy-MM-dd HH:mm").parse(r.param("examTime")).getTime();
        } catch (ParseException | NullPointerException e) {
            return Reply.error("请选择考试开始时间");
        }
        int length = r.intParam("examLength");
        int score = r.intParam("score");
        if (length <= 0 || score <= 0) {
            return Reply.error("考试时长和总分须大于0");
        }
        List<Integer> problemIds = new ArrayList<>();
        String json = r.param("knowledgeQuestionCountJson");
        JSONArray counts = new JSONArray(json == null || json.isEmpty() ? "[]" : json);
        for (int i = 0; i < counts.length(); i++) {
            JSONObject item = counts.getJSONObject(i);
            Data.Lesson pd = lesson(d, courseId, item.getInt("phaseDetailID"));
            if (pd == null) {
                return Reply.error("知识点不存在");
            }
            List<Data.Question> bank = ExamHandlers.questionsOf(d, pd.contentId);
            int n = item.getInt("questionCount");
            if (n < 0 || n > bank.size()) {
                return Reply.error(pd.contentName + "只有" + bank.size() + "道题");
            }
            Collections.shuffle(bank, d.random);
            for (Data.Question q : bank.subList(0, n)) {
                problemIds.add(q.problemId);
            }
        }
        if (problemIds.isEmpty()) {
            return Reply.error("请设置试题数量");
        }
        Data.ClassExam e = new Data.ClassExam();
        e.examPaperId = d.nextId();
        e.classId = c.classId;
        e.courseId = courseId;
        e.examName = name;
        e.examTime = start;
        e.examLength = length;
        e.examNum = problemIds.size();
        e.score = score;
        e.problemIds.addAll(problemIds);
        d.classExams.put(e.examPaperId, e);
        return Reply.ok(ExamHandlers.questionsJson(d, ExamHandlers.classExamQuestions(d, e)));
    }

    /**
     * cs/getclassexamresult: classExamPaperId, classId; the number of students who submitted, their average
     * score and the share of them that answered each question of the paper right.
     */
    static Reply result(Data d, Request r) {
        Data.ClassExam e = exam(d, r);
        if (e == null) {
            return Reply.error("考试不存在");
        }
        List<Data.Attempt> attempts = attempts(d, e);
        double total = 0;
        for (Data.Attempt a : attempts) {
            total += a.score;
        }
        List<Object> items = new ArrayList<>();
        for (int id : e.problemIds) {
            int right = 0;
            for (Data.Attempt a : attempts) {
                int i = a.problemIds.indexOf(id);
                if (i >= 0 && a.flags.get(i) == 1) {
                    right++;
                }
            }
            items.add(Json.obj("correctRate", attempts.isEmpty() ? 0.0 : (double) right / attempts.size()));
        }
        double avg = attempts.isEmpty() ? 0 : Math.round(total * 10 / attempts.size()) / 10.0;
        return Reply.ok(Json.obj("examPeopleCount", attempts.size(), "avgScore", avg, "lstResultItems", items));
    }

    /** cs/getclassexamnamelist: classExamPaperId, classId; each student's latest submitted attempt. */
    static Reply students(Data d, Request r) {
        Data.ClassExam e = exam(d, r);
        if (e == null) {
            return Reply.error("考试不存在");
        }
        List<Object> result = new ArrayList<>();
        for (Data.Attempt a : attempts(d, e)) {
            Data.User u = d.user(a.userId);
            result.add(Json.obj("userGuid", a.userId, "number", u.userName, "name", u.name, "score", a.score));
        }
        return Reply.ok(result);
    }

    /** cs/deletecourseclassexam: classExamPaperId, classId, userGuid; drops the student's attempts while the exam runs. */
    static Reply deleteAttempt(Data d, Request r) {
        Data.ClassExam e = exam(d, r);
        if (e == null) {
            return Reply.error("考试不存在");
        }
        if (System.currentTimeMillis() >= e.examTime + e.examLength * 60000L) {
            return Reply.error("考试已结束，不能删除");
        }
        String userId = r.param("userGuid");
        boolean removed = d.attempts.removeIf(a -> "class".equals(a.kind) && a.refId == e.examPaperId
                && a.classId == e.classId && a.userId.equals(userId));
        return removed ? Reply.ok("删除成功") : Reply.error("该学生没有提交试卷");
    }
}
