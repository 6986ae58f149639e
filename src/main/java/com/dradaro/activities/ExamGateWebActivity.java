/*
 * Runs a timed exam in a WebView. It first asks the server for its current time and, for a live
 * exam, combines it with the start time and length from the launching intent to work out the
 * seconds left. It then fetches the paper's questions, caches them with ExamPrefs and renders one
 * question at a time as HTML. The page calls the Contact bridge to record answers in
 * AppState.chosenAnswers and to move between questions. A one-second CountdownTask updates the
 * title and submits when time runs out; after a successful submit, the score screen either closes
 * this one or reopens it in review mode.
 */
package com.dradaro.activities;

import android.app.Activity;
import android.content.Context;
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
import com.dradaro.model.ExamResult;
import com.dradaro.model.Option;
import com.dradaro.model.RankedEntry;
import com.dradaro.model.SegmentedRange;
import com.dradaro.net.HttpRequester;
import com.dradaro.services.MyApplicationManager;
import com.dradaro.util.CommonUtil;
import com.dradaro.util.ItemLookup;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every server reply arrives through onResult, keyed by the request code passed to postForm: 1033
 * for the server time, 1024 for the questions and 1025 for the submit.
 */
public class ExamGateWebActivity extends ExamBaseActivity implements
	HttpRequester.ResultCallback {
    
	/** The exam paper id. */
    private int examPaperId = 0;
    
    /** The problems of the paper. */
    private List problems = new ArrayList();
    
    /** The show index. */
    private int currentIndex = 0;
    
    /** The historyflag. */
    private int reviewMode  = 0;
    
    private int pendingRequests   = 0;
    
    /** The countdown. */
    private int remainingSeconds = 0;
    
    /** The Server time. */
    private long serverTime;
    
    /**
     * Exam start time as text, parsed by CommonUtil.parseDateTime; read only for a live exam,
     * never in review mode.
     */
    private String examTime;
    
    /**
     * Exam length in minutes, added to examTime to get the end time.
     */
    private int examDuration = 0;
    
    /**
     * The handler is created with the activity on the main thread, so countdown ticks run there
     * and may update the title.
     */
    Handler countdownHandler = new Handler();
    
    private Activity activity;
    
    private CountdownTask countdownTask;
    
    /**
     * True while a submit is in flight; CountdownTask stops rescheduling itself while it is set,
     * and resumeCountdown clears it to restart the ticks.
     */
    public boolean submitting = false;
    
    /**
     * Cached size of problems, set by loadCurrentPage and used by the bridge's next to detect the
     * last question.
     */
    private int problemCount = 0;
    /**
     * One-based question number shown on the page, kept as currentIndex + 1 by every navigation
     * step.
     */
    private int displayNumber = 0;
    
    private ExamPageBuilder pageRenderer;
    
    WebView webView;
    Context context;

    /**
     * Returns the live list rather than a copy, so callers see the reload that parseProblems does
     * in place.
     */
    @Override
    public final List getItems() {
        return problems;
    }

    @Override
    public final void setTitleText(String title) {
        super.setTitleText(title);
    }

    @Override
    protected void onActivityResult(final int requestCode,
            final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                // 1100 is the request code handleSubmitResult uses to open the score screen. A
                // returned flag of "1" closes the exam; otherwise an isanswer of "1" switches to
                // review mode at the question index sent back, and hideNext removes the submit
                // action.
                case 1100:
                	if (data.getStringExtra("flag").equals("1")) {
                        finish();
                    } else if (data.getStringExtra("isanswer").equals("1")) {
                        reviewMode = 1;
                        currentIndex = data.getIntExtra("currentindex", 0);
                        
                        loadCurrentPage();
                        hideNext();
                    }
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public final void onResult(final String result, final int requestCode) {
        try {
            // The loading indicator is dismissed for every reply, whichever request it answers.
            dismissLoading();
            switch (requestCode) {
                case 1024:
                    parseProblems(result);
                    break;
                case 1025:
                    handleSubmitResult(result);
                    break;
                // The question request is sent only after this reply succeeds, so remainingSeconds
                // is always set before parseProblems starts the countdown.
                case 1033:
                	try{
                        JSONObject json = new JSONObject(result);
                        if (json.getInt("code") == 0) {
                            // Used as epoch milliseconds through new Date(serverTime) below, so
                            // the countdown follows the server clock rather than the device clock.
                            serverTime = json.getLong("result");
                            
                            Bundle b = getIntent().getExtras();
                        	try {
                                examPaperId = b.getInt("examPaperID");
                                // A non-empty isanswer extra opens the paper for review: no
                                // countdown is computed and remainingSeconds stays 0.
                                if( !CommonUtil.isEmpty(b.getString("isanswer")) ){
                                	reviewMode = Integer.valueOf(b.getString("isanswer"));
                                	currentIndex = Integer.valueOf(b.getString("currentindex"));
                                }else{
                                	examTime = b.getString("examtime");
                                    examDuration = b.getInt("examduration");
                                    // The end time is the start plus examduration minutes, for
                                    // example 09:00 plus 90 gives 10:30; diffSeconds against the
                                    // server's current time gives the seconds left, which the
                                    // check below treats as over when not positive.
                                    Date endTime = TimeUtils.addMinutes(CommonUtil.parseDateTime(examTime), examDuration);
                                    remainingSeconds = CommonUtil.diffSeconds(endTime, new Date(serverTime)); //倒计时
                                    
                                    if (remainingSeconds <= 0) {
                                        Toast.makeText(activity, "考试已结束", Toast.LENGTH_SHORT).show();
                                    }
                                }
                            } catch (final Exception e) {
                                // Missing or malformed extras are only logged, so the question
                                // request below still goes out with whatever values were already
                                // set.
                                e.printStackTrace();
                            }
                        	
                            // The questions are requested with code 1024, and the reply is handled
                            // by parseProblems.
                            HttpRequester requester = new HttpRequester(ExamGateWebActivity.this);
                            List<NameValuePair> pairs = new ArrayList<NameValuePair>();
                            pairs.add(new BasicNameValuePair("classExamPaperId", "" + examPaperId));
                            requester.postForm("http://app.exam-service.example:8090/examwb/cs/getclassexamquestion", pairs, 1024);
                        }
                	}catch(final Exception e){
                		e.printStackTrace();
                	}
                	break;
            }
        } catch (final Exception e) {
            e.printStackTrace();
        }
    }
    
    private void loadCurrentPage() {
        problemCount = problems.size();
        
        // With no questions nothing is rendered and currentIndex is left unchanged.
        if (problems.size() == 0) {
            return;
        }
        
        // An index saved by the bridge overrides currentIndex, so a reopened exam resumes on the
        // last question viewed.
        String showIndex = ExamPrefs.getShowIndex(context);
        if(!CommonUtil.isEmpty(showIndex)) {
            currentIndex = Integer.parseInt(showIndex);
        }
        displayNumber = currentIndex + 1;
        RankedEntry problem = (RankedEntry) problems.get(currentIndex);
        String html = ExamPageBuilder.buildQuestionHtml(problem, currentIndex, displayNumber, problems, problemCount, isReviewMode());
        
        // The base URL gives the page an http origin, so relative links in the question HTML
        // resolve against that host.
        webView.loadDataWithBaseURL("http://www.exam-service.example", html, "text/html", "utf-8", null);
    }
    
    void submitExam() {
        // Setting submitting first stops CountdownTask from rescheduling, so no second auto-submit
        // fires while this request is pending.
        submitting = true;
        showLoading(context.getString(R.string.loading));
        HttpRequester requester = new HttpRequester(ExamGateWebActivity.this);
        List<NameValuePair> pairs = new ArrayList<NameValuePair>();
        pairs.add(new BasicNameValuePair("userId", AppState.userId));
        pairs.add(new BasicNameValuePair("classExamPaperId",
                examPaperId + ""));
        pairs.add(new BasicNameValuePair("source", "1"));
        pairs.add(new BasicNameValuePair("classId", AppState.currentCourse.getClassId()+""));
        
        // With no recorded answers nothing is sent: the user sees the exam_info message and
        // submitting is cleared.
        if (AppState.chosenAnswers != null && AppState.chosenAnswers.size()>0) {
        
            try {
                JSONArray jsonlist = new JSONArray();
                // Each SegmentedRange becomes one JSON object of problemID, pageID and answerIDs.
                for (Iterator<SegmentedRange> its = AppState.chosenAnswers.iterator(); its
                        .hasNext();) {
                    SegmentedRange per = its.next();
                    // select and change build ranges as (position, problemCode, entries), so start
                    // holds the page position and end the problem code; problemID therefore gets
                    // the code and pageID the position, whatever these local names say.
                    int problemid = per.getStart();
                    int pageid = per.getEnd();
                    
                    List answerIds = per.getEntries();
                    
                    List problemList = problems;
                    
                    JSONObject json = new JSONObject();
                    json.put("problemID", pageid);
                    json.put("pageID", problemid);
                    
                    String ids = "";
                    for( Iterator<String> answerId = answerIds.iterator(); answerId.hasNext(); ) {
                        String per_id = answerId.next();
                        
                        // fill-blank answers are stored as code$$$value; the code is mapped to its answer id
                        if( per_id.indexOf(ExamPageBuilder.ANSWER_SEPARATOR) > 0 ) {
                            // A limit of -1 keeps a trailing empty value, so an entry such as
                            // "B1$$$" still splits into two parts, the second one empty.
                            String[] fillIds = per_id.split("\\$\\$\\$", -1);
                            String fillBlankCode = fillIds[0];
                            String answerId_temp = fillIds[1];
                            
                            // Finds the question with this problem code and, among its options,
                            // the one whose fillBlankCode matches; it sends that option's id
                            // joined to the typed value by the separator. A code that matches no
                            // option adds nothing.
                            for (int i = 0, count = problemList.size(); i < count; i++) {
                                RankedEntry rank = (RankedEntry) problemList.get(i);
                                if (rank.getPosition().intValue() == pageid) {
                                    List option = rank.getItems();
                                    int count2 = option.size();
                                    for (int j = 0; j < count2; j++) {
                                        Option op = (Option) option.get(j);
                                         
                                        if( op.getFillBlankCode().equals(fillBlankCode) ) {
                                            ids += "," + op.getId() + ExamPageBuilder.ANSWER_SEPARATOR + answerId_temp;
                                        }
                                    }
                                }
                            }
                        } else {
                            ids += "," + per_id;
                        }
                    }
                    // Every id was given a leading comma, so the first character is cut and
                    // brackets are stripped. For example, entries "12" and "15" build ",12,15",
                    // which is sent as "12,15"; an empty result stays empty.
                    ids = ids.length()>0 ? ids.substring(1):ids;
                    ids = ids.replace("[", "").replace("]", "");
                    json.put("answerIDs", ids);
                    jsonlist.put(json);
                }
                pairs.add(new BasicNameValuePair("json", jsonlist.toString()));
            } catch (final Exception e) {
                e.printStackTrace();
                dismissLoading();
                Toast.makeText(ExamGateWebActivity.this, "提交失败，请重试", Toast.LENGTH_SHORT).show();
                submitting = false;
                return;
            }
        
            // The reply comes back with code 1025 and goes to handleSubmitResult.
            requester.postForm("http://app.exam-service.example:8090/examwb/cs/savecourseclassexam", pairs, 1025);
        } else {
            dismissLoading();
            Toast.makeText(ExamGateWebActivity.this, this.getResources().getString(R.string.exam_info), Toast.LENGTH_SHORT).show();
            submitting = false;
        }
    }
    
    private void handleSubmitResult(String result) {
        try {
            // On success submitting stays true, so the halted countdown never restarts; both
            // failure paths clear it through resumeCountdown.
            submitting = true;
            
            JSONObject json = new JSONObject(result);
            if (json.getInt("code") == 0) {
                // Zeroing the time left and clearing ExamPrefs' exam data end this attempt before
                // the results are shown.
                remainingSeconds = 0;
                ExamPrefs.clearExamData(context);
                
                Toast.makeText(activity, getResources().getString(R.string.submit_exam_finish), Toast.LENGTH_SHORT).show();
                // Each result item becomes an ExamResult of pageID, flag and score, passed to the
                // score screen through AppState.answerResults.
                JSONArray medias = json.getJSONArray("result");
                List list = new ArrayList();
                for (int index = 0; index < medias.length(); index++) {
                    JSONObject temp = medias.getJSONObject(index);
                    ExamResult iiId = new ExamResult(temp.getInt("pageID"),
                            temp.getInt("flag"), temp.getInt("score"));
                    list.add(iiId);
                }
                AppState.answerResults = list;
                Intent it = new Intent(this, ExamGateScoreActivity.class);
                startActivityForResult(it, 1100);
            } else {
                // A non-zero code shows the server's message, and the exam continues from the
                // remaining time.
                Toast.makeText(activity, json.getString("result"),
                        Toast.LENGTH_SHORT).show();
                resumeCountdown();
            }
        } catch (final JSONException e) {
            e.printStackTrace();
            resumeCountdown();
        }
    }

    private void resumeCountdown() {
        submitting = false;
        // Pending ticks are removed before posting so that only one chain of ticks runs. A
        // negative time left means the countdown had already expired, so it is not restarted.
        if (countdownTask != null && remainingSeconds >= 0) {
            countdownHandler.removeCallbacks(countdownTask);
            countdownHandler.postDelayed(countdownTask, 1000);
        }
    }
    
    private void parseProblems(String result) {
        try {
            JSONObject json = new JSONObject(result);

            if (json.getInt("code") == 0) {

                JSONArray medias = json.getJSONArray("result");

                String oldList = ExamPrefs.getExamPaperDtos(context);
                String oldId = ExamPrefs.getExamId(context);
                String paperId = examPaperId + "";

                // Cached questions for the same paper id win over the fresh reply, so the
                // questions stay as first fetched when the exam is reopened. A missing or
                // different stored id makes this reply the new cache.
                if (CommonUtil.isEmpty(oldId)) {
                    ExamPrefs.saveExam(context, paperId, medias.toString(), "");
                } else {
                    if (oldId.equals(paperId)) {
                        if (CommonUtil.isEmpty(oldList)) {
                            ExamPrefs.saveExamPaperDtos(context, medias.toString());
                        } else {
                            medias = new JSONArray(oldList);
                        }
                    } else {
                        ExamPrefs.saveExam(context, paperId, medias.toString(), "");
                    }
                }

                problems.clear();
                // Each question becomes a RankedEntry of problemID, problem text and problemType,
                // holding one Option per subitem with its answerID, content and fillBlankCode.
                for (int index = 0; index < medias.length(); index++) {
                    JSONObject temp = medias.getJSONObject(index);
                    RankedEntry rank = new RankedEntry(temp
                            .getInt("problemID"), temp.getString("problem"),
                            temp.getInt("problemType"));
                    List option = new ArrayList();
                    JSONArray id = temp.getJSONArray("subitems");
                    for (int i = 0; i < id.length(); i++) {
                        JSONObject t = id.getJSONObject(i);
                        Option op = new Option(t.getInt("answerID"), t
                                .getString("content"), t
                                .getString("fillBlankCode"));
                        option.add(op);
                    }
                    rank.setItems(option);
                    problems.add(rank);
                }

                // Saved selections replace AppState.chosenAnswers after a restart; when there are
                // none, ExamPageBuilder.initAnswers is given the questions instead.
                List selectedList = ExamPrefs.getExamSelected(context);
                if (selectedList == null) {
                    ExamPageBuilder.initAnswers(problems);
                } else {
                    AppState.chosenAnswers = selectedList;
                }

                // The title first shows the full time left; the ticks begin one second later.
                String title = TimeUtils.formatDuration(remainingSeconds);
                setTitleText(title);

                // In review mode remainingSeconds is 0, so the task shows 0, drops below zero on
                // the next tick, then stops without submitting or reposting.
                countdownTask = new CountdownTask();
                countdownHandler.postDelayed(countdownTask, 1000);
                
                loadCurrentPage();
            } else {
                // A failed reply shows the server's message and closes the exam screen.
                Toast.makeText(ExamGateWebActivity.this, json.getString("result"), Toast.LENGTH_SHORT).show();
                finish();
            }
        } catch (final JSONException e) {
            e.printStackTrace();
        }
    }
    
    /**
     * Only a value of exactly 1 counts as review; any other isanswer number leaves the exam live.
     */
    final boolean isReviewMode() {
        return reviewMode == 1;
    }

    @Override
    public final int getPageIndex() {
        return currentIndex;
    }

    /**
     * Exposed to page JavaScript as android_app_api. Its methods run on a WebView background
     * thread rather than the main thread, which is why page loads and submits are handed to
     * webView.post.
     */
    final class Contact {
        final ExamGateWebActivity activity = ExamGateWebActivity.this;
        
        @JavascriptInterface
        public final void select(String code, String problemCode, String position, String itemType, boolean flag) {
            int pos = Integer.valueOf(position).intValue();
            // Looks up the range already recorded for this problem code; in review mode nothing is
            // changed or saved.
            SegmentedRange last = ItemLookup.findByCode(Integer.valueOf(problemCode));
            
            if( !isReviewMode() ) {
	            if( null == last ) {
	                List entries = new ArrayList();
	                entries.add(code);
	                SegmentedRange range = new SegmentedRange(pos, Integer.valueOf(problemCode), entries);
	                AppState.chosenAnswers.add(range);
	            } else {
	                // Type 2 toggles the code in or out of the existing entries after removing any
	                // "-1" entry; every other type replaces the entries with this code alone. For
	                // example, ["-1"] followed by A and B with flag true gives ["A","B"], and then
	                // B with flag false leaves ["A"].
	                int checkType = Integer.valueOf(itemType).intValue();
	                if( checkType == 2 ) {
	                    List entries = last.getEntries();
	                    if( null != entries ) {
	                        entries.remove("-1");
	                        if( flag ) {
	                            entries.add(code);
	                        } else {
	                            entries.remove(code);
	                        }
	                    } else {
	                        List entriesz = new ArrayList();
	                        entriesz.add(code);
	                        SegmentedRange range = new SegmentedRange(pos, Integer.valueOf(problemCode), entriesz);
	                        AppState.chosenAnswers.add(range);
	                    }
	                    
	                } else {
	                    List entries = new ArrayList();
	                    entries.add(code);
	                    last.setEntries(entries);
	                }
	            }
            }
            
            // The selections and the current index are saved after every change, so a restart
            // resumes from here.
            if( !isReviewMode() ) {
            	ExamPrefs.saveExamSelected(context, AppState.chosenAnswers);
                ExamPrefs.saveShowIndex(context, currentIndex+"");
            }
        }
        
        @JavascriptInterface
        public final void change(String value, String value1, String problemCode, String position) {
            int pos = Integer.valueOf(position).intValue();
            SegmentedRange last = ItemLookup
                    .findByCode(Integer.valueOf(problemCode));
            
            if( !isReviewMode() ) {
	            // Keeps one value$$$value1 entry per blank code value, updating it in place or
	            // creating the range when none exists.
	            if( null != last ) {
	                List entries = last.getEntries();
	                entries.remove("-1");
	                boolean change = false;
	                // The loop bound is fixed before any edits; remove plus add keeps the size, so
	                // a replaced entry moves to the end and is met again unchanged. For example,
	                // ["A$$$x","B$$$y"] with change("A","z") ends as ["B$$$y","A$$$z"]. Entries
	                // with no "$" past their first character are never matched.
	                for (int i = 0, count = entries.size(); i < count; i++) {
	                    String s = (String) entries.get(i);
	                    if( s.indexOf("$")>0 && s.substring(0, s.indexOf("$")).equals(value) ) {
	                        change = true;
	                        String newValue = value+"$$$"+value1;
	                        entries.remove(i);
	                        entries.add(newValue);
	                    }
	                }
	                
	                // No entry exists yet for this blank, so the text is appended.
	                if(!change){
	                    entries.add(value+"$$$"+value1);
	                }
	            } else {
	                List entries = new ArrayList();
	                entries.add(value+"$$$"+value1);
	                SegmentedRange range = new SegmentedRange(pos, Integer.valueOf(problemCode), entries);
	                AppState.chosenAnswers.add(range);
	            }
            }
            
            if( !isReviewMode() ) {
            	ExamPrefs.saveExamSelected(context, AppState.chosenAnswers);
                ExamPrefs.saveShowIndex(context, currentIndex+"");
            }
        }
        
        @JavascriptInterface
        public final void prev() {
        	// Selections are saved before moving, and the index after it, even when already on the
        	// first question.
        	if( !isReviewMode() ) {
        		ExamPrefs.saveExamSelected(context, AppState.chosenAnswers);
        	}
            
            // At index 0 only a toast is shown and the page is not reloaded.
            if (currentIndex > 0) {
                currentIndex--;
                displayNumber--;
                
                RankedEntry problem = (RankedEntry) problems.get(currentIndex);
                String html = ExamPageBuilder.buildQuestionHtml(problem, currentIndex, displayNumber, problems, problemCount, isReviewMode());
                
                webView.post(new ExamGateWebReloadDataRunnable(this, html));
            } else {
                Toast.makeText(activity, "已经是第一道题目了！", Toast.LENGTH_SHORT).show();
            }
            
            if( !isReviewMode() )
            	ExamPrefs.saveShowIndex(context, currentIndex+"");
        }
        
        @JavascriptInterface
        public final void next() {
        	// On the last question, a live exam posts the submit runnable instead of advancing,
        	// and in review mode the call does nothing. For example, with 10 questions
        	// currentIndex 9 makes 9+1 equal problemCount.
        	if (currentIndex+1 == problemCount) {
        		if (!isReviewMode()) {
                    webView.post(new ExamGateWebSubmitRunnable(activity));
                }
            } else {
            	if( !isReviewMode() )
            		ExamPrefs.saveExamSelected(context, AppState.chosenAnswers);
                
                currentIndex++;
                displayNumber++;
                
                RankedEntry problem = (RankedEntry) problems.get(currentIndex);
                String html = ExamPageBuilder.buildQuestionHtml(problem, currentIndex, displayNumber, problems, problemCount, isReviewMode());
                
                webView.post(new ExamGateWebLoadDataRunnable(this, html));
                
                if( !isReviewMode() )
                	ExamPrefs.saveShowIndex(context, currentIndex+"");
            }
        }
        
        @JavascriptInterface
        public final void showImg(String imgUrl) {
        	// Hands the image URL to whichever app views images; startActivity throws
        	// ActivityNotFoundException if no such app exists.
        	Intent intent = new Intent(Intent.ACTION_VIEW);
        	Uri uri = Uri.parse(imgUrl);
        	intent.setDataAndType(uri, "image/*");
        	startActivity(intent);
        }
    }
    
    final class CountdownTask implements Runnable {
        @Override
        public final void run() {
            // While submitting, the task returns without reposting, which halts the chain until
            // resumeCountdown posts it again.
            if (!submitting) {
                
                // Submission waits until the count drops below zero, so the title shows 0 for one
                // tick first. For example, starting from 2 the ticks show 2, 1 and 0, and the
                // fourth tick submits.
                if (remainingSeconds < 0) {
                	if (!isReviewMode()) {
                        hideNext();
                        submitExam();
                    }
                } else {
                    String title = String.format(activity.getResources().getString(R.string.examingleft), TimeUtils.formatDuration(remainingSeconds));
                    setTitleText(title);
                    remainingSeconds -= 1;
                    countdownHandler.postDelayed(this, 1000);
                }
            }
        }
    }
    
    final class SubmitListener implements DialogInterface.OnClickListener {
        @Override
        public final void onClick(DialogInterface dialog, int which) {
            submitExam();
        }
    }
    
    final class ExitListener implements DialogInterface.OnClickListener {
        @Override
        public final void onClick(DialogInterface dialog, int which) {
            finish();
        }
    }
    
    
    @Override
    public void onCreate(final Bundle savedInstanceState) {
    	
        setContentView(R.layout.exam_gate_web_activity);
        
        super.onCreate(savedInstanceState);
        MyApplicationManager.getInstance().addActivity(this);
        MyApplicationManager.getInstance().addPendingId(1011);
        
        activity = this;
        context = this;
        pageRenderer = new ExamPageBuilder(this, activity);
        
        super.setTitleAndNext(R.string.examgatetitle, R.string.submit, new ExamGateWebSubmitClickListener(ExamGateWebActivity.this), new ExamGateWebBlurClickListener(this));
        
        webView = (WebView) findViewById(R.id.wv_content);
        webView.getSettings().setDefaultTextEncodingName("UTF-8");
        webView.getSettings().setJavaScriptEnabled(true);
        // The bridge is registered before the first request, so it is in place by the time any
        // question page loads.
        webView.addJavascriptInterface(new Contact(), "android_app_api");
        
        // The chain starts here: the server-time reply (1033) leads to the question request
        // (1024), whose reply renders the first question and starts the countdown.
        HttpRequester requester = new HttpRequester(ExamGateWebActivity.this);
        requester.postForm("http://app.exam-service.example:8090/examwb/cs/getservernowtime", new ArrayList(), 1033);
        
        // Answers and results from an earlier exam are cleared; parseProblems later restores saved
        // selections or calls initAnswers.
        AppState.chosenAnswers.clear();
        AppState.answerResults.clear();
    }

    @Override
    protected void onDestroy() {
        // Removes any pending tick so the countdown cannot submit or update the title after the
        // screen is destroyed.
        countdownHandler.removeCallbacks(countdownTask);
        super.onDestroy();
    }
}
