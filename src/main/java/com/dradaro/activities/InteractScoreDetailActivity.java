/*
 * Shows one team's score breakdown for an interactive rating, built once in onCreate from a
 * BookDetail and three values passed in the launching Intent. The header shows the rating name, an
 * optional deadline, the team label and the overall score. Three collapsible sections list
 * teacher, self and peer scores, each through its own adapter. Peer ratings are grouped by their
 * font-size value before they reach the peer adapter. collapseDetail and expandDetail change a
 * section's header background, detail visibility and toggle icon together.
 */
package com.dradaro.activities;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dradaro.R;
import com.dradaro.activities.base.BaseInteractHeadActivity;
import com.dradaro.adapter.PeerScoreAdapter;
import com.dradaro.adapter.SelfScoreAdapter;
import com.dradaro.model.BookDetail;
import com.dradaro.model.ReaderSettings;
import com.dradaro.services.MyApplicationManager;
import com.dradaro.util.CommonUtil;
import com.dradaro.views.ListViewForScrollView;

import java.util.ArrayList;
import java.util.List;

/**
 * 评分详情
 */
public class InteractScoreDetailActivity extends BaseInteractHeadActivity {

	/**
	 * Static reference to the most recently created instance; onCreate overwrites it each time a
	 * new instance is created.
	 */
	public static Context current;
	private static ListViewForScrollView selfDetailList, teacherDetailList, peerDetailList;
	TextView tvRateName, endTime, tvEnd, teamName, overallScore, teacherDetailToggle, selfDetailToggle, peerDetailToggle;
	LinearLayout layoutTeacherDetail, layoutSelfDetail, layoutPeerDetail;
	TextView tvteacherscore, tvselfscore, tvpeerscore;
	LinearLayout layoutTeacher, layoutSelf, layoutPeer;
	private BookDetail teamScoreResult;
	private SelfScoreAdapter selfAdapter = new SelfScoreAdapter(this);
	private SelfScoreAdapter teacherAdapter = new SelfScoreAdapter(this);
	private PeerScoreAdapter peerAdapter = new PeerScoreAdapter(this);
	/**
	 * Peer rating groups built in onCreate: each element is a List of ReaderSettings that share
	 * one font-size value, kept in order of first appearance.
	 */
	List list = new ArrayList();
	boolean teacherExpandFlag = false;
	boolean selfExpandFlag = false;
	boolean peerExpandFlag = false;

	// 收起详情：标题行背景恢复白色，隐藏详情，切换为"展开"图标
	static void collapseDetail(LinearLayout header, LinearLayout detail, TextView toggle) {
		header.setBackgroundResource(R.color.white);
		detail.setVisibility(View.GONE);
		toggle.setBackgroundResource(R.drawable.interact_show_score_detail);
	}

