/*
 * Runs a timed exam whose questions are rendered as HTML in a WebView, with page script calling
 * back into Java through the Contact object registered as "android_app_api". onCreate requests the
 * paper (request code 1024), and onResult parses the response. It then reuses a cached copy of the
 * paper if the same exam is still within its deadline, restores saved answers and page, renders
 * the current question and starts the once-per-second CountdownRunnable. Contact's change and
 * select record answers into the shared AppState.chosenAnswers list and persist progress through
 * ExamPrefs, while next and prev move currentIndex. Submission (request 1025) happens from the
 * last page or when time runs out, and a success opens the score screen, whose result can switch
 * this activity into read-only answer review (answerMode 1).
 */
package com.dradaro.activities;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.Toast;

import com.dradaro.R;
import com.dradaro.activities.base.ExamBaseActivity;
import com.dradaro.config.AppState;
import com.dradaro.image2.ExamPageBuilder;
import com.dradaro.image2.ExamPrefs;
import com.dradaro.image2.TimeUtils;
import com.dradaro.model.ExamPaper;
import com.dradaro.model.ExamResult;
import com.dradaro.model.Option;
import com.dradaro.model.RankedEntry;
import com.dradaro.model.SegmentedRange;
import com.dradaro.net.HttpRequester;
import com.dradaro.services.MyApplicationManager;
import com.dradaro.util.CommonUtil;
import com.dradaro.util.ItemLookup;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 考试界面
 */
public class ExamShowWebActivity extends ExamBaseActivity implements HttpRequester.ResultCallback {
    private Activity hostActivity;

    WebView webView;
    String contentId = "";
    /**
     * Parsed RankedEntry questions in paper order; currentIndex indexes into it and its size
     * becomes totalCount.
     */
    private List questions = new ArrayList();
    private int currentIndex = 0;
    /**
     * 1 means answer review after submission: answers are no longer recorded or saved and the
     * timer does not auto-submit; any other value is a live exam.
     */
    private int answerMode = 0;
    private int reviewCount = 0;
    private ExamPaper examPaper;

    private ExamPageBuilder examHelper;

    Handler countdownHandler = new Handler();
    private CountdownRunnable countdown;
    /**
     * True while a submission is in flight; a countdown tick that sees it set ends the tick chain,
     * and resumeCountdown clears it and restarts ticking.
     */
    public boolean loading = false;
    /**
     * Remaining exam time in seconds, derived from the stored deadline; it is decremented once per
     * tick and reaching -1 is the timeout signal.
     */
    private int secondsLeft = 0;

    /**
     * Ticks once per second on countdownHandler, showing the remaining time in the title and
     * reposting itself until secondsLeft drops below zero, when it hides the next button and
     * submits. Example: with 2 seconds left it shows 2, then 1, then 0, and on the following tick
     * (secondsLeft -1) it submits.
     */
    final class CountdownRunnable implements Runnable {

        @Override
        public final void run() {
            // A tick that lands while loading returns without reposting, so nothing ticks again
            // until resumeCountdown starts a new chain.
            if (!ExamShowWebActivity.this.loading) {
                if (ExamShowWebActivity.this.secondsLeft < 0) {
                    // In review mode the chain simply ends here without submitting.
                    if (!ExamShowWebActivity.this.isAnswerMode()) {
                        hideNext();
                        submitExam();
                    }
                } else {
                    String leftStr = String.format(hostActivity.getResources()
                            .getString(R.string.examingleft), TimeUtils.formatDuration(secondsLeft));
                    setTitleText(leftStr);
                    secondsLeft--;
                    countdownHandler.postDelayed(this, 1000);
                }
            }
        }
    }

