// Stands in for the school's education server (stubs/server): all of its data, held in memory.
// seed() is the one place where the school's starting data is written; after that only the
// handlers change it, so what one call saves, later calls return.
package stubserver;

import java.nio.charset.StandardCharsets;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

/** The server's data; read and changed by the handlers under StubServer's lock. */
public final class Data {

    /** An account. userType "T" is a teacher (teacherId > 0), "S" a student. */
    public static final class User {
        public String accountId;
        public String userName;
        public String password;
        public String name;
        public String tel;
        public String userType;
        public int teacherId;
        public int photoFileId;
    }

    /** A course; its classes are SchoolClass rows with its courseId. */
    public static final class Course {
        public int courseId;
        public String courseName;
        public String teachers;
        public String imageUrl;
        public String target;
        public String description;
        /** teacherId of the teacher who gives it */
        public int teacherId;
    }

    /** A class of a course, with its IM tribe (0 = none). */
    public static final class SchoolClass {
        public int classId;
        public int courseId;
        public String className;
        public boolean isPublic;
        public boolean opening;
        public long tribeId;
    }

    /** A student in a class, with the share of the course finished. */
    public static final class Enrolment {
        public String userId;
        public int classId;
        public int finishPercent;
    }

    /** A team of a class in the classroom interaction. */
    public static final class Team {
        public int teamId;
        public int classId;
        public String teamName;
        public String leaderId;
        public List<String> members = new ArrayList<>();
        public int totalScore;
        /** interact: the alias the team gave itself ("" none), the most members it takes, 1 when its roster is locked */
        public String teamAlias = "";
        public int memberLimit;
        public int status;
    }

    /** A notice or homework of a class; expirationDate only for homework. */
    public static final class Notice {
        public long noticeId;
        public int classId;
        public String title;
        /** HTML */
        public String content;
        public boolean homework;
        public int maxScore;
        public long noticeTime;
        public Long expirationDate;
    }

    /** An advertisement of the home page: resourceContent is the picture URL. */
    public static final class Ad {
        public String resourceContent;
        public String resourceType;
    }

    /** Site mail: messageType "1" system mail, "2" private mail; status 0 unread, 1 read. */
    public static final class Mail {
        public int messageId;
        public String messageType;
        public String title;
        public String content;
        public String fromUser;
        public String toUser;
        public long createTime;
        public int replyCount;
        public int classId;
        public int status;
    }

    public final Map<String, User> users = new LinkedHashMap<>();
    public final Map<Integer, Course> courses = new LinkedHashMap<>();
    public final Map<Integer, SchoolClass> classes = new LinkedHashMap<>();
    public final List<Enrolment> enrolments = new ArrayList<>();
    public final Map<Integer, Team> teams = new LinkedHashMap<>();
    public final Map<Long, Notice> notices = new LinkedHashMap<>();
    public final List<Ad> ads = new ArrayList<>();
    public final Map<Integer, Mail> mails = new LinkedHashMap<>();
    /** video server lines of st/getvediourl */
    public final List<String> inserverUrls = new ArrayList<>();
    public final List<String> outserverUrls = new ArrayList<>();
    /** avatar pictures by photo id (st/gethead) */
    public final Map<Integer, byte[]> photos = new HashMap<>();
    /** the app version the server offers (sys/checkversion); its APK is files' "apk" (GET /webapp/apk) */
    public int version = 48;
    /** files served by GET under any path ending in their name (pictures, the APK) */
    public final Map<String, byte[]> files = new HashMap<>();

    /** the last SMS code sent to each phone number, as the phone would show it */
    public final Map<String, String> smsCodes = new HashMap<>();
    /** phone number of each token handed out by sendsms */
    public final Map<String, String> smsTokens = new HashMap<>();
    /** read marks of updatereadingmessage: "userId/messageType/relatedId" */
    public final Set<String> readMarks = new LinkedHashSet<>();
    /** page ids sent to sys/activ, in the order received */
    public final List<Integer> pageIds = new ArrayList<>();

    // course data
    /** course: a school (partner) that classes belong to, with its departments (colleges); id 0 is none. */
    public static final class Partner {
        public int partnerId;
        public String partnerName;
        public String logoName;
        public final Map<Integer, String> departments = new LinkedHashMap<>();
    }

    /** course: a student's school profile (st/getuserschoolinfo); school is a partnerId, college a department id. */
    public static final class SchoolInfo {
        public String name;
        public int school;
        public int college;
        public String className = "";
        public String number = "";
        public String mobile = "";
    }

    /** course: how a class is joined: its school, its fee (0: free) and, for a non-public class, its invitation code. */
    public static final class ClassOffer {
        public int partnerId;
        public double fee;
        public String invitedCode = "";
    }

    /** course: an order for a class with a fee; paid once its payment is confirmed (cs/confirmpay). */
    public static final class CourseOrder {
        public String orderCode;
        public String userId;
        public int classId;
        public boolean paid;
    }

    /**
     * course: a lesson (course item) of a section. contentType 1 video (videoUrl under the video servers, seconds
     * long), 2 exercise, 3 survey, 4 quiz; status -1 hidden; expirationTime (ms) null = no deadline for its points.
     */
    public static final class Lesson {
        public int phaseDetailId;
        public int contentId;
        public int contentType;
        public String contentName;
        public int videoId;
        public String videoUrl = "";
        public int seconds;
        public int score;
        public Long expirationTime;
        public int status;
    }

    /** course: a section of a course's lessons. */
    public static final class Phase {
        public int id;
        public int phaseId;
        public int courseId;
        public String phaseName;
        public final List<Lesson> lessons = new ArrayList<>();
    }

