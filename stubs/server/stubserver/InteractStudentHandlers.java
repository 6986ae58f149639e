// Stands in for the school's education server (stubs/server): the student side of the classroom activities
// (joining, switching and renaming a team, the team's uploaded result with its files, the scorings one team
// sees: its self-scores and the scores it gave the other teams).
package stubserver;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class InteractStudentHandlers {

    private InteractStudentHandlers() {
    }

    /**
     * ci/saveteammember: teamId, userGuid, isLeader (1: the student also becomes its leader); moves a student of
     * the class into the team, out of the team the student was in. Locked rosters and full teams refuse.
     */
    static Reply saveTeamMember(Data d, Request r) {
        Data.Team team = d.teams.get(r.intParam("teamId"));
        String userId = r.param("userGuid");
        boolean leader = "1".equals(r.param("isLeader"));
        if (team == null) {
            return Reply.error("小组不存在");
        }
        boolean enrolled = false;
        for (Data.Enrolment e : d.enrolments) {
            if (e.classId == team.classId && e.userId.equals(userId)) {
                enrolled = true;
            }
        }
        if (!enrolled) {
            return Reply.error("你不是该班级的学生");
        }
        if (team.members.contains(userId)) {
            return Reply.error("你已在该小组中");
        }
        Data.Team old = null;
        for (Data.Team t : d.teams.values()) {
            if (t.classId == team.classId && t.members.contains(userId)) {
                old = t;
            }
        }
        if (team.status == 1 || old != null && old.status == 1) {
            return Reply.error("小组名单已锁定，不能加入或更换小组");
        }
        if (team.members.size() >= team.memberLimit) {
            return Reply.error("该小组人数已满");
        }
        if (leader && !team.leaderId.isEmpty()) {
            return Reply.error("该小组已有组长");
        }
        if (old != null) {
            old.members.remove(userId);
            if (userId.equals(old.leaderId)) {
                old.leaderId = "";
            }
        }
        team.members.add(userId);
        if (leader) {
            team.leaderId = userId;
        }
        return Reply.ok("加入小组成功");
    }

    /** ci/saveteam: teamId, classId, teamName, teamAlias, memberLimit; saves the team's names and member limit. */
    static Reply saveTeam(Data d, Request r) {
        Data.Team team = d.teams.get(r.intParam("teamId"));
        if (team == null || team.classId != r.intParam("classId")) {
            return Reply.error("小组不存在");
        }
        String name = r.param("teamName");
        String alias = r.param("teamAlias");
        int limit = r.intParam("memberLimit");
        if (r.blank("teamName")) {
            return Reply.error("组名不能为空");
        }
        if (limit < team.members.size()) {
            return Reply.error("人数上限不能少于现有组员数");
        }
        team.teamName = name;
        team.teamAlias = alias == null || alias.equals("null") ? "" : alias.trim();
        team.memberLimit = limit;
        return Reply.ok("保存成功");
    }

    /**
     * ci/saveinteractteamresult: interactId, teamId, interactResult; the team's result text (its files stay), until
     * the activity's submission deadline. Answers the update time (ms).
     */
    static Reply saveResult(Data d, Request r) {
        Reply refusal = refusal(d, r);
        if (refusal != null) {
            return refusal;
        }
        Data.TeamResult result = result(d, r);
        result.interactResult = r.param("interactResult");
        result.updateTime = System.currentTimeMillis();
        return Reply.ok(result.updateTime);
    }

    /**
     * ci/saveinteractteamresultwithfiles (multipart): interactId, teamId, interactResult, fileNames ("a.jpeg,b.jpeg")
     * and the files, each a part named files; the text as above, the files added to the result's.
     */
    static Reply saveResultWithFiles(Data d, Request r) {
        List<Request.Upload> uploads = new ArrayList<>();
        for (Request.Upload f : r.files) {
            if ("files".equals(f.field)) {
                uploads.add(f);
            }
        }
        Set<String> names = new HashSet<>();
        for (Request.Upload f : uploads) {
            if (!f.fileName.matches("[\\w.-]+\\.\\w+") || f.bytes.length == 0) {
                return Reply.error("文件无效");
            }
            names.add(f.fileName);
        }
        String fileNames = r.param("fileNames");
        if (uploads.isEmpty() || fileNames == null
                || !names.equals(new HashSet<>(Arrays.asList(fileNames.split(","))))) {
            return Reply.error("上传的文件与文件名不符");
        }
        Reply refusal = refusal(d, r);
        if (refusal != null) {
            return refusal;
        }
        Data.TeamResult result = result(d, r);
        for (Request.Upload f : uploads) {
            Data.ResultFile file = new Data.ResultFile();
            file.fileId = String.valueOf(d.nextId());
            file.extension = f.fileName.substring(f.fileName.lastIndexOf('.') + 1).toLowerCase();
            file.fileName = "r" + result.teamClassInteractId + "_" + file.fileId + "." + file.extension;
            boolean picture = Arrays.asList("gif", "jpg", "jpeg", "bmp", "png").contains(file.extension);
            file.contentType = picture ? "image/" + file.extension.replace("jpg", "jpeg")
                    : f.contentType == null ? "application/octet-stream" : f.contentType;
            file.fileSize = f.bytes.length;
            d.files.put(file.fileName, f.bytes);
            if (picture) {
                d.files.put(file.fileName.replace("." + file.extension, "-small." + file.extension), f.bytes);
            }
            result.files.add(file);
        }
        result.interactResult = r.param("interactResult");
        result.updateTime = System.currentTimeMillis();
        return Reply.ok(result.updateTime);
    }

    /** The team's result in the activity, made when it has none. */
    private static Data.TeamResult result(Data d, Request r) {
        int interactId = r.intParam("interactId");
        int teamId = r.intParam("teamId");
        Data.TeamResult result = d.teamResult(interactId, teamId);
        if (result == null) {
            result = new Data.TeamResult();
            result.teamClassInteractId = d.nextId();
            result.interactId = interactId;
            result.teamId = teamId;
            d.teamResults.add(result);
        }
        return result;
    }

    /** Why the team may not upload to the activity now, null when it may. */
    private static Reply refusal(Data d, Request r) {
        Data.Interact i = d.interacts.get(r.intParam("interactId"));
        Data.Team team = d.teams.get(r.intParam("teamId"));
        if (i == null) {
            return Reply.error("互动不存在");
        }
        if (team == null || team.classId != i.classId) {
            return Reply.error("小组不存在");
        }
        if (i.status == 1 || i.expirationTime < System.currentTimeMillis()) {
            return Reply.error("已过提交截止时间");
        }
        String text = r.param("interactResult");
        if (r.blank("interactResult")) {
            return Reply.error("内容不能为空");
        }
        return null;
    }

    /** ci/deleteFile: fileId, teamClassInteractId; removes a file from a result, until the submission deadline. */
    static Reply deleteFile(Data d, Request r) {
        int id = r.intParam("teamClassInteractId");
        String fileId = r.param("fileId");
        for (Data.TeamResult result : d.teamResults) {
            if (result.teamClassInteractId != id) {
                continue;
            }
            Data.Interact i = d.interacts.get(result.interactId);
            if (i.status == 1 || i.expirationTime < System.currentTimeMillis()) {
                return Reply.error("已过提交截止时间，不能删除");
            }
            for (Data.ResultFile f : result.files) {
                if (f.fileId.equals(fileId)) {
                    result.files.remove(f);
                    d.files.remove(f.fileName);
                    d.files.remove(f.fileName.replace("." + f.extension, "-small." + f.extension));
                    return Reply.ok("删除成功");
                }
            }
        }
        return Reply.error("文件不存在");
    }

    /**
     * ci/getinteractteamscorings: interactId, scorer (the student's team); the team's self-scores and the scores
     * it gave the other teams, each with the scored team's overall score, status (1: it uploaded a result) and
     * teamClassInteractID (its result's id). Each other team with a result has a row for every standard, score 0
     * where the team has not scored it yet.
     */
    static Reply scorings(Data d, Request r) {
        Data.Interact i = d.interacts.get(r.intParam("interactId"));
        Data.Team scorer = d.teams.get(r.intParam("scorer"));
        if (i == null) {
            return Reply.error("互动不存在");
        }
        if (scorer == null || scorer.classId != i.classId) {
            return Reply.error("小组不存在");
        }
        List<Object> result = new ArrayList<>();
        for (Data.Scoring s : d.scorings) {
            if (s.interactId == i.interactId && s.scorer == scorer.teamId && (s.scorerType == 2 || s.scorerType == 3)) {
                result.add(withTeam(d, i, s.scoreTeam, InteractHandlers.scoringRow(d, i, s)));
            }
        }
        for (Data.TeamResult tr : d.teamResults) {
            if (tr.interactId != i.interactId || tr.teamId == scorer.teamId) {
                continue;
            }
            for (Data.Standard standard : d.standardPlans.get(i.standardPlan).standards) {
                boolean scored = false;
                for (Data.Scoring s : d.scorings) {
                    scored |= s.interactId == i.interactId && s.scorer == scorer.teamId && s.scorerType == 2
                            && s.scoreTeam == tr.teamId && s.standardId == standard.standardId;
                }
                if (!scored) {
                    Data.Scoring none = new Data.Scoring();
                    none.interactId = i.interactId;
                    none.scorer = scorer.teamId;
                    none.scorerType = 2;
                    none.scoreTeam = tr.teamId;
                    none.standardId = standard.standardId;
                    result.add(withTeam(d, i, tr.teamId, InteractHandlers.scoringRow(d, i, none)));
                }
            }
        }
        return Reply.ok(result);
    }

    private static Map<String, Object> withTeam(Data d, Data.Interact i, int teamId, Map<String, Object> row) {
        Data.TeamResult tr = d.teamResult(i.interactId, teamId);
        row.put("overallScore", InteractHandlers.overall(d, i, teamId));
        row.put("status", tr == null ? 0 : 1);
        row.put("teamClassInteractID", tr == null ? 0 : tr.teamClassInteractId);
        return row;
    }
}