    /**
     * Builds the form for the save request (code 1025) from AppState.chosenAnswers, one JSON
     * object per answer record with its page id, problem id and a comma-joined answerIDs string.
     * loading is set first so the countdown pauses. A build error or an empty answer list clears
     * loading and shows a toast instead of posting.
     */
    void submitExam() {
        loading = true;
        showLoading(hostActivity.getString(R.string.loading));
        HttpRequester requester = new HttpRequester(this);
        List params = new ArrayList();
        params.add(new BasicNameValuePair("userId", AppState.userId));
        params.add(new BasicNameValuePair("phaseContextID", String.valueOf(contentId)));
        params.add(new BasicNameValuePair("classId", String.valueOf(AppState.currentCourse.getClassId())));
        params.add(new BasicNameValuePair("source", "1"));
        if (AppState.chosenAnswers != null && AppState.chosenAnswers.size() > 0) {
            try {
                JSONArray array = new JSONArray();
                // Each SegmentedRange holds the page index in start and the problem id in end,
                // matching how Contact.change and select construct them.
                for (SegmentedRange answer : (List<SegmentedRange>) AppState.chosenAnswers) {
                    int pageId = answer.getStart();
                    int problemId = answer.getEnd();
                    List entries = answer.getEntries();
                    JSONObject object = new JSONObject();
                    object.put("problemID", problemId);
                    object.put("pageID", pageId);
                    // Each entry is added with a leading comma, which is stripped below; e.g.
                    // entries "12" and "15" give ",12,15" and then "12,15".
                    String answerIds = "";
                    for (String entry : (List<String>) entries) {
                        // 填空答案以"编码$$$内容"保存，提交时换成答案ID
                        if (entry.indexOf(ExamPageBuilder.ANSWER_SEPARATOR) > 0) {
                            // The -1 limit keeps trailing empty strings, so an entry with no text
                            // after the separator still yields a parts[1].
                            String[] parts = entry.split("\\$\\$\\$", -1);
                            String code = parts[0];
                            String value = parts[1];
                            int size = questions.size();
                            for (int q = 0; q < size; q++) {
                                if (((RankedEntry) questions.get(q)).getPosition().intValue() == problemId) {
                                    List options = ((RankedEntry) questions.get(q)).getItems();
                                    int optionCount = options.size();
                                    for (int k = 0; k < optionCount; k++) {
                                        Option option = (Option) options.get(k);
                                        if (option.getFillBlankCode().equals(code)) {
                                            answerIds = answerIds + "," + option.getId()
                                                    + ExamPageBuilder.ANSWER_SEPARATOR + value;
                                        }
                                    }
                                }
                            }
                            // Skips the plain append below so the raw code$$$text entry is not
                            // sent as well.
                            continue;
                        }
                        answerIds = answerIds + "," + entry;
                    }
                    // Square brackets are stripped from the joined string before it is stored
                    // under answerIDs.
                    object.put("answerIDs", (answerIds.length() > 0 ? answerIds.substring(1) : answerIds)
                            .replace("[", "").replace("]", ""));
                    array.put(object);
                }
                params.add(new BasicNameValuePair("json", array.toString()));
            } catch (Exception e) {
                e.printStackTrace();
                dismissLoading();
                Toast.makeText(this, "提交失败，请重试", Toast.LENGTH_SHORT).show();
                loading = false;
                return;
            }
            requester.postForm("http://app.example:8090/service/cs/savecourseexam", params, 1025);
        } else {
            dismissLoading();
            Toast.makeText(this, getResources().getString(R.string.exam_info), Toast.LENGTH_SHORT).show();
            loading = false;
        }
    }

    /**
     * 提交结果
     */
    private void handleSubmitResult(String result) {
        // On code 0, the cached exam data is cleared and each result entry becomes an
        // ExamResult(pageID, flag, score) in AppState.answerResults. The score screen is then
        // opened with request 1100 so onActivityResult can close or switch to review. A non-zero
        // code shows the server's result text, and it or unparsable JSON restarts the paused
        // countdown.
        try {
            JSONObject ret = new JSONObject(result);

            if (ret.getInt("code") == 0) {
                ExamPrefs.clearExamData(instance);
                Toast.makeText(ExamShowWebActivity.this, getResources().getString(R.string.submit_exam_finish), Toast.LENGTH_SHORT).show();
                JSONArray jsonItems = ret.getJSONArray("result");
                List __items = new ArrayList();
                for (int i = 0; i < jsonItems.length(); i++) {
                    JSONObject item = jsonItems.getJSONObject(i);
                    __items.add(new ExamResult(item.getInt("pageID"), item.getInt("flag"), item.getInt("score")));
                }

                AppState.answerResults = __items;
                Intent intent = new Intent(ExamShowWebActivity.this, ExamScoreActivity.class);
                intent.putExtra("contentid", contentId);
                startActivityForResult(intent, 1100);
            } else {
                Toast.makeText(ExamShowWebActivity.this, ret.getString("result"), Toast.LENGTH_SHORT).show();
                resumeCountdown();
            }
        } catch (JSONException e1) {
            e1.printStackTrace();
            resumeCountdown();
        }
    }