    /** course: where a student of a class stands in a video lesson: last position, seconds watched, seeks "from->to". */
    public static final class VideoWatch {
        public int currentSeconds;
        public int watchSeconds;
        public final List<String> seeks = new ArrayList<>();
    }

    /** course: a question of a survey lesson (contentId); problemType 2 = several answers; options answerId -> text. */
    public static final class SurveyProblem {
        public int problemId;
        public int contentId;
        public String problem;
        public int problemType;
        public final Map<Integer, String> options = new LinkedHashMap<>();
    }

    public final Map<Integer, Partner> partners = new LinkedHashMap<>();
    /** school profiles by account id */
    public final Map<String, SchoolInfo> schoolInfos = new HashMap<>();
    /** join rules by classId; a class without one is a free public class of no school */
    public final Map<Integer, ClassOffer> classOffers = new HashMap<>();
    public final List<CourseOrder> courseOrders = new ArrayList<>();
    /** trade numbers the payment service has been paid for; only a test sets one (the Alipay stand-in pays nothing) */
    public final Set<String> paidTrades = new HashSet<>();
    public final List<Phase> phases = new ArrayList<>();
    /** lesson points earned: "userId/classId/phaseDetailId" */
    public final Set<String> pointsEarned = new LinkedHashSet<>();
    /** applications to quit a class: "userId/classId" */
    public final Set<String> quitApplications = new LinkedHashSet<>();
    /** video progress by "userId/classId/phaseDetailId" */
    public final Map<String, VideoWatch> videoWatches = new HashMap<>();
    public final Map<Integer, SurveyProblem> surveyProblems = new LinkedHashMap<>();
    /** survey answers by "userId/classId/contentId": problemId -> answerIds */
    public final Map<String, Map<Integer, List<Integer>>> surveyAnswers = new LinkedHashMap<>();

    /** course: the lesson with this phaseDetailId, null if none. */
    public Lesson lesson(int phaseDetailId) {
        for (Phase p : phases) {
            for (Lesson l : p.lessons) {
                if (l.phaseDetailId == phaseDetailId) {
                    return l;
                }
            }
        }
        return null;
    }

    Partner addPartner(int partnerId, String partnerName, String logoName) {
        Partner p = new Partner();
        p.partnerId = partnerId;
        p.partnerName = partnerName;
        p.logoName = logoName;
        partners.put(partnerId, p);
        return p;
    }

    void addClassOffer(int classId, int partnerId, double fee, String invitedCode) {
        ClassOffer o = new ClassOffer();
        o.partnerId = partnerId;
        o.fee = fee;
        o.invitedCode = invitedCode;
        classOffers.put(classId, o);
    }

    Phase addPhase(int id, int phaseId, int courseId, String phaseName) {
        Phase p = new Phase();
        p.id = id;
        p.phaseId = phaseId;
        p.courseId = courseId;
        p.phaseName = phaseName;
        phases.add(p);
        return p;
    }

    void addLesson(Phase phase, int phaseDetailId, int contentId, int contentType, String contentName, String videoUrl,
            int seconds, int score, Long expirationTime, int status) {
        Lesson l = new Lesson();
        l.phaseDetailId = phaseDetailId;
        l.contentId = contentId;
        l.contentType = contentType;
        l.contentName = contentName;
        l.videoId = contentType == 1 ? contentId : 0;
        l.videoUrl = videoUrl;
        l.seconds = seconds;
        l.score = score;
        l.expirationTime = expirationTime;
        l.status = status;
        phase.lessons.add(l);
    }

    SurveyProblem addSurveyProblem(int problemId, int contentId, String problem, int problemType) {
        SurveyProblem p = new SurveyProblem();
        p.problemId = problemId;
        p.contentId = contentId;
        p.problem = problem;
        p.problemType = problemType;
        surveyProblems.put(problemId, p);
        return p;
    }
    // settings data
    /**
     * settings: what a user's profile holds besides User.name (st/getuserinfo, st/saveuserinfo): gender "女"/"男",
     * birthDay yyyy-MM-dd (null: none), province and city ids of the app's region database (0: none), mobile,
     * score; and the bound outside accounts (st/getuserbind), 0 = not bound.
     */
    public static final class Profile {
        public String gender;
        public String birthDay;
        public int provinceId;
        public int cityId;
        public String mobile;
        public int score;
        public int weibo;
        public int renn;
        public int tqq;
    }

    /** settings: profiles by account id; an account without one (e.g. just registered) gets one holding its phone number */
    public final Map<String, Profile> profiles = new HashMap<>();
    // exam data
    /**
     * exam: a question of the question bank. contentId is the course item (lesson list row: quiz content type 4,
     * exercise content type 2) it belongs to. problemType: 1 single choice, 2 multiple choice, 3 true/false (radio),
     * 4 fill-in (spans class='fillinblank' fillinblankcode='X' in problem), 5 fill-in ("[填空题]" markers).
     */
    public static final class Question {
        public int problemId;
        public int contentId;
        public int problemType;
        /** HTML */
        public String problem;
        public final List<Answer> answers = new ArrayList<>();
    }

    /**
     * exam: an option (choice: correct marks the right ones) or a blank of a fill-in question (fillBlankCode not
     * empty; blankAnswer is its right text, content stays "").
     */
    public static final class Answer {
        public int answerId;
        public String content;
        public String fillBlankCode = "";
        public boolean correct;
        public String blankAnswer;
    }

    /** exam: the quiz of a course item of content type 4; examTime minutes, examNum attempts allowed (0 any). */
    public static final class Quiz {
        public int contentId;
        public int examPaperId;
        public String examName;
        public int examTime;
        public int examNum;
    }

