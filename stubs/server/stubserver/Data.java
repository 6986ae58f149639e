// Stands in for the school's education server (stubs/server): all of its data, held in memory.
// seed() is the one place where the school's starting data is written; after that only the
// handlers change it, so what one call saves, later calls return.
package stubserver;

import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.HashMap;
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
    // settings data
    // exam data
    // teacherexam data
    // interact data
    // discussion data
    // topicmail data
    // chat data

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
        team.totalScore = 12;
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

        d.addMail(501, "1", "作业提醒", "第一次作业将于3月9日截止。", "1001", "1002", time(2026, 3, 4, 8, 0), 201, 0);
        d.addMail(502, "2", "一起复习", "周末一起复习高数吗？", "1003", "1002", time(2026, 3, 5, 19, 20), 0, 0);
        d.addMail(503, "2", "问题已解答", "你的问题我已在讨论区回复。", "1001", "1002", time(2026, 3, 3, 16, 0), 0, 1);

        d.outserverUrls.add("http://app.coursehost.example:8090/video");

        // course rows
        // settings rows
        // exam rows
        // teacherexam rows
        // interact rows
        // discussion rows
        // topicmail rows
        // chat rows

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

    private void addAd(String resourceContent, String resourceType) {
        Ad a = new Ad();
        a.resourceContent = resourceContent;
        a.resourceType = resourceType;
        ads.add(a);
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