    /**
     * Clears loading and restarts the tick chain one second later; removing pending callbacks
     * first keeps two chains from running at once. Nothing restarts when no countdown exists yet
     * or time has already run out.
     */
    private void resumeCountdown() {
        loading = false;
        if (countdown != null && secondsLeft >= 0) {
            countdownHandler.removeCallbacks(countdown);
            countdownHandler.postDelayed(countdown, 1000);
        }
    }

    final boolean isAnswerMode() {
        return answerMode == 1;
    }

    /**
     * JavaScript bridge reached from the page; each method records an answer or moves between
     * questions, and page loads are handed to webView.post runnables.
     */
    final class Contact {
        final ExamShowWebActivity activity = ExamShowWebActivity.this;

        private Contact() {
        }

        /**
         * Records a fill-blank answer: qid is the blank's code and sid the typed text, stored
         * together as qid$$$sid in the record for problemid, which is created with index as its
         * page when absent. In review mode it does nothing beyond parsing its arguments.
         */
        @JavascriptInterface
        public final void change(String qid, String sid, String problemid, String index) {
            int i = Integer.valueOf(index);

            SegmentedRange category = ItemLookup.findByCode(Integer.valueOf(problemid));
            if (!isAnswerMode()) {
                if (category == null) {
                    List infos = new ArrayList();
                    infos.add(qid + "$$$" + sid);

                    SegmentedRange cate = new SegmentedRange(i, Integer.valueOf(problemid),
                            infos);

                    AppState.chosenAnswers.add(cate);
                } else {
                    List infos = category.getEntries();

                    // 先要去掉上一次有选过的-1选项
                    infos.remove("-1");
                    boolean check = false;
                    for (int j = 0, size = infos.size(); j < size; j++) {
                        String noStr = (String) infos.get(j);
                        // Entries are matched on the text before their first '$', which is the
                        // blank code, so retyping a blank replaces its old entry instead of adding
                        // a second.
                        if (noStr.indexOf("$") > 0
                                && noStr.substring(0, noStr.indexOf("$")).equals(qid)) {
                            String __str = qid + "$$$" + sid;
                            infos.remove(j);
                            infos.add(__str);
                            check = true;
                        }
                    }
                    // No entry exists for this code yet, so it is appended.
                    if (!check) {
                        infos.add(qid + "$$$" + sid);
                    }

                }

            }

            // Saving after each change lets a reopened exam restore both its answers and the page
            // it was on.
            if (!isAnswerMode()) {
                // 考试记录试卷进度
                ExamPrefs.saveExamSelected(instance, AppState.chosenAnswers);
                ExamPrefs.saveShowIndex(instance, currentIndex + "");
            }
        }

        @JavascriptInterface
        public final void select(String sID, String problemID, String sTitle, String type, boolean check) {
            int startPage = Integer.valueOf(sTitle);
            int problemId = Integer.valueOf(problemID);
            SegmentedRange category = ItemLookup.findByCode(problemId);

            if (!isAnswerMode()) {
                if (category == null) {
                    List infos = new ArrayList();
                    infos.add(sID);

                    SegmentedRange cate = new SegmentedRange(startPage, Integer.valueOf(problemID),
                            infos);

                    AppState.chosenAnswers.add(cate);
                } else {
                    if (Integer.valueOf(type) == 2) {
                        List infos = category.getEntries();

                        // A record without an entry list gets a separate new record that uses
                        // currentIndex as its page index.
                        if (infos == null) {
                            infos = new ArrayList();
                            infos.add(sID);
                            SegmentedRange cate = new SegmentedRange(currentIndex, Integer
                                    .valueOf(problemID),
                                    infos);
                            AppState.chosenAnswers.add(cate);
                        } else {
                            // 先要去掉上一次有选过的-1选项
                            infos.remove("-1");
                            if (check) {
                                infos.add(sID);
                            } else {
                                // remove(Object) drops one matching entry, so unchecking an option
                                // removes its id.
                                infos.remove(sID);
                            }

                        }

                    } else {
                        List infos = new ArrayList();
                        infos.add(sID);
                        category.setEntries(infos);
                    }

                }
            }

            if (!isAnswerMode()) {
                // 考试记录试卷进度
                ExamPrefs.saveExamSelected(instance, AppState.chosenAnswers);
                ExamPrefs.saveShowIndex(instance, currentIndex + "");
            }
        }

