/*
 * Lists the classes of the current course that the user can join, grouped by partner, and starts
 * either a direct join or a paid order for the chosen class. onCreate posts the class-list request
 * and, when no school is known yet, the user's school-info request; onResult dispatches every
 * reply by its request code. Class replies become MenuItems, mergeClassList folds them into
 * TreeNodes kept in classItems, and refreshList hands either all nodes or the own-school subset to
 * the adapter. Row listeners reach submitJoin through requestJoin, and its reply either opens the
 * course detail screen or starts payment. AppState.currentCourse and AppState.userProfile are read
 * and written here and shared with other screens.
 */
package com.dradaro.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.dradaro.R;
import com.dradaro.activities.base.BaseCommonActivity;
import com.dradaro.adapter.ClassListAdapter;
import com.dradaro.config.AppState;
import com.dradaro.model.BookChapter;
import com.dradaro.model.MenuItem;
import com.dradaro.model.TransferProgress;
import com.dradaro.model.TreeNode;
import com.dradaro.net.HttpRequester;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CourseClassListActivity extends BaseCommonActivity implements
		HttpRequester.ResultCallback {
	// //////////////////////////////////////////// 控件及变量////////////////////////////////////////////////////
	private ImageView emptyImageView;
	private TextView partnerInfoButton;
	private CheckBox partnerCheckBox;
	/**
	 * Static reference to the running instance, set in onCreate and used as the Context for
	 * inflating the header and reading strings.
	 */
	public static Context currentActivity;
	private LinearLayout headerView;
	private ListView classListView;
	/**
	 * Parsed MenuItems from the latest class-list reply; it is cleared before each reply is
	 * parsed, so it holds only that reply.
	 */
	private List serverClasses = new ArrayList();
	/**
	 * TreeNodes built by mergeClassList; each new reply is appended and the list is never cleared
	 * here.
	 */
	List classItems = new ArrayList();
	/**
	 * Cache of the own-school subset; refreshList rebuilds it only while it is empty.
	 */
	private List filteredClassItems = new ArrayList();
	ClassListAdapter adapter = new ClassListAdapter(this);
	/**
	 * Sent as the onlyMySchool form value of the class-list request; it stays 0 in this class.
	 */
	private int onlyMySchoolFlag = 0;
	/**
	 * Rate of the class last ordered, kept so the 1025 reply can forward it to the payment screen.
	 */
	float fee = 0.0F;
	boolean filterMySchool = false;
	/**
	 * Row tag of the pending join; the 1025 reply reads it for the class name and onActivityResult
	 * resubmits it.
	 */
	ClassListAdapter.ClassTag selectedItem = null;
	private String invitedCode = "";

	// //////////////////////////////////////////// 列表数据操作方法////////////////////////////////////////////////////
	/**
	 * 根据是否只显示自己学校刷新列表内容
	 */
	final void refreshList() {
		// When filtering, the subset keeps expanded nodes, which mergeClassList creates only for
		// public classes, plus nodes whose index (partner ID) equals the user's school position.
		// Because the cache is refilled only while empty, it reflects the profile as it stood when
		// first built; a profile filled later by the 5018 reply does not change a non-empty cache.
		if (this.filterMySchool) {
			if (filteredClassItems.size() == 0) {
				int size = classItems.size();
				TreeNode node;
				for (int index = 0; index < size; index++) {
					node = (TreeNode) classItems.get(index);
					if (node.isExpanded())
						filteredClassItems.add(node);
					else if (AppState.userProfile != null)
						if (node.getIndex() == AppState.userProfile.getPosition())
							filteredClassItems.add(node);
				}
			}
			// The empty-list image follows whichever list is handed to the adapter.
			if (filteredClassItems.size() > 0)
				emptyImageView.setVisibility(View.GONE);
			else
				emptyImageView.setVisibility(View.VISIBLE);
			adapter.setClasses(filteredClassItems);
		} else {
			adapter.setClasses(classItems);
			if (classItems.size() > 0)
				emptyImageView.setVisibility(View.GONE);
			else
				emptyImageView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 提交参加课程的请求
	 * 
	 * @param item
	 */
	private void submitJoin(ClassListAdapter.ClassTag item) {
		// A null tag means no row is pending, and nothing is sent.
		if (item != null) {
			// The tag's position indexes the adapter, which holds whichever list refreshList last
			// set.
			TreeNode node = (TreeNode) adapter.getItem(item.position);
			// The node's parent is the class entry chosen for that partner; when none is set, no
			// request goes out.
			TransferProgress entry = node.getParent();
			if (entry != null) {
				// A positive rate starts a paid order answered as 1025; a rate of zero or less
				// joins directly with the typed invitation code, answered as 1024.
				if (entry.getRate() > 0) {
					HttpRequester requester = new HttpRequester(this);
					List list = new ArrayList();
					// Stored before posting so the 1025 reply can forward it; for example, a rate
					// of 30.0 reaches the payment screen as the "fee" extra.
					fee = entry.getRate();
					list.add(new BasicNameValuePair("userId",
							AppState.userId));
					// This branch sends the class ID already held in AppState.currentCourse; only
					// the direct-join branch copies it from the entry first.
					list.add(new BasicNameValuePair("courseId", AppState.currentCourse.getCourseId()+""));
					list.add(new BasicNameValuePair("classId", AppState.currentCourse.getClassId()+""));
					requester.postForm("http://api.campus.example:8090/webapp/cs/savecourseorder", list,
							1025);
				} else {
					String invitedCode = item.priceInput.getText().toString();
					HttpRequester requester = new HttpRequester(this);
					List list = new ArrayList();
					// The entry's bytes field carries the class ID and its file name carries the
					// class name, as set in mergeClassList.
					AppState.currentCourse.setClassId(entry.getBytes());
					AppState.currentCourse.setClassName(entry.getFileName());
					list.add(new BasicNameValuePair("userId",
							AppState.userId));
					list.add(new BasicNameValuePair("courseId", AppState.currentCourse.getCourseId()+""));
					list.add(new BasicNameValuePair("invitedCode", invitedCode));
					list.add(new BasicNameValuePair("classId", AppState.currentCourse.getClassId()+""));
					requester.postForm("http://api.campus.example:8090/webapp/cs/joinclass", list,
							1024);
				}
			}
		}
	}

	/**
	 * 合并班级列表
	 * 
	 * @param list
	 */
	private void mergeClassList(List list) {
		// Each MenuItem (count = partner ID, size = class ID, subtitle = class name, selected =
		// public) either joins an existing partner node or starts a new one. A non-public class is
		// added as a child of the first unexpanded node with the same partner ID. A public class,
		// or one with no match once the last node is checked, gets a new node whose first child is
		// a "choose a class" placeholder with bytes 0. A public node is also expanded, titled with
		// the class name and has its class preset as parent. Example: private classes A and B of
		// partner 7, then public class C of partner 9, yield two nodes, [hint, A, B] and C's own
		// expanded node.
		int size = list.size();
		TreeNode node = null;
		for (int index = 0; index < size; index++) {
			if (classItems.size() > 0) {
				int subSize = classItems.size();
				for (int subIndex = 0; subIndex < subSize;) {
					// The match test runs before the last-node test, so a match on the final node
					// is found instead of creating a second node for that partner.
					if (((MenuItem) list.get(index)).isSelected() == false
							&& ((MenuItem) list.get(index)).getCount() == ((TreeNode) classItems
									.get(subIndex)).getIndex()
							&& ((TreeNode) classItems.get(subIndex))
									.isExpanded() == false) {
						TransferProgress entry = new TransferProgress();
						entry.setBytes(((MenuItem) list.get(index)).getSize());
						entry.setFileName(((MenuItem) list.get(index))
								.getSubtitle());
						entry.setRate(((MenuItem) list.get(index)).ratio);
						((TreeNode) classItems.get(subIndex)).addChild(entry);
						// Cleared because the class is already stored as a child, so it must not
						// be added again as a node below.
						node = null;
						break;
					}
					// Reached without a match: at once for a public class, otherwise on the last
					// node, where a new node is created.
					if (((MenuItem) list.get(index)).isSelected() != false
							|| subIndex == classItems.size() - 1) {
						node = new TreeNode();
						node.setIndex(((MenuItem) list.get(index)).getCount());
						node.setUrl(((MenuItem) list.get(index)).getLink());
						node.setTitle(((MenuItem) list.get(index)).getTitle());
						TransferProgress hint = new TransferProgress();
						hint.setBytes(0);
						TransferProgress classItem = new TransferProgress();
						classItem.setBytes(((MenuItem) list.get(index))
								.getSize());
						classItem.setFileName(((MenuItem) list.get(index))
								.getSubtitle());
						classItem.setRate(((MenuItem) list.get(index)).ratio);
						hint.setFileName("请选择班级");
						node.addChild(hint);
						node.addChild(classItem);
						if (((MenuItem) list.get(index)).isSelected()) {
							node.setTitle(((MenuItem) list.get(index))
									.getSubtitle());
							node.expand();
							node.setParent(classItem);
						}
						break;
					}
					subIndex++;
				}
			} else {
				node = new TreeNode();
				node.setIndex(((MenuItem) list.get(index)).getCount());
				node.setUrl(((MenuItem) list.get(index)).getLink());
				node.setTitle(((MenuItem) list.get(index)).getTitle());
				TransferProgress hint = new TransferProgress();
				hint.setBytes(0);
				hint.setFileName("请选择班级");
				TransferProgress classItem = new TransferProgress();
				classItem.setBytes(((MenuItem) list.get(index)).getSize());
				classItem.setFileName(((MenuItem) list.get(index)).getSubtitle());
				classItem.setRate(((MenuItem) list.get(index)).ratio);
				node.addChild(hint);
				node.addChild(classItem);
				if (((MenuItem) list.get(index)).isSelected()) {
					node.setTitle(((MenuItem) list.get(index)).getSubtitle());
					node.expand();
					node.setParent(classItem);
				}
			}
			if (node != null) {
				classItems.add(node);
			}
		}
		// Shows the partner header once a list has been merged.
		headerView.setVisibility(View.VISIBLE);
		refreshList();
		adapter.notifyDataSetChanged();

	}

	/**
	 * 供列表监听器提交所选班级的加入请求
	 */
	static void requestJoin(CourseClassListActivity activity, ClassListAdapter.ClassTag item) {
		// Static bridge that lets listener classes trigger the private submitJoin with the row
		// they hold.
		activity.submitJoin(item);
	}

	// //////////////////////////////////////////// 服务器结果响应
	@Override
	public final void onResult(String data, int requestCode) {
		// The outer try keeps any unexpected runtime error, such as a null field, from escaping
		// the callback.
		try {
			// The loading indicator is dismissed for every reply before the request code is
			// examined.
			dismissLoading();
			JSONObject jsonObject;
			switch (requestCode) {
			// Paid-order reply: the result "exists" means the order is already in place, so the
			// course is marked joined and the detail screen replaces this one. Any other result is
			// treated as an order code and handed to AliPayActivity together with the stored fee
			// and the selected class name.
			case 1025:
				Log.d("result", data);
				try {
					jsonObject = new JSONObject(data);
					int code = jsonObject.getInt("code");
					if (code == 0) {
						// 判断是否已经成功打够订课程，
						if (jsonObject.get("result").equals("exists")) {
							AppState.currentCourse.setJoined(true);
							openActivity(MyCourseDetailActivity.class);
							finish();
						} else {
							Intent it = new Intent(this, AliPayActivity.class);
							it.putExtra("order_code",
									jsonObject.getString("result"));
							it.putExtra("fee", fee);
							// Relies on selectedItem still pointing at the row whose order was
							// submitted; a null tag here ends in the outer catch.
							it.putExtra("className",
									((TreeNode) adapter.getItem(selectedItem.position))
											.getParent().getFileName());
							startActivity(it);
						}
					} else {
						Toast.makeText(this, jsonObject.getString("result"),
								Toast.LENGTH_SHORT).show();
					}
				} catch (Exception e) {
					// A reply that is not the expected JSON is shown raw as a toast.
					Toast.makeText(this, data, Toast.LENGTH_SHORT).show();
					Log.d("ex", e.toString());
					break;
				}
				break;
			// Direct-join reply: on success the pending row is dropped and the detail screen
			// replaces this one, and malformed replies are ignored silently.
			case 1024:
				try {
					jsonObject = new JSONObject(data);
					int code = jsonObject.getInt("code");
					if (code == 0) {
						if (selectedItem != null)
							selectedItem = null;
						AppState.currentCourse.setJoined(true);
						openActivity(MyCourseDetailActivity.class);
						finish();
					} else {
						Toast.makeText(this, jsonObject.getString("result"),
								Toast.LENGTH_SHORT).show();
					}
				} catch (Exception e) {
				}
				break;
			// Class-list reply: each JSON object maps to a MenuItem (classID to size, className to
			// subtitle, partnerID to count, partnerLogoName to link, partnerName to title,
			// isPublic to selected, fee to ratio), and then the whole list is merged into the
			// tree.
			case 1023:
				try {
					jsonObject = new JSONObject(data);
					int code = jsonObject.getInt("code");
					if (code == 0) {
						JSONArray array = jsonObject.getJSONArray("result");
						serverClasses.clear();
						for (int index = 0; index < array.length(); index++) {
							JSONObject object = array.getJSONObject(index);
							MenuItem item = new MenuItem();
							item.setSize(object.getInt("classID"));
							item.setSubtitle(object.getString("className"));
							item.setCount(object.getInt("partnerID"));
							item.setLink(object.getString("partnerLogoName"));
							item.setTitle(object.getString("partnerName"));
							item.setSelected(object.getBoolean("isPublic"));
							item.ratio = (float) object.getDouble("fee");
							serverClasses.add(item);
						}
						mergeClassList(serverClasses);
					} else {
						Toast.makeText(this, jsonObject.getString("result"),
								Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException exception) {
					exception.printStackTrace();
					break;
				}
				break;
			case 5018:
				try {
					jsonObject = new JSONObject(data);
					int code = jsonObject.getInt("code");
					if (code == 0) {
						// The profile is filled only while it is absent or its school position is
						// still 0, so a known school is never overwritten here.
						if (AppState.userProfile == null || AppState.userProfile.getPosition() == 0) {
							if (AppState.userProfile == null)
								AppState.userProfile = new BookChapter();
							JSONObject json = jsonObject.getJSONObject("result");
							AppState.userProfile.setCover(json
									.getString("className"));
							AppState.userProfile.setTitle(AppState.userId);
							AppState.userProfile.setCount(json.getInt("college"));
							// school becomes the position that refreshList compares with partner
							// IDs.
							AppState.userProfile.setPosition(json
									.getInt("school"));
							AppState.userProfile.setSummary(json
									.getString("mobile"));
							AppState.userProfile.setLink(json.getString("number"));
							AppState.userProfile.setAuthor(json.getString("name"));
						}
					}
				} catch (JSONException exception1) {
					exception1.printStackTrace();
					break;
				}
				break;
			}
		} catch (Exception exception) {
			exception.printStackTrace();
		}
	}

	// //////////////////////////////////////////// 系统事件////////////////////////////////////////////////////
	/**
	 * 请求码 5022 成功返回后，重新提交所选班级的加入请求。
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case 5022:
			// Resubmits the pending row only when the launched screen reported RESULT_OK and a row
			// is still pending.
			if ((resultCode == Activity.RESULT_OK) && (selectedItem != null)) {
				submitJoin(selectedItem);
			}
			break;
		default:
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * 屏蔽返回键。
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key is consumed and does nothing; leaving goes through the back button set up
		// in onCreate.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 初始化activity
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.course_class_list_activity);
		super.onCreate(savedInstanceState);
		currentActivity = this;
		headerView = (LinearLayout) LayoutInflater.from(currentActivity)
				.inflate(R.layout.partner_head, null);
		partnerCheckBox = (CheckBox) headerView
				.findViewById(R.id.check_partner);
		partnerInfoButton = (TextView) headerView
				.findViewById(R.id.btn_input_partner_info);
		emptyImageView = (ImageView) findViewById(R.id.img_no_class);
		partnerCheckBox.setVisibility(View.VISIBLE);
		classListView = (ListView) findViewById(R.id.lv_class_list);
		classListView.addHeaderView(headerView);
		classListView.setAdapter(adapter);
		super.selectTab(Integer.valueOf(R.id.main_tab_course));
		BackClickListener backClickListener = new BackClickListener(this);
		super.setBackButton(R.string.jionclass, backClickListener);
		adapter.setJoinListener(new CourseActionClickListener(this));
		adapter.setSpinnerListener(new CourseSpinnerSelectListener(this));
		CourseListItemClickListener itemClickListener = new CourseListItemClickListener(
				this);
		classListView.setOnItemClickListener(itemClickListener);
		JoinCourseClickListener joinCourseClickListener = new JoinCourseClickListener(
				this);
		adapter.setPublicJoinListener(joinCourseClickListener);
		OpenPartnerInfoListener partnerInfoListener = new OpenPartnerInfoListener(
				this);
		partnerInfoButton.setOnClickListener(partnerInfoListener);
		CourseCheckChangeListener checkChangeListener = new CourseCheckChangeListener(
				this);
		partnerCheckBox.setOnCheckedChangeListener(checkChangeListener);
		// The indicator stays up until onResult dismisses it on the first reply.
		showLoadingFor(currentActivity.getString(R.string.loading), 30l);
		HttpRequester requester = new HttpRequester(this);
		List list = new ArrayList();
		list.add(new BasicNameValuePair("userGuid", AppState.userId
				+ ""));
		list.add(new BasicNameValuePair("courseId", AppState.currentCourse.getCourseId()+""));
		list.add(new BasicNameValuePair("onlyMySchool", onlyMySchoolFlag + ""));
		// The reply arrives in onResult as request code 1023.
		requester.postForm("http://api.campus.example:8090/webapp/cs/getcourseclass", list, 1023);
		HttpRequester requester2 = new HttpRequester(this);
		// School info is fetched under the same condition in which the 5018 reply writes the
		// profile.
		if (AppState.userProfile == null || AppState.userProfile.getPosition() == 0) {
			List params = new ArrayList();
			params.add(new BasicNameValuePair("userId", AppState.userId));
			requester2.postForm("http://api.campus.example:8090/webapp/st/getuserschoolinfo", params,
					5018);
		}
	}
}