    /**
     * exam: a class exam published for a class: starts at examTime (epoch ms), lasts examLength minutes, score is
     * the full score; problemIds are its questions in paper order.
     */
    public static final class ClassExam {
        public int examPaperId;
        public int classId;
        public int courseId;
        public String examName;
        public long examTime;
        public int examLength;
        public int examNum;
        public int score;
        public final List<Integer> problemIds = new ArrayList<>();
    }

    /**
     * exam: one submitted attempt of a student. kind "quiz" (refId = contentId), "excel" (refId = contentId) or
     * "class" (refId = examPaperId); per page: problemIds, the answerIDs sent and whether right (flags 1/0);
     * score out of 100 (class exam: out of its score).
     */
    public static final class Attempt {
        public String kind;
        public int refId;
        public String userId;
        public int classId;
        public long time;
        public final List<Integer> problemIds = new ArrayList<>();
        public final List<String> answerIds = new ArrayList<>();
        public final List<Integer> flags = new ArrayList<>();
        public int score;
    }

    /** exam: question bank by problemId */
    public final Map<Integer, Question> questions = new LinkedHashMap<>();
    /** exam: course quizzes by contentId */
    public final Map<Integer, Quiz> quizzes = new LinkedHashMap<>();
    /** exam: class exams by examPaperId */
    public final Map<Integer, ClassExam> classExams = new LinkedHashMap<>();
    /** exam: submitted attempts in the order received */
    public final List<Attempt> attempts = new ArrayList<>();
    // teacherexam data
    /** teacherexam: courseId -> teacherIds of the teachers who share the course with its teacher */
    public final Map<Integer, List<Integer>> courseCoTeachers = new HashMap<>();
    // interact data
    /** interact: a kind of classroom activity; teacherId 0 = offered to every teacher. */
    public static final class InteractType {
        public int interactTypeId;
        public int teacherId;
        public String interactTypeName;
        public String description;
    }

    /** interact: how the overall score weighs the teacher's, the team's own and the other teams' scores (percents). */
    public static final class RatePlan {
        public int rateId;
        public int interactType;
        public String planName;
        public int teacherRate;
        public int selfRate;
        public int peerRate;
    }

    /** interact: a plan of score standards of an activity type, each standard weighing percent of a score. */
    public static final class StandardPlan {
        public int standardPlanId;
        public int interactType;
        public int teacherId;
        public String planName;
        public List<Standard> standards = new ArrayList<>();
    }

    public static final class Standard {
        public int standardId;
        public String standardName;
        public int percent;
    }

    /**
     * interact: a classroom activity of a class. score is the most points a team gets from it; times in ms:
     * teams upload results until expirationTime, score each other after it, and it ends at endTime or when the
     * teacher sets status 1.
     */
    public static final class Interact {
        public int interactId;
        public int classId;
        public int interactType;
        public String theme;
        /** HTML */
        public String description;
        public int difficulty;
        public int score;
        public long startTime;
        public long endTime;
        public long expirationTime;
        public int standardPlan;
        public int ratePlan;
        public int status;
    }

    /** interact: a team's uploaded result in an activity (the app's teamClassInteractId is its id). */
    public static final class TeamResult {
        public int teamClassInteractId;
        public int interactId;
        public int teamId;
        /** HTML */
        public String interactResult = "";
        public long updateTime;
        public List<ResultFile> files = new ArrayList<>();
    }

    /** interact: a file of a result, served from files under fileName (pictures also as name-small.ext). */
    public static final class ResultFile {
        public String fileId;
        public String fileName;
        public String contentType;
        public String extension;
        public long fileSize;
    }

    /**
     * interact: the score (1..100) one scorer gave one team for one standard. scorerType 1 teacher (scorer is the
     * teacherId), 2 another team (peer), 3 the team itself (self); for 2 and 3 scorer is the scoring team's id.
     */
    public static final class Scoring {
        public int scoringId;
        public int interactId;
        public int scorer;
        public int scorerType;
        public int scoreTeam;
        public int standardId;
        public int score;
        public String comment = "";
    }

    public final Map<Integer, InteractType> interactTypes = new LinkedHashMap<>();
    public final Map<Integer, RatePlan> ratePlans = new LinkedHashMap<>();
    public final Map<Integer, StandardPlan> standardPlans = new LinkedHashMap<>();
    public final Map<Integer, Interact> interacts = new LinkedHashMap<>();
    public final List<TeamResult> teamResults = new ArrayList<>();
    public final List<Scoring> scorings = new ArrayList<>();

    /** interact: the team's result in the activity, null when it uploaded none. */
    TeamResult teamResult(int interactId, int teamId) {
        for (TeamResult r : teamResults) {
            if (r.interactId == interactId && r.teamId == teamId) {
                return r;
            }
        }
        return null;
    }
    // discussion data
    /**
     * A question of the discussion area, also the course screens' question of a class. content is the text as
     * typed, with {@code <img src="/Course/QuestionImg/<name>.png">} for each picture (uploaded by
     * img/uploadimages into files). classId is the asker's class of the course (0: asked by its teacher, shown
     * to every class). goodStatus 0 none, 1 applied for 精品 (申精), 2 精品. followers/reporters hold user ids.
     */
    public static final class Discussion {
        public int questionId;
        public int courseId;
        public int classId;
        public String title;
        public String content;
        public String questioner;
        public long questionTime;
        public int goodStatus;
        public final Set<String> followers = new LinkedHashSet<>();
        public final Set<String> reporters = new LinkedHashSet<>();
    }

    /** A reply to a question (questionId); goodStatus as for Discussion; praisers/reporters hold user ids. */
    public static final class DiscussionReply {
        public int replyId;
        public int questionId;
        public String content;
        public String replier;
        public long replyTime;
        public int goodStatus;
        public final Set<String> praisers = new LinkedHashSet<>();
        public final Set<String> reporters = new LinkedHashSet<>();
    }

