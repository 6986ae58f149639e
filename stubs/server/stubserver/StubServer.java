// Stands in for the school's education server that the app calls: a JDK HttpServer on
// 127.0.0.1:8090 (any host name the app uses resolves here through stubs/hosts), routing on the
// last two path segments of the request, with in-memory data (Data) seeded in Data.seed().
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;

/**
 * Started in-process by the tests and the start example: {@link #start()} (idempotent), {@link #stop()},
 * {@link #reset()} (back to the seed). Replies are {"code":0,"result":...}, refusals a non-zero code
 * with the message in "result".
 */
public final class StubServer {

    /** One action: reads the request, changes or reads the data, answers. */
    interface Handler {
        Reply handle(Data data, Request request) throws Exception;
    }

    /** action (last two path segments) -> handler; each area adds its actions here. */
    private static final Map<String, Handler> ROUTES = new HashMap<>();

    static {
        // start and account
        ROUTES.put("sys/checkversion", AccountHandlers::checkVersion);
        ROUTES.put("usermanage/login", AccountHandlers::login);
        ROUTES.put("st/getvediourl", AccountHandlers::videoUrls);
        ROUTES.put("eduweb/sendsms", AccountHandlers::sendSms);
        ROUTES.put("usermanage/reg", AccountHandlers::register);
        ROUTES.put("st/gethead", AccountHandlers::head);
        // home
        ROUTES.put("sys/getindexadvertisements", HomeHandlers::ads);
        ROUTES.put("ms/getusermsg", HomeHandlers::userMail);
        ROUTES.put("cs/getlastnotices", HomeHandlers::lastNotices);
        ROUTES.put("cs/getusercourse", HomeHandlers::userCourses);
        ROUTES.put("cs/updatereadingmessage", HomeHandlers::readMark);
        ROUTES.put("cs/getcoursecheck", HomeHandlers::courseCheck);
        ROUTES.put("ci/enterclass", HomeHandlers::enterClass);
        ROUTES.put("sys/activ", HomeHandlers::pageVisits);
        // course
        ROUTES.put("cs/getallcourse", CourseHandlers::allCourses);
        ROUTES.put("cs/getcourseclass", CourseHandlers::courseClasses);
        ROUTES.put("st/getuserschoolinfo", CourseHandlers::schoolInfo);
        ROUTES.put("st/saveuserschoolinfo", CourseHandlers::saveSchoolInfo);
        ROUTES.put("sys/getpartnerlist", CourseHandlers::partners);
        ROUTES.put("sys/getdepartments", CourseHandlers::departments);
        ROUTES.put("sys/getdictionaybycode", CourseHandlers::dictionaryByCode);
        ROUTES.put("sys/getdictionaybyparentid", CourseHandlers::dictionaryByParent);
        ROUTES.put("cs/joinclass", CourseHandlers::joinClass);
        ROUTES.put("cs/savecourseorder", CourseHandlers::saveOrder);
        ROUTES.put("cs/confirmpay", CourseHandlers::confirmPay);
        ROUTES.put("cs/savecourseorderandservice", CourseHandlers::joinByCode);
        ROUTES.put("cs/quitclass", CourseHandlers::quitClass);
        ROUTES.put("cs/getcourseteacher", CourseHandlers::courseTeachers);
        ROUTES.put("cs/getcourseitem", CourseHandlers::courseItems);
        ROUTES.put("cs/getrecentlyclassexambyuser", CourseHandlers::recentExam);
        ROUTES.put("cs/getcoursescore", CourseHandlers::courseScore);
        ROUTES.put("FileExists.ashx", CourseHandlers::fileExists);
        ROUTES.put("cs/getcurrentseconds", CourseHandlers::currentSeconds);
        ROUTES.put("cs/updatevideoprogress", CourseHandlers::updateProgress);
        ROUTES.put("cs/seekvideo", CourseHandlers::seekVideo);
        ROUTES.put("cs/getcourseitemsearch", CourseHandlers::surveyItems);
        ROUTES.put("cs/savecourseitemsearch", CourseHandlers::saveSurvey);
        ROUTES.put("cs/getcourseitemsearchstat", CourseHandlers::surveyStat);
        // settings
        ROUTES.put("st/getuserinfo", SettingHandlers::userInfo);
        ROUTES.put("st/saveuserinfo", SettingHandlers::saveUserInfo);
        ROUTES.put("st/saveuserpwd", SettingHandlers::savePassword);
        ROUTES.put("st/savehead", SettingHandlers::saveHead);
        ROUTES.put("st/getuserbind", SettingHandlers::userBind);
        // exam
        ROUTES.put("cs/getcourseexam", ExamHandlers::courseExam);
        ROUTES.put("cs/savecourseexam", ExamHandlers::saveCourseExam);
        ROUTES.put("cs/getcourseexamscorehis", ExamHandlers::courseExamScoreHistory);
        ROUTES.put("cs/getcourseitemexcel", ExamHandlers::courseItemExcel);
        ROUTES.put("cs/savecourseitemexcel", ExamHandlers::saveCourseItemExcel);
        ROUTES.put("cs/getservernowtime", ExamHandlers::serverNowTime);
        ROUTES.put("cs/getclassexamquestion", ExamHandlers::classExamQuestions);
        ROUTES.put("cs/savecourseclassexam", ExamHandlers::saveCourseClassExam);
        // teacherexam
        ROUTES.put("cs/getteachercourses", TeacherExamHandlers::courses);
        ROUTES.put("cs/getclassexamlist", TeacherExamHandlers::examList);
        ROUTES.put("cs/deleteclassexampaper", TeacherExamHandlers::deleteExam);
        ROUTES.put("cs/getcourseitemandquestioncount", TeacherExamHandlers::sections);
        ROUTES.put("cs/getcourseinvitedcode", TeacherExamHandlers::invitedCodes);
        ROUTES.put("cs/saveclassexaminfo", TeacherExamHandlers::publish);
        ROUTES.put("cs/getclassexamresult", TeacherExamHandlers::result);
        ROUTES.put("cs/getclassexamnamelist", TeacherExamHandlers::students);
        ROUTES.put("cs/deletecourseclassexam", TeacherExamHandlers::deleteAttempt);
        // interact
        // interact, student side
        ROUTES.put("ci/saveteammember", InteractStudentHandlers::saveTeamMember);
        ROUTES.put("ci/saveteam", InteractStudentHandlers::saveTeam);
        ROUTES.put("ci/saveinteractteamresult", InteractStudentHandlers::saveResult);
        ROUTES.put("ci/saveinteractteamresultwithfiles", InteractStudentHandlers::saveResultWithFiles);
        ROUTES.put("ci/deleteFile", InteractStudentHandlers::deleteFile);
        ROUTES.put("ci/getinteractteamscorings", InteractStudentHandlers::scorings);
        // interact, teacher side
        ROUTES.put("ci/getinteracttype", InteractHandlers::types);
        ROUTES.put("ci/getinteractscorerates", InteractHandlers::ratePlans);
        ROUTES.put("ci/getinteractscorestandardsplan", InteractHandlers::standardPlans);
        ROUTES.put("ci/getinteractscorestandards", InteractHandlers::standards);
        ROUTES.put("ci/getinteracts", InteractHandlers::interacts);
        ROUTES.put("ci/saveinteract", InteractHandlers::saveInteract);
        ROUTES.put("ci/updateinteractstatus", InteractHandlers::updateStatus);
        ROUTES.put("ci/getinteractteamresults", InteractHandlers::teamResults);
        ROUTES.put("ci/getinteractteamscoringsfroteacher", InteractHandlers::scoringsForTeacher);
        ROUTES.put("ci/saveinteractteamscoring", InteractHandlers::saveScoring);
        ROUTES.put("ci/getteams", InteractHandlers::teams);
        ROUTES.put("ci/getclassteammembers", InteractHandlers::teamMembers);
        ROUTES.put("ci/saveteams", InteractHandlers::saveTeams);
        ROUTES.put("ci/updateteamstatus", InteractHandlers::updateTeamStatus);
        ROUTES.put("ci/saveteamleader", InteractHandlers::saveTeamLeader);
        // discussion
        ROUTES.put("ds/getalldiscussion", DiscussionHandlers::all);
        ROUTES.put("ds/getcoursequestionbyclass", DiscussionHandlers::byClass);
        ROUTES.put("ds/getuserdiscussion", DiscussionHandlers::mine);
        ROUTES.put("ds/getuserjoindiscussion", DiscussionHandlers::joined);
        ROUTES.put("ds/savenewquestion", DiscussionHandlers::saveQuestion);
        ROUTES.put("ds/updatequestion", DiscussionHandlers::updateQuestion);
        ROUTES.put("img/uploadimages", DiscussionHandlers::uploadImages); // also topics' and site mail's pictures
        ROUTES.put("cs/getcoursequestionreply", DiscussionHandlers::replies);
        ROUTES.put("ds/saveuserdiscussion", DiscussionHandlers::saveReply);
        ROUTES.put("ds/updatereply", DiscussionHandlers::updateReply);
        ROUTES.put("ds/praisereply", DiscussionHandlers::praiseReply);
        ROUTES.put("ds/reportreply", DiscussionHandlers::reportReply);
        ROUTES.put("ds/reportquestion", DiscussionHandlers::reportQuestion);
        ROUTES.put("ds/attentionquestion", DiscussionHandlers::followQuestion);
        ROUTES.put("ds/applygoodreply", DiscussionHandlers::applyGoodReply);
        ROUTES.put("ds/applygoodquestion", DiscussionHandlers::applyGoodQuestion);
        // topicmail
        ROUTES.put("ds/getalltopic", TopicMailHandlers::allTopics);
        ROUTES.put("ds/getusertopic", TopicMailHandlers::userTopics);
        ROUTES.put("ds/savetopicnew", TopicMailHandlers::saveTopic);
        ROUTES.put("ds/gettopicreply", TopicMailHandlers::topicReplies);
        ROUTES.put("ds/saveusertopic", TopicMailHandlers::replyTopic);
        ROUTES.put("ds/updateallsysmailstatus", TopicMailHandlers::readAllSystemMail);
        ROUTES.put("ds/updatemailstatus", TopicMailHandlers::readMail);
        ROUTES.put("ms/delmsg", TopicMailHandlers::deleteMail);
        ROUTES.put("ms/delallmsg", TopicMailHandlers::deleteAllSystemMail);
        ROUTES.put("ms/getmsgreply", TopicMailHandlers::mailReplies);
        ROUTES.put("ds/savemsgreply", TopicMailHandlers::replyMail);
        ROUTES.put("ms/getuserrecent", TopicMailHandlers::recentContacts);
        ROUTES.put("ms/sendmsg", TopicMailHandlers::sendMail);
        // chat
        ROUTES.put("cs/gettribenotices", ChatHandlers::tribeNotices);
        ROUTES.put("cs/savenotice", ChatHandlers::saveNotice);
        ROUTES.put("cs/updatenotice", ChatHandlers::updateNotice);
        ROUTES.put("cs/delnotice", ChatHandlers::deleteNotice);
    }

