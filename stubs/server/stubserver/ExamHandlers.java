// Stands in for the school's education server (stubs/server): the student's exams. The course quiz (questions,
// submit with the attempt limit, score history), the course exercise ("excel"), the class exam at its time (server
// time, questions, submit once within its time). Submitted answers are scored against the question bank's right
// answers and kept as attempts.
package stubserver;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

final class ExamHandlers {

    private ExamHandlers() {
    }

    /** cs/getcourseexam: contentId, userId, classId; the quiz with its questions and the user's attempt count. */
    static Reply courseExam(Data d, Request r) {
        Data.Quiz quiz = d.quizzes.get(r.intParam("contentId"));
        if (quiz == null) {
            return Reply.error("试卷不存在");
        }
        if (d.user(r.param("userId")) == null) {
            return Reply.error("用户不存在");
        }
        return Reply.ok(Json.obj("examPaperID", quiz.examPaperId, "examName", quiz.examName,
                "examTime", quiz.examTime, "examNum", quiz.examNum,
                "userExamCount", attemptsOf(d, "quiz", quiz.contentId, r.param("userId")).size(),
                "lstExamPaperDtos", questionsJson(d, questionsOf(d, quiz.contentId))));
    }

    /**
     * cs/savecourseexam: userId, phaseContextID, classId, source, json = [{problemID, pageID, answerIDs}];
     * refused once the attempts allowed are used up; per page {pageID, flag, score}.
     */
    static Reply saveCourseExam(Data d, Request r) throws Exception {
        Data.Quiz quiz = d.quizzes.get(r.intParam("phaseContextID"));
        if (quiz == null) {
            return Reply.error("试卷不存在");
        }
        if (d.user(r.param("userId")) == null) {
            return Reply.error("用户不存在");
        }
        if (quiz.examNum > 0 && attemptsOf(d, "quiz", quiz.contentId, r.param("userId")).size() >= quiz.examNum) {
            return Reply.error("考试次数已满");
        }
        return save(d, r, "quiz", quiz.contentId, questionsOf(d, quiz.contentId), 100);
    }

    /** cs/getcourseexamscorehis: phaseContextID, userId, classId; the user's quiz attempts, first one first. */
    static Reply courseExamScoreHistory(Data d, Request r) {
        List<Object> result = new ArrayList<>();
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        int n = 0;
        for (Data.Attempt a : attemptsOf(d, "quiz", r.intParam("phaseContextID"), r.param("userId"))) {
            result.add(Json.obj("id", ++n, "score", a.score, "examTime", format.format(a.time)));
        }
        return Reply.ok(result);
    }

    /** cs/getcourseitemexcel: phaseContextID; the exercise's questions. */
    static Reply courseItemExcel(Data d, Request r) {
        return Reply.ok(questionsJson(d, questionsOf(d, r.intParam("phaseContextID"))));
    }

    /** cs/savecourseitemexcel: userId, classId, phaseContextID, json = [{problemID, answerIDs}] (page = order). */
    static Reply saveCourseItemExcel(Data d, Request r) throws Exception {
        if (d.user(r.param("userId")) == null) {
            return Reply.error("用户不存在");
        }
        int contentId = r.intParam("phaseContextID");
        List<Data.Question> questions = questionsOf(d, contentId);
        if (questions.isEmpty()) {
            return Reply.error("作业不存在");
        }
        return save(d, r, "excel", contentId, questions, 100);
    }

    /** cs/getservernowtime: the server's clock in ms. */
    static Reply serverNowTime(Data d, Request r) {
        return Reply.ok(System.currentTimeMillis());
    }

    /** cs/getclassexamquestion: classExamPaperId (classId); the class exam's questions in paper order. */
    static Reply classExamQuestions(Data d, Request r) {
        Data.ClassExam exam = d.classExams.get(r.intParam("classExamPaperId"));
        if (exam == null) {
            return Reply.error("考试不存在");
        }
        return Reply.ok(questionsJson(d, classExamQuestions(d, exam)));
    }

    /**
     * cs/savecourseclassexam: userId, classExamPaperId, source, classId, json; a student of the exam's class,
     * once, from its start until a minute after its end; pages scored out of the exam's score.
     */
    static Reply saveCourseClassExam(Data d, Request r) throws Exception {
        Data.ClassExam exam = d.classExams.get(r.intParam("classExamPaperId"));
        if (exam == null) {
            return Reply.error("考试不存在");
        }
        String userId = r.param("userId");
        if (d.enrolment(userId, exam.classId) == null) {
            return Reply.error("不是本班学生");
        }
        long now = System.currentTimeMillis();
        if (now < exam.examTime) {
            return Reply.error("考试尚未开始");
        }
        if (now > exam.examTime + (exam.examLength + 1) * 60000L) {
            return Reply.error("考试已结束");
        }
        if (!attemptsOf(d, "class", exam.examPaperId, userId).isEmpty()) {
            return Reply.error("已经参加过本次考试");
        }
        return save(d, r, "class", exam.examPaperId, classExamQuestions(d, exam), exam.score);
    }

