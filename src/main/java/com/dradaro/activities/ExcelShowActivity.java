/*
 * Runs one exam stage as a paged question screen: it posts the stage id to fetch the questions
 * (request code 1008), builds the shared question list from the JSON reply and shows one question
 * at a time. Choice questions are drawn as list rows through an adapter; fill-in questions are
 * drawn into the list header by an ExamPageBuilder. Answers collected in AppState.chosenAnswers
 * are serialised and posted under request code 1009. A successful reply fills
 * AppState.answerResults and opens the score page, whose result can close this screen or reopen it
 * in review mode at a given question. Both HTTP replies return through onResult, which dispatches
 * on the request code.
 */
package com.dradaro.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.dradaro.R;
import com.dradaro.activities.base.ExamBaseActivity;
import com.dradaro.adapter.OptionAdapter;
import com.dradaro.config.AppState;
import com.dradaro.image2.ExamPageBuilder;
import com.dradaro.model.ExamResult;
import com.dradaro.model.Option;
import com.dradaro.model.RankedEntry;
import com.dradaro.model.SegmentedRange;
import com.dradaro.net.HttpRequester;
import com.dradaro.services.MyApplicationManager;
import com.dradaro.util.CommonUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the requester callback so each postForm reply arrives in onResult with the request
 * code it was sent with.
 */
public class ExcelShowActivity extends ExamBaseActivity implements HttpRequester.ResultCallback
{
    private LinearLayout titleLayout;
    private ListView choiceList;
    private TextView prevButton;
    private TextView pageIndicator;
    private TextView questionNumberText;

    OptionAdapter answerAdapter;
    Activity hostActivity;
    /**
     * Holds the questions as RankedEntry objects. The 1008 reply clears and refills this same
     * list, and getItems hands it out.
     */
    List questions = new ArrayList(); // 当前页面试题列表
    /**
     * Zero-based; every on-screen number adds one.
     */
    int currentIndex = 0; // 当前试题序号
    private ExamPageBuilder questionRenderer; // 答案管理.
    TextView nextButton; // 下一个按钮
    /**
     * Comes from the "contentid" extra. It is sent as phaseContextID with both requests and passed
     * on to the score page.
     */
    String phaseContextId = ""; // 小阶段ID
    // 已作 答为1,未答为其它
    private int reviewMode = 0; // 是回顾状态吗?

