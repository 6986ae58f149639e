/*
 * Shows a student's view of one interact: its description and deadline, the team's submitted
 * result with images and attachments, the team's scores, and, while submission is open, a form
 * where a team leader enters a result and adds photos before uploading. onCreate reads the
 * interact from the intent, sets visibility from history or current, whether submission is open,
 * and leadership, then calls loadTeamData. Server replies reach the two onResult overloads by
 * request id. In history mode the team-result reply starts a chain: team list, then score
 * standards, then scorings, with each parser posting the next request. Photos come from the camera
 * or gallery through PhotoSourceListener and onActivityResult into addPhoto, which keeps
 * photoBitmaps and photoPaths in step for the grid and the upload.
 */
package com.dradaro.activities;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.DynamicDrawableSpan;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.dradaro.R;
import com.dradaro.activities.base.BaseInteractCommentActivity;
import com.dradaro.adapter.CommentResultAdapter;
import com.dradaro.adapter.ImageAdapter;
import com.dradaro.adapter.PhotoGridAdapter;
import com.dradaro.config.AppState;
import com.dradaro.dao.CacheFile;
import com.dradaro.dao.MediaItem;
import com.dradaro.image2.ImageLoaderHelper;
import com.dradaro.image2.StorageUtil;
import com.dradaro.image2.TimeUtils;
import com.dradaro.model.BookDetail;
import com.dradaro.model.FileEntry;
import com.dradaro.model.Metrics;
import com.dradaro.model.ReaderSettings;
import com.dradaro.model.TradeRecord;
import com.dradaro.net.HttpRequester;
import com.dradaro.net.RequestManager;
import com.dradaro.net.ResultListener;
import com.dradaro.services.MyApplicationManager;
import com.dradaro.span.SpanClickHelper;
import com.dradaro.util.CommonUtil;
import com.dradaro.util.LinkMovement;
import com.dradaro.util.TaskExecutor;
import com.dradaro.image.HtmlImageGetter;
import com.dradaro.views.ListViewForScrollView;
import com.dradaro.views.MyGrigView;
import com.dradaro.wankechat.view.TakePhotoLayout;

import java.io.File;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Several JSON models here are reused as carriers whose setter names do not match the data put in
 * them, so the parsers below are the reference for which server key each getter returns.
 */
