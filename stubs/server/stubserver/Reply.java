// Stands in for the school's education server (stubs/server): one reply of an action.
package stubserver;

import java.nio.charset.StandardCharsets;
import java.util.Map;

/** Status, content type and body of a reply. */
final class Reply {

    final int status;
    final String contentType;
    final byte[] body;

    private Reply(int status, String contentType, byte[] body) {
        this.status = status;
        this.contentType = contentType;
        this.body = body;
    }

    /** {"code":0,"result":result, then the extra key/value pairs}. */
    static Reply ok(Object result, Object... extra) {
        Map<String, Object> reply = Json.obj("code", 0, "result", result);
        reply.putAll(Json.obj(extra));
        return json(200, reply);
    }

    /** A refusal: {"code":1,"result":message}; the app shows the message. */
    static Reply error(String message) {
        return json(200, Json.obj("code", 1, "result", message));
    }

    static Reply notFound(String what) {
        return json(404, Json.obj("code", 404, "result", "not found: " + what));
    }

    static Reply bytes(String contentType, byte[] body) {
        return new Reply(200, contentType, body);
    }

    private static Reply json(int status, Object reply) {
        return new Reply(status, "application/json;charset=UTF-8", Json.write(reply).getBytes(StandardCharsets.UTF_8));
    }
}