        /**
         * Advances one question, or on the last page posts the submit runnable instead. Example:
         * with 10 questions and currentIndex 9 it submits, while with currentIndex 3 it renders
         * index 4, shown as number 5. Outside review mode answers are saved before the move and
         * the new index after it.
         */
        @JavascriptInterface
        public final void next() {
            RankedEntry category = (RankedEntry) questions.get(currentIndex);

            if (category.getScore().intValue() != 4) {
                category.getScore().intValue();
            }

            // 如果是最后一页
            if (currentIndex + 1 == totalCount) {
                if (!isAnswerMode()) {
                    // In review mode the last page does nothing.
                    webView.post(new ExamShowWebSubmitRunnable(activity));
                }
            } else {
                if (!isAnswerMode()) {
                    // 考试记录试卷进度
                    ExamPrefs.saveExamSelected(instance, AppState.chosenAnswers);
                }
                currentIndex++;
                displayIndex++;
                String html = ExamPageBuilder.buildQuestionHtml((RankedEntry) questions.get(currentIndex),
                        currentIndex,
                        displayIndex,
                        questions,
                        totalCount,
                        isAnswerMode());
                webView.post(new ExamShowWebContactLoadDataRunnable(this, html));
                if (!isAnswerMode()) {
                    // 考试记录试卷进度
                    ExamPrefs.saveShowIndex(instance, currentIndex + "");
                }
            }
        }

        /**
         * Moves back one question and re-renders it, or only shows a toast at index 0. Progress is
         * saved on both sides of the move, so the saved index matches currentIndex even when
         * nothing moved.
         */
        @JavascriptInterface
        public final void prev() {
            if (!isAnswerMode()) {
                // 考试记录试卷进度
                ExamPrefs.saveExamSelected(instance, AppState.chosenAnswers);
            }
            if (currentIndex > 0) {
                currentIndex--;
                displayIndex--;
                String html = ExamPageBuilder.buildQuestionHtml((RankedEntry) questions.get(currentIndex),
                        currentIndex,
                        displayIndex,
                        questions,
                        totalCount,
                        isAnswerMode());
                webView.post(new ExamShowWebContactReloadDataRunnable(this, html));
            } else {
                Toast.makeText(hostActivity, "已经是第一个了", Toast.LENGTH_SHORT).show();
            }
            if (!isAnswerMode()) {
                // 考试记录试卷进度
                ExamPrefs.saveShowIndex(instance, currentIndex + "");
            }
        }

