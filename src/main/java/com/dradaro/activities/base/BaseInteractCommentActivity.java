/*
 * Base for classroom interaction scoring screens. onCreate finds the end time, rate and end text
 * views, and submitScore sends a team's scores to the server under request code 8015. The scored
 * team and value are kept in fields so a subclass can use them once the reply arrives. The getters
 * read the end time and rate back from their views as text.
 */
package com.dradaro.activities.base;

import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import com.dradaro.R;
import com.dradaro.config.AppState;
import com.dradaro.net.HttpRequester;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

/**
 * 课堂互动基本点评
 */
public abstract class BaseInteractCommentActivity extends BaseInteractHeadActivity {
    /**
     * 上下文
     */
    public static Context commentContext;
    /**
     * 结束标记TextView
     */
    protected TextView endView;

    /**
     * 其比例视图
     */
    protected TextView rateView;

    /**
     * 被评分的小组
     */
    protected int scoreTeam;

    /**
     * 结束时间TextView
     */
    protected TextView endTimeView;

    /**
     * 得分
     */
    public int scoreValue;

    /**
     * 提交分数
     *
     * @param standardJson
     *            运行标准的JSON格式
     * @param interactId
     *            互动ID
     * @param scoreTeam
     *            小组成员ID
     * @param scoreValue
     *           分数
     * @param scorerType
     *           评分者ID类型
     */
    public final void submitScore(String standardJson, int interactId, int scoreTeam, int scoreValue, int scorerType) {
        // Stored before the request goes out, so the values are on hand when the reply comes back.
        this.scoreValue = scoreValue;
        this.scoreTeam = scoreTeam;

        HttpRequester httpRequester = new HttpRequester(appContext);
        // Shows a saving dialog with a timeout of 30 passed to showLoadingFor.
        showLoadingFor(appContext.getString(R.string.saveing), 30);
        List params = new ArrayList();
        params.add(new BasicNameValuePair("interactId", (new StringBuilder()).append(interactId).toString()));

        // A teacher scores as the teacher id with scorerType 1, ignoring the scorerType argument.
        // Anyone else scores as the team id with the given scorerType.
        if (AppState.isTeacher) {
            params.add(new BasicNameValuePair("scorer", (new StringBuilder()).append(AppState.teacherId).toString()));
            params.add(new BasicNameValuePair("scorerType", "1"));
        } else {
            params.add(new BasicNameValuePair("scorer", (new StringBuilder()).append(AppState.teamId).toString()));
            params.add(new BasicNameValuePair("scorerType", (new StringBuilder()).append(scorerType).toString()));
        }

        params.add(new BasicNameValuePair("scoreTeam", (new StringBuilder()).append(scoreTeam).toString()));
        // The per-standard scores go as one JSON string, passed through unchanged.
        params.add(new BasicNameValuePair("standardAndScoreJson", standardJson));
        // The endpoint is built from three string pieces, ending in saveinteractteamscoring under
        // classweb/ci on port 8090.
        httpRequester.postForm((new StringBuilder()).append("http://app.classroom.example").append(":8090/classweb/ci/").append("saveinteractteamscoring").toString(), params, 8015);
    }

    /**
     * 获取结束时间
     *
     * @return 字符串结束时间
     */
    public final String getEndTime() {
        // Returns the text the view currently shows; no date parsing happens here.
        return endTimeView.getText().toString();
    }

    /**
     * 获取到字符串的比率
     *
     * @return 字符串比率
     */
    public final String getRateText() {
        return rateView.getText().toString();
    }

    /**
     * Android系统活动生命周期回调方法
     *
     * @param param0
     *            状态参数
     */
    protected void onCreate(Bundle param0) {
        super.onCreate(param0);
        // Resets the shared static appContext to this screen, so submitScore's requester and
        // string lookup use it.
        appContext = this;
        endTimeView = (TextView) findViewById(R.id.tvendtime);
        rateView = (TextView) findViewById(R.id.tvratename);
        endView = (TextView) findViewById(R.id.tvend);
    }
}
