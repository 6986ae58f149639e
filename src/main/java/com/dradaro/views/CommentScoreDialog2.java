/*
 * Shows a dialog where a reader rates a work against several scoring items and submits the result.
 * onCreate finds the views and shows a total taken from the BookDetail. It then copies earlier
 * ratings onto the ReaderSettings items by matching tap action and hands the items to a
 * ScoreItemAdapter. Submitting reads each row's score from the adapter, builds a JSON array
 * string, and passes it with the stored total to a CommentSubmitListener. Closing reports false
 * with empty values instead. The callback field is read by the close and submit listener classes
 * in this package.
 */
package com.dradaro.views;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.dradaro.R;
import com.dradaro.adapter.ScoreItemAdapter;
import com.dradaro.config.AppState;
import com.dradaro.model.BookDetail;
import com.dradaro.model.ReaderSettings;

import java.util.List;

/**
 * 评分弹窗
 */
public final class CommentScoreDialog2 extends Dialog {
    /**
     * Holds the scoring items; onCreate casts each element to ReaderSettings and overwrites its
     * page mode before the list goes to the adapter.
     */
    private List items;

    /**
     * 评分总分，默认为 0
     */
    private int score;

    /**
     * 作品数据，用于与评分数据进行合并
     */
    private BookDetail info;
    /**
     * 评分项列表
     */
    ListView commentList;

    /**
     * 标题控件
     */
    TextView titleView;

    /**
     * 关闭对话框控件
     */
    TextView closeView;

    /**
     * 提交评分控件
     */
    TextView checkedView;

    /**
     * 已有评分总分结果
     */
    TextView resultView;

    public interface CommentSubmitListener {
        public void onCommentSubmit(boolean submit, String scores, int total);
    }

    /**
     * This initializer runs after Dialog's constructor, so getContext() is already available; the
     * same adapter is attached in onCreate and read in submitComments.
     */
    private ScoreItemAdapter adapter = new ScoreItemAdapter(getContext(), this);

    /**
     * Package-private so CommentCloseListener and CommentSubmitClickListener can invoke it.
     */
    CommentSubmitListener callback;

    public CommentScoreDialog2(Context context, List items, BookDetail info,
            CommentSubmitListener callback) {
        super(context, R.style.dialog);
        this.items = items;
        this.info = info;
        this.callback = callback;
    }

    /**
     * Any row score outside 1 to 100 shows an error toast and returns without calling back or
     * dismissing. With zero rows nothing happens and the dialog stays open. The total passed back
     * is the value last given to setScoreText.
     */
    public final void submitComments() {

        int count = adapter.getCount();
        if (count > 0) {
            int score = adapter.getScore(0);
            if (score <= 0 || score > 100) {
                Toast.makeText(getContext(), getContext()
                        .getResources().getString(R.string.interact_comment_error),
                        Toast.LENGTH_SHORT).show();
                return;
            }
            // Example: rows with ids 3 and 5 scoring 80 and 90 produce
            // [{"standardId":3,"comment":"","score":80},{"standardId":5,"comment":"","score":90}].
            String result = "[";
            result += "{\"standardId\":" + adapter.getItemId(0) + ",\"comment\":\"\",\"score\":"
                    + score + "}";
            // Row 0 is written above without a comma, so each later row can be prefixed with one
            // and the array never gets a trailing comma.
            for (int i = 1; i < count; i++) {
                score = adapter.getScore(i);
                if (score <= 0 || score > 100) {
                    Toast.makeText(getContext(), getContext()
                            .getResources().getString(R.string.interact_comment_error),
                            Toast.LENGTH_SHORT).show();
                    return;
                }
                result += ",{\"standardId\":" + adapter.getItemId(i) + ",\"comment\":\"\",\"score\":"
                        + score + "}";
            }
            result += "]";
            // The callback runs before dismiss, while the dialog is still showing.
            this.callback.onCommentSubmit(true, result, this.score);
            this.dismiss();
        }

    }

    /**
     * 设置并显示评分总分
     * 
     * @param score
     */
    public final void setScoreText(int score) {
        // resultView is assigned only in onCreate, so calling this before the dialog is created
        // dereferences null; onCreate calls it after the views are found. The stored value is what
        // submitComments later reports as the total.
        this.score = score;
        // The number sits in a font tag whose color comes from a string resource, between prefix
        // and suffix resources, and is rendered through Html.fromHtml.
        final String htmStr = getContext()
                .getResources().getString(R.string.interact_score_sum_result)
                + "<font color=\""
                + getContext()
                        .getResources().getString(R.string.interact_yellow)
                + "\" > " + score + "</ font>" +
                getContext()
                        .getResources().getString(R.string.interact_grade);
        this.resultView.setText(Html.fromHtml(htmStr));
    }

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The views must be looked up before the title, total and list code below uses them.
        setContentView(R.layout.interact_comment_score_dialog);
        titleView = (TextView) findViewById(R.id.tvtitle);
        closeView = (TextView) findViewById(R.id.tvclose);
        resultView = (TextView) findViewById(R.id.tvresult);
        checkedView = (TextView) findViewById(R.id.tvchecked);
        commentList = (ListView) findViewById(R.id.lvcommnet);

        // 标题 设置
        titleView
                .setText(getContext()
                        .getResources().getString(R.string.interact_for) + this.info.getTitle()
                        + getContext()
                                .getResources().getString(R.string.interact_comment));

        closeView.setOnClickListener(new CommentCloseListener(this));
        checkedView.setOnClickListener(new CommentSubmitClickListener(this));

        // The total and the existing ratings come from different BookDetail fields depending on
        // AppState.isTeacher.
        List relatedList;
        // Teachers see the read count and the related list; everyone else sees the favourite count
        // and the ratings list.
        if (AppState.isTeacher) {
            setScoreText(info.getReadCount());
            relatedList = info.getRelated();
        } else {
            setScoreText(info.getFavCount());
            relatedList = info.getRatings();
        }

        // With no earlier ratings, every item's page mode is set to 0. Otherwise each earlier
        // rating copies its page mode onto the first item with the same tap action, and unmatched
        // items keep their current page mode.
        if (relatedList.size() > 0) {
            for (int i = 0; i < relatedList.size(); i++) {
                for (int j = 0; j < items.size(); j++) {
                    if (((ReaderSettings)items.get(j)).getTapAction() == ((ReaderSettings)relatedList.get(i))
                            .getTapAction()) {
                        ((ReaderSettings)items.get(j)).setPageMode(((ReaderSettings)relatedList.get(i))
                                .getPageMode());

                        // Stops at the first match, so among items that share a tap action only
                        // the first one receives the value.
                        break;
                    }
                }
            }


        } else {
            for (int i = 0; i < items.size(); i++) {
                ((ReaderSettings)items.get(i)).setPageMode(0);
            }
        }

        // The adapter is attached before setItems and notified afterward, so the list redraws with
        // the merged page modes.
        commentList.setAdapter(adapter);
        adapter.setItems(items);
        adapter.notifyDataSetChanged();


    }
}