        @JavascriptInterface
        public final void showImg(String result) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(Uri.parse(result), "image/*");
            startActivity(intent);
        }

    }

    /**
     * Gives the base class the live question list; getPageIndex below gives it the current index.
     */
    @Override
    public final List getItems() {
        return questions;
    }

    @Override
    public final int getPageIndex() {
        return currentIndex;
    }

    /**
     * Renders the question at currentIndex, first taking the saved show index when one exists so a
     * resumed exam opens on the page it left. displayIndex is the 1-based number shown; e.g. saved
     * index 4 shows question 5. An empty paper renders nothing, which also avoids
     * get(currentIndex) on an empty list.
     */
    private void showCurrentQuestion() {
        totalCount = questions.size();

        if (questions.size() != 0) {
            String index = ExamPrefs.getShowIndex(instance);
            if (!CommonUtil.isEmpty(index)) {
                currentIndex = Integer.parseInt(index);
            }
            displayIndex = currentIndex + 1;
            String html = ExamPageBuilder.buildQuestionHtml((RankedEntry) questions.get(currentIndex),
                    currentIndex,
                    displayIndex,
                    questions,
                    totalCount,
                    isAnswerMode());
            webView.post(new ExamShowWebLoadDataRunnable(this, html));
        }
    }

    /**
     * Handles the score screen opened with request 1100: flag "1" closes the exam, while isanswer
     * "1" switches to review mode at the returned index and re-renders with the next button
     * hidden.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 1100:
                    if (data.getStringExtra("flag").equals("1")) {
                        finish();
                    } else {
                        if (data.getStringExtra("isanswer").equals("1")) {
                            // 答案解析
                            answerMode = 1;
                            currentIndex = data.getIntExtra("currentindex", 0);
                            showCurrentQuestion();
                            // 考试结束禁用
                            hideNext();
                        }
                    }
                    break;
            }
        }
    }

    /**
     * Sets up the WebView with JavaScript enabled, reads contentid and the optional review extras,
     * and posts the paper request (code 1024), whose response arrives in onResult.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.exam_web_show_activity);
        super.onCreate(savedInstanceState);
        MyApplicationManager.getInstance().addActivity(this);
        MyApplicationManager.getInstance().addPendingId(Integer.valueOf(1011));
        hostActivity = this;

        examHelper = new ExamPageBuilder(this, this);

        // 注册按钮事件
        super.setTitleAndNext(R.string.exam_head, R.string.submit, new ExamShowWebSubmitClickListener(this),
                new ExamShowWebBlurClickListener(this));

        webView = (WebView) findViewById(R.id.wb_exam_content);
        webView.getSettings().setDefaultTextEncodingName("UTF-8");
        webView.getSettings().setJavaScriptEnabled(true);

        Bundle extras = getIntent().getExtras();
        try {
            contentId = extras.getString("contentid");
            String ia = extras.getString("isanswer");
            // A non-numeric extra throws and is caught below, keeping whatever was assigned before
            // it; without isanswer the defaults stay as live exam at index 0.
            if (!CommonUtil.isEmpty(ia)) {
                answerMode = Integer.valueOf(ia);
                currentIndex = Integer.valueOf(extras.getString("currentindex"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        HttpRequester requester = new HttpRequester(this);
        List params = new ArrayList();
        params.add(new BasicNameValuePair("contentId", String.valueOf(contentId)));
        params.add(new BasicNameValuePair("userId", AppState.userId));
        params.add(new BasicNameValuePair("classId", String.valueOf(AppState.currentCourse.getClassId())));
        requester.postForm("http://app.example:8090/service/cs/getcourseexam", params, 1024);
        // Clears the shared lists so answers and results from an earlier exam do not carry over
        // into this one.
        AppState.chosenAnswers.clear();
        AppState.answerResults.clear();

        // Page script reaches Contact through the global name android_app_api.
        webView.addJavascriptInterface(new Contact(), "android_app_api");
    }

    @Override
    protected void onDestroy() {
        // Removes the pending tick so the countdown cannot fire a submit after the activity is
        // destroyed.
        countdownHandler.removeCallbacks(countdown);
        super.onDestroy();
    }

    private int pendingCount = 0;
    private int totalCount = 0;

    /**
     * 1-based question number shown on the page, kept as currentIndex + 1 by showCurrentQuestion,
     * next and prev.
     */
    private int displayIndex = 0;

    @Override
    public final void onResult(String result, int requestCode) {
        try {
            // The loading dialog is dismissed for every response before dispatching on the request
            // code.
            dismissLoading();

            switch (requestCode) {
                case 1024:
                    try {
                        JSONObject ret = new JSONObject(result);
                        if (ret.getInt("code") == 0) {
                            JSONObject __r = ret.getJSONObject("result");
                            int examNum = __r.getInt("examNum");
                            int userExamCount = __r.getInt("userExamCount");
                            examPaper = new ExamPaper(__r.getInt("examPaperID"),
                                    __r.getString("examName"), __r.getInt("examTime"), examNum, userExamCount);
                            // 如果考试次数后台配置过并且已到考试次数
                            if (examNum > 0 && examNum <= examPaper.getUserExamCount()) {
                                showToast("考试次数已满");
                            } else {
                                JSONArray items = __r.getJSONArray("lstExamPaperDtos");
                                // 当前考试ID
                                String currentExamId = ExamPrefs.getExamId(instance);
                                // 截止时间 ms(毫秒)
                                String deadline = ExamPrefs.getExamDeadline(instance);
                                // 上一场考试试题
                                String examPaperDtos = ExamPrefs.getExamPaperDtos(instance);
                                // 考试截止时间
                                Calendar calendar = Calendar.getInstance();
                                Date now = new Date();
                                calendar.setTime(now);
                                // Deadline for a fresh start is now plus examTime minutes; e.g. 30
                                // minutes gives now + 1,800,000 ms.
                                calendar.add(Calendar.MINUTE, examPaper.getExamTime());
                                // 试卷ID
                                String examPaperId = examPaper.getExamPaperId() + "";
                                // 判断是否是同一场考试
                                if (!CommonUtil.isEmpty(currentExamId)) {
                                    // The cached paper is reused only when the saved id matches
                                    // this paper and the stored deadline is still ahead; its
                                    // cached question JSON then replaces the server's, so the same
                                    // questions come back. Otherwise the paper id, its JSON and a
                                    // new deadline are saved, which restarts the clock.
                                    if (currentExamId.equals(examPaperId) && !CommonUtil.isEmpty(deadline) && Long.parseLong(deadline) > new Date().getTime()) {
                                        if (CommonUtil.isEmpty(examPaperDtos)) {
                                            ExamPrefs.saveExamPaperDtos(instance, items.toString());
                                        } else {
                                            // 缓存试卷
                                            items = new JSONArray(examPaperDtos);
                                        }
                                    } else {
                                        ExamPrefs.saveExam(instance, examPaperId, items.toString(), calendar.getTimeInMillis() + "");
                                    }
                                } else {
                                    // 缓存本次考试
                                    ExamPrefs.saveExam(instance, examPaperId, items.toString(), calendar.getTimeInMillis() + "");
                                }

                                // Cleared so a repeated response does not append a second copy of
                                // the questions.
                                questions.clear();

                                for (int i = 0; i < items.length(); i++) {
                                    JSONObject item = items.getJSONObject(i);
                                    RankedEntry category = new RankedEntry(item.getInt("problemID"), item
                                            .getString("problem"),
                                            item.getInt("problemType"));
                                    List infos = new ArrayList();
                                    JSONArray answers = item.getJSONArray("subitems");
                                    // Each subitem becomes an Option with its answer id, text and
                                    // fillBlankCode, which submitExam later uses to turn blank
                                    // codes into answer ids.
                                    for (int j = 0; j < answers.length(); j++) {
                                        JSONObject answer = answers.getJSONObject(j);
                                        Option option = new Option(Integer.valueOf(answer
                                                .getInt("answerID")),
                                                answer.getString("content"), answer.getString("fillBlankCode"));

                                        infos.add(option);
                                    }
                                    category.setItems(infos);
                                    questions.add(category);

                                }

                                // 缓存选中的答案
                                List selectList = ExamPrefs.getExamSelected(instance);

                                // Saved selections take precedence over fresh initialisation, so a
                                // resumed exam keeps its earlier answers.
                                if (selectList == null) {
                                    ExamPageBuilder.initAnswers(questions);
                                } else {
                                    AppState.chosenAnswers = selectList;
                                }

                                showCurrentQuestion();

                                // Time left comes from the stored deadline rather than examTime,
                                // so a resumed exam keeps counting down; e.g. a 30-minute exam
                                // reopened 10 minutes in gives about 1200 seconds.
                                secondsLeft = (int) ((Long.parseLong(ExamPrefs.getExamDeadline(instance)) - new Date().getTime()) / 1000);

                                // The first tick runs one second after the question is shown.
                                countdown = new CountdownRunnable();
                                countdownHandler.postDelayed(countdown, 1000);
                            }
                        } else {
                            Toast.makeText(ExamShowWebActivity.this, ret.getString("result"), Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                case 1025:
                    handleSubmitResult(result);
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Dialog callback that runs the submission again.
     */
    final class RetryClickListener implements android.content.DialogInterface.OnClickListener {

        @Override
        public final void onClick(DialogInterface dialog, int which) {
            submitExam();
        }
    }

    /**
     * Dialog callback that drops the cached exam state and leaves the screen.
     */
    final class ExitClickListener implements android.content.DialogInterface.OnClickListener {

        @Override
        public final void onClick(DialogInterface dialog, int which) {
            // 清空缓存
            ExamPrefs.clearExamData(instance);

            finish();
        }
    }

}