    /** questions by id, in the order asked (ds/savenewquestion) */
    public final Map<Integer, Discussion> discussions = new LinkedHashMap<>();
    /** replies by id, in the order given (ds/saveuserdiscussion) */
    public final Map<Integer, DiscussionReply> discussionReplies = new LinkedHashMap<>();

    public Discussion addDiscussion(int questionId, int courseId, int classId, String questioner, String title, String content,
            long questionTime) {
        Discussion q = new Discussion();
        q.questionId = questionId;
        q.courseId = courseId;
        q.classId = classId;
        q.questioner = questioner;
        q.title = title;
        q.content = content;
        q.questionTime = questionTime;
        discussions.put(questionId, q);
        return q;
    }

    public DiscussionReply addDiscussionReply(int replyId, int questionId, String replier, String content, long replyTime) {
        DiscussionReply r = new DiscussionReply();
        r.replyId = replyId;
        r.questionId = questionId;
        r.replier = replier;
        r.content = content;
        r.replyTime = replyTime;
        discussionReplies.put(replyId, r);
        return r;
    }

    // topicmail data
    /** A topic of the topic board (ds/savetopicnew); content as typed, pictures as {@code <img src=...>}. */
    public static final class Topic {
        public int topicId;
        public String title;
        public String content;
        public String topicer;
        public long topicTime;
    }

    /** A reply to a topic (ds/saveusertopic). */
    public static final class TopicReply {
        public int replyId;
        public int topicId;
        public String content;
        public String replier;
        public long replyTime;
    }

    /** A reply in the thread of a mail (ds/savemsgreply); the mail's replyCount counts them. */
    public static final class MailReply {
        public int replyId;
        public int messageId;
        public String content;
        public String replier;
        public long replyTime;
    }

    /** topics by id, in the order posted */
    public final Map<Integer, Topic> topics = new LinkedHashMap<>();
    /** topic replies in the order given */
    public final List<TopicReply> topicReplies = new ArrayList<>();
    /** mail replies in the order given */
    public final List<MailReply> mailReplies = new ArrayList<>();

    Topic addTopic(int topicId, String topicer, String title, String content, long topicTime) {
        Topic t = new Topic();
        t.topicId = topicId;
        t.topicer = topicer;
        t.title = title;
        t.content = content;
        t.topicTime = topicTime;
        topics.put(topicId, t);
        return t;
    }

    TopicReply addTopicReply(int replyId, int topicId, String replier, String content, long replyTime) {
        TopicReply r = new TopicReply();
        r.replyId = replyId;
        r.topicId = topicId;
        r.replier = replier;
        r.content = content;
        r.replyTime = replyTime;
        topicReplies.add(r);
        return r;
    }

    MailReply addMailReply(int replyId, int messageId, String replier, String content, long replyTime) {
        MailReply r = new MailReply();
        r.replyId = replyId;
        r.messageId = messageId;
        r.replier = replier;
        r.content = content;
        r.replyTime = replyTime;
        mailReplies.add(r);
        Mail m = mails.get(messageId);
        if (m != null) {
            m.replyCount++;
        }
        return r;
    }
    // chat data
    /** A notice written in a class's IM group (tribeId of the class) by authorId; time in ms. */
    public static final class TribeNotice {
        public long noticeId;
        public long tribeId;
        public String title;
        public String content;
        public String authorId;
        public long time;
    }

    public final Map<Long, TribeNotice> tribeNotices = new LinkedHashMap<>();

    TribeNotice addTribeNotice(long noticeId, long tribeId, String title, String content, String authorId, long time) {
        TribeNotice n = new TribeNotice();
        n.noticeId = noticeId;
        n.tribeId = tribeId;
        n.title = title;
        n.content = content;
        n.authorId = authorId;
        n.time = time;
        tribeNotices.put(noticeId, n);
        return n;
    }

    final Random random = new Random();
    private int nextId = 2000;

    /** A new id for a saved row. */
    int nextId() {
        return ++nextId;
    }

    public User user(String accountId) {
        return users.get(accountId);
    }

    public User userByName(String userNameOrTel) {
        for (User u : users.values()) {
            if (u.userName.equals(userNameOrTel) || u.tel.equals(userNameOrTel)) {
                return u;
            }
        }
        return null;
    }

    /** Classes the user is a student of, or teaches. */
    List<SchoolClass> classesOf(User user) {
        List<SchoolClass> list = new ArrayList<>();
        for (SchoolClass c : classes.values()) {
            if (enrolment(user.accountId, c.classId) != null
                    || user.teacherId > 0 && courses.get(c.courseId).teacherId == user.teacherId) {
                list.add(c);
            }
        }
        return list;
    }

    Enrolment enrolment(String userId, int classId) {
        for (Enrolment e : enrolments) {
            if (e.userId.equals(userId) && e.classId == classId) {
                return e;
            }
        }
        return null;
    }