    // 提交已作答的答案
    static void submitAnswers(ExcelShowActivity activity)
    {
        // Marks a submission as in flight. This method clears it again only on the two paths that
        // send nothing.
        activity.loading = true;
        activity.showLoading(activity.hostActivity.getString(R.string.loading));
        HttpRequester request = new HttpRequester(activity);
        List params = new ArrayList();
        params.add(new BasicNameValuePair("userId", AppState.userId));
        params.add(new BasicNameValuePair("classId",
            String.valueOf(AppState.currentCourse.getClassId())));
        params.add(new BasicNameValuePair("phaseContextID", activity.phaseContextId + ""));
        // With no recorded answers, nothing is sent, a notice is shown and loading is reset. On
        // this path the loading overlay shown above is dismissed here.
        if (AppState.chosenAnswers != null && AppState.chosenAnswers.size() > 0)
        {
            try
            {
                JSONArray array = new JSONArray();
                for (SegmentedRange answer : (List<SegmentedRange>)AppState.chosenAnswers)
                {
                    // Each recorded range gives the problem id from its end and the chosen answer
                    // values, as strings, from its entries.
                    int problemId = answer.getEnd();
                    List answerIds = answer.getEntries();
                    JSONObject item = new JSONObject();
                    item.put("problemID", problemId);
                    // Values are joined with a leading comma, which is stripped below; entries
                    // "12" and "15" build ",12,15" and are sent as "12,15".
                    String joined = "";
                    for (String value : (List<String>)answerIds)
                    {
                        // 填空题答案: 编码$$$内容
                        if (value.indexOf(ExamPageBuilder.ANSWER_SEPARATOR) > 0)
                        {
                            // A limit of -1 keeps a trailing empty piece, so an answer with empty
                            // content such as "c1$$$" still gives parts[1] as "".
                            String[] parts = value.split("\\$\\$\\$", -1);
                            String key = parts[0];
                            String content = parts[1];
                            // When the key holds ITEM_SEPARATOR after its first character, only
                            // the text before the first "@@@" is kept as the code; "c1@@@3"
                            // becomes "c1".
                            if (key.indexOf(ExamPageBuilder.ITEM_SEPARATOR) > 0)
                            {
                                String code = key.split("\\@\\@\\@")[0];
                                joined = joined + "," + code
                                    + ExamPageBuilder.ANSWER_SEPARATOR + content;
                                continue;
                            }
                            joined = joined + "," + key
                                + ExamPageBuilder.ANSWER_SEPARATOR + content;
                            continue;
                        }
                        joined = joined + "," + value;
                    }
                    // An empty join is sent as "". Square brackets are removed from the whole
                    // string, including any inside fill-in content.
                    item.put("answerIDs",
                        (joined.length() > 0 ? joined.substring(1) : joined)
                            .replace("[", "").replace("]", ""));
                    array.put(item);
                }
                params.add(new BasicNameValuePair("json", array.toString()));
            }
            catch (Exception e)
            {
                e.printStackTrace();
                // If any answer fails to serialise, nothing is sent and a notice is shown.
                activity.dismissLoading();
                Toast.makeText(activity, "提交失败，请重试", Toast.LENGTH_SHORT).show();
                activity.loading = false;
                return;
            }
            // The reply comes back to onResult under 1009, which hands it to handleScoreResult.
            request.postForm("http://app.examhost.example:8090/examweb/cs/savecourseitemexcel",
                params, 1009);
        }
        else
        {
            Toast.makeText(activity,
                activity.getResources().getString(R.string.exam_info),
                Toast.LENGTH_SHORT).show();
            activity.dismissLoading();
            activity.loading = false;
        }
    }

