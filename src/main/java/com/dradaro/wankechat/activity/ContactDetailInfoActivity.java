/*
 * Shows a contact's profile. The contact id arrives as the "userId" intent extra, is posted
 * through NetEngine, and the JSON reply fills the name, gender and school views. The activity
 * listens for both clicks and network replies, so onClick handles the back button and the QR panel
 * toggle, and OnGetDataListener routes replies by request code. initView must run before initData,
 * because initData writes to the title view that initView looks up.
 */
package com.dradaro.wankechat.activity;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.mobileim.kit.contact.YWContactHeadLoadHelper;
import com.dradaro.R;
import com.dradaro.wankechat.activity.base.BaseActivity;
import com.dradaro.wankechat.helper.LoginSampleHelper;
import com.dradaro.wankechat.listener.OnTasksListener;
import com.dradaro.wankechat.utils.NetEngine;
import com.dradaro.wankechat.utils.QRCodeUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 联系人详细信息
 */
public class ContactDetailInfoActivity extends BaseActivity implements
		OnTasksListener {

	private TextView title;
	private TextView left_button;

	private TextView contact_name;
	private TextView contact_school;
	private TextView contact_gender;
	private TextView contact_relation;
	private TextView contact_signature;

	private ImageView contact_qrcode;
	private ImageView headPic;

	private TextView btn_qrcode_expand;
	private LinearLayout ll_qrcode;

	/**
	 * Set once the QR bitmap exists, so later expansions reuse it instead of encoding again.
	 */
	private boolean isHasCreateQrcode = false;
	/**
	 * Tracks whether the QR image is shown; each tap on ll_qrcode flips it together with the arrow
	 * background.
	 */
	private boolean isExpandQrcode = false;

	private String userId;

	private YWContactHeadLoadHelper helper;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before the content view is set, so this call comes
		// first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_contact_detail_info);
		super.onCreate(savedInstanceState);

	}

	@Override
	protected void initData() {
		super.initData();

		title.setText(getResources().getString(R.string.title_contact_detail));

		userId = getIntent().getStringExtra("userId");
		helper = new YWContactHeadLoadHelper(this, null, LoginSampleHelper.getInstance().getIMKit().getUserContext());
		// With no id no request is sent, and the profile views keep their layout text.
		if (userId != null) {
			getUserInfo();
		}

	}

	@Override
	protected void initView() {
		super.initView();
		title = (TextView) this.findViewById(R.id.title_txt);
		left_button = (TextView) this.findViewById(R.id.left_button);
		left_button.setOnClickListener(this);
		headPic = (ImageView) this.findViewById(R.id.head);
		btn_qrcode_expand = (TextView) this
				.findViewById(R.id.btn_qrcode_expand);
		
		ll_qrcode = (LinearLayout) this.findViewById(R.id.ll_qrcode);
		ll_qrcode.setOnClickListener(this);
		contact_qrcode = (ImageView) this.findViewById(R.id.contact_qrcode);
		contact_name = (TextView) this.findViewById(R.id.contact_name);
		contact_school = (TextView) this.findViewById(R.id.contact_school);
		contact_gender = (TextView) this.findViewById(R.id.contact_gender);
		contact_relation = (TextView) this.findViewById(R.id.contact_relation);
		contact_signature = (TextView) this
				.findViewById(R.id.contact_signature);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left_button:
			this.finish();
			break;
		case R.id.ll_qrcode:

			if (!isExpandQrcode) {

				// 二维码只在首次展开时生成
				if (!isHasCreateQrcode) {
					// The payload is "dradaro-contact-uid:" plus userId, so a null userId gives
					// "dradaro-contact-uid:null".
					contact_qrcode.setImageBitmap(QRCodeUtil.createQRImage(
							"dradaro-contact-uid:" + userId, mContext));
					isHasCreateQrcode = true;
				}

				btn_qrcode_expand.setBackgroundResource(R.drawable.btn_gray_fold);
				contact_qrcode.setVisibility(View.VISIBLE);
				isExpandQrcode = true;
			} else {
				btn_qrcode_expand
						.setBackgroundResource(R.drawable.btn_gray_expand);
				// Collapsing only hides the image; the bitmap stays set for the next expansion.
				contact_qrcode.setVisibility(View.GONE);
				isExpandQrcode = false;
			}
			break;
		}
	}

	private void getUserInfo() {
		NetEngine netEngine = new NetEngine();
		netEngine.setOnTasksListener(this);
		Map<String, String> requestParaMap = new HashMap<String, String>();
		requestParaMap.put("userid", userId);
		// Request code 2 is what OnGetDataListener matches to hand the reply to dealUserInfoData.
		netEngine.post(mContext, 2,
				"http://app.example:8090/chat/st/getuserinfo", requestParaMap);
	}

	@Override
	public void OnGetDataListener(int what, String info, String result) {
		// Replies with any other request code are ignored.
		switch (what) {
		case 2:
			dealUserInfoData(result);
			break;
		}
	}

	private void dealUserInfoData(String data) {
		try {
			JSONObject jsonObject = new JSONObject(data);
			// "result" is read before "code" is checked, so a reply without it throws even when
			// code is non-zero.
			JSONObject resultObject = jsonObject.getJSONObject("result");
			int code = jsonObject.getInt("code");
			// Only code 0 updates the views; any other code leaves the screen as it was.
			if (code == 0) {
				// getString throws on a missing key, so views set before the missing key keep
				// their new text and the later ones stay unchanged.
				contact_name.setText(resultObject.getString("name"));
				contact_gender.setText(resultObject.getString("gender"));
				contact_school.setText(resultObject.getString("school"));
			}
		} catch (JSONException e) {
			// Parse failures are only logged; the screen keeps what it already shows.
			e.printStackTrace();
		}
	}

}