public class InteractDetailStudentActivity extends BaseInteractCommentActivity implements
		View.OnClickListener, HttpRequester.ResultCallback, ResultListener {

	private LinearLayout filesLayout;
	private Button reuploadButton;
	private LinearLayout submitLayout;
	private EditText submitContent;
	private MyGrigView submitPhotoGrid;
	private Button uploadButton;
	private TextView scoreTitle;
	private TextView scorePlan;
	private TextView scoreAll;
	private TextView scoreTeacher;
	private TextView scoreMySelf;
	private TextView scoreAvg;
	private Button commentButton;
	private LinearLayout otherScoreLayout;
	private ListViewForScrollView commentList;
	private TextView titleView;
	private TextView startTimeView;
	private RatingBar difficultyBar;
	private TextView descriptionView;
	private TextView scoreView;
	private TextView deadlineView;
	private TextView statusView;
	private TextView collapseText;
	private TextView expandText;
	private LinearLayout submittedExpandLayout;
	private TextView submittedContent;
	private MyGrigView submittedPhotoGrid;

	/**
	 * Grid bitmaps for the submit form; the add-photo icon is appended after clearing and new
	 * photos are inserted at index 0, so the icon stays the final cell and this list holds one
	 * more entry than photoPaths.
	 */
	List photoBitmaps = new ArrayList();
	/**
	 * Destination paths in the upload storage folder, one per added photo, in the same order as
	 * photoBitmaps; the upload button reads them and a successful 8019 reply deletes the files and
	 * clears the list.
	 */
	List photoPaths = new ArrayList();
	PhotoGridAdapter photoAdapter;
	/**
	 * CacheFile parts for the multipart request, rebuilt from photoPaths on every upload.
	 */
	private List uploadFiles = new ArrayList();
	/**
	 * Pixel size of a photo cell, also the bound used when downsampling a preview in addPhoto.
	 */
	private int photoSize;
	private int photoMargin;
	private TradeRecord currentInteract;
	/**
	 * 1 marks a history interact and is also the default when the extra is missing; canSubmit
	 * additionally requires 0.
	 */
	private int interactType;
	private String rateName;
	/**
	 * Deadline sentence built in bindInteractInfo for current interacts and passed to the comment
	 * screen; it stays null in history mode.
	 */
	private String endTimeText;
	private boolean canSubmit = true;
	private boolean isHistory = true;
	/**
	 * Text of the last submission, kept so a successful reply can show it without reloading.
	 */
	private String submitText = "";

	/**
	 * Name chosen when the camera is launched, read back in onActivityResult to locate the
	 * captured file.
	 */
	private String photoFileName;

	/**
	 * Scoring standards parsed from the 8011 reply; this list is handed to scoreAdapter at
	 * construction.
	 */
	private List standards = new ArrayList();
	/**
	 * Other teams of the class, excluding AppState.teamId, each collecting the scorings whose
	 * scoreTeam matches its id.
	 */
	private List teams = new ArrayList();

	private CommentResultAdapter scoreAdapter;

	private SpanClickHelper progressHelper = new SpanClickHelper(this);

	Handler progressHandler = new InteractDetailStudentProgressHandler(this);

	TakePhotoLayout photoPopup;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Android requires window features to be requested before content is set, otherwise the
		// call throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.interact_detail_student_activity);
		getWindow().setBackgroundDrawableResource(R.color.interact_bg_gray);
		super.onCreate(savedInstanceState);

		appContext = this;
		progressHelper = new SpanClickHelper(appContext);

		// Clearing before the add icon is appended makes the grid start with that icon alone.
		photoBitmaps.clear();
		uploadFiles.clear();
		photoPaths.clear();

		titleView = (TextView) findViewById(R.id.interactTitle);
		startTimeView = (TextView) findViewById(R.id.startTime);
		difficultyBar = (RatingBar) findViewById(R.id.diffculty);
		descriptionView = (TextView) findViewById(R.id.description);
		scoreView = (TextView) findViewById(R.id.score);
		deadlineView = (TextView) findViewById(R.id.deadline);
		statusView = (TextView) findViewById(R.id.status);

		collapseText = (TextView) findViewById(R.id.layoutShrink);
		expandText = (TextView) findViewById(R.id.layoutExpand);
		submittedExpandLayout = (LinearLayout) findViewById(R.id.hasSubmitExpandLayout);
		submittedContent = (TextView) findViewById(R.id.hasSubmitContent);
		submittedPhotoGrid = (MyGrigView) findViewById(R.id.hasSubmitPhotoGridView);
		filesLayout = (LinearLayout) findViewById(R.id.hasSubmitFilesLayout);

		reuploadButton = (Button) findViewById(R.id.reuploadBtn);

		submitLayout = (LinearLayout) findViewById(R.id.submitLayout);
		submitContent = (EditText) findViewById(R.id.submitContent);
		submitPhotoGrid = (MyGrigView) findViewById(R.id.submitPhotoGridView);
		uploadButton = (Button) findViewById(R.id.uploadBtn);

		scoreTitle = (TextView) findViewById(R.id.scoreTitle);
		scorePlan = (TextView) findViewById(R.id.scorePlan);
		scoreAll = (TextView) findViewById(R.id.scoreAll);
		scoreTeacher = (TextView) findViewById(R.id.scoreTeacher);
		scoreMySelf = (TextView) findViewById(R.id.scoreMySelf);
		scoreAvg = (TextView) findViewById(R.id.scoreAvg);

		commentButton = (Button) findViewById(R.id.startComment);
		otherScoreLayout = (LinearLayout) findViewById(R.id.layoutotherscore);
		commentList = (ListViewForScrollView) findViewById(R.id.lvcomment);

		photoSize = getResources().getDimensionPixelOffset(
				R.dimen.interact_detail_photo_size);
		photoMargin = getResources().getDimensionPixelOffset(
				R.dimen.interact_detail_photo_margin);

		// The interact extra is required: bindInteractInfo, the visibility rules and every request
		// read it without a null check.
		currentInteract = (TradeRecord) getIntent().getSerializableExtra(
				"CURRENT_INTERACT");
		interactType = getIntent().getIntExtra("INTERACT_TYPE", 1);

		scoreAdapter = new CommentResultAdapter(InteractDetailStudentActivity.this, 1, standards, interactType);
		commentList.setAdapter(scoreAdapter);

		// Example: INTERACT_TYPE 0 with updateTime ten minutes ahead gives isHistory false and
		// canSubmit true; the same type with updateTime passed gives canSubmit false; type 1 gives
		// isHistory true and canSubmit false whatever the time.
		isHistory = interactType == 1 ? true : false;
		canSubmit = currentInteract.getUpdateTime().getTime() - System.currentTimeMillis() > 0 && interactType == 0 ? true : false;

		// 添加照片
		photoAdapter = new PhotoGridAdapter(appContext);
		// The add icon is the grid's tap target for a new photo; because it is appended after
		// clearing, it sits at the end.
		Bitmap addIcon = BitmapFactory.decodeResource(getResources(),
				R.drawable.get_photo);
		photoBitmaps.add(addIcon);
		photoAdapter.setPhotos(photoBitmaps);
		submitPhotoGrid.setAdapter(photoAdapter);

		bindInteractInfo();

		super.setBackWithTitle(R.string.interact_title,
				new InteractDetailStudentCloseClickListener(this));
		super.setNewVisible(false);
		super.setTeamVisible(false);

		expandText.setOnClickListener(this);
		collapseText.setOnClickListener(this);

		// Visibility by state: history hides every submit control and shows the other teams'
		// scores; a current interact that is open shows the form only to the team leader and hides
		// the comment button; once closed, only the leader keeps the comment button.
		if (isHistory == true) {
			setTitleText(R.string.interact_history);
			commentButton.setVisibility(View.GONE);
			otherScoreLayout.setVisibility(View.VISIBLE);
			reuploadButton.setVisibility(View.GONE);
			submitLayout.setVisibility(View.GONE);
		} else {
			setTitleText(R.string.interact_current);
			if (canSubmit) {
				if (AppState.isTeamLeader) {
					submitLayout.setVisibility(View.VISIBLE);
					reuploadButton.setOnClickListener(this);
					uploadButton.setOnClickListener(this);
				} else {
					submitLayout.setVisibility(View.GONE);
					reuploadButton.setVisibility(View.GONE);
					uploadButton.setVisibility(View.GONE);
				}
				commentButton.setVisibility(View.GONE);
			} else {
				if (AppState.isTeamLeader == false) {
					commentButton.setVisibility(View.GONE);
				}
				submitLayout.setVisibility(View.GONE);
				reuploadButton.setVisibility(View.GONE);
				uploadButton.setVisibility(View.GONE);
			}
		}

		// Tap and long-press handlers for the submit grid live in separate listener classes that
		// hold this activity.
		submitPhotoGrid.setOnItemClickListener(new InteractDetailStudentItemClickListener(
				this));
		submitPhotoGrid.setOnItemLongClickListener(new InteractDetailStudentItemLongClickListener(
				this));
		commentButton.setOnClickListener(this);

		bindInteractInfo();
		// Starts the requests that fill in the team result, the scores and the rate scheme name.
		loadTeamData();

		MyApplicationManager.getInstance().addPendingId(
				Integer.valueOf(7012));
	}

	/**
	 * Posts two form requests: the team's result for this interact (8013, with
	 * currentInteract.getStatus() as interactId) and the rate schemes for its type (8009). Both
	 * replies go to onResult(String, int).
	 */
	private void loadTeamData() {
		// This overlay is dismissed by the 8013 handler.
		showLoadingFor(getString(R.string.loading), 30L);
		HttpRequester http6 = new HttpRequester(InteractDetailStudentActivity.this);
		List nameValuePairs6 = new ArrayList();
		nameValuePairs6.add(new BasicNameValuePair("interactId",
				"" + currentInteract.getStatus()));
		nameValuePairs6.add(new BasicNameValuePair("teamId", ""
				+ AppState.teamId));

		http6.postForm("http://app.school.example:8090/webapp/ci/getinteractteamresults", nameValuePairs6,
				8013);

		HttpRequester http2 = new HttpRequester(InteractDetailStudentActivity.this);
		List nameValuePairs2 = new ArrayList();
		nameValuePairs2.add(new BasicNameValuePair("interactType", ""
				+ currentInteract.getType()));

		http2.postForm("http://app.school.example:8090/webapp/ci/getinteractscorerates", nameValuePairs2,
				8009);
	}

	/**
	 * Fills the submitted-result area from the BookDetail built in the 8013 handler. There, intro
	 * carries the result text, comments carries the non-image attachments as FileEntry, updateTime
	 * the upload time, and the count fields the team's scores.
	 */
	private void bindTeamResult(BookDetail detail) {

		// 未上传的小组也有一行，其updateTime为空
		String record = detail.getUpdateTime() == null ? "无上传记录"
				: TimeUtils.formatTimestamp(detail.getUpdateTime()) + " 上传记录";
		// The same label goes to both toggle texts, so whichever one is visible shows it.
		expandText.setText(record);
		collapseText.setText(record);

		submittedContent.setText(Html.fromHtml(detail.getIntro()));
		// With no result text, the reupload button is relabelled as a first upload.
		if (CommonUtil.isEmpty(detail.getIntro())) {
			reuploadButton.setText("上传");
		}

		// 显示上传的文件
		filesLayout.removeAllViews();
		// Old rows are removed first, so a reload after an upload or delete does not duplicate
		// them. Each FileEntry holds fileURL in name and extension in path, so the link targets
		// the file URL and reads as the attachment label plus number and extension, for example
		// 2.pdf for the second entry.
		for (int i = 0; i < detail.getComments().size(); i++) {
			TextView tv = new TextView(this);
			LinearLayout.LayoutParams lp4 = new LinearLayout.LayoutParams(
					photoSize, photoSize);
			lp4.setMargins(0, photoMargin, 0, 0);
			// htmlEncode keeps quotes or angle brackets in either value from breaking the anchor
			// markup.
			tv.setText(Html.fromHtml("<a href='"
					+ TextUtils.htmlEncode(String.valueOf(((FileEntry) (detail.getComments().get(i))).getName()))
					+ "'" + ">" + "附件" + (i + 1) + "."
					+ TextUtils.htmlEncode(String.valueOf(((FileEntry) (detail.getComments().get(i))).getPath()))
					+ "</a>"));
			// Taps on these links are routed to progressHelper's span handler.
			tv.setMovementMethod(new LinkMovement().getInstance(progressHelper
					.getSpanHandler(), DynamicDrawableSpan.class));
			filesLayout.addView(tv);
		}

		// 显示成绩

		if (detail.getWordCount() != 0) {
			// wordCount holds overallScore; zero is treated as not scored and leaves all four
			// views unchanged. Teacher comes from readCount, self from status, peer from favCount,
			// and overall from wordCount.
			scoreTeacher.setText(detail.getReadCount() + "");
			scoreMySelf.setText(detail.getStatus() + "");
			scoreAvg.setText(detail.getFavCount() + "");
			scoreAll.setText(detail.getWordCount() + "");
		}
	}

	/**
	 * Callback for the form-post requests. Each case parses the JSON reply for one request id;
	 * exceptions are printed and caught, so a bad reply leaves the screen as it was.
	 */
	@Override
	public final void onResult(String response, int requestId) {

		switch (requestId) {
		case 8013: // team result
			try {
				// The overlay is dismissed before parsing, so it also clears when the reply is
				// malformed.
				dismissLoading();
				JSONObject result1 = new JSONObject(response);
				if (result1.getInt("code") == 0) {
					String info = result1.getString("result");
					JSONArray resultArray = new JSONArray();
					JSONObject resultObject2 = new JSONObject();
					// result is a JSON array in string form, and only its first element is read;
					// an empty string means the team has no row and is handled in the else branch.
					if (!CommonUtil.isNullOrEmpty(info)) {
						resultArray = new JSONArray(info);
						resultObject2 = resultArray.getJSONObject(0);
						BookDetail detail = new BookDetail();
						detail.setPageCount(resultObject2.getInt("teamId"));
						detail.setCover(resultObject2.getString("theme"));
						detail.setIntro(resultObject2.getString("interactResult"));
						detail.setWordCount(resultObject2
								.getInt("overallScore"));
						detail.setScore(resultObject2.getInt("score"));
						detail.setReadCount(resultObject2
								.getInt("teacherScore"));
						detail.setFavCount(resultObject2.getInt("peerScore"));
						detail.setStatus(resultObject2.getInt("selfScore"));
						detail.setUpdateFlag(resultObject2.getInt("status"));
						// An empty updateTime string leaves updateTime null, which later marks the
						// team as not having uploaded.
						if (!CommonUtil.isNullOrEmpty(resultObject2
								.getString("updateTime"))) {
							detail.setUpdateTime(new Timestamp(resultObject2
									.getLong("updateTime")));
						}

						JSONArray fileArray = null;
						List medias = new ArrayList();
						List images = new ArrayList();
						List files = new ArrayList();
						// resultFileDtos is split by ImageLoaderHelper.isImageFile on each file
						// URL. Images become MediaItem entries for the photo grid, with the URL in
						// title, fileId in path and teamClassInteractId in index. The others
						// become FileEntry attachments.
						if (!CommonUtil.isNullOrEmpty(resultObject2
								.getString("resultFileDtos"))) {
							fileArray = resultObject2
									.getJSONArray("resultFileDtos");
						}
						if (fileArray != null && fileArray.length() != 0) {
							for (int j = 0; j < fileArray.length(); j++) {
								JSONObject materialFile3 = fileArray
										.getJSONObject(j);
								String url3 = materialFile3.getString("fileURL");
								if (ImageLoaderHelper.isImageFile(url3)) {
									MediaItem media = new MediaItem();
									media.setTitle(url3);
									media.setPath(materialFile3
											.getString("fileId"));
									media.setIndex(materialFile3
											.getInt("teamClassInteractId"));
									medias.add(media);
									images.add(url3);
								} else {
									FileEntry entry = new FileEntry();
									entry.setName(url3);
									entry.setMimeType(materialFile3
											.getString("fileName"));
									entry.setUrl(materialFile3
											.getString("contentType"));
									entry.setPath(materialFile3
											.getString("extension"));
									entry.setSize(materialFile3
											.getLong("fileSize"));
									files.add(entry);
								}
							}
						}
						// A leader with no upload on a current, open interact goes straight to the
						// submit form instead of an empty submitted view.
						if (detail.getUpdateTime() == null && canSubmit == true
								&& AppState.isTeamLeader == true
								&& isHistory == false) {
							submittedExpandLayout.setVisibility(View.GONE);
							expandText.setVisibility(View.GONE);
							reuploadButton.setVisibility(View.GONE);
							submitLayout.setVisibility(View.VISIBLE);
						}
						detail.setChapters(images);
						detail.setComments(files);
						// 显示条件
						if (isHistory == true) {
							// Only history mode posts the team list request (8002), which leads on
							// to standards and scorings.
							commentButton.setVisibility(View.GONE);
							otherScoreLayout.setVisibility(View.VISIBLE);
							reuploadButton.setVisibility(View.GONE);
							// This overlay stays until parseScoringList dismisses it at the end of
							// the chain.
							showLoadingFor(getString(R.string.loading), 30L);
							HttpRequester http3 = new HttpRequester(
									InteractDetailStudentActivity.this);
							List nameValuePairs3 = new ArrayList();
							nameValuePairs3.add(new BasicNameValuePair(
									"classId",
									""
											+ AppState.currentCourse.getClassId()));
							http3.postForm("http://app.school.example:8090/webapp/ci/getteams",
									nameValuePairs3,
									8002);
						}
						ImageAdapter adapter = new ImageAdapter(this);
						adapter.setImages(medias);
						submittedPhotoGrid.setAdapter(adapter);

						// Bound last, so the text, attachments and scores refresh on every reload.
						bindTeamResult(detail);

					} else {
						// No row for this team: both labels show the no-record text, and a leader
						// on an open interact gets the submit form with the button relabelled.
						expandText.setText("无上传记录");
						collapseText.setText("无上传记录");
							if (AppState.isTeamLeader == true && canSubmit == true) {
								submittedExpandLayout.setVisibility(View.GONE);
								expandText.setVisibility(View.GONE);
								reuploadButton.setVisibility(View.GONE);
								submitLayout.setVisibility(View.VISIBLE);
								reuploadButton.setText("我要上传");
						}
					}
				} else {
					Toast.makeText(InteractDetailStudentActivity.this, "加载错误",
							Toast.LENGTH_SHORT).show();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		// Cases 8009 to 8016 delegate to parsers that do their own JSON handling.
		case 8009: // rate schemes
			try {
				parseRateScheme(response);
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;

		case 8002: // team list
			try {
				parseTeamList(response);
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;

		case 8011: // score standards
			try {
				parseStandardList(response);
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;

		case 8016: // team scorings
			try {
				parseScoringList(response);
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		// On success the team data is reloaded, so the attachment list and images match the
		// server.
		case 8020: // remove result
			try {
				JSONObject removeResult = new JSONObject(response);
				if (removeResult.getInt("code") == 0) {
					Toast.makeText(this, "删除成功", Toast.LENGTH_SHORT).show();
					loadTeamData();
				} else {
					Toast.makeText(this, removeResult.getString("result"),
							Toast.LENGTH_SHORT).show();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;

		// Reply to a text-only submission. Its result is the save time in epoch milliseconds and
		// becomes the new upload label while the form is swapped for the submitted view.
		case 8018: // result saved without files
			try {
				dismissLoading();
				JSONObject submitResult2 = new JSONObject(response);
				if (submitResult2.getInt("code") == 0) {
					submittedExpandLayout.setVisibility(View.VISIBLE);
					expandText.setVisibility(View.VISIBLE);
					reuploadButton.setVisibility(View.VISIBLE);
					submitLayout.setVisibility(View.GONE);
					Timestamp time = new Timestamp(submitResult2
							.getLong("result"));
					expandText
							.setText(TimeUtils.formatTimestamp(time) + " 上传记录");
					collapseText.setText(TimeUtils.formatTimestamp(time)
							+ " 上传记录");
					submittedContent.setText(submitText);
					Toast.makeText(this, "提交结果成功", Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(this, "提交结果失败", Toast.LENGTH_SHORT).show();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		}
	}

	/**
	 * Callback with the id first; only 8019 is handled, the multipart upload with files sent from
	 * onClick after rm7.setListener.
	 */
	@Override
	public final void onResult(int requestId, String response) {
		switch (requestId) {
		case 8019: // result uploaded with files
			try {
				dismissLoading();
				JSONObject submitResult1 = new JSONObject(response);
				if (submitResult1.getInt("code") == 0) {
					Toast.makeText(this, "上传成功", Toast.LENGTH_SHORT).show();
					submittedExpandLayout.setVisibility(View.VISIBLE);
					expandText.setVisibility(View.VISIBLE);
					submittedContent.setText(submitText);
					reuploadButton.setVisibility(View.VISIBLE);
					submitLayout.setVisibility(View.GONE);
					Timestamp time = new Timestamp(submitResult1
							.getLong("result"));

					expandText
							.setText(TimeUtils.formatTimestamp(time) + " 上传记录");
					collapseText.setText(TimeUtils.formatTimestamp(time)
							+ " 上传记录");

					// After a successful upload, the local copies in the upload folder are deleted
					// and the grid is reset to the add icon alone, so the next submission starts
					// empty.
					for (String path : (List<String>) photoPaths) {
						File file = new File(path);
						if (file.exists()) {
							file.delete();
						}
					}
					photoPaths.clear();
					photoBitmaps.clear();
					photoBitmaps.add(BitmapFactory.decodeResource(
							getResources(), R.drawable.get_photo));
					photoAdapter.notifyDataSetChanged();

					// 刷新上传文件
					loadTeamData();

				} else {
					Toast.makeText(this, "上传失败", Toast.LENGTH_SHORT).show();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;
		}
	}

	/**
	 * Finds the rate scheme whose rateId equals currentInteract.getScore() and shows its 1-based
	 * position and planName; a match at index 2 shows scheme (3). The loop stops at the first
	 * match. With no match, rateName stays null and is passed that way to the comment screen.
	 */
	private void parseRateScheme(String response) {
		try {
			JSONObject rateObject = new JSONObject(response);
			if (rateObject.getInt("code") == 0) {
				JSONArray rateArray = rateObject.getJSONArray("result");
				JSONObject rateObject2;
				Metrics met;
				for (int i = 0; i < rateArray.length(); i++) {
					rateObject2 = rateArray.getJSONObject(i);
					met = new Metrics();
					met.setCount(rateObject2.getInt("rateId"));
					met.setMinValue(rateObject2.getInt("teacherRate"));
					met.setMaxValue(rateObject2.getInt("peerRate"));
					met.setStep(rateObject2.getInt("selfRate"));
					met.setLabel(rateObject2.getString("planName"));
					if (met.getCount() == currentInteract.getScore().intValue()) {
						rateName = "本次评分将采用评分方案(" + (i + 1) + ")-"
								+ met.getLabel();
						scorePlan.setText(rateName);
						break;
					}
				}
			}
		} catch (JSONException e) {

			e.printStackTrace();
		}
	}

	/**
	 * Second step of the history chain: rebuilds teams from the 8002 reply, then requests the
	 * scoring standards (8011) for planId currentInteract.getCount(). A non-zero code shows a
	 * toast and ends the chain.
	 */
	private void parseTeamList(String response) {
		try {
			JSONObject teamResult = new JSONObject(response);
			if (teamResult.getInt("code") == 0) {
				// Cleared first, so repeating the chain does not duplicate teams.
				teams.clear();

				String info = teamResult.getString("result");
				JSONArray tDetail = new JSONArray();
				JSONObject tp;
				if (!CommonUtil.isNullOrEmpty(info))
					tDetail = new JSONArray(info);
				int len = tDetail.length();
				for (int i = 0; i < len; i++) {
					tp = tDetail.getJSONObject(i);
					BookDetail item = new BookDetail();
					// pageCount carries teamId, author the alias and title the name; a row
					// matching AppState.teamId is skipped, so only other teams are listed.
					item.setPageCount(tp.getInt("teamId"));
					item.setAuthor(tp.getString("teamAlias"));
					item.setTitle(tp.getString("teamName"));
					if (item.getPageCount() != AppState.teamId) {
						teams.add(item);
					}
				}

				HttpRequester http = new HttpRequester(appContext);
				List nameValuePairs = new ArrayList();
				nameValuePairs.add(new BasicNameValuePair("planId",
						"" + currentInteract.getCount()));

				http.postForm("http://app.school.example:8090/webapp/ci/getinteractscorestandards",
						nameValuePairs, 8011);
			} else {
				Toast.makeText(InteractDetailStudentActivity.this, teamResult.getString("result"),
						Toast.LENGTH_SHORT).show();
			}
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
	}

	/**
	 * Third step: fills standards with standardId in tapAction, percent in autoScroll and
	 * standardName in bookmark. It then requests the scorings made by this team (scorer is
	 * AppState.teamId) on this interact as 8016.
	 */
	private void parseStandardList(String response) {
		try {
			JSONObject standardResult = new JSONObject(response);
			if (standardResult.getInt("code") == 0) {
				standards.clear();
				String info4 = standardResult.getString("result");
				JSONArray standardArray = new JSONArray();
				JSONObject standard;
				if (!CommonUtil.isNullOrEmpty(info4))
					standardArray = new JSONArray(info4);
				int size = standardArray.length();
				for (int i = 0; i < size; i++) {
					standard = standardArray.getJSONObject(i);
					ReaderSettings settings = new ReaderSettings();
					settings.setTapAction(standard.getInt("standardId"));
					settings.setAutoScroll(standard.getInt("percent"));
					settings.setBookmark(standard.getString("standardName"));
					standards.add(settings);
				}

				HttpRequester http2 = new HttpRequester(InteractDetailStudentActivity.this);
				List nameValuePairs2 = new ArrayList();
				nameValuePairs2.add(new BasicNameValuePair("interactId",
						"" + currentInteract.getStatus()));
				nameValuePairs2.add(new BasicNameValuePair("scorer", ""
						+AppState.teamId));

				http2.postForm("http://app.school.example:8090/webapp/ci/getinteractteamscorings", nameValuePairs2,
						8016);
			} else {
				Toast.makeText(InteractDetailStudentActivity.this, standardResult.getString("result"),
						Toast.LENGTH_SHORT).show();
			}
		} catch (JSONException e2) {
			e2.printStackTrace();
		}
	}

	/**
	 * Final step: attaches each scoring to the team it scores and hands the teams to scoreAdapter.
	 */
	private void parseScoringList(String response) {
		try {
			dismissLoading();
			JSONObject SCORING_DETAIL = new JSONObject(response);
			if (SCORING_DETAIL.getInt("code") == 0) {
				// Every team's ratings are cleared first, so a repeated load does not double them.
				for (int i = 0; i < teams.size(); i++) {
					((BookDetail) teams.get(i)).getRatings().clear();
				}
				String infoDetail = SCORING_DETAIL.getString("result");
				JSONArray scoreArray = new JSONArray();
				if (!CommonUtil.isNullOrEmpty(infoDetail))
					scoreArray = new JSONArray(infoDetail);
				int thrlength = scoreArray.length();
				for (int i = 0; i < thrlength; i++) {
					JSONObject score = scoreArray.getJSONObject(i);
					// Mapping: comment to backupPath, scorer to fontSize, scorerName to fontName,
					// score to pageMode, scorerType to lineSpacing, scoreTeam to margin,
					// scoreTeamName to bgImage, standardId to tapAction, standardName to bookmark,
					// percent to autoScroll, scoringId to theme, overallScore to flip, status to
					// volume.
					ReaderSettings settings = new ReaderSettings();
					settings.setBackupPath(score.getString("comment"));
					settings.setFontSize(score.getInt("scorer"));
					settings.setFontName(score.getString("scorerName"));
					settings.setPageMode(score.getInt("score"));
					settings.setLineSpacing(score.getInt("scorerType"));
					settings.setMargin(score.getInt("scoreTeam"));
					settings.setBgImage(score.getString("scoreTeamName"));
					settings.setTapAction(score.getInt("standardId"));
					settings.setBookmark(score.getString("standardName"));
					settings.setAutoScroll(score.getInt("percent"));
					settings.setTheme(score.getInt("scoringId"));
					settings.setFlip(score.getInt("overallScore"));
					settings.setVolume(score.getInt("status"));
					// scorer type 3 is not attached to any team
					if (settings.getLineSpacing() != 3) {
						for (int j = 0; j < teams.size(); j++) {
							// Matches scoreTeam against each team's id. Each matching scoring
							// overwrites the team's status and overall score, so the last one in
							// the reply wins; scorings for teams not in the list are dropped.
							if (((BookDetail) teams.get(j)).getPageCount() == settings.getMargin()) {
								((BookDetail) teams.get(j)).setUpdateFlag(settings.getVolume());
								((BookDetail) teams.get(j)).setWordCount(settings.getFlip());
								((BookDetail) teams.get(j)).getRatings().add(settings);
								break;
							}
						}
					}
				}
				// setItems replaces the adapter's rows with the other teams, each now carrying its
				// ratings.
				scoreAdapter.setItems(teams);
				scoreAdapter.notifyDataSetChanged();

			} else {
				Toast.makeText(InteractDetailStudentActivity.this, SCORING_DETAIL.getString("result"),
						Toast.LENGTH_SHORT).show();
			}
		} catch (JSONException e3) {
			e3.printStackTrace();
		}
	}

	/**
	 * Builds a fresh popup on each call and stores it in photoPopup, which PhotoSourceListener,
	 * addPhoto and onActivityResult dismiss.
	 */
	static void showPhotoPopup(InteractDetailStudentActivity activity) {
		activity.photoPopup = new TakePhotoLayout(activity, activity.new PhotoSourceListener());
		activity.photoPopup.showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
	}

	/**
	 * Adds one photo from a camera or gallery path. It builds a small preview for the grid, hands
	 * the full bitmap and a file in the upload folder to a background runnable, and records that
	 * file's path for the upload.
	 */
	private void addPhoto(String path) {

		// Replaces the last extension with .jpeg: IMG_1.png becomes IMG_1.jpeg and a.b.jpg becomes
		// a.b.jpeg, while a name without a dot just gains .jpeg.
		String fileName = new File(path).getName().replaceAll("[.][^.]+$", "")
				+ ".jpeg";
		File file = StorageUtil.createStorageFile("upload", fileName);

		// scaled preview for the photo grid
		int maxWidth = photoSize;
		int maxHeight = photoSize;
		Bitmap photo;
		if (!CommonUtil.isEmpty(path) && new File(path).exists()) {
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			Bitmap full = BitmapFactory.decodeFile(path);
			int width = full.getWidth();
			int height = full.getHeight();
			options.inSampleSize = 1;
			// The sample size is the longer side divided by photoSize. A 1200x800 image with
			// photoSize 120 gives 10, which BitmapFactory rounds down to a power of two, so the
			// preview decodes at 1/8, or 150x100. Images within the bound keep a sample size of 1.
			if (width > height) {
				if (width > maxWidth) {
					options.inSampleSize = width / maxWidth;
				}
			} else if (height > maxHeight) {
				options.inSampleSize = height / maxHeight;
			}
			options.inJustDecodeBounds = false;
			photo = BitmapFactory.decodeFile(path, options);
		} else {
			// A missing or empty path gives a null preview, which is still inserted into the grid
			// list.
			photo = null;
		}
		// The full-resolution bitmap goes with the target file into the runnable queued on
		// TaskExecutor.
		Bitmap bm = BitmapFactory.decodeFile(path);
		UploadItem item = new UploadItem(bm, file);
		TaskExecutor.execute(new InteractDetailStudentUploadRunnable(this,item));

		// Inserting at index 0 in both lists keeps the add icon last and the two lists aligned,
		// newest photo first.
		photoBitmaps.add(0, photo);
		photoPaths.add(0, StorageUtil.getStorageFilePath("upload", fileName));
		// Closes the popup that started the capture or pick.
		photoPopup.dismiss();
		photoAdapter.notifyDataSetChanged();
	}

	/**
	 * Pairs a decoded bitmap with its upload-folder file for InteractDetailStudentUploadRunnable.
	 */
	public final class UploadItem {
		private Bitmap bitmap;
		private File file;

		public UploadItem(Bitmap bitmap, File file) {
			this.bitmap = bitmap;
			this.file = file;
		}

		public final Bitmap getBitmap() {
			return bitmap;
		}

		public final File getFile() {
			return file;
		}
	}

	/**
	 * Fills the header from currentInteract: remark and name as the title, code as the HTML
	 * description, start time and difficulty. History mode then shows the total score; current
	 * mode shows the deadline, submission count and maximum score. In current mode updateTime acts
	 * as the submit deadline, and endTime is shown as the closing time.
	 */
	private void bindInteractInfo() {

		titleView.setText(currentInteract.getRemark() + " | "
				+ currentInteract.getName());
		String html = currentInteract.getCode();
		// A description containing an img tag uses HtmlImageGetter with the load-failure drawable;
		// others are parsed without an image getter.
		Spanned span = (html.indexOf("<img") >= 0) ? Html.fromHtml(html,
				new HtmlImageGetter(descriptionView, getResources()
						.getDrawable(R.drawable.image_loading_fail)), null)
				: Html.fromHtml(html);
		descriptionView.setText(span);
		descriptionView.setMovementMethod(new LinkMovement().getInstance(
				progressHelper.getSpanHandler(), DynamicDrawableSpan.class));
		startTimeView.setText(TimeUtils.formatTimestamp(currentInteract
				.getStartTime()));
		difficultyBar.setRating(currentInteract.getDifficulty().intValue());
		if (isHistory) {
			scoreView.setText(appContext.getResources().getString(
					R.string.get2)
					+ currentInteract.getTotal()
					+ appContext.getResources().getString(
							R.string.interact_score));
		} else {
			// Whole minutes left until updateTime. Division truncates toward zero, so 90 seconds
			// left gives 1 and 30 seconds past gives 0; only a full minute past turns negative and
			// clears canSubmit.
			long minutes = (currentInteract.getUpdateTime().getTime() - System
					.currentTimeMillis()) / 1000 / 60;
			if (minutes < 0) {
				canSubmit = false;
				deadlineView.setText(getResources().getString(
						R.string.interact_expiration_end1)
						+ TimeUtils.formatTimestamp(currentInteract
								.getEndTime())
						+ getResources().getString(
								R.string.interact_expiration_end2));
			} else {
				// Under 30 minutes the deadline turns red and counts down in minutes; otherwise
				// the deadline time itself is shown.
				if (minutes < 30) {
					deadlineView.setTextColor(getResources().getColor(
							R.color.interact_timelimit_red));
					deadlineView.setText("递交于" + minutes
							+ getResources().getString(
									R.string.interact_expiration_minute_promt));
				} else {
					deadlineView.setText(TimeUtils
							.formatTimestamp(currentInteract.getUpdateTime())
							+ getResources().getString(
									R.string.interact_expiration_promt));
				}
			}
			// The count is wrapped in a font tag, so Html.fromHtml colours just the number.
			String updateCount = "<font color=\"#33B3FF\">"
					+ currentInteract.getQuantity()
					+ "</font >"
					+ appContext.getResources().getString(
							R.string.interact_submit_number_end);
			statusView.setText(Html.fromHtml(updateCount));
			scoreView.setText(appContext.getResources().getString(
					R.string.interact_max_score)
					+ currentInteract.getFlag());

			endTimeText = getResources().getString(
					R.string.interact_will_end)
					+ TimeUtils.formatTimestamp(currentInteract.getEndTime())
					+ getResources().getString(
							R.string.interact_expiration_end2);
			String scoreTitleText = endTimeText + ",结束前可以修改各个评分";
			scoreTitle.setText(scoreTitleText);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.layoutShrink:
			expandText.setVisibility(View.VISIBLE);
			collapseText.setVisibility(View.GONE);
			submittedExpandLayout.setVisibility(View.VISIBLE);
			break;
		case R.id.layoutExpand:
			expandText.setVisibility(View.GONE);
			collapseText.setVisibility(View.VISIBLE);
			submittedExpandLayout.setVisibility(View.GONE);
			break;
		// Reupload reveals the form again; the submitted view stays until a reply replaces it.
		case R.id.reuploadBtn:
			reuploadButton.setVisibility(View.GONE);
			submitLayout.setVisibility(View.VISIBLE);
			break;
		case R.id.uploadBtn:// 提交
			// Empty text blocks both submission paths, so photos alone are not sent.
			submitText = submitContent.getText().toString();
			if (CommonUtil.isEmpty(submitText)) {
				Toast.makeText(this, "内容不能为空", Toast.LENGTH_SHORT).show();
				break;
			}
			// Without photos the result goes as a plain form post (8018) with showLoadingFor given
			// 30L; with photos a multipart request is sent and the overlay is given 300L.
			if (photoPaths.size() == 0) {
				showLoadingFor(getString(R.string.saveing), 30L);
				HttpRequester http5 = new HttpRequester(InteractDetailStudentActivity.this);
				List nameValuePairs5 = new ArrayList();
				nameValuePairs5.add(new BasicNameValuePair("interactId",
						"" + currentInteract.getStatus()));
				nameValuePairs5.add(new BasicNameValuePair("teamId", ""
						+ AppState.teamId));
				nameValuePairs5.add(new BasicNameValuePair("interactResult",
						submitText));
				http5.postForm("http://app.school.example:8090/webapp/ci/saveinteractteamresult",
						nameValuePairs5,
						8018);
				break;
			}
			showLoadingFor(getString(R.string.saveing), 300L);

			RequestManager rm7 = RequestManager.getInstance();
			Map rs7 = new HashMap();
			rs7.put("interactId", "" + currentInteract.getStatus());
			rs7.put("teamId", AppState.teamId + "");
			rs7.put("interactResult", submitText);
			uploadFiles.clear();
			String fileNames = "";
			// Paths whose file no longer exists are skipped in both uploadFiles and fileNames,
			// keeping the two matched; files a.jpeg and b.jpeg give fileNames a.jpeg,b.jpeg. If
			// none exist, the request still goes out with empty fileNames.
			for (int i = 0; i < photoPaths.size(); i++) {
				String photoPath = (String) photoPaths.get(i);
				File photo = new File(photoPath);
				if (photo.exists() == false) {
					continue;
				}
				String fileName2 = photo.getName();
				if (fileNames.length() == 0) {
					fileNames += fileName2;
				} else {
					fileNames += "," + fileName2;
				}
				uploadFiles.add(new CacheFile(photo, "files"));

			}
			rs7.put("fileNames", fileNames);
			// This activity is registered on the shared RequestManager before sending, so the
			// reply comes back here.
			rm7.setListener(this);
			rm7.sendListRequest(uploadFiles, this,
					"http://app.school.example:8090/webapp/ci/saveinteractteamresultwithfiles", rs7);

			break;
		// Opens the team scoring screen with the interact, the matched rate scheme name, the
		// deadline text and a time-limit flag that is true except in history mode.
		case R.id.startComment:
			Intent intent = new Intent(
					InteractDetailStudentActivity.this,
					InteractTeamCommentActivity.class);
			intent.putExtra("CURRENT_INTERACT", currentInteract);
			intent.putExtra("RATE_NAME", rateName);
			intent.putExtra("END_TIME", endTimeText);
			intent.putExtra("SHOW_TIME_LIMIT", isHistory ? false : true);
			startActivity(intent);
			break;
		}
	}

	/**
	 * Handles the camera (1) and gallery (2) results started by PhotoSourceListener.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any result other than RESULT_OK, including a cancelled camera or picker, shows a toast
		// and returns before the request code is checked.
		if (resultCode != Activity.RESULT_OK) {
			Toast.makeText(InteractDetailStudentActivity.this, "获取图片失败",
					Toast.LENGTH_SHORT).show();
			return;
		}
		switch (requestCode) {
		// The camera was launched with EXTRA_OUTPUT pointing at photoFileName in the photo folder,
		// so the image is read from that path rather than from the returned intent.
		case 1: // taken with the camera
			String photoPath = StorageUtil.getStorageFilePath("photo",
					photoFileName);
			if (photoPath.equals("")) {
				Toast.makeText(this, "请重新拍照", Toast.LENGTH_SHORT).show();
				photoPopup.dismiss();
				break;
			}
			addPhoto(photoPath);
			break;
		case 2: // picked from the gallery
			// Resolves the picked content URI to a file path through the MediaStore DATA column,
			// closing the cursor in finally. A missing column, an empty cursor or a null value all
			// end in the retry toast.
			String photoName = "";
			String[] proj = { MediaStore.Images.Media.DATA };
			Uri uri = data.getData();
			Cursor cursor = getContentResolver().query(uri, proj, null, null, null);
			if (cursor != null) {
				try {
					int column_index = cursor
							.getColumnIndex(proj[0]);
					if (column_index >= 0 && cursor.moveToFirst()) {
						photoName = cursor.getString(column_index);
					}
				} finally {
					cursor.close();
				}
			}
			if (photoName == null || photoName.equals("")) {
				Toast.makeText(this, "请重新上传", Toast.LENGTH_SHORT).show();
				photoPopup.dismiss();
				break;
			}
			addPhoto(photoName);
			break;
		}
	}

	/**
	 * Buttons of the TakePhotoLayout popup: cancel dismisses it, while the camera and gallery
	 * buttons start an activity for result and leave the popup showing.
	 */
	final class PhotoSourceListener implements View.OnClickListener {
		@Override
		public final void onClick(View v) {
			switch (v.getId()) {
			case R.id.cancel:
				photoPopup.dismiss();
				break;
			case R.id.takePhoto:
				// Named by the current photo count, so with two photos already added the capture
				// goes to photo2.jpeg.
				photoFileName = "photo" + photoPaths.size() + ".jpeg";
				File photoFile = StorageUtil.createStorageFile("photo", photoFileName);
				// null while external storage is not mounted: no file for the camera to write to
				if (photoFile == null) {
					Toast.makeText(InteractDetailStudentActivity.this, "请重新拍照", Toast.LENGTH_SHORT).show();
					photoPopup.dismiss();
					break;
				}
				// The camera writes the image to the given file URI, and onActivityResult rebuilds
				// the same path from photoFileName.
				Intent captureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
				InteractDetailStudentActivity.this.startActivityForResult(
						captureIntent, 1);
				break;
			case R.id.selectPhoto:
				Intent pickIntent = new Intent();
				// Picks from external MediaStore images; the reply returns as request 2.
				pickIntent.setType("image/*");
				pickIntent.setAction(Intent.ACTION_PICK);
				pickIntent.setData(MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
				InteractDetailStudentActivity.this.startActivityForResult(pickIntent, 2);
				break;
			}
		}
	}
}