    /** The school's data at the start. */
    static Data seed() {
        Data d = new Data();
        String files = "http://app.example:8090/files/";

        d.addUser("1001", "zhanglaoshi", "123456", "张老师", "13800000001", "T", 1, 1);
        d.addUser("1002", "lilei", "123456", "李雷", "13800000002", "S", 0, 2);
        d.addUser("1003", "hanmeimei", "123456", "韩梅梅", "13800000003", "S", 0, 3);
        d.addUser("1004", "wangqiang", "654321", "王强", "13800000004", "S", 0, 0);
        d.photos.put(1, Png.make(96, 96, 0x3a7bd5, 0xffffff));
        d.photos.put(2, Png.make(96, 96, 0x2e8b57, 0xffe066));
        d.photos.put(3, Png.make(96, 96, 0xd94f70, 0xfff0f5));

        d.addCourse(101, "高等数学", "张老师", files + "course101.png", "理工科一年级学生",
                "函数、极限、导数与积分。", 1);
        d.addCourse(102, "大学英语", "张老师", files + "course102.png", "全校一年级学生",
                "听说读写综合训练。", 1);
        d.files.put("course101.png", Png.make(160, 120, 0x1e6091, 0xd9ed92));
        d.files.put("course102.png", Png.make(160, 120, 0x9d4edd, 0xffd6a5));

        d.addClass(201, 101, "高数一班", true, true, 30001L);
        d.addClass(202, 101, "高数二班", true, true, 30002L);
        d.addClass(203, 102, "英语精读班", false, true, 0L);
        d.addEnrolment("1002", 201, 40);
        d.addEnrolment("1002", 203, 10);
        d.addEnrolment("1003", 201, 75);

        Team team = new Team();
        team.teamId = 301;
        team.classId = 201;
        team.teamName = "第一组";
        team.leaderId = "1002";
        team.members.add("1002");
        team.totalScore = 8;
        d.teams.put(team.teamId, team);
        team = new Team();
        team.teamId = 302;
        team.classId = 201;
        team.teamName = "第二组";
        team.leaderId = "";
        d.teams.put(team.teamId, team);

        d.files.put("notice401.png", Png.make(200, 100, 0xf4a261, 0x264653));
        d.addNotice(401, 201, "第一次作业：极限", "<p>完成习题1.1至1.3，下周一前提交。</p><p><img src=\"" + files
                + "notice401.png\"/></p>", true, 100, time(2026, 3, 2, 9, 0), time(2026, 3, 9, 23, 59));
        d.addNotice(402, 201, "开课通知", "<p>高等数学于<b>3月2日</b>开课，请按时到教室。</p>", false, 0,
                time(2026, 3, 1, 8, 0), null);
        d.addNotice(403, 203, "英语角活动", "<p>本周五晚七点在图书馆举行英语角。</p>", false, 0,
                time(2026, 3, 3, 10, 30), null);

        d.addAd(files + "ad1.png", "1");
        d.addAd(files + "ad2.png", "1");
        d.files.put("ad1.png", Png.make(320, 120, 0x0077b6, 0xcaf0f8));
        d.files.put("ad2.png", Png.make(320, 120, 0xe76f51, 0xfefae0));

        d.addMail(501, "1", "作业提醒", "<a href=\"" + files + "homework1.doc\">作业要求.doc</a> 第一次作业将于3月9日截止。",
                "1001", "1002", time(2026, 3, 4, 8, 0), 201, 0);
        d.addMail(502, "2", "一起复习", "周末一起复习高数吗？", "1003", "1002", time(2026, 3, 5, 19, 20), 0, 0);
        d.addMail(503, "2", "问题已解答", "你的问题我已在讨论区回复。", "1001", "1002", time(2026, 3, 3, 16, 0), 0, 1);

        d.outserverUrls.add("http://app.coursehost.example:8090/video");

        // course rows
        { // (a block: its local names stay here)
        d.addUser("1005", "wanglaoshi", "123456", "王老师", "13800000005", "T", 2, 0);
        d.addCourse(103, "线性代数", "王老师", files + "course103.png", "理工科二年级学生", "矩阵、行列式与线性方程组。", 2);
        d.files.put("course103.png", Png.make(160, 120, 0x6a4c93, 0xf1faee));
        Partner p = d.addPartner(11, "东方大学", files + "partner11.png");
        p.departments.put(1101, "数学学院");
        p.departments.put(1102, "外语学院");
        p = d.addPartner(12, "西湖学院", files + "partner12.png");
        p.departments.put(1201, "理学院");
        d.files.put("partner11.png", Png.make(64, 64, 0xc1121f, 0xfdf0d5));
        d.files.put("partner12.png", Png.make(64, 64, 0x003049, 0x669bbc));
        d.addClass(204, 103, "线代一班", true, true, 0L);
        d.addClass(205, 103, "线代实验班", false, true, 0L);
        d.addClass(206, 103, "线代精品班", true, true, 0L);
        d.addClass(207, 103, "线代二班", false, true, 0L);
        d.addClassOffer(201, 11, 0, "");
        d.addClassOffer(202, 11, 0, "");
        d.addClassOffer(203, 11, 0, "EN2026");
        d.addClassOffer(204, 11, 0, "");
        d.addClassOffer(205, 12, 0, "XD2026");
        d.addClassOffer(206, 12, 99, "");
        d.addClassOffer(207, 11, 0, "XD1111");
        SchoolInfo info = new SchoolInfo();
        info.name = "李雷";
        info.school = 11;
        info.college = 1101;
        info.className = "数学1班";
        info.number = "20260001";
        info.mobile = "13800000002";
        d.schoolInfos.put("1002", info);
        Phase phase = d.addPhase(1, 1, 101, "第一章 函数与极限");
        d.addLesson(phase, 5101, 511, 1, "1.1 函数的概念", "/course101/v511.mp4", 60, 5, null, 0);
        d.addLesson(phase, 5102, 611, 4, "第一章测验", "", 0, 10, time(2027, 6, 30, 23, 59), 0);
        d.addLesson(phase, 5103, 612, 2, "第一章练习", "", 0, 10, time(2026, 1, 1, 12, 0), 0);
        d.addLesson(phase, 5104, 513, 3, "学习情况调查", "", 0, 2, null, 0);
        d.addLesson(phase, 5105, 514, 1, "1.3 草稿", "/course101/v514.mp4", 60, 5, null, -1);
        phase = d.addPhase(2, 2, 101, "第二章 导数");
        d.addLesson(phase, 5201, 521, 1, "2.1 导数的定义", "/course101/v521.mp4", 30, 5, null, 0);
        phase = d.addPhase(3, 3, 101, "第三章 积分");
        d.addLesson(phase, 5301, 531, 1, "3.1 不定积分", "/course101/v531.mp4", 60, 5, null, -1);
        Random videoBytes = new Random(511);
        for (String name : new String[] {"v511.mp4", "v521.mp4"}) {
            byte[] video = new byte[64 * 1024];
            videoBytes.nextBytes(video);
            d.files.put(name, video);
        }
        d.pointsEarned.add("1003/201/5101");
        d.pointsEarned.add("1003/201/5104");
        SurveyProblem sp = d.addSurveyProblem(5131, 513, "你每周学习高数的时间？", 1);
        sp.options.put(51311, "少于2小时");
        sp.options.put(51312, "2至5小时");
        sp.options.put(51313, "多于5小时");
        sp = d.addSurveyProblem(5132, 513, "你喜欢哪些学习方式？", 2);
        sp.options.put(51321, "看视频");
        sp.options.put(51322, "做练习");
        sp.options.put(51323, "讨论");
        Map<Integer, List<Integer>> answers = new LinkedHashMap<>();
        answers.put(5131, new ArrayList<>(List.of(51312)));
        answers.put(5132, new ArrayList<>(List.of(51321, 51323)));
        d.surveyAnswers.put("1003/201/513", answers);
        }
        // settings rows
        d.addProfile("1001", "男", "1980-05-12", 1, 1, 120, 0);
        d.addProfile("1002", "男", "2007-09-01", 3, 4, 35, 1);
        d.addProfile("1003", "女", "2007-03-15", 5, 13, 50, 0);
        // exam rows
        { // (a block: its local names stay here)
        // the quiz of course item (content) 611 and the exercise of course item 612, both of course 101
        Quiz quiz = new Quiz();
        quiz.contentId = 611;
        quiz.examPaperId = 701;
        quiz.examName = "第一章测验";
        quiz.examTime = 20;
        quiz.examNum = 3;
        d.quizzes.put(quiz.contentId, quiz);
        Question q = d.addQuestion(6101, 611, 1, "函数 y=x² 在 x=0 处的导数是？");
        d.addAnswer(q, 61011, "0", true);
        d.addAnswer(q, 61012, "1", false);
        d.addAnswer(q, 61013, "2", false);
        q = d.addQuestion(6102, 611, 2, "下列函数中，哪些在 x=0 处连续？");
        d.addAnswer(q, 61021, "sin x", true);
        d.addAnswer(q, 61022, "1/x", false);
        d.addAnswer(q, 61023, "|x|", true);
        q = d.addQuestion(6103, 611, 4, "lim(x→0) sin x / x = <span class='fillinblank' fillinblankcode='a'>____</span>");
        d.addBlank(q, 61031, "a", "1");
        q = d.addQuestion(6104, 611, 3, "可导函数一定连续。");
        d.addAnswer(q, 61041, "对", true);
        d.addAnswer(q, 61042, "错", false);
        q = d.addQuestion(6201, 612, 1, "∫ 2x dx = ？");
        d.addAnswer(q, 62011, "x² + C", true);
        d.addAnswer(q, 62012, "2x² + C", false);
        q = d.addQuestion(6202, 612, 4, "(x³)' = <span class='fillinblank' fillinblankcode='b'>____</span>");
        d.addBlank(q, 62021, "b", "3x²");
        q = d.addQuestion(6203, 612, 5, "e 的近似值是[填空题]c[填空题]（保留三位小数）。");
        d.addBlank(q, 62031, "c", "2.718");
        // a class exam of class 201 (course 101) with three questions of the bank
        ClassExam exam = new ClassExam();
        exam.examPaperId = 801;
        exam.classId = 201;
        exam.courseId = 101;
        exam.examName = "期中测验";
        exam.examTime = time(2027, 1, 11, 9, 0);
        exam.examLength = 60;
        exam.examNum = 3;
        exam.score = 100;
        exam.problemIds.add(6101);
        exam.problemIds.add(6102);
        exam.problemIds.add(6104);
        d.classExams.put(exam.examPaperId, exam);
        }
        // teacherexam rows
        // 张老师 (teacherId 1) shares 王老师's course 103
        d.courseCoTeachers.put(103, new ArrayList<>(List.of(1)));
        // interact rows
        d.teams.get(301).teamAlias = "先锋队";
        d.teams.get(301).memberLimit = 4;
        d.teams.get(302).memberLimit = 4;
        d.addInteractType(1, 0, "小组讨论", "分组讨论并上传讨论记录");
        d.addInteractType(2, 0, "案例分析", "分析案例并提交报告");
        d.addRatePlan(11, 1, "教师评分为主", 60, 20, 20);
        d.addRatePlan(12, 1, "三方均衡", 40, 30, 30);
        d.addRatePlan(21, 2, "教师评分为主", 60, 20, 20);
        d.addStandardPlan(31, 1, 1, "讨论评价标准", 3101, "观点明确", 40, 3102, "论据充分", 30, 3103, "表达清晰", 30);
        d.addStandardPlan(32, 1, 1, "简易标准", 3201, "完成度", 100);
        d.addStandardPlan(33, 2, 1, "案例分析标准", 3301, "分析深度", 60, 3302, "结论合理", 40);
        long now = System.currentTimeMillis();
        d.addInteract(701, 201, 1, "极限的应用讨论", "<p>分组讨论极限在物理中的应用，上传讨论记录。</p>", 3, 10,
                now - 3600000L, now + 2 * 86400000L, now + 86400000L, 31, 11, 0);
        TeamResult result = d.addTeamResult(801, 701, 301, "<p>我们讨论了<b>瞬时速度</b>。</p>", now - 1800000L);
        d.addResultFile(result, "8011", "r801a.png", Png.make(120, 90, 0x2a9d8f, 0xffffff));
        d.addResultFile(result, "8012", "r801b.txt", "讨论记录：瞬时速度是位移对时间的极限。".getBytes(StandardCharsets.UTF_8));
        d.addInteract(702, 201, 1, "导数的定义", "<p>讨论导数的定义与几何意义。</p>", 2, 10,
                time(2026, 3, 10, 9, 0), time(2026, 3, 10, 10, 30), time(2026, 3, 10, 10, 0), 31, 11, 1);
        d.addTeamResult(802, 702, 301, "<p>导数是切线的斜率。</p>", time(2026, 3, 10, 9, 50));
        d.addTeamResult(803, 702, 302, "<p>导数是变化率。</p>", time(2026, 3, 10, 9, 55));
        d.addScorings(702, 1, 1, 301, 80, 90, 70);
        d.addScorings(702, 301, 3, 301, 90, 90, 90);
        d.addScorings(702, 302, 2, 301, 70, 80, 60);
        // discussion rows
        d.addDiscussion(601, 101, 201, "1003", "极限的定义怎么理解？", "ε-δ语言看不懂，谁能举个例子？",
                time(2026, 3, 5, 20, 0)).followers.add("1002");
        d.files.put("1001_20260302100000.png", Png.make(120, 80, 0x264653, 0xe9c46a));
        d.addDiscussion(602, 101, 0, "1001", "第一章重点", "极限的运算法则，见图：<img src=\"/Course/QuestionImg/"
                + "1001_20260302100000.png\">", time(2026, 3, 2, 10, 0)).goodStatus = 2;
        d.addDiscussion(603, 102, 203, "1002", "英语角需要准备什么？", "第一次参加，要准备话题吗？", time(2026, 3, 4, 9, 30));
        d.addDiscussionReply(701, 601, "1001", "先看课本第12页的例题，再对照定义。", time(2026, 3, 5, 21, 0))
                .praisers.add("1003");
        d.addDiscussionReply(702, 601, "1002", "我也有同样的问题。", time(2026, 3, 5, 21, 30));
        // topicmail rows
        d.files.put("homework1.doc", "第一次作业：习题1.1至1.3，写在作业本上。".getBytes(StandardCharsets.UTF_8));
        d.addMail(504, "1", "选课结果", "<p>你已选入<b>英语精读班</b>。</p>", "1001", "1002", time(2026, 3, 1, 9, 0), 203, 1);
        d.addMailReply(851, 503, "1002", "谢谢老师！", time(2026, 3, 3, 18, 0));
        d.addTopic(801, "1003", "期中考试范围", "有人知道期中考试考到第几章吗？", time(2026, 3, 6, 10, 0));
        d.addTopic(802, "1002", "图书馆占座", "早上七点去图书馆还有位子吗？", time(2026, 3, 7, 8, 30));
        d.addTopicReply(811, 801, "1001", "考到第三章。", time(2026, 3, 6, 12, 0));
        // chat rows
        d.addTribeNotice(601, 30001L, "答疑时间", "每周三下午四点在群里答疑。", "1001", time(2026, 3, 2, 12, 0));

        byte[] apk = new byte[200 * 1024];
        new Random(48).nextBytes(apk);
        d.files.put("apk", apk);
        return d;
    }

