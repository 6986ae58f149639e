/*
 * Shows the user's course list on a tabbed screen, loads it from the course server and handles
 * every server reply in onResult according to its request id. onCreate wires the list view to the
 * adapter and loads courses for the saved tab. When neither server URL is known yet, it also
 * requests the video server URLs (id 1022), and parseServerUrls starts a PingTask for each inner
 * URL in the reply. Changing tabs stores the tab in AppState and reloads the list. The static
 * helpers rely on appContext2 having been set in onCreate, and shared state lives in AppState's
 * static fields.
 */
package com.dradaro.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.dradaro.R;
import com.dradaro.activities.base.BaseCourseHeadActivity;
import com.dradaro.adapter.CourseListAdapter2;
import com.dradaro.config.AppState;
import com.dradaro.model.ProductInfo;
import com.dradaro.net.HttpRequester;
import com.dradaro.net.PingTask;
import com.dradaro.services.MyApplicationManager;
import com.dradaro.util.CommonUtil;
import com.dradaro.util.UserPrefs;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CourseMainActivity extends BaseCourseHeadActivity implements HttpRequester.ResultCallback {

    /**
     * Built with this activity as its context; onCreate attaches this same instance to the list,
     * and each successful 1001 reply refills it.
     */
    CourseListAdapter2 courseAdapter = new CourseListAdapter2(this);
    /**
     * Static reference to the most recently created instance, assigned in onCreate;
     * checkCourseStatus and parseServerUrls build their requesters and ping tasks from it.
     */
    public static Context appContext2;
    private static ListView courseListView;
    private TextView courseCountText;
    /**
     * Cleared and refilled only on a successful 1001 reply, then passed to the adapter.
     */
    private List<ProductInfo> courses = new ArrayList<ProductInfo>();

    // Asks the server whether the user has joined the selected course; answered with request id 1013
    static void checkCourseStatus() {
        if (AppState.currentCourse != null) {
            HttpRequester requester = new HttpRequester(appContext2);
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            params.add(new BasicNameValuePair("courseId", "" + AppState.currentCourse.getCourseId()));
            params.add(new BasicNameValuePair("userId", "" + AppState.userId));
            params.add(new BasicNameValuePair("classId", "" + AppState.currentCourse.getClassId()));
            requester.postForm("http://app.courses.example:8090/appwb/cs/getcoursecheck", params, 1013);
        }
    }

    /**
     * Handles the 1022 reply; a non-zero code or malformed JSON changes nothing apart from the
     * printed stack trace.
     */
    private static void parseServerUrls(String jsonStr) {
        try {
            JSONObject resp = new JSONObject(jsonStr);
            int code = resp.getInt("code");
            if (code == 0) {
                JSONObject jobj = resp.getJSONObject("result");
                List<String> urls = new ArrayList<String>();
                JSONArray inserverUrl = jobj.getJSONArray("inserverUrl");
                for (int i = 0; i < inserverUrl.length(); i++) {
                    urls.add(inserverUrl.getString(i));
                }
                JSONArray outserverUrs = jobj.getJSONArray("outserverUrl");
                // Only the first outer URL is kept, and an empty array leaves any earlier value in
                // place.
                if (outserverUrs.length() > 0) {
                    AppState.outerServerUrl = outserverUrs.getString(0);
                }
                if (urls.size() > 0) {
                    for (int j = 0; j < urls.size(); j++) {
                        String realUrl = urls.get(j).replace("http://", "");
                        int si = realUrl.indexOf("/");
                        String ip = realUrl;
                        // Cuts at the first slash, so the example gives "host:8080" with the port
                        // kept; a string with no slash is used whole.
                        if (si > 0) {
                            ip = realUrl.substring(0, si);
                        }
                        // Each task receives the full URL together with the host part taken from
                        // it.
                        new PingTask(appContext2, urls.get(j)).execute(ip);
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void loadCourses() {
        // With no user id, no request is sent and no loading indicator is shown.
        if (CommonUtil.isEmpty(AppState.userId))
            return;
        // onResult dismisses this indicator before it handles any reply.
        showLoadingFor(appContext2.getString(R.string.loading), 30L);
        HttpRequester requester = new HttpRequester(this);
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("userid", AppState.userId));
        String userUpdateTime = UserPrefs.getCourseReadTime(appContext2);
        // The first time, the current time is saved and sent; later calls send that saved value
        // until something else overwrites it.
        if (CommonUtil.isEmpty(userUpdateTime)) {
            userUpdateTime = CommonUtil.formatDateTime(new Date());
            UserPrefs.saveCourseReadTime(appContext2, userUpdateTime);
        }
        params.add(new BasicNameValuePair("userUpdateTime", userUpdateTime));
        String url = "http://app.courses.example:8090/appwb/cs/getusercourse";
        // Tab 0 asks for the user's own courses and any other tab asks for all courses; both
        // replies arrive as id 1001.
        if (AppState.courseTab != 0)
            url = "http://app.courses.example:8090/appwb/cs/getallcourse";
        requester.postForm(url, params, 1001);
    }

    @Override
    public final void highlightTab(Integer index) {
        super.highlightTab(index);
    }

    @Override
    public final void onResult(String result, int reqId) {
        try {
            // Runs for every reply id, including ids that loadCourses did not start.
            dismissLoading();
            // Ids without a case are ignored; the outer catch also swallows runtime errors, such
            // as a null AppState.currentCourse in the 1013 case.
            switch (reqId) {
                case 9002:
                    try {
                        JSONObject resp = new JSONObject(result);
                        int code = resp.getInt("code");
                        if (code == 0) {
                            // A code of 0 marks the sync in UserPrefs; any other code shows the
                            // server's result text as a toast.
                            UserPrefs.markServerSynced(appContext2);
                        } else {
                            Toast.makeText(this, resp.getString("result"), Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                case 1022:
                    parseServerUrls(result);
                    break;
                case 1001:
                    try {
                        JSONObject resp = new JSONObject(result);
                        int code = resp.getInt("code");
                        if (code == 0) {
                            JSONArray presult = resp.getJSONArray("result");
                            // If the reply fails or has a non-zero code, the list is left as it
                            // was and stays on screen.
                            courses.clear();
                            for (int i = 0; i < presult.length(); i++) {
                                JSONObject cinfo = presult.getJSONObject(i);
                                ProductInfo product = new ProductInfo();
                                product.setCourseId(Integer.valueOf(cinfo.getInt("courseID")));
                                product.setCourseName(cinfo.getString("courseName"));
                                product.setTeachers(cinfo.getString("teachers"));
                                product.setImageUrl(cinfo.getString("imageUrl"));
                                product.setTarget(cinfo.getString("target"));
                                product.setDescription(cinfo.getString("description"));
                                product.setFinishPercent(Integer.valueOf(cinfo.getInt("finishPercent")));
                                product.setNewItemCount(Integer.valueOf(cinfo.getInt("newItemCount")));
                                // The class fields are optional together: if any is missing,
                                // classId falls back to 0 and className to empty. For example,
                                // classID present but isPublic missing gives classId 0.
                                try {
                                    product.setClassId(cinfo.getInt("classID"));
                                    product.setClassName(cinfo.getString("className"));
                                    product.setPublic(Boolean.valueOf(cinfo.getBoolean("isPublic")));
                                } catch (Exception ex) {
                                    product.setClassId(0);
                                    product.setClassName("");
                                }
                                // A missing required field such as opening throws JSONException,
                                // which ends the loop. courses is then left partly filled, and the
                                // adapter and count text are not updated.
                                product.setOpening(cinfo.getBoolean("opening"));
                                courses.add(product);
                            }
                            courseAdapter.setItems(courses);
                            courseAdapter.notifyDataSetChanged();
                            // For 3 courses this shows "共有3门课程", meaning 3 courses in total.
                            String titleTxt = "共有" + courses.size() + "门课程";
                            courseCountText.setText(titleTxt);
                        } else {
                            Toast.makeText(this, resp.getString("result"), Toast.LENGTH_SHORT)
                                    .show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                case 1013:
                    try {
                        JSONObject resp = new JSONObject(result);
                        int code = resp.getInt("code");
                        if (code == 0) {
                            // "0" means the user has not joined, which opens the course info
                            // screen; any other string marks the course joined and opens the
                            // detail screen for a result.
                            if (resp.getString("result").equals("0")) {
                                AppState.currentCourse.setJoined(Boolean.valueOf(false));
                                openActivity(MyCourseInfoActivity.class);
                            } else {
                                AppState.currentCourse.setJoined(Boolean.valueOf(true));
                                openActivityForResult(MyCourseDetailActivity.class);
                            }
                        } else {
                            Toast.makeText(this, resp.getString("result"), Toast.LENGTH_SHORT)
                                    .show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected final void onTabChanged(Integer tabIndex) {
        // Stored globally so that onCreate highlights this tab the next time the activity is
        // created.
        AppState.courseTab = tabIndex;
        loadCourses();
    }

    @Override
    protected void onActivityResult(int reqid, int resultCode, Intent intentData) {
        super.onActivityResult(reqid, resultCode, intentData);
        if (resultCode == RESULT_OK) {
            switch (reqid) {
                case 505010:
                    String result = intentData.getStringExtra("flag");
                    if (result.equals("1")) {
                        if (AppState.currentCourse != null) {
                        } else {
                        }
                    }
                    break;
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Android requires requestWindowFeature to be called before the content view is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.course_main_activity);
        super.onCreate(savedInstanceState);
        appContext2 = this;
        // The static field is replaced on each creation, so it points at the latest instance's
        // list.
        courseListView = (ListView) findViewById(R.id.course_listview);
        courseCountText = (TextView) findViewById(R.id.my_course_info);
        // Restores the tab last chosen through onTabChanged.
        super.highlightTab(AppState.courseTab);
        courseListView.setAdapter(courseAdapter);
        super.selectTab(R.id.main_tab_course);
        courseListView.setOnItemClickListener(new CourseItemClickListener(this));
        loadCourses();
        // The URL request is sent only when both the outer URL and the reachable inner URL are
        // still empty.
        if (CommonUtil.isEmpty(AppState.outerServerUrl) && CommonUtil.isEmpty(AppState.reachableInnerServerUrl)) {
            HttpRequester requester = new HttpRequester(this);
            String playerUrl = "http://app.courses.example:8090/appwb/st/getvediourl";
            List<NameValuePair> nvs = new ArrayList<NameValuePair>();
            // Sent with an empty parameter list; the reply comes back as id 1022 and is handled by
            // parseServerUrls.
            requester.postForm(playerUrl, nvs, 1022);
        }
        MyApplicationManager.getInstance().addPendingId(Integer.valueOf(1000));
    }

    @Override
    protected void onResume() {
        // Marks the course tab as selected again each time the screen returns to the foreground.
        super.selectTab(R.id.main_tab_course);
        super.onResume();
    }
}
