// Stands in for the school's education server (stubs/server): the course area's actions (all courses, a
// course's classes and joining them by code, order or school profile, schools and departments, lessons with
// their points, the next class exam, teachers, score ranking, quitting, video servers and progress, surveys).
package stubserver;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class CourseHandlers {

    private CourseHandlers() {
    }

    /** The class of the course the user learns in, null if none. */
    private static Data.SchoolClass classOfCourse(Data d, String userId, int courseId) {
        for (Data.Enrolment e : d.enrolments) {
            Data.SchoolClass c = d.classes.get(e.classId);
            if (e.userId.equals(userId) && c.courseId == courseId) {
                return c;
            }
        }
        return null;
    }

    private static Data.ClassOffer offer(Data d, int classId) {
        Data.ClassOffer o = d.classOffers.get(classId);
        return o != null ? o : new Data.ClassOffer();
    }

    private static void enrol(Data d, String userId, int classId) {
        Data.Enrolment e = new Data.Enrolment();
        e.userId = userId;
        e.classId = classId;
        d.enrolments.add(e);
    }

    /** The points of the class's students: sum of the lesson points they earned. */
    private static int points(Data d, String userId, int classId) {
        int sum = 0;
        for (Data.Phase p : d.phases) {
            for (Data.Lesson l : p.lessons) {
                if (d.pointsEarned.contains(userId + "/" + classId + "/" + l.phaseDetailId)) {
                    sum += l.score;
                }
            }
        }
        return sum;
    }

    /** Records the lesson's points for the student unless its deadline has passed. */
    private static void earn(Data d, String userId, int classId, Data.Lesson l) {
        if (l.expirationTime == null || l.expirationTime > System.currentTimeMillis()) {
            d.pointsEarned.add(userId + "/" + classId + "/" + l.phaseDetailId);
        }
    }

    /** cs/getallcourse: userid; every course, with the user's class of it when the user learns one. */
    static Reply allCourses(Data d, Request r) {
        Data.User u = d.user(r.param("userid"));
        if (u == null) {
            return Reply.error("用户不存在");
        }
        List<Object> result = new ArrayList<>();
        for (Data.Course course : d.courses.values()) {
            Map<String, Object> row = Json.obj("courseID", course.courseId, "courseName", course.courseName,
                    "teachers", course.teachers, "imageUrl", course.imageUrl, "target", course.target,
                    "description", course.description, "finishPercent", 0, "newItemCount", 0);
            Data.SchoolClass c = classOfCourse(d, u.accountId, course.courseId);
            if (c != null) {
                row.put("finishPercent", d.enrolment(u.accountId, c.classId).finishPercent);
                row.put("classID", c.classId);
                row.put("className", c.className);
                row.put("isPublic", c.isPublic);
            }
            row.put("opening", true);
            result.add(row);
        }
        return Reply.ok(result);
    }

    /** cs/getcourseclass: userGuid, courseId, onlyMySchool (1: the user's school only); the open classes. */
    static Reply courseClasses(Data d, Request r) {
        int courseId = r.intParam("courseId");
        if (!d.courses.containsKey(courseId)) {
            return Reply.error("课程不存在");
        }
        Data.SchoolInfo info = d.schoolInfos.get(r.param("userGuid"));
        boolean mySchool = "1".equals(r.param("onlyMySchool"));
        List<Object> result = new ArrayList<>();
        for (Data.SchoolClass c : d.classes.values()) {
            Data.ClassOffer o = offer(d, c.classId);
            if (c.courseId != courseId || !c.opening || mySchool && (info == null || info.school != o.partnerId)) {
                continue;
            }
            Data.Partner p = d.partners.get(o.partnerId);
            result.add(Json.obj("classID", c.classId, "className", c.className, "partnerID", o.partnerId,
                    "partnerLogoName", p == null ? "" : p.logoName, "partnerName", p == null ? "" : p.partnerName,
                    "isPublic", c.isPublic, "fee", o.fee));
        }
        return Reply.ok(result);
    }

    /** st/getuserschoolinfo: userId; the school profile (school and college 0 when not given yet). */
    static Reply schoolInfo(Data d, Request r) {
        Data.User u = d.user(r.param("userId"));
        if (u == null) {
            return Reply.error("用户不存在");
        }
        Data.SchoolInfo info = d.schoolInfos.get(u.accountId);
        if (info == null) {
            info = new Data.SchoolInfo();
            info.name = u.name;
        }
        return Reply.ok(Json.obj("userGuid", u.accountId, "name", info.name, "school", info.school,
                "college", info.college, "className", info.className, "number", info.number, "mobile", info.mobile));
    }

    /** st/saveuserschoolinfo: userId, name, school, college (0: none), className, number, mobile. */
    static Reply saveSchoolInfo(Data d, Request r) {
        Data.User u = d.user(r.param("userId"));
        if (u == null) {
            return Reply.error("用户不存在");
        }
        String name = r.param("name");
        if (r.blank("name")) {
            return Reply.error("请输入姓名");
        }
        Data.Partner school = d.partners.get(r.intParam("school"));
        if (school == null) {
            return Reply.error("请选择学校");
        }
        int college = r.intParam("college");
        if (college != 0 && !school.departments.containsKey(college)) {
            return Reply.error("学院不属于该学校");
        }
        Data.SchoolInfo info = new Data.SchoolInfo();
        info.name = name.trim();
        info.school = school.partnerId;
        info.college = college;
        info.className = r.param("className");
        info.number = r.param("number");
        info.mobile = r.param("mobile");
        d.schoolInfos.put(u.accountId, info);
        return Reply.ok("保存成功");
    }

    /** The schools, as rows of the id and name keys the calling screen reads. */
    private static List<Object> schoolRows(Data d, String idKey, String nameKey) {
        List<Object> result = new ArrayList<>();
        for (Data.Partner p : d.partners.values()) {
            result.add(Json.obj(idKey, p.partnerId, nameKey, p.partnerName));
        }
        return result;
    }

    /** The departments of the school (none for no school), as rows of the id and name keys the screen reads. */
    private static List<Object> departmentRows(Data.Partner p, String idKey, String nameKey) {
        List<Object> result = new ArrayList<>();
        if (p != null) {
            for (Map.Entry<Integer, String> e : p.departments.entrySet()) {
                result.add(Json.obj(idKey, e.getKey(), nameKey, e.getValue()));
            }
        }
        return result;
    }

    /** sys/getpartnerlist: the schools. */
    static Reply partners(Data d, Request r) {
        return Reply.ok(schoolRows(d, "partnerID", "partnerName"));
    }

    /** sys/getdepartments: partnerId; the school's departments. */
    static Reply departments(Data d, Request r) {
        return Reply.ok(departmentRows(d.partners.get(r.intParam("partnerId")), "departmentID", "departmentName"));
    }

    /** sys/getdictionaybycode: dictionaryCode; "School" lists the schools as dictionary entries. */
    static Reply dictionaryByCode(Data d, Request r) {
        if (!"School".equals(r.param("dictionaryCode"))) {
            return Reply.error("字典不存在");
        }
        return Reply.ok(schoolRows(d, "dictionaryId", "name"));
    }

    /** sys/getdictionaybyparentid: parentId (a school); its departments as dictionary entries. */
    static Reply dictionaryByParent(Data d, Request r) {
        return Reply.ok(departmentRows(d.partners.get(r.intParam("parentId")), "dictionaryId", "name"));
    }

    /** The class of the course the student may join, or the refusal; null when joinable. */
    private static String joinRefusal(Data d, Data.User u, Data.SchoolClass c, int courseId) {
        if (u == null) {
            return "用户不存在";
        }
        if (c == null || c.courseId != courseId || !c.opening) {
            return "班级不存在";
        }
        if (classOfCourse(d, u.accountId, courseId) != null) {
            return "您已加入该课程的班级";
        }
        return null;
    }

    /** cs/joinclass: userId, courseId, invitedCode (for a non-public class), classId; free classes only. */
    static Reply joinClass(Data d, Request r) {
        Data.User u = d.user(r.param("userId"));
        Data.SchoolClass c = d.classes.get(r.intParam("classId"));
        String refusal = joinRefusal(d, u, c, r.intParam("courseId"));
        if (refusal != null) {
            return Reply.error(refusal);
        }
        Data.ClassOffer o = offer(d, c.classId);
        if (o.fee > 0) {
            return Reply.error("请先支付费用");
        }
        if (!c.isPublic && !o.invitedCode.equals(r.param("invitedCode"))) {
            return Reply.error("邀请码错误");
        }
        enrol(d, u.accountId, c.classId);
        return Reply.ok("加入成功");
    }

    /**
     * cs/savecourseorder: userId, courseId, classId of a class with a fee. "exists" when the user has paid for it
     * (and is in it), else the code of the user's open order.
     */
    static Reply saveOrder(Data d, Request r) {
        Data.User u = d.user(r.param("userId"));
        Data.SchoolClass c = d.classes.get(r.intParam("classId"));
        int courseId = r.intParam("courseId");
        if (u != null && c != null && d.enrolment(u.accountId, c.classId) != null) {
            return Reply.ok("exists");
        }
        String refusal = joinRefusal(d, u, c, courseId);
        if (refusal != null) {
            return Reply.error(refusal);
        }
        if (offer(d, c.classId).fee <= 0) {
            return Reply.error("该班级无需付费");
        }
        for (Data.CourseOrder o : d.courseOrders) {
            if (o.userId.equals(u.accountId) && o.classId == c.classId) {
                if (o.paid) {
                    enrol(d, u.accountId, c.classId);
                    return Reply.ok("exists");
                }
                return Reply.ok(o.orderCode);
            }
        }
        Data.CourseOrder o = new Data.CourseOrder();
        o.orderCode = "WK" + d.nextId();
        o.userId = u.accountId;
        o.classId = c.classId;
        d.courseOrders.add(o);
        return Reply.ok(o.orderCode);
    }

    /** cs/confirmpay: orderCode, tradeNo, userId; only a trade the payment service holds as paid enrols. */
    static Reply confirmPay(Data d, Request r) {
        for (Data.CourseOrder o : d.courseOrders) {
            if (o.orderCode.equals(r.param("orderCode")) && o.userId.equals(r.param("userId"))) {
                if (!d.paidTrades.contains(r.param("tradeNo")) || !o.orderCode.equals(r.param("tradeNo"))) {
                    return Reply.error("未收到付款");
                }
                o.paid = true;
                if (d.enrolment(o.userId, o.classId) == null) {
                    enrol(d, o.userId, o.classId);
                }
                return Reply.ok("支付成功，已加入班级");
            }
        }
        return Reply.error("订单不存在");
    }

    /**
     * cs/savecourseorderandservice: courseId, userId, invitedCode, onlyService; joins the class of the course that
     * has this invitation code, once the user's school profile is given.
     */
    static Reply joinByCode(Data d, Request r) {
        Data.User u = d.user(r.param("userId"));
        int courseId = r.intParam("courseId");
        Data.SchoolClass found = null;
        for (Data.SchoolClass c : d.classes.values()) {
            String code = offer(d, c.classId).invitedCode;
            if (c.courseId == courseId && !code.isEmpty() && code.equals(r.param("invitedCode"))) {
                found = c;
            }
        }
        if (u != null && found == null) {
            return Reply.error("邀请码错误");
        }
        String refusal = joinRefusal(d, u, found, courseId);
        if (refusal != null) {
            return Reply.error(refusal);
        }
        Data.SchoolInfo info = d.schoolInfos.get(u.accountId);
        if (info == null || info.school == 0) {
            return Reply.error("请先填写学校信息");
        }
        if (offer(d, found.classId).fee > 0) {
            return Reply.error("请先支付费用");
        }
        enrol(d, u.accountId, found.classId);
        return Reply.ok("加入成功");
    }

    /**
     * cs/quitclass: userId, classId, status: 2 leaves a public class, 1 applies to leave a non-public one (its
     * teacher decides), 0 withdraws the application.
     */
    static Reply quitClass(Data d, Request r) {
        String userId = r.param("userId");
        Data.SchoolClass c = d.classes.get(r.intParam("classId"));
        if (c == null || d.enrolment(userId, c.classId) == null) {
            return Reply.error("您不在该班级");
        }
        String key = userId + "/" + c.classId;
        switch (r.intParam("status")) {
        case 2:
            if (!c.isPublic) {
                return Reply.error("该班级需申请退出");
            }
            d.enrolments.remove(d.enrolment(userId, c.classId));
            return Reply.ok("已退出班级");
        case 1:
            if (!d.quitApplications.add(key)) {
                return Reply.error("已申请退出");
            }
            return Reply.ok("已申请退出");
        case 0:
            if (!d.quitApplications.remove(key)) {
                return Reply.error("没有退出申请");
            }
            return Reply.ok("已撤销申请");
        default:
            return Reply.error("参数错误");
        }
    }

    /** cs/getcourseteacher: courseId; the teachers who give the course, with their photo. */
    static Reply courseTeachers(Data d, Request r) {
        Data.Course course = d.courses.get(r.intParam("courseId"));
        if (course == null) {
            return Reply.error("课程不存在");
        }
        List<Object> result = new ArrayList<>();
        for (Data.User u : d.users.values()) {
            if (u.teacherId > 0 && u.teacherId == course.teacherId) {
                result.add(Json.obj("teacherID", u.teacherId, "teacherName", u.name, "imageUrl",
                        u.photoFileId > 0 ? "http://app.example:8090/service/st/gethead?photoid=" + u.photoFileId : ""));
            }
        }
        return Reply.ok(result);
    }

    /**
     * cs/getcourseitem: courseId, userId, classId, isTeacher; the sections and their lessons (status -1: hidden),
     * hadGet 1 for the points the student has earned in the class.
     */
    static Reply courseItems(Data d, Request r) {
        int courseId = r.intParam("courseId");
        Data.SchoolClass c = d.classes.get(r.intParam("classId"));
        if (c == null || c.courseId != courseId) {
            return Reply.error("班级不存在");
        }
        String userId = r.param("userId");
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        List<Object> result = new ArrayList<>();
        for (Data.Phase p : d.phases) {
            if (p.courseId != courseId) {
                continue;
            }
            List<Object> items = new ArrayList<>();
            for (Data.Lesson l : p.lessons) {
                items.add(Json.obj("expirationTime", l.expirationTime == null ? null : format.format(l.expirationTime),
                        "score", l.score, "hadGet", d.pointsEarned.contains(userId + "/" + c.classId + "/"
                                + l.phaseDetailId) ? 1 : 0,
                        "phaseDetailStatus", l.status, "phaseDetailID", l.phaseDetailId, "contentID", l.contentId,
                        "courseID", courseId, "contentType", l.contentType, "contentName", l.contentName,
                        "videoID", l.videoId, "videoUrl", l.videoUrl));
            }
            result.add(Json.obj("id", p.id, "phaseName", p.phaseName, "phaseID", p.phaseId, "subitems", items));
        }
        return Reply.ok(result);
    }

    /**
     * cs/getrecentlyclassexambyuser: courseId, userId, classId; the class's earliest exam not over yet that the
     * student has not taken, "" if none.
     */
    static Reply recentExam(Data d, Request r) {
        int classId = r.intParam("classId");
        String userId = r.param("userId");
        Data.ClassExam next = null;
        for (Data.ClassExam e : d.classExams.values()) {
            boolean taken = false;
            boolean anyone = false;
            for (Data.Attempt a : d.attempts) {
                if ("class".equals(a.kind) && a.refId == e.examPaperId) {
                    anyone = true;
                    taken |= a.userId.equals(userId);
                }
            }
            if (e.classId == classId && !taken && e.examTime + e.examLength * 60000L > System.currentTimeMillis()
                    && (next == null || e.examTime < next.examTime)) {
                next = e;
            }
        }
        if (next == null) {
            return Reply.ok("");
        }
        boolean joined = false;
        for (Data.Attempt a : d.attempts) {
            joined |= "class".equals(a.kind) && a.refId == next.examPaperId;
        }
        return Reply.ok(Json.obj("examPaperID", next.examPaperId, "examName", next.examName,
                "examLength", next.examLength, "examNum", next.examNum,
                "examTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss'.0'").format(next.examTime),
                "hasPeopleJoin", joined ? 1 : 0));
    }

    /** cs/getcoursescore: courseId, classId; the class's students by lesson points, highest first. */
    static Reply courseScore(Data d, Request r) {
        Data.SchoolClass c = d.classes.get(r.intParam("classId"));
        if (c == null || c.courseId != r.intParam("courseId")) {
            return Reply.error("班级不存在");
        }
        List<Object[]> rows = new ArrayList<>();
        for (Data.Enrolment e : d.enrolments) {
            if (e.classId == c.classId) {
                rows.add(new Object[] {d.user(e.userId).name, points(d, e.userId, c.classId)});
            }
        }
        rows.sort((a, b) -> (Integer) b[1] - (Integer) a[1]);
        List<Object> result = new ArrayList<>();
        for (Object[] row : rows) {
            result.add(Json.obj("userName", row[0], "score", row[1]));
        }
        return Reply.ok(result);
    }

    /**
     * GET FileExists.ashx?FilePath=..&ServerURL=..: a video server line says whether it holds the file; the
     * answer is wrapped in one character at each end, as the app expects.
     */
    static Reply fileExists(Data d, Request r) {
        String path = r.param("FilePath");
        String server = r.param("ServerURL");
        boolean yes = path != null && server != null && d.files.containsKey(path.substring(path.lastIndexOf('/') + 1));
        String url = yes ? server.replaceAll("/+$", "") + "/" + path.replaceAll("^/+", "") : "";
        return Reply.bytes("application/json;charset=UTF-8", ("[" + Json.write(Json.obj("FileExists", yes ? "yes" : "no",
                "VideoURL", url)) + "]").getBytes(StandardCharsets.UTF_8));
    }

    private static Data.VideoWatch watch(Data d, Request r) {
        return d.videoWatches.computeIfAbsent(r.param("userGuid") + "/" + r.param("classId") + "/"
                + r.param("phaseDetailId"), k -> new Data.VideoWatch());
    }

    /** A video lesson the user learns in the class, or null. */
    private static Data.Lesson videoLesson(Data d, Request r) {
        Data.Lesson l = d.lesson(r.intParam("phaseDetailId"));
        return l == null || l.contentType != 1 || d.enrolment(r.param("userGuid"), r.intParam("classId")) == null
                ? null : l;
    }

    /** cs/getcurrentseconds: userGuid, phaseDetailId, classId; where the student left the video (seconds). */
    static Reply currentSeconds(Data d, Request r) {
        if (videoLesson(d, r) == null) {
            return Reply.error("视频不存在");
        }
        return Reply.ok(watch(d, r).currentSeconds);
    }

    /**
     * cs/updatevideoprogress: userGuid, classId, phaseDetailId, currentSeconds and watchSeconds (Base64 of the
     * decimal), source; keeps the position and the seconds watched; watched to its end, the video's points are
     * earned.
     */
    static Reply updateProgress(Data d, Request r) {
        Data.Lesson l = videoLesson(d, r);
        if (l == null) {
            return Reply.error("视频不存在");
        }
        int current = Integer.parseInt(new String(Base64.getDecoder().decode(r.param("currentSeconds").trim()),
                StandardCharsets.UTF_8));
        int watched = Integer.parseInt(new String(Base64.getDecoder().decode(r.param("watchSeconds").trim()),
                StandardCharsets.UTF_8));
        Data.VideoWatch w = watch(d, r);
        w.currentSeconds = current;
        w.watchSeconds = Math.max(w.watchSeconds, watched);
        if (current >= l.seconds) {
            earn(d, r.param("userGuid"), r.intParam("classId"), l);
        }
        return Reply.ok("");
    }

    /** cs/seekvideo: userGuid, phaseDetailId, position, classId, offset, source; records the jump. */
    static Reply seekVideo(Data d, Request r) {
        if (videoLesson(d, r) == null) {
            return Reply.error("视频不存在");
        }
        Data.VideoWatch w = watch(d, r);
        w.seeks.add(r.param("position") + "->" + r.param("offset"));
        w.currentSeconds = r.intParam("offset");
        return Reply.ok("");
    }

    /** The survey lesson with this contentId in the class's course, or null. */
    private static Data.Lesson surveyLesson(Data d, int contentId, Data.SchoolClass c) {
        for (Data.Phase p : d.phases) {
            for (Data.Lesson l : p.lessons) {
                if (c != null && p.courseId == c.courseId && l.contentId == contentId && l.contentType == 3) {
                    return l;
                }
            }
        }
        return null;
    }

    private static Map<String, Object> problemRow(Data.SurveyProblem p, Map<Integer, Integer> hits) {
        List<Object> options = new ArrayList<>();
        for (Map.Entry<Integer, String> o : p.options.entrySet()) {
            Map<String, Object> row = Json.obj("answerID", o.getKey(), "content", o.getValue());
            if (hits != null) {
                row.put("hits", hits.getOrDefault(o.getKey(), 0));
            }
            options.add(row);
        }
        return Json.obj("problemID", p.problemId, "problem", p.problem, "problemType", p.problemType,
                "subitems", options);
    }

    /** cs/getcourseitemsearch: phaseContextID (the survey's contentId), classId; its questions and options. */
    static Reply surveyItems(Data d, Request r) {
        int contentId = r.intParam("phaseContextID");
        if (surveyLesson(d, contentId, d.classes.get(r.intParam("classId"))) == null) {
            return Reply.error("调查不存在");
        }
        List<Object> result = new ArrayList<>();
        for (Data.SurveyProblem p : d.surveyProblems.values()) {
            if (p.contentId == contentId) {
                result.add(problemRow(p, null));
            }
        }
        return Reply.ok(result);
    }

    private static final Pattern ANSWER = Pattern.compile("\\{[^}]*\\}");
    private static final Pattern PROBLEM_ID = Pattern.compile("\"problemID\"\\s*:\\s*(\\d+)");
    private static final Pattern ANSWER_IDS = Pattern.compile("\"answerIDs\"\\s*:\\s*\"([^\"]*)\"");

    /**
     * cs/savecourseitemsearch: userId, classId, phaseContentID, json=[{problemID, answerIDs:"a,b"}]; every question
     * answered with its own options (one for a single-answer one); saving earns the survey's points.
     */
    static Reply saveSurvey(Data d, Request r) {
        String userId = r.param("userId");
        int classId = r.intParam("classId");
        int contentId = r.intParam("phaseContentID");
        Data.Lesson l = surveyLesson(d, contentId, d.classes.get(classId));
        if (l == null) {
            return Reply.error("调查不存在");
        }
        if (d.enrolment(userId, classId) == null) {
            return Reply.error("您不在该班级");
        }
        Map<Integer, List<Integer>> answers = new LinkedHashMap<>();
        Matcher m = ANSWER.matcher(r.param("json") == null ? "" : r.param("json"));
        while (m.find()) {
            Matcher id = PROBLEM_ID.matcher(m.group());
            Matcher ids = ANSWER_IDS.matcher(m.group());
            if (!id.find() || !ids.find()) {
                return Reply.error("参数错误");
            }
            Data.SurveyProblem p = d.surveyProblems.get(Integer.valueOf(id.group(1)));
            List<Integer> chosen = new ArrayList<>();
            for (String a : ids.group(1).split(",")) {
                if (!a.trim().isEmpty()) {
                    chosen.add(Integer.valueOf(a.trim()));
                }
            }
            if (p == null || p.contentId != contentId || !p.options.keySet().containsAll(chosen)) {
                return Reply.error("参数错误");
            }
            if (!chosen.isEmpty()) {
                answers.put(p.problemId, chosen);
            }
        }
        for (Data.SurveyProblem p : d.surveyProblems.values()) {
            if (p.contentId == contentId && (!answers.containsKey(p.problemId)
                    || p.problemType != 2 && answers.get(p.problemId).size() > 1)) {
                return Reply.error("请回答所有问题");
            }
        }
        d.surveyAnswers.put(userId + "/" + classId + "/" + contentId, answers);
        earn(d, userId, classId, l);
        return Reply.ok("保存成功");
    }

    /** cs/getcourseitemsearchstat: userId, phaseContextID, classId; the questions with each option's answers in the class. */
    static Reply surveyStat(Data d, Request r) {
        int contentId = r.intParam("phaseContextID");
        int classId = r.intParam("classId");
        if (surveyLesson(d, contentId, d.classes.get(classId)) == null) {
            return Reply.error("调查不存在");
        }
        Map<Integer, Integer> hits = new LinkedHashMap<>();
        for (Map.Entry<String, Map<Integer, List<Integer>>> e : d.surveyAnswers.entrySet()) {
            if (e.getKey().endsWith("/" + classId + "/" + contentId)) {
                for (List<Integer> chosen : e.getValue().values()) {
                    for (Integer a : chosen) {
                        hits.merge(a, 1, Integer::sum);
                    }
                }
            }
        }
        List<Object> result = new ArrayList<>();
        for (Data.SurveyProblem p : d.surveyProblems.values()) {
            if (p.contentId == contentId) {
                result.add(problemRow(p, hits));
            }
        }
        return Reply.ok(result);
    }
}