    static long time(int year, int month, int day, int hour, int minute) {
        return LocalDateTime.of(year, month, day, hour, minute).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
    }

    User addUser(String accountId, String userName, String password, String name, String tel, String userType,
            int teacherId, int photoFileId) {
        User u = new User();
        u.accountId = accountId;
        u.userName = userName;
        u.password = password;
        u.name = name;
        u.tel = tel;
        u.userType = userType;
        u.teacherId = teacherId;
        u.photoFileId = photoFileId;
        users.put(accountId, u);
        return u;
    }

    /** settings: the profile of a seeded user; mobile is the user's phone number, weibo 1 = bound. */
    private void addProfile(String accountId, String gender, String birthDay, int provinceId, int cityId, int score,
            int weibo) {
        Profile p = new Profile();
        p.gender = gender;
        p.birthDay = birthDay;
        p.provinceId = provinceId;
        p.cityId = cityId;
        p.mobile = users.get(accountId).tel;
        p.score = score;
        p.weibo = weibo;
        profiles.put(accountId, p);
    }

    private void addCourse(int courseId, String courseName, String teachers, String imageUrl, String target,
            String description, int teacherId) {
        Course c = new Course();
        c.courseId = courseId;
        c.courseName = courseName;
        c.teachers = teachers;
        c.imageUrl = imageUrl;
        c.target = target;
        c.description = description;
        c.teacherId = teacherId;
        courses.put(courseId, c);
    }