    /**
     * On code 0, turns each result row's pageID, flag and score into an ExamResult and opens the
     * score page under request 1100. Any other code shows the server's "result" text. A JSON error
     * is only logged, and no screen opens.
     */
    private void handleScoreResult(String response)
    {
        try
        {
            JSONObject result = new JSONObject(response);
            if (result.getInt("code") == 0)
            {
                Intent intent = new Intent(this, ExcelScoreActivity.class);
                intent.putExtra("contentid", phaseContextId);
                JSONArray resArray = result.getJSONArray("result");
                List listAwnser = new ArrayList();
                for (int i = 0; i < resArray.length(); i++)
                {
                    JSONObject iResult = resArray.getJSONObject(i);
                    ExamResult answer = new ExamResult(
                        iResult.getInt("pageID"), iResult.getInt("flag"),
                        iResult.getInt("score"));
                    listAwnser.add(answer);
                }
                AppState.answerResults = listAwnser;
                // The score page reads its rows from the shared answerResults, so that list must be
                // assigned before the page starts.
                startActivityForResult(intent, 1100);
            }
            else
            {
                Toast.makeText(this, result.getString("result"),
                    Toast.LENGTH_SHORT).show();
            }
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
    }

    // 是否为回顾状态
    final boolean isReviewMode()
    {
        return this.reviewMode == 1;
    }

    // 显示当前试题
    final void showCurrentQuestion()
    {
        /**
         * 当前题号显示
         */
        pageIndicator.setText((currentIndex + 1) + "/" + questions.size());
        questionNumberText.setText((currentIndex + 1) + ".  ");
        /**
         * 试题标题显示
         */
        RankedEntry entry = (RankedEntry)questions.get(this.currentIndex);
        int type = entry.getScore();
        String more = ""; // 如果是多选题.
        String name = entry.getLabel();
        if (type == 2) more = "[多选题]";
        // Clears the previous question's title and blank views so they do not pile up in the
        // shared header.
        titleLayout.removeAllViewsInLayout();

        if (type == 2 || type == 1 || type == 3)
            this.questionRenderer.addTextView(titleLayout, name + more);
        /**
         * 改多选或单选和不定项的
         */
        if (type == 2 || type == 1 || type == 3)
        {
            Integer seletedOption = entry.getPosition();
            List choiceData = entry.getItems();
            if (choiceData != null && choiceData.size() > 0)
            {
                // A new adapter is built for every question, seeded with the stored selection and
                // the question index.
                answerAdapter = new OptionAdapter(this, choiceData, type,
                    seletedOption,
                    currentIndex);
                this.choiceList.setAdapter(answerAdapter);
            }
        }
        /**
         * 动态增加填空
         */
        else if (type == 4 || type == 5)
        {
            // Fill-in questions have no option rows; their blanks are drawn in the header, so the
            // adapter is removed.
            choiceList.setAdapter(null);
            // The title is split on the literal marker; "a[填空题]b" gives ["a","b"]. The result is
            // empty only when the title holds nothing but markers, since split drops trailing
            // empty pieces.
            String[] labels = name.split("\\[填空题\\]"); // 要换成填空题的
            if (labels.length > 0)
            {
                List items = entry.getItems();
                questionRenderer.addQuestionParts(titleLayout, labels,
                    items);
            }
            else
            {
                questionRenderer.addTextView(titleLayout, name + more);
            }
        }
        // 下一个按钮文字变化
        if (currentIndex + 1 == questions.size())
        {
            if (isReviewMode())
            {
                nextButton.setVisibility(View.INVISIBLE);
            }
            else
            {
                nextButton.setText(R.string.submit);
                nextButton.setVisibility(View.VISIBLE);
            }
        }
        else
        {
            nextButton.setText(R.string.excel_next);
            nextButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Exposes the live list, not a copy, so callers see every refill.
     */
    @Override
    public final List getItems()
    {
        return this.questions;
    }

    @Override
    public final int getPageIndex()
    {
        return this.currentIndex;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK replies to request 1100 act. "flag" is read first, so the score page must
        // set it, and must also set "isanswer" whenever flag is not "1".
        switch (resultCode)
        {
            case RESULT_OK:
                switch (requestCode)
                {
                    case 1100:
                        if (data.getStringExtra("flag").equals("1"))
                        {
                            finish();
                        }
                        else if (data.getStringExtra("isanswer").equals("1"))
                        {
                            // Entering review mode also jumps to the question index returned by
                            // the score page.
                            this.reviewMode = 1;
                            this.currentIndex = data.getIntExtra(
                                "currentindex", 0);
                            this.showCurrentQuestion();
                            super.hideNext();
                        }
                        break;
                    default:
                        break;
                }
            default:
                break;
        }
    }

    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        setContentView(R.layout.excel_show_activity);
        super.onCreate(savedInstanceState);
        MyApplicationManager.getInstance().addActivity(this);
        MyApplicationManager.getInstance().addPendingId(1007);
        this.hostActivity = this;
        this.questionRenderer = new ExamPageBuilder(this, this);
        super.setTitleAndNext(R.string.excel_head, R.string.submit,
            new ExcelShowSubmitClickListener(this),
            new ExcelShowAutoSubmitClickListener(this));

        Bundle bundle = this.getIntent().getExtras();
        // A null bundle or an unparsable number is only logged. A bad "currentindex" leaves
        // reviewMode already set and the index at 0.
        try
        {
            this.phaseContextId = bundle.getString("contentid");
            if (!CommonUtil.isEmpty(bundle.getString("isanswer")))
            {
                this.reviewMode = Integer.valueOf(bundle.getString("isanswer"));
                this.currentIndex = Integer.valueOf(bundle.getString(
                    "currentindex"));
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        // 页码
        this.questionNumberText = (TextView)findViewById(R.id.course_choice_id);
        // Headers take list positions, so the item-click listener counts this header as position
        // 0.
        View head = getLayoutInflater().inflate(R.layout.exam_list_head, null);
        this.titleLayout = (LinearLayout)head.findViewById(R.id.course_choice_title);
        this.choiceList = (ListView)findViewById(R.id.course_choice_listitem_item);
        // The header and footer scroll with the option rows.
        this.choiceList.addHeaderView(head);
        View footView = getLayoutInflater()
            .inflate(R.layout.exam_list_foot, null);
        this.choiceList.addFooterView(footView);
        this.prevButton = (TextView)footView.findViewById(R.id.btn_prev);
        this.nextButton = (TextView)footView.findViewById(R.id.btn_next);
        this.pageIndicator = (TextView)footView.findViewById(R.id.txt_choice_page);
        // 获取题目
        HttpRequester request = new HttpRequester(this);
        List params = new ArrayList();
        params.add(new BasicNameValuePair("phaseContextID", phaseContextId + ""));
        // The reply comes back to onResult under 1008, where the questions are built.
        request.postForm("http://app.examhost.example:8090/examweb/cs/getcourseitemexcel",
            params, 1008);
        // Clears answers and results left in shared state, so a submission sends only this exam's
        // answers.
        AppState.chosenAnswers.clear();
        AppState.answerResults.clear();
        // 下一个按钮文字变化
        if (currentIndex + 1 == questions.size())
        {
            if (isReviewMode())
            {
                nextButton.setVisibility(View.INVISIBLE);
            }
            else
            {
                nextButton.setText(R.string.submit);
                nextButton.setVisibility(View.VISIBLE);
            }
        }
        else
        {
            nextButton.setText(R.string.excel_next);
            nextButton.setVisibility(View.VISIBLE);
        }
        // 选项事件
        choiceList.setOnItemClickListener(new ExcelShowOptionClickListener(
            this));
        // 上一个按钮事件
        prevButton.setOnClickListener(new ExcelShowPrevClickListener(this));
        // 下一个按钮事件
        nextButton.setOnClickListener(new ExcelShowNextClickListener(this));
    }

    /**
     * The loading overlay is dismissed for every reply, whatever its code. The outer catch also
     * absorbs failures raised while showing a question, such as an out-of-range index.
     */
    @Override
    public void onResult(String result, int code)
    {
        try
        {
            dismissLoading();
            switch (code)
            {
                case 1008:
                    try
                    {
                        JSONObject response = new JSONObject(result);
                        if (response.getInt("code") == 0)
                        {
                            // 试题的响应列表
                            JSONArray resArray = response.getJSONArray("result");
                            // Clearing first stops a repeated reply from adding the questions
                            // twice.
                            this.questions.clear();
                            for (int i = 0; i < resArray.length(); i++)
                            {
                                JSONObject qoJSON = resArray.getJSONObject(i);
                                RankedEntry entry = new RankedEntry(
                                    qoJSON.getInt("problemID"), // 取ID
                                    qoJSON.getString("problem"), // 题干
                                    qoJSON.getInt("problemType") // 题型
                                );
                                List items = new ArrayList();
                                JSONArray options = qoJSON.getJSONArray("subitems");
                                for (int j = 0; j < options.length(); j++)
                                {
                                    JSONObject option = options.getJSONObject(j);
                                    // Every subitem needs answerID, content and fillBlankCode. A
                                    // missing key throws and abandons the loop, leaving only the
                                    // questions parsed so far and showing none of them.
                                    items.add(new Option(
                                        option.getInt("answerID"), // ID
                                        option.getString("content"), // 选项内容
                                        option.getString("fillBlankCode") // 答案
                                    ));
                                }
                                entry.setItems(items);
                                this.questions.add(entry);
                            }
                            showCurrentQuestion();
                            ExamPageBuilder.initAnswers(this.questions);
                        }
                        else
                        {
                            Toast.makeText(this, response.getString("result"),
                                Toast.LENGTH_SHORT).show();
                        }
                    }
                    catch (JSONException e)
                    {
                        e.printStackTrace();
                    }
                    break;
                case 1009:
                    handleScoreResult(result);
                    break;
                default:
                    break;
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * True from the start of a submission. submitAnswers resets it only on the paths where nothing
     * is posted.
     */
    public boolean loading = false;
}
