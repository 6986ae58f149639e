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
        // settings
        // exam
        // teacherexam
        // interact
        // discussion
        // topicmail
        // chat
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
