// Stands in for the school's education server (stubs/server): the Settings actions (the user's profile,
// avatar upload, password change and the bound outside accounts).
package stubserver;

import java.time.LocalDate;
import java.time.format.DateTimeParseException;
import java.util.Map;

final class SettingHandlers {

    private SettingHandlers() {
    }

    /**
     * st/getuserinfo: userid. The profile: userGuid, name, gender, birthDay, provinceID, cityID, photoFileID (only when
     * the user has an avatar), mobile, score, school (the name of the school in the school profile, "" without one);
     * an unset gender is "", the other unset texts are null.
     */
    static Reply userInfo(Data d, Request r) {
        Data.User u = d.user(r.param("userid"));
        if (u == null) {
            return Reply.error("用户不存在");
        }
        Data.Profile p = profile(d, u);
        Map<String, Object> result = Json.obj("userGuid", u.accountId, "name", u.name, "gender", p.gender == null ? "" : p.gender,
                "birthDay", p.birthDay, "provinceID", p.provinceId, "cityID", p.cityId, "mobile", p.mobile,
                "score", p.score);
        if (u.photoFileId > 0) {
            result.put("photoFileID", u.photoFileId);
        }
        Data.SchoolInfo school = d.schoolInfos.get(u.accountId);
        result.put("school", school == null ? "" : d.partners.get(school.school).partnerName);
        return Reply.ok(result);
    }

    /**
     * st/saveuserinfo: userid, Name, Gender, BirthDay, ProvinceID, CityID, Mobile. Refuses an empty name, a gender
     * other than 女/男, a birthday that is no past yyyy-MM-dd date and a mobile that is no 11-digit number (empty
     * birthday, gender and mobile leave them unset).
     */
    static Reply saveUserInfo(Data d, Request r) {
        Data.User u = d.user(r.param("userid"));
        if (u == null) {
            return Reply.error("用户不存在");
        }
        String name = r.param("Name").trim();
        String gender = r.param("Gender");
        String birthDay = r.param("BirthDay");
        String mobile = r.param("Mobile").trim();
        if (name.isEmpty()) {
            return Reply.error("请输入姓名");
        }
        if (!gender.isEmpty() && !gender.equals("女") && !gender.equals("男")) {
            return Reply.error("性别不正确");
        }
        if (!birthDay.isEmpty()) {
            try {
                if (LocalDate.parse(birthDay).isAfter(LocalDate.now())) {
                    return Reply.error("出生日期不能晚于今天");
                }
            } catch (DateTimeParseException e) {
                return Reply.error("出生日期格式不正确");
            }
        }
        if (!mobile.isEmpty() && !mobile.matches("1\\d{10}")) {
            return Reply.error("手机号码格式不正确");
        }
        int provinceId = r.intParam("ProvinceID");
        int cityId = r.intParam("CityID");
        Data.Profile p = profile(d, u);
        u.name = name;
        p.gender = gender.isEmpty() ? null : gender;
        p.birthDay = birthDay.isEmpty() ? null : birthDay;
        p.provinceId = provinceId;
        p.cityId = cityId;
        p.mobile = mobile.isEmpty() ? null : mobile;
        return Reply.ok("保存成功");
    }

    /** st/saveuserpwd: userid, pold, pnew. Refuses a wrong old password and an empty new one. */
    static Reply savePassword(Data d, Request r) {
        Data.User u = d.user(r.param("userid"));
        if (u == null) {
            return Reply.error("用户不存在");
        }
        if (!u.password.equals(r.param("pold"))) {
            return Reply.error("原密码错误");
        }
        if (r.param("pnew") == null || r.param("pnew").isEmpty()) {
            return Reply.error("请输入新密码");
        }
        u.password = r.param("pnew");
        return Reply.ok("修改密码成功");
    }

    /**
     * st/savehead (multipart): userId, userName (the user's name), a file part holding a PNG or JPEG picture. Keeps
     * it as a new photo, which st/gethead serves, makes it the user's avatar and answers its id.
     */
    static Reply saveHead(Data d, Request r) {
        Data.User u = d.user(r.param("userId"));
        if (u == null) {
            return Reply.error("用户不存在");
        }
        if (!u.name.equals(r.param("userName"))) {
            return Reply.error("用户名不符");
        }
        if (r.files.isEmpty() || r.files.get(0).bytes.length == 0) {
            return Reply.error("请选择图片");
        }
        byte[] picture = r.files.get(0).bytes;
        boolean png = picture.length > 4 && (picture[0] & 0xff) == 0x89 && picture[1] == 'P' && picture[2] == 'N'
                && picture[3] == 'G';
        boolean jpeg = picture.length > 2 && (picture[0] & 0xff) == 0xff && (picture[1] & 0xff) == 0xd8;
        if (!png && !jpeg) {
            return Reply.error("图片格式不正确");
        }
        int photoId = d.nextId();
        d.photos.put(photoId, picture);
        u.photoFileId = photoId;
        return Reply.ok(photoId);
    }

    /** st/getuserbind: form (the user id). Whether the weibo, renn and tqq accounts are bound (0 = not bound). */
    static Reply userBind(Data d, Request r) {
        Data.User u = d.user(r.param("form"));
        if (u == null) {
            return Reply.error("用户不存在");
        }
        Data.Profile p = profile(d, u);
        return Reply.ok(Json.obj("weibo", p.weibo, "renn", p.renn, "tqq", p.tqq));
    }

    /** The user's profile; an account without one gets an empty one with the phone number it registered with. */
    private static Data.Profile profile(Data d, Data.User u) {
        return d.profiles.computeIfAbsent(u.accountId, id -> {
            Data.Profile p = new Data.Profile();
            p.mobile = u.tel;
            return p;
        });
    }
}