	// 展开详情：标题行背景置灰，显示详情，切换为"收起"图标
	static void expandDetail(LinearLayout header, LinearLayout detail, TextView toggle) {
		header.setBackgroundResource(R.color.interact_bg_gray);
		detail.setVisibility(View.VISIBLE);
		toggle.setBackgroundResource(R.drawable.interact_hide_score_detail);
	}
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	// Window features must be requested before any content is added, so this call has to stay
    	// ahead of setContentView.
    	requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.interact_score_detail_activity);
        super.onCreate(savedInstanceState);
        InteractScoreDetailActivity.current = this;
        
        tvRateName = (TextView) findViewById(R.id.tvratename);
        endTime = (TextView) findViewById(R.id.tvendtime);
        tvEnd = (TextView) findViewById(R.id.tvend);
        teamName = (TextView) findViewById(R.id.tvteamname);
        overallScore = (TextView) findViewById(R.id.tvoverallscore);
        
        teacherDetailToggle = (TextView) findViewById(R.id.imgshowteacherdetail);
        selfDetailToggle = (TextView) findViewById(R.id.imgshowselfdetail);
        peerDetailToggle = (TextView) findViewById(R.id.imgshowpeerdetail);
        
        layoutTeacherDetail = (LinearLayout) findViewById(R.id.layoutteacherdetail);
        layoutSelfDetail = (LinearLayout) findViewById(R.id.layoutselfdetail);
        layoutPeerDetail = (LinearLayout) findViewById(R.id.layoutpeerdetail);
        
        tvteacherscore = (TextView) findViewById(R.id.tvteacherscore);
        tvselfscore = (TextView) findViewById(R.id.tvselfscore);
        tvpeerscore = (TextView) findViewById(R.id.tvpeerscore);
        
        layoutTeacher = (LinearLayout) findViewById(R.id.layoutteacher);
        layoutSelf = (LinearLayout) findViewById(R.id.layoutself);
        layoutPeer = (LinearLayout) findViewById(R.id.layoutpeer);
        
        selfDetailList = (ListViewForScrollView) findViewById(R.id.lvselfdetail);
        teacherDetailList = (ListViewForScrollView) findViewById(R.id.lvteacherdetail);
        peerDetailList = (ListViewForScrollView) findViewById(R.id.lvpeerdetail);
        
        selfDetailList.setAdapter(selfAdapter);
        teacherDetailList.setAdapter(teacherAdapter);
        peerDetailList.setAdapter(peerAdapter);
        
        // The result object is a precondition: every later step reads from it, so launching
        // without this extra ends in a NullPointerException below.
        teamScoreResult = (BookDetail) getIntent().getSerializableExtra("TEAM_SCORE_RESULT");
        
        String commentTimeLimt = getIntent().getStringExtra("COMMENT_TIME_LIMIT");
        String interactRateName = getIntent().getStringExtra("INTERACT_RATE_NAME");
        // The deadline row is shown only when SHOW_TIME_LIMIT is true; a missing extra defaults to
        // false, which hides both the time and its label.
        Boolean showLimitTime = Boolean.valueOf(getIntent().getBooleanExtra("SHOW_TIME_LIMIT", false));
        
        if(showLimitTime){
			endTime.setText(commentTimeLimt);
        }
        else{
        	endTime.setVisibility(View.GONE);
        	tvEnd.setVisibility(View.GONE);
        }
        tvRateName.setText(interactRateName);
        
        // With no author, the label is the title plus a space; otherwise it is the author, then
        // the title in parentheses, then a space, so author "A" and title "T" give "A(T) "
        // followed by the detail string.
        String teamNameStr = (CommonUtil.isNullOrEmpty(teamScoreResult.getAuthor()) ? teamScoreResult.getTitle() + " " :
			teamScoreResult.getAuthor() + "(" + teamScoreResult.getTitle() + ") ");
        teamName.setText(teamNameStr + getResources().getString(R.string.interact_score_detail));
        // Only an update flag of exactly 1 reveals the numeric score held in the word-count field;
        // any other flag shows a question mark instead.
        if(teamScoreResult.getUpdateFlag() == 1)
        	overallScore.setText(String.valueOf(teamScoreResult.getWordCount()));//得分
        else
    		overallScore.setText("?");//得分
        
        //自评
        selfAdapter.setItems(teamScoreResult.getImages());
        selfAdapter.notifyDataSetChanged();
        //老师评
        teacherAdapter.setItems(teamScoreResult.getRelated());
        teacherAdapter.notifyDataSetChanged();
        //相互评
        List layers = teamScoreResult.getRatings();
        // Groups peer ratings by font size with a linear search over the existing groups,
        // comparing against each group's first element, so sizes 3, 5, 3 yield [[r0, r2], [r1]]. A
        // rating with a new size starts a group at the end, which keeps groups in first-appearance
        // order; an empty ratings list gives no groups.
        for(int i = 0 ; i < layers.size() ; i++){
        	boolean inGroup = false;
        	int fontSize = ((ReaderSettings)layers.get(i)).getFontSize();
        	for(int j = 0 ; j < list.size() ; j++){
        		if(fontSize == ((ReaderSettings)((List)list.get(j)).get(0)).getFontSize()){
        			((List)list.get(j)).add((ReaderSettings)layers.get(i));
        			inGroup = true;
        			break;
        		}
        	}
        	if(!inGroup){
        		list.add(new ArrayList());
        		((List)list.get(list.size() - 1)).add((ReaderSettings)layers.get(i));
        	}
        }
        peerAdapter.setGroups(list);
        peerAdapter.notifyDataSetChanged();
        
        // Section subtotals come from three other counters of the result object and are shown as
        // plain integers in the teacher, self and peer headers.
        tvteacherscore.setText(String.valueOf(teamScoreResult.getReadCount()));
        tvselfscore.setText(String.valueOf(teamScoreResult.getStatus()));
        tvpeerscore.setText(String.valueOf(teamScoreResult.getFavCount()));
        
        // Each header row gets its own listener holding this activity, so tapping a row is what
        // opens or closes that section.
        layoutTeacher.setOnClickListener(new ScoreDetailFirstToggleListener(this));
        layoutSelf.setOnClickListener(new ScoreDetailSecondToggleListener(this));
        layoutPeer.setOnClickListener(new ScoreDetailThirdToggleListener(this));
        
		// The title bar is set up after the content is in place: the back control shows the score
		// detail title and uses its finish listener, while the new and team controls are hidden.
		super.setBackWithTitle(R.string.interact_score_detail_title, new ScoreDetailFinishListener(this));
		super.setNewVisible(false);
		super.setTeamVisible(false);
		super.hideNewTeam();
		
		MyApplicationManager.getInstance().addPendingId(7010 - 1);
	}
    
    @Override
    protected void onResume() {
       super.onResume();
    }
}