    private void addClass(int classId, int courseId, String className, boolean isPublic, boolean opening,
            long tribeId) {
        SchoolClass c = new SchoolClass();
        c.classId = classId;
        c.courseId = courseId;
        c.className = className;
        c.isPublic = isPublic;
        c.opening = opening;
        c.tribeId = tribeId;
        classes.put(classId, c);
    }

    private void addEnrolment(String userId, int classId, int finishPercent) {
        Enrolment e = new Enrolment();
        e.userId = userId;
        e.classId = classId;
        e.finishPercent = finishPercent;
        enrolments.add(e);
    }

    private void addNotice(long noticeId, int classId, String title, String content, boolean homework, int maxScore,
            long noticeTime, Long expirationDate) {
        Notice n = new Notice();
        n.noticeId = noticeId;
        n.classId = classId;
        n.title = title;
        n.content = content;
        n.homework = homework;
        n.maxScore = maxScore;
        n.noticeTime = noticeTime;
        n.expirationDate = expirationDate;
        notices.put(noticeId, n);
    }

    /** exam: a question of the bank (content id of its course item). */
    Question addQuestion(int problemId, int contentId, int problemType, String problem) {
        Question q = new Question();
        q.problemId = problemId;
        q.contentId = contentId;
        q.problemType = problemType;
        q.problem = problem;
        questions.put(problemId, q);
        return q;
    }

