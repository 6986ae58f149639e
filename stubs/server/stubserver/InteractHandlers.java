// Stands in for the school's education server (stubs/server): the classroom activities of a class (types,
// score-rate and standard plans, activities, the teams' results and their scorings with the overall score) and
// the teacher's management of the class's teams.
package stubserver;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class InteractHandlers {

    static final String FILES = "http://app.example:8090/files/";

    private InteractHandlers() {
    }

    /** ci/getinteracttype: teacherId; the types offered to every teacher and the teacher's own. */
    static Reply types(Data d, Request r) {
        int teacherId = r.intParam("teacherId");
        List<Object> result = new ArrayList<>();
        for (Data.InteractType t : d.interactTypes.values()) {
            if (t.teacherId == 0 || t.teacherId == teacherId) {
                result.add(Json.obj("interactTypeId", t.interactTypeId, "interactTypeName", t.interactTypeName,
                        "description", t.description));
            }
        }
        return Reply.ok(result);
    }

    /** ci/getinteractscorerates: interactType; the type's score-rate plans. */
    static Reply ratePlans(Data d, Request r) {
        int type = r.intParam("interactType");
        List<Object> result = new ArrayList<>();
        for (Data.RatePlan p : d.ratePlans.values()) {
            if (p.interactType == type) {
                result.add(Json.obj("rateId", p.rateId, "planName", p.planName, "teacherRate", p.teacherRate,
                        "selfRate", p.selfRate, "peerRate", p.peerRate));
            }
        }
        return Reply.ok(result);
    }

    /** ci/getinteractscorestandardsplan: interactType, teacherId; the teacher's standard plans of the type. */
    static Reply standardPlans(Data d, Request r) {
        int type = r.intParam("interactType");
        int teacherId = r.intParam("teacherId");
        List<Object> result = new ArrayList<>();
        for (Data.StandardPlan p : d.standardPlans.values()) {
            if (p.interactType == type && (p.teacherId == 0 || p.teacherId == teacherId)) {
                result.add(Json.obj("standardPlanId", p.standardPlanId, "planName", p.planName));
            }
        }
        return Reply.ok(result);
    }

    /** ci/getinteractscorestandards: planId; the plan's standards with their percents. */
    static Reply standards(Data d, Request r) {
        Data.StandardPlan p = d.standardPlans.get(r.intParam("planId"));
        if (p == null) {
            return Reply.error("评分标准方案不存在");
        }
        List<Object> result = new ArrayList<>();
        for (Data.Standard s : p.standards) {
            result.add(Json.obj("standardId", s.standardId, "standardName", s.standardName, "percent", s.percent));
        }
        return Reply.ok(result);
    }

    /**
     * ci/getinteracts: classId, teamId (0 for the teacher); the class's activities, newest first. number counts the
     * teams that uploaded a result, getScore is the points the team got (0 for the teacher).
     */
    static Reply interacts(Data d, Request r) {
        int classId = r.intParam("classId");
        int teamId = r.intParam("teamId");
        if (!d.classes.containsKey(classId)) {
            return Reply.error("班级不存在");
        }
        List<Data.Interact> list = new ArrayList<>();
        for (Data.Interact i : d.interacts.values()) {
            if (i.classId == classId) {
                list.add(i);
            }
        }
        list.sort(Comparator.comparingLong((Data.Interact i) -> i.startTime).reversed());
        List<Object> result = new ArrayList<>();
        for (Data.Interact i : list) {
            int number = 0;
            for (Data.TeamResult t : d.teamResults) {
                if (t.interactId == i.interactId) {
                    number++;
                }
            }
            result.add(Json.obj("interactId", i.interactId,
                    "interactTypeName", d.interactTypes.get(i.interactType).interactTypeName, "theme", i.theme,
                    "description", i.description, "score", i.score, "expirationTime", i.expirationTime,
                    "endTime", i.endTime, "startTime", i.startTime, "status", i.status, "difficulty", i.difficulty,
                    "number", number, "getScore", teamId == 0 ? 0 : points(d, i, teamId),
                    "standardPlan", i.standardPlan, "ratePlan", i.ratePlan, "interactType", i.interactType));
        }
        return Reply.ok(result);
    }

    /**
     * ci/saveinteract: interactId (0: a new one, as the app's drafts all are), classId, interactType, theme,
     * description, difficulty, score, startTime, expirationTime, endTime (Timestamp text), standardPlan, ratePlan,
     * source; the new activity's id.
     */
    static Reply saveInteract(Data d, Request r) {
        int classId = r.intParam("classId");
        int type = r.intParam("interactType");
        Data.RatePlan rate = d.ratePlans.get(r.intParam("ratePlan"));
        Data.StandardPlan plan = d.standardPlans.get(r.intParam("standardPlan"));
        String theme = r.param("theme");
        int difficulty = r.intParam("difficulty");
        int score = r.intParam("score");
        if (!d.classes.containsKey(classId)) {
            return Reply.error("班级不存在");
        }
        if (!d.interactTypes.containsKey(type) || rate == null || rate.interactType != type || plan == null
                || plan.interactType != type) {
            return Reply.error("请选择互动类型、评分比例和评分标准");
        }
        if (r.blank("theme") || difficulty < 1 || difficulty > 5 || score <= 0) {
            return Reply.error("请填写主题、难度和分值");
        }
        long start;
        long end;
        long expiration;
        try {
            start = Timestamp.valueOf(r.param("startTime")).getTime();
            end = Timestamp.valueOf(r.param("endTime")).getTime();
            expiration = Timestamp.valueOf(r.param("expirationTime")).getTime();
        } catch (IllegalArgumentException | NullPointerException e) {
            return Reply.error("时间格式错误");
        }
        if (!(start < expiration && expiration < end)) {
            return Reply.error("时间设置冲突");
        }
        Data.Interact i = new Data.Interact();
        i.interactId = d.nextId();
        i.classId = classId;
        i.interactType = type;
        i.theme = theme;
        i.description = r.param("description") == null ? "" : r.param("description");
        i.difficulty = difficulty;
        i.score = score;
        i.startTime = start;
        i.endTime = end;
        i.expirationTime = expiration;
        i.standardPlan = plan.standardPlanId;
        i.ratePlan = rate.rateId;
        d.interacts.put(i.interactId, i);
        return Reply.ok(i.interactId);
    }

    /** ci/updateinteractstatus: interactId, status (1: ended). */
    static Reply updateStatus(Data d, Request r) {
        Data.Interact i = d.interacts.get(r.intParam("interactId"));
        if (i == null) {
            return Reply.error("互动不存在");
        }
        i.status = r.intParam("status");
        return Reply.ok("");
    }

    /**
     * ci/getinteractteamresults: interactId, teamId (0: every team of the class, uploaded or not); each team's
     * result with its files and scores. status is 1 when the team uploaded a result.
     */
    static Reply teamResults(Data d, Request r) {
        Data.Interact i = d.interacts.get(r.intParam("interactId"));
        if (i == null) {
            return Reply.error("互动不存在");
        }
        int teamId = r.intParam("teamId");
        List<Object> result = new ArrayList<>();
        for (Data.Team t : d.teams.values()) {
            if (t.classId != i.classId || teamId != 0 && t.teamId != teamId) {
                continue;
            }
            Data.TeamResult tr = d.teamResult(i.interactId, t.teamId);
            List<Object> files = null;
            if (tr != null && !tr.files.isEmpty()) {
                files = new ArrayList<>();
                for (Data.ResultFile f : tr.files) {
                    files.add(Json.obj("fileId", f.fileId, "fileName", f.fileName, "fileURL", FILES + f.fileName,
                            "contentType", f.contentType, "extension", f.extension, "fileSize", f.fileSize,
                            "teamClassInteractId", tr.teamClassInteractId));
                }
            }
            int[] parts = parts(d, i, t.teamId);
            result.add(Json.obj("teamId", t.teamId, "teamAlias", t.teamAlias, "teamName", t.teamName,
                    "theme", i.theme, "score", points(d, i, t.teamId),
                    "interactResult", tr == null ? "" : tr.interactResult, "overallScore", overall(d, i, t.teamId),
                    "teacherScore", parts[0], "peerScore", parts[2], "selfScore", parts[1],
                    "status", tr == null ? 0 : 1, "updateTime", tr == null ? null : tr.updateTime,
                    "resultFileDtos", files));
        }
        return Reply.ok(result);
    }

    /** ci/getinteractteamscoringsfroteacher: interactId; every scoring of the activity. */
    static Reply scoringsForTeacher(Data d, Request r) {
        Data.Interact i = d.interacts.get(r.intParam("interactId"));
        if (i == null) {
            return Reply.error("互动不存在");
        }
        List<Object> result = new ArrayList<>();
        for (Data.Scoring s : d.scorings) {
            if (s.interactId == i.interactId) {
                result.add(scoringRow(d, i, s));
            }
        }
        return Reply.ok(result);
    }

    /** One scoring as the app reads it. */
    static Map<String, Object> scoringRow(Data d, Data.Interact i, Data.Scoring s) {
        Data.Standard standard = standard(d, i, s.standardId);
        String scorerName;
        if (s.scorerType == 1) {
            scorerName = "";
            for (Data.User u : d.users.values()) {
                if (u.teacherId == s.scorer) {
                    scorerName = u.name;
                }
            }
        } else {
            scorerName = d.teams.get(s.scorer).teamName;
        }
        return Json.obj("comment", s.comment, "scorer", s.scorer, "scorerName", scorerName, "score", s.score,
                "scorerType", s.scorerType, "scoreTeam", s.scoreTeam,
                "scoreTeamName", d.teams.get(s.scoreTeam).teamName, "standardId", s.standardId,
                "standardName", standard.standardName, "percent", standard.percent, "scoringId", s.scoringId);
    }

    private static final Pattern ITEM = Pattern.compile("\\{[^}]*\\}");
    private static final Pattern STANDARD = Pattern.compile("\"standardId\"\\s*:\\s*(-?\\d+)");
    private static final Pattern SCORE = Pattern.compile("\"score\"\\s*:\\s*(-?\\d+)");
    private static final Pattern COMMENT = Pattern.compile("\"comment\"\\s*:\\s*\"([^\"]*)\"");

    /**
     * ci/saveinteractteamscoring: interactId, scorer, scorerType (1 teacher, 2 peer, 3 self), scoreTeam,
     * standardAndScoreJson [{"standardId":n,"comment":"","score":1..100},...]; replaces the scorer's earlier scores
     * of these standards and answers the team's new overall score. Only a team with a result is scored, and
     * nobody scores once the activity has ended; the teams score after the submission deadline.
     */
    static Reply saveScoring(Data d, Request r) {
        Data.Interact i = d.interacts.get(r.intParam("interactId"));
        if (i == null) {
            return Reply.error("互动不存在");
        }
        int scorer = r.intParam("scorer");
        int scorerType = r.intParam("scorerType");
        int scoreTeam = r.intParam("scoreTeam");
        Data.Team team = d.teams.get(scoreTeam);
        if (team == null || team.classId != i.classId) {
            return Reply.error("小组不存在");
        }
        if (i.status == 1 || i.endTime < System.currentTimeMillis()) {
            return Reply.error("互动已结束，不能再评分");
        }
        if (scorerType == 1) {
            if (d.courses.get(d.classes.get(i.classId).courseId).teacherId != scorer) {
                return Reply.error("只有任课教师可以评分");
            }
        } else if (scorerType == 2 || scorerType == 3) {
            Data.Team own = d.teams.get(scorer);
            if (own == null || own.classId != i.classId || (scorerType == 3) != (scorer == scoreTeam)) {
                return Reply.error("评分小组错误");
            }
            if (System.currentTimeMillis() < i.expirationTime) {
                return Reply.error("提交截止后才能评分");
            }
        } else {
            return Reply.error("评分类型错误");
        }
        if (d.teamResult(i.interactId, scoreTeam) == null) {
            return Reply.error("该小组还没有提交成果");
        }
        List<Data.Scoring> given = new ArrayList<>();
        Matcher item = ITEM.matcher(r.param("standardAndScoreJson"));
        while (item.find()) {
            Matcher standard = STANDARD.matcher(item.group());
            Matcher score = SCORE.matcher(item.group());
            Matcher comment = COMMENT.matcher(item.group());
            if (!standard.find() || !score.find() || standard(d, i, Integer.parseInt(standard.group(1))) == null) {
                return Reply.error("评分标准错误");
            }
            Data.Scoring s = new Data.Scoring();
            s.interactId = i.interactId;
            s.scorer = scorer;
            s.scorerType = scorerType;
            s.scoreTeam = scoreTeam;
            s.standardId = Integer.parseInt(standard.group(1));
            s.score = Integer.parseInt(score.group(1));
            s.comment = comment.find() ? comment.group(1) : "";
            if (s.score < 1 || s.score > 100) {
                return Reply.error("分数应在1到100之间");
            }
            given.add(s);
        }
        if (given.isEmpty()) {
            return Reply.error("评分标准错误");
        }
        int oldPoints = points(d, i, scoreTeam);
        for (Data.Scoring s : given) {
            Data.Scoring old = null;
            for (Data.Scoring o : d.scorings) {
                if (o.interactId == s.interactId && o.scorer == s.scorer && o.scorerType == s.scorerType
                        && o.scoreTeam == s.scoreTeam && o.standardId == s.standardId) {
                    old = o;
                }
            }
            if (old == null) {
                s.scoringId = d.nextId();
                d.scorings.add(s);
            } else {
                old.score = s.score;
                old.comment = s.comment;
            }
        }
        team.totalScore += points(d, i, scoreTeam) - oldPoints;
        return Reply.ok(overall(d, i, scoreTeam));
    }

    /**
     * The team's teacher, self and peer scores: each the weighted sum (score * percent / 100) of one scorer's
     * scores over the standards; the peer score is the average over the scoring teams; 0 where nobody scored.
     */
    static int[] parts(Data d, Data.Interact i, int teamId) {
        int teacher = 0;
        int self = 0;
        Map<Integer, Integer> peers = new java.util.LinkedHashMap<>();
        for (Data.Scoring s : d.scorings) {
            if (s.interactId != i.interactId || s.scoreTeam != teamId) {
                continue;
            }
            int weighted = s.score * standard(d, i, s.standardId).percent;
            if (s.scorerType == 1) {
                teacher += weighted;
            } else if (s.scorerType == 3) {
                self += weighted;
            } else {
                peers.merge(s.scorer, weighted, Integer::sum);
            }
        }
        int peer = 0;
        for (int p : peers.values()) {
            peer += p / 100;
        }
        return new int[] {teacher / 100, self / 100, peers.isEmpty() ? 0 : peer / peers.size()};
    }

    /** The overall score (0..100): the parts weighed by the activity's rate plan. */
    static int overall(Data d, Data.Interact i, int teamId) {
        Data.RatePlan rate = d.ratePlans.get(i.ratePlan);
        int[] p = parts(d, i, teamId);
        return (p[0] * rate.teacherRate + p[1] * rate.selfRate + p[2] * rate.peerRate) / 100;
    }

    /** The points the team gets from the activity: its overall score's share of the activity's score. */
    static int points(Data d, Data.Interact i, int teamId) {
        return overall(d, i, teamId) * i.score / 100;
    }

    /** The standard of the activity's plan, null when the plan has none of that id. */
    static Data.Standard standard(Data d, Data.Interact i, int standardId) {
        for (Data.Standard s : d.standardPlans.get(i.standardPlan).standards) {
            if (s.standardId == standardId) {
                return s;
            }
        }
        return null;
    }

    /** ci/getteams: classId; the class's teams. */
    static Reply teams(Data d, Request r) {
        int classId = r.intParam("classId");
        if (!d.classes.containsKey(classId)) {
            return Reply.error("班级不存在");
        }
        List<Object> result = new ArrayList<>();
        for (Data.Team t : d.teams.values()) {
            if (t.classId == classId) {
                result.add(Json.obj("teamId", t.teamId, "teamName", t.teamName, "teamAlias", t.teamAlias,
                        "memberLimit", t.memberLimit, "score", t.totalScore, "status", t.status));
            }
        }
        return Reply.ok(result);
    }

    /** ci/getclassteammembers: classId; the members of the class's teams. */
    static Reply teamMembers(Data d, Request r) {
        int classId = r.intParam("classId");
        if (!d.classes.containsKey(classId)) {
            return Reply.error("班级不存在");
        }
        List<Object> result = new ArrayList<>();
        for (Data.Team t : d.teams.values()) {
            if (t.classId != classId) {
                continue;
            }
            for (String userId : t.members) {
                Data.User u = d.user(userId);
                result.add(Json.obj("teamId", t.teamId, "teamName", t.teamName, "userGuid", u.accountId,
                        "name", u.name, "number", u.userName, "isLeader", userId.equals(t.leaderId),
                        "photoId", u.photoFileId));
            }
        }
        return Reply.ok(result);
    }

    /** ci/saveteams: classId, count, limit, status; adds count teams of at most limit members, named on from the last. */
    static Reply saveTeams(Data d, Request r) {
        int classId = r.intParam("classId");
        int count = r.intParam("count");
        int limit = r.intParam("limit");
        if (!d.classes.containsKey(classId)) {
            return Reply.error("班级不存在");
        }
        if (count < 1 || limit < 1) {
            return Reply.error("小组数和人数上限至少为1");
        }
        int number = 0;
        for (Data.Team t : d.teams.values()) {
            if (t.classId == classId) {
                number++;
            }
        }
        for (int n = 0; n < count; n++) {
            Data.Team t = new Data.Team();
            t.teamId = d.nextId();
            t.classId = classId;
            t.teamName = "第" + (++number) + "组";
            t.leaderId = "";
            t.memberLimit = limit;
            t.status = r.intParam("status");
            d.teams.put(t.teamId, t);
        }
        return Reply.ok("成功添加" + count + "个小组");
    }

    /** ci/updateteamstatus: classId, status (1 locks the rosters of all the class's teams, 0 opens them). */
    static Reply updateTeamStatus(Data d, Request r) {
        int classId = r.intParam("classId");
        int status = r.intParam("status");
        int teams = 0;
        for (Data.Team t : d.teams.values()) {
            if (t.classId == classId) {
                t.status = status;
                teams++;
            }
        }
        if (teams == 0) {
            return Reply.error("班级还没有小组");
        }
        return Reply.ok(status == 1 ? "小组名单已锁定" : "小组名单已解锁");
    }

    /** ci/saveteamleader: teamId, userGuid; the member becomes the team's leader. */
    static Reply saveTeamLeader(Data d, Request r) {
        Data.Team t = d.teams.get(r.intParam("teamId"));
        String userId = r.param("userGuid");
        if (t == null) {
            return Reply.error("小组不存在");
        }
        if (!t.members.contains(userId)) {
            return Reply.error("该学生不是本组成员");
        }
        t.leaderId = userId;
        return Reply.ok("组长设置成功");
    }
}
