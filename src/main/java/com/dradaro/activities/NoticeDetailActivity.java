/*
 * Renders AppState.currentNotice in a detail screen: title, a time line, a course and class tail,
 * and the body as HTML with clickable spans. Homework notices show a visible tag, the expiration
 * date with a deadline label, and the max score in the tail. Other notices hide the tag and show
 * the notice time with a publish label. The body is parsed with an image getter only when it
 * contains an img tag, and a link movement method routes span clicks to SpanClickHelper.
 */
package com.dradaro.activities;

import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.text.style.DynamicDrawableSpan;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.dradaro.R;
import com.dradaro.activities.base.BaseActivity;
import com.dradaro.config.AppState;
import com.dradaro.span.SpanClickHelper;
import com.dradaro.image2.TimeUtils;
import com.dradaro.util.CommonUtil;
import com.dradaro.util.LinkMovement;
import com.dradaro.image.HtmlImageGetter;

public class NoticeDetailActivity extends BaseActivity {

	private TextView titleText, timeText, contentText, tailText, tagText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.notice_detail_activity);
		super.onCreate(savedInstanceState);
		titleText = (TextView) findViewById(R.id.notice_title);
		tagText = (TextView) findViewById(R.id.notice_tag);
		timeText = (TextView) findViewById(R.id.notice_time);
		contentText = (TextView) findViewById(R.id.notice_content);
		tailText = (TextView) findViewById(R.id.notice_tail);

		titleText.setText(AppState.currentNotice.getTitle());
        // This stripped text does not last: the same view is set again further down with the
        // parsed HTML.
        contentText.setText(CommonUtil.stripHtml(AppState.currentNotice.getContent()));
		
		if (AppState.currentNotice.isHomework()) {
			tagText.setText(getResources().getString(R.string.index_tag_homework));
			tagText.setVisibility(View.VISIBLE);
			
			StringBuilder sbuilder = new StringBuilder();
			
			sbuilder.append(TimeUtils.formatDateIso(AppState.currentNotice.getExpirationDate()));
			sbuilder.append(" ");
			sbuilder.append(getResources().getString(R.string.index_final));
			timeText.setText(sbuilder.toString());

			sbuilder = new StringBuilder();
			sbuilder.append(AppState.currentNotice.getCourseName());
			sbuilder.append(" | ");
			sbuilder.append(AppState.currentNotice.getClassName());
			sbuilder.append("    ");
			sbuilder.append(getResources().getString(R.string.index_score));
			sbuilder.append(":");
			// The homework tail reads course, " | ", class, four spaces, the score label, a colon,
			// then the max score.
			sbuilder.append(AppState.currentNotice.getMaxScore());
			tailText.setText(sbuilder.toString());
		} else {
			tagText.setText(getResources().getString(R.string.index_tag_notice));
			// The notice label is set but the view stays hidden, so only homework shows a tag.
			tagText.setVisibility(View.GONE);
			
			StringBuilder sbuilder = new StringBuilder();
			
			sbuilder.append(TimeUtils.formatDateIso(AppState.currentNotice.getNoticeTime()));
			sbuilder.append(" ");
			sbuilder.append(getResources().getString(R.string.index_publish));
			timeText.setText(sbuilder.toString());

			sbuilder = new StringBuilder();
			sbuilder.append(AppState.currentNotice.getCourseName());
			sbuilder.append(" | ");
			sbuilder.append(AppState.currentNotice.getClassName());
			tailText.setText(sbuilder.toString());
		}
		
        String text = AppState.currentNotice.getContent();
        
        SpanClickHelper spanClicker = new SpanClickHelper(this);

        Spanned spanned;
        
        // Any occurrence of "<img" counts, even at index 0. The getter is given the
        // image_loading_fail drawable as its default and draws into contentText.
        if (text.indexOf("<img") >= 0) {//内容包含图片
        	HtmlImageGetter imgGetter = new HtmlImageGetter(contentText, this.getResources().getDrawable(R.drawable.image_loading_fail));
        	
        	spanned = Html.fromHtml(text, imgGetter, null);
        } else {
        	spanned = Html.fromHtml(text);
        }

        contentText.setText(spanned);
        new LinkMovement();
        // Clicks on DynamicDrawableSpan spans in the content are routed to the SpanClickHelper's
        // handler.
        contentText.setMovementMethod(LinkMovement.getInstance(spanClicker.getSpanHandler(), DynamicDrawableSpan.class));
	}
}