    /** exam: an option of a choice question. */
    void addAnswer(Question q, int answerId, String content, boolean correct) {
        Answer a = new Answer();
        a.answerId = answerId;
        a.content = content;
        a.correct = correct;
        q.answers.add(a);
    }

    /** exam: a blank of a fill-in question with its right text. */
    void addBlank(Question q, int answerId, String fillBlankCode, String blankAnswer) {
        Answer a = new Answer();
        a.answerId = answerId;
        a.content = "";
        a.fillBlankCode = fillBlankCode;
        a.blankAnswer = blankAnswer;
        q.answers.add(a);
    }

    private void addAd(String resourceContent, String resourceType) {
        Ad a = new Ad();
        a.resourceContent = resourceContent;
        a.resourceType = resourceType;
        ads.add(a);
    }

    private void addInteractType(int interactTypeId, int teacherId, String interactTypeName, String description) {
        InteractType t = new InteractType();
        t.interactTypeId = interactTypeId;
        t.teacherId = teacherId;
        t.interactTypeName = interactTypeName;
        t.description = description;
        interactTypes.put(interactTypeId, t);
    }

    private void addRatePlan(int rateId, int interactType, String planName, int teacherRate, int selfRate,
            int peerRate) {
        RatePlan p = new RatePlan();
        p.rateId = rateId;
        p.interactType = interactType;
        p.planName = planName;
        p.teacherRate = teacherRate;
        p.selfRate = selfRate;
        p.peerRate = peerRate;
        ratePlans.put(rateId, p);
    }

    /** standards: standardId, standardName, percent, ... */
    private void addStandardPlan(int standardPlanId, int interactType, int teacherId, String planName,
            Object... standards) {
        StandardPlan p = new StandardPlan();
        p.standardPlanId = standardPlanId;
        p.interactType = interactType;
        p.teacherId = teacherId;
        p.planName = planName;
        for (int i = 0; i < standards.length; i += 3) {
            Standard s = new Standard();
            s.standardId = (Integer) standards[i];
            s.standardName = (String) standards[i + 1];
            s.percent = (Integer) standards[i + 2];
            p.standards.add(s);
        }
        standardPlans.put(standardPlanId, p);
    }

    private void addInteract(int interactId, int classId, int interactType, String theme, String description,
            int difficulty, int score, long startTime, long endTime, long expirationTime, int standardPlan,
            int ratePlan, int status) {
        Interact i = new Interact();
        i.interactId = interactId;
        i.classId = classId;
        i.interactType = interactType;
        i.theme = theme;
        i.description = description;
        i.difficulty = difficulty;
        i.score = score;
        i.startTime = startTime;
        i.endTime = endTime;
        i.expirationTime = expirationTime;
        i.standardPlan = standardPlan;
        i.ratePlan = ratePlan;
        i.status = status;
        interacts.put(interactId, i);
    }

    private TeamResult addTeamResult(int teamClassInteractId, int interactId, int teamId, String interactResult,
            long updateTime) {
        TeamResult r = new TeamResult();
        r.teamClassInteractId = teamClassInteractId;
        r.interactId = interactId;
        r.teamId = teamId;
        r.interactResult = interactResult;
        r.updateTime = updateTime;
        teamResults.add(r);
        return r;
    }

    /** The file and, for a picture, its "-small" thumbnail (the same picture here) go to files. */
    private void addResultFile(TeamResult result, String fileId, String fileName, byte[] bytes) {
        ResultFile f = new ResultFile();
        f.fileId = fileId;
        f.fileName = fileName;
        f.extension = fileName.substring(fileName.lastIndexOf('.') + 1);
        f.contentType = f.extension.equals("png") ? "image/png" : "text/plain";
        f.fileSize = bytes.length;
        result.files.add(f);
        files.put(fileName, bytes);
        if (f.contentType.startsWith("image/")) {
            files.put(fileName.replace("." + f.extension, "-small." + f.extension), bytes);
        }
    }

    /** One scoring per standard of the activity's plan, with the scores in the plan's order. */
    private void addScorings(int interactId, int scorer, int scorerType, int scoreTeam, int... scores) {
        List<Standard> standards = standardPlans.get(interacts.get(interactId).standardPlan).standards;
        for (int i = 0; i < scores.length; i++) {
            Scoring s = new Scoring();
            s.scoringId = nextId();
            s.interactId = interactId;
            s.scorer = scorer;
            s.scorerType = scorerType;
            s.scoreTeam = scoreTeam;
            s.standardId = standards.get(i).standardId;
            s.score = scores[i];
            scorings.add(s);
        }
    }

    private void addMail(int messageId, String messageType, String title, String content, String fromUser,
            String toUser, long createTime, int classId, int status) {
        Mail m = new Mail();
        m.messageId = messageId;
        m.messageType = messageType;
        m.title = title;
        m.content = content;
        m.fromUser = fromUser;
        m.toUser = toUser;
        m.createTime = createTime;
        m.classId = classId;
        m.status = status;
        mails.put(messageId, m);
    }
}
