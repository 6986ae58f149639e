// Stands in for the school's education server (stubs/server): the start and account actions
// (version check, login, video server lines, SMS code, registration, avatars, files and the APK download).
package stubserver;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

final class AccountHandlers {

    private AccountHandlers() {
    }

    /**
     * sys/checkversion: apk (the app's version). Offers the server's version (enabled) only when it is above
     * the app's; tag is the path of its APK under /webapp.
     */
    static Reply checkVersion(Data d, Request r) {
        return Reply.ok(Json.obj("enabled", d.version > r.intParam("apk"), "tag", "/apk"));
    }

    /** usermanage/login: username (user name or phone), pwd, apk. */
    static Reply login(Data d, Request r) {
        Data.User u = d.userByName(r.param("username"));
        if (u == null) {
            return Reply.error("用户不存在");
        }
        if (!u.password.equals(r.param("pwd"))) {
            return Reply.error("密码错误");
        }
        return Reply.ok("登录成功", "accountId", u.accountId, "userType", u.userType, "teacherId", u.teacherId,
                "photoFileId", u.photoFileId);
    }

    /** st/getvediourl: the intranet and internet video server lines. */
    static Reply videoUrls(Data d, Request r) {
        return Reply.ok(Json.obj("inserverUrl", d.inserverUrls, "outserverUrl", d.outserverUrls));
    }

    /**
     * eduweb/sendsms: data is "tel$ms$clientCode$1" as the native Securitylib encodes it (UTF-8 bytes
     * reversed, then hex). Sends a new code to the phone and answers a token for usermanage/reg.
     */
    static Reply sendSms(Data d, Request r) {
        String plain = decode(r.param("data"));
        String tel = plain == null ? "" : plain.split("\\$")[0];
        if (!tel.matches("1\\d{10}")) {
            return Reply.error("手机号码格式不正确");
        }
        String code = String.format("%06d", d.random.nextInt(1000000));
        String token = UUID.randomUUID().toString();
        d.smsCodes.put(tel, code);
        d.smsTokens.put(token, tel);
        return Reply.ok(token);
    }

    /** usermanage/reg: userName, tel, code, pwd, source, token. */
    static Reply register(Data d, Request r) {
        String tel = r.param("tel");
        String token = r.param("token");
        if (token == null || !d.smsTokens.containsKey(token)) {
            return Reply.error("请先获取验证码");
        }
        if (!d.smsTokens.get(token).equals(tel) || !d.smsCodes.get(tel).equals(r.param("code"))) {
            return Reply.error("验证码错误");
        }
        if (d.userByName(tel) != null) {
            return Reply.error("该手机号已注册");
        }
        if (d.userByName(r.param("userName")) != null) {
            return Reply.error("该用户名已被使用");
        }
        d.addUser(String.valueOf(d.nextId()), r.param("userName"), r.param("pwd"), r.param("userName"), tel, "S", 0, 0);
        d.smsTokens.remove(token);
        d.smsCodes.remove(tel);
        return Reply.ok("注册成功");
    }

    /** st/gethead?photoid=: the avatar picture. */
    static Reply head(Data d, Request r) {
        String id = r.param("photoid");
        byte[] png = id == null || !id.matches("\\d+") ? null : d.photos.get(Integer.valueOf(id));
        return png == null ? Reply.notFound("photo " + r.param("photoid")) : Reply.bytes("image/png", png);
    }

    /** GET of a stored file by the last segment of any path (pictures, the APK of the update download). */
    static Reply file(Data d, Request r) {
        String name = r.lastSegment();
        byte[] bytes = d.files.get(name);
        if (bytes == null) {
            return Reply.notFound(r.path);
        }
        String type = name.endsWith(".png") ? "image/png"
                : name.endsWith(".apk") ? "application/vnd.android.package-archive" : "application/octet-stream";
        return Reply.bytes(type, bytes);
    }

    /** Hex digits of the reversed UTF-8 bytes back to the text; null when it is not such hex. */
    private static String decode(String hex) {
        if (hex == null || hex.length() % 2 != 0) {
            return null;
        }
        byte[] bytes = new byte[hex.length() / 2];
        try {
            for (int i = 0; i < bytes.length; i++) {
                bytes[bytes.length - 1 - i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
            }
        } catch (NumberFormatException e) {
            return null;
        }
        return new String(bytes, StandardCharsets.UTF_8);
    }
}