    private static final Object LOCK = new Object();
    private static Data data = Data.seed();
    private static HttpServer server;

    private StubServer() {
    }

    /** Starts on 127.0.0.1 (system property stubserver.ip, matching the hosts file) at the port of system property stubserver.port, else 8090; no-op when running. */
    public static void start() {
        start(Integer.getInteger("stubserver.port", 8090));
    }

    public static synchronized void start(int port) {
        if (server != null) {
            return;
        }
        try {
            server = HttpServer.create(new InetSocketAddress(System.getProperty("stubserver.ip", "127.0.0.1"), port), 0);
        } catch (IOException e) {
            throw new IllegalStateException("stand-in server cannot listen on port " + port, e);
        }
        server.createContext("/", StubServer::serve);
        server.start();
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    /** Drops everything the calls saved: the data is the seed again. */
    public static void reset() {
        synchronized (LOCK) {
            data = Data.seed();
        }
    }

    /** The code last sent by SMS to the phone number, as the phone shows it; null if none. */
    public static String smsCode(String tel) {
        synchronized (LOCK) {
            return data.smsCodes.get(tel);
        }
    }

    /** The page ids received by sys/activ, in order. */
    public static List<Integer> pageIds() {
        synchronized (LOCK) {
            return new ArrayList<>(data.pageIds);
        }
    }

    /** The read marks of cs/updatereadingmessage as "userId/messageType/relatedId". */
    public static Set<String> readMarks() {
        synchronized (LOCK) {
            return new LinkedHashSet<>(data.readMarks);
        }
    }

    /** Runs code on the data under the server's lock, e.g. to look at or prepare rows in a test. */
    public static <T> T withData(Function<Data, T> action) {
        synchronized (LOCK) {
            return action.apply(data);
        }
    }

    private static void serve(HttpExchange exchange) throws IOException {
        Reply reply;
        try {
            Request request = new Request(exchange.getRequestMethod(), exchange.getRequestURI().getPath(),
                    exchange.getRequestURI().getRawQuery(), exchange.getRequestHeaders().getFirst("Content-Type"),
                    exchange.getRequestBody().readAllBytes());
            Handler handler = ROUTES.get(request.action);
            if (handler == null && "GET".equals(request.method)) {
                handler = AccountHandlers::file;
            }
            if (handler == null) {
                System.err.println("stand-in server: no handler for " + request.action);
                reply = Reply.notFound(request.action);
            } else {
                synchronized (LOCK) {
                    reply = handler.handle(data, request);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            reply = Reply.error("参数错误");
        }
        exchange.getResponseHeaders().set("Content-Type", reply.contentType);
        exchange.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(reply.body);
        }
    }

    /** Runs the server alone until killed. */
    public static void main(String[] args) {
        start();
        System.out.println("stand-in server on http://127.0.0.1:" + server.getAddress().getPort());
    }
}