    /** Scores the json answers against the paper's questions, keeps the attempt, answers per page. */
    private static Reply save(Data d, Request r, String kind, int refId, List<Data.Question> paper, int fullScore) throws Exception {
        String json = r.param("json");
        if (json == null || json.isEmpty()) {
            return Reply.error("答案不能为空");
        }
        JSONArray items = new JSONArray(json);
        List<JSONObject> pages = new ArrayList<>();
        for (int i = 0; i < items.length(); i++) {
            JSONObject item = items.getJSONObject(i);
            if (!item.has("pageID")) {
                item.put("pageID", i);
            }
            pages.add(item);
        }
        pages.sort(Comparator.comparingInt((JSONObject item) -> item.optInt("pageID")));
        Data.Attempt attempt = new Data.Attempt();
        attempt.kind = kind;
        attempt.refId = refId;
        attempt.userId = r.param("userId");
        attempt.classId = r.intParam("classId");
        attempt.time = System.currentTimeMillis();
        List<Object> result = new ArrayList<>();
        int right = 0;
        for (JSONObject item : pages) {
            Data.Question q = d.questions.get(item.getInt("problemID"));
            if (q == null || !paper.contains(q)) {
                return Reply.error("题目不在试卷中");
            }
            boolean ok = isRight(q, item.optString("answerIDs", ""));
            right += ok ? 1 : 0;
            attempt.problemIds.add(q.problemId);
            attempt.answerIds.add(item.optString("answerIDs", ""));
            attempt.flags.add(ok ? 1 : 0);
            result.add(Json.obj("pageID", item.getInt("pageID"), "flag", ok ? 1 : 0,
                    "score", ok ? fullScore / paper.size() : 0));
        }
        attempt.score = paper.isEmpty() ? 0 : right * fullScore / paper.size();
        d.attempts.add(attempt);
        return Reply.ok(result);
    }

    /**
     * answerIDs: choice ids "12,13" (an unanswered page sends "-1") and blanks "answerId$$$text" (the native
     * screens send "answerId@@@n$$$text"); right when the chosen ids are the right options and every blank matches.
     */
    static boolean isRight(Data.Question q, String answerIds) {
        Set<Integer> chosen = new HashSet<>();
        Map<Integer, String> blanks = new java.util.HashMap<>();
        Integer lastBlank = null;
        for (String token : answerIds.split(",")) {
            int sep = token.indexOf("$$$");
            if (sep > 0) {
                String key = token.substring(0, sep);
                int at = key.indexOf("@@@");
                lastBlank = Integer.valueOf((at > 0 ? key.substring(0, at) : key).trim());
                blanks.put(lastBlank, token.substring(sep + 3));
            } else if (token.trim().matches("-?\\d+")) {
                chosen.add(Integer.valueOf(token.trim()));
                lastBlank = null;
            } else if (lastBlank != null) {
                // a comma inside a blank's text
                blanks.put(lastBlank, blanks.get(lastBlank) + "," + token);
            }
        }
        Set<Integer> right = new HashSet<>();
        for (Data.Answer a : q.answers) {
            if (!a.fillBlankCode.isEmpty()) {
                String text = blanks.get(a.answerId);
                if (text == null || !text.trim().equals(a.blankAnswer)) {
                    return false;
                }
            } else if (a.correct) {
                right.add(a.answerId);
            }
        }
        return chosen.equals(right) && (!right.isEmpty() || !blanks.isEmpty());
    }

    static List<Data.Question> questionsOf(Data d, int contentId) {
        List<Data.Question> list = new ArrayList<>();
        for (Data.Question q : d.questions.values()) {
            if (q.contentId == contentId) {
                list.add(q);
            }
        }
        return list;
    }

    static List<Data.Question> classExamQuestions(Data d, Data.ClassExam exam) {
        List<Data.Question> list = new ArrayList<>();
        for (int id : exam.problemIds) {
            list.add(d.questions.get(id));
        }
        return list;
    }

    /** The attempts of a user at a quiz, exercise or class exam, oldest first. */
    static List<Data.Attempt> attemptsOf(Data d, String kind, int refId, String userId) {
        List<Data.Attempt> list = new ArrayList<>();
        for (Data.Attempt a : d.attempts) {
            if (a.kind.equals(kind) && a.refId == refId && a.userId.equals(userId)) {
                list.add(a);
            }
        }
        return list;
    }

    /** Questions as the app reads them; the right answers stay on the server. */
    static List<Object> questionsJson(Data d, List<Data.Question> questions) {
        List<Object> result = new ArrayList<>();
        for (Data.Question q : questions) {
            List<Object> subitems = new ArrayList<>();
            for (Data.Answer a : q.answers) {
                subitems.add(Json.obj("answerID", a.answerId, "content", a.content, "fillBlankCode", a.fillBlankCode));
            }
            result.add(Json.obj("problemID", q.problemId, "problem", q.problem, "problemType", q.problemType,
                    "subitems", subitems));
        }
        return result;
    }
}
