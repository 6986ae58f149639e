/*
 * Runs the second step of building an interact draft. It loads score rates and scoring plans from
 * the server into two spinners, and shows the percent breakdown of a chosen plan. onCreate posts
 * the rates request (id 8009). onResult parses the rates and only then posts the plans request (id
 * 8010), so both lists are filled when the plans reply arrives and the draft's saved choices can
 * be restored once. The static requestPlanStandards posts id 8011, whose reply becomes a colored
 * summary in the plan detail text. The static context set in onCreate is shared by the static
 * helpers, so they need onCreate to have run first.
 */
package com.dradaro.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.KeyEvent;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.dradaro.R;
import com.dradaro.activities.base.BaseInteractHeadActivity;
import com.dradaro.config.AppState;
import com.dradaro.model.LabeledCount;
import com.dradaro.model.Metrics;
import com.dradaro.model.TitledCode;
import com.dradaro.net.HttpRequester;
import com.dradaro.services.MyApplicationManager;
import com.dradaro.util.CommonUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InteractAddInteractSecondActivity extends BaseInteractHeadActivity implements HttpRequester.ResultCallback {

    TextView rateNameText;
    TextView rateDetailText;
    TextView planNameText;
    private TextView planDetailText;
    private Spinner planSpinner;
    private Spinner rateSpinner;
    private TextView nextText;
    /**
     * True until the first successful plans reply is parsed; it limits restoreSelection to running
     * at most once.
     */
    private boolean firstLoad = true;
    private TextView prevText;
    /**
     * Set to this activity in onCreate; colorText and requestPlanStandards read it, and colorText
     * throws on a null context before that.
     */
    public static Context context;

    /**
     * Backs rateAdapter and runs parallel to rates: spinner index i shows the label of the Metrics
     * at index i of rates, which restoreSelection relies on.
     */
    ArrayList rateNames = new ArrayList();
    ArrayAdapter rateAdapter;
    /**
     * Backs planAdapter and runs parallel to plans in the same way as rateNames and rates.
     */
    ArrayList planNames = new ArrayList();
    ArrayAdapter planAdapter;
    /**
     * String resource ids of the colors that showPercentSummary cycles through, in insertion
     * order.
     */
    ArrayList percentColors = new ArrayList();

    List rates = new ArrayList();
    List plans = new ArrayList();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The no-title feature must be requested before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.interact_add_interact_second_activity);
        super.onCreate(savedInstanceState);
        context = this;

        // bindViews
        prevText = (TextView) findViewById(R.id.tvprev);
        nextText = (TextView) findViewById(R.id.tvnext);
        rateNameText = (TextView) findViewById(R.id.tvratename);
        rateDetailText = (TextView) findViewById(R.id.tvratedetail);
        planNameText = (TextView) findViewById(R.id.tvplanname);
        planDetailText = (TextView) findViewById(R.id.tvplandetail);
        rateSpinner = (Spinner) findViewById(R.id.sprate);
        planSpinner = (Spinner) findViewById(R.id.spplan);
        nextText.setOnClickListener(new InteractAddSecondNextClickListener(this));
        prevText.setOnClickListener(new InteractAddSecondCancelClickListener(this));

        rateSpinner.setOnItemSelectedListener(new InteractAddSecondTeacherSelectedListener(this));
        planSpinner.setOnItemSelectedListener(new InteractAddSecondPlanSelectedListener(this));
        // The adapters wrap the name lists themselves, so appending to those lists and calling
        // notifyDataSetChanged refreshes the spinners.
        rateAdapter = new ArrayAdapter(this, android.R.layout.simple_spinner_item, rateNames);
        rateAdapter.setDropDownViewResource(android.R.layout.select_dialog_item);
        planAdapter = new ArrayAdapter(this, android.R.layout.simple_spinner_item, planNames);
        planAdapter.setDropDownViewResource(android.R.layout.select_dialog_item);
        rateSpinner.setAdapter(rateAdapter);
        planSpinner.setAdapter(planAdapter);

        // init percent colors
        percentColors.add(R.string.interact_blue);
        percentColors.add(R.string.interact_yellow);
        percentColors.add(R.string.interact_green);

        // send request
        HttpRequester requester = new HttpRequester(context);
        List params = new ArrayList();
        // Only the draft's type is sent here; the reply comes back to onResult under id 8009.
        params.add(new BasicNameValuePair("interactType", "" + AppState.interactDraft.getType()));
        requester.postForm("http://api.service.example:8090/app/ci/getinteractscorerates", params, 8009);

        super.setBackWithTitle(R.string.interact_add_interact, new InteractAddSecondBackClickListener(this));
        super.setNewVisible(false);
        super.setTeamVisible(false);
        super.hideNewTeam();

        MyApplicationManager.getInstance().addPendingId(7005);
    }

    /**
     * Starts the first step and finishes this activity, so it leaves the back stack instead of
     * piling up under the first step.
     */
    final void goToFirstActivity() {
        Intent intent = new Intent(context, InteractAddInteractFirstActivity.class);
        startActivity(intent);
        finish();
    }

    // requests the score standards (with percents) of the given plan
    static void requestPlanStandards(int planId) {
        HttpRequester requester = new HttpRequester(context);
        List params = new ArrayList();
        params.add(new BasicNameValuePair("planId", planId + ""));
        requester.postForm("http://api.service.example:8090/app/ci/getinteractscorestandards", params, 8011);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed by returning true and leads to the first step rather than just closing
        // this screen.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            goToFirstActivity();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * On code 0, each element becomes a TitledCode (code from standardPlanId, title from planName)
     * appended to plans and planNames. Otherwise the server's result text is shown as a toast. A
     * null or empty result string leaves an empty array, so plans ends up empty, and parse errors
     * are only logged.
     */
    private void loadPlans(String result) {
        try {
            JSONObject js = new JSONObject(result);
            int code = js.getInt("code");
            if (code == 0) {
                plans.clear();
                String ja = js.getString("result");
                JSONArray jsData = new JSONArray();
                if (!CommonUtil.isNullOrEmpty(ja))
                    jsData = new JSONArray(ja);
                int len = jsData.length();
                for (int i = 0; i < len; i++) {
                    JSONObject jo = jsData.getJSONObject(i);
                    TitledCode tc = new TitledCode();
                    tc.setCode(jo.getInt("standardPlanId"));
                    tc.setTitle(jo.getString("planName"));
                    planNames.add(tc.getTitle());
                    plans.add(tc);
                }

                planAdapter.notifyDataSetChanged();
                // restore selection
                if (firstLoad) {
                    restoreSelection();
                    firstLoad = false;
                }
            } else {
                Toast.makeText(this, js.getString("result"), Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Points each spinner at the entry matching the draft: a rate whose count (the rateId) equals
     * the draft score, and a plan whose code equals the draft count. With several matches the last
     * index wins, since setSelection runs for each one; with none, the spinner keeps its position.
     */
    private void restoreSelection() {

        for (int i = 0; i < rates.size(); i++) {
            Metrics m = (Metrics) rates.get(i);
            if (m.getCount() == AppState.interactDraft.getScore())
                rateSpinner.setSelection(i);
        }

        for (int i = 0; i < plans.size(); i++) {
            TitledCode m = (TitledCode) plans.get(i);
            if (m.getCode() == AppState.interactDraft.getCount())
                planSpinner.setSelection(i);
        }

    }

    /**
     * Wraps text in an HTML font tag whose color is the string value of the given resource, for
     * Html.fromHtml. For example, text "40%" gives a font tag around 40% carrying that resource's
     * value.
     */
    static String colorText(String text, int colorResId) {
        String color = context.getResources().getString(colorResId);
        return "<font color=\"" + color + "\">" + text + "</font >";
    }

    /**
     * Builds the plan detail text from the standards reply, as each standardName followed by its
     * percent in color. A non-zero code shows the result text as a toast, and an empty result
     * array sets the detail text to empty.
     */
    private void showPercentSummary(String result) {
        try {
            JSONObject js = new JSONObject(result);
            int code = js.getInt("code");
            if (code == 0) {
                String ja = js.getString("result");
                JSONArray jsData = new JSONArray();
                if (!CommonUtil.isNullOrEmpty(ja))
                    jsData = new JSONArray(ja);
                int len = jsData.length();
                int colorLen = percentColors.size();
                int pos = 0;
                String summary = "";
                for (int i = 0; i < len; i++) {
                    JSONObject jo = jsData.getJSONObject(i);
                    LabeledCount mc = new LabeledCount();
                    mc.setCount(jo.getInt("percent"));
                    mc.setLabel(jo.getString("standardName"));
                    // Wrapping pos before use cycles through the three colors: entries 0, 1 and 2
                    // take blue, yellow and green, and entry 3 takes blue again.
                    pos %= colorLen;
                    summary += (mc.getLabel() + "(" + colorText(mc.getCount() + "%", ((Integer) percentColors.get(pos))) + ")");
                    // The separator goes only between entries, so standards A at 40 and B at 60
                    // yield A(40%); B(60%) with both percents colored.
                    if (i < len - 1)
                        summary += "; ";
                    pos++;
                }
                planDetailText.setText(Html.fromHtml(summary));
            } else {
                Toast.makeText(this, js.getString("result"), Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onResult(String result, int id) {
        try {
            dismissLoading();
            switch (id) {
                case 8009:

                    try {
                        JSONObject js = new JSONObject(result);
                        int code = js.getInt("code");
                        if (code == 0) {
                            rates.clear();
                            String ja = js.getString("result");
                            JSONArray jsData = new JSONArray();
                            if (!CommonUtil.isNullOrEmpty(ja))
                                jsData = new JSONArray(ja);
                            int len = jsData.length();
                            for (int i = 0; i < len; i++) {
                                JSONObject jo = jsData.getJSONObject(i);
                                Metrics m = new Metrics();
                                // Rate fields are stored in Metrics slots under other names:
                                // rateId in count, teacherRate in minValue, selfRate in step and
                                // peerRate in maxValue. restoreSelection compares count against
                                // the draft score.
                                m.setCount(jo.getInt("rateId"));
                                m.setLabel(jo.getString("planName"));
                                m.setMinValue(jo.getInt("teacherRate"));
                                m.setStep(jo.getInt("selfRate"));
                                m.setMaxValue(jo.getInt("peerRate"));
                                rateNames.add(m.getLabel());
                                rates.add(m);
                            }
                            rateAdapter.notifyDataSetChanged();
                            // request
                            HttpRequester requester = new HttpRequester(context);
                            List params = new ArrayList();
                            params.add(new BasicNameValuePair("interactType", "" + AppState.interactDraft.getType()));
                            // The teacherId parameter is taken from AppState.teacherId.
                            params.add(new BasicNameValuePair("teacherId", AppState.teacherId + ""));
                            // Tagged with id 8010, which routes the reply to loadPlans.
                            requester.postForm("http://api.service.example:8090/app/ci/getinteractscorestandardsplan", params,
                                    8010);
                        } else {
                            Toast.makeText(this, js.getString("result"), Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                case 8010:
                    loadPlans(result);
                    break;
                case 8011:
                    showPercentSummary(result);
                    break;

            }
        } catch (Exception e) {

            e.printStackTrace();
        }
    }

}
