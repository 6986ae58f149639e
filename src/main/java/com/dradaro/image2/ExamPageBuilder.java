/*
 * Builds the screens of an exam page in two ways. buildQuestionHtml renders one question as an
 * HTML page whose controls call back into the app through the android_app_api JavaScript object,
 * and it pre-fills answers already held for that question index. addQuestionParts instead builds
 * native views for a fill-in-blank question, turning alternate parts of a split string into text
 * views and tagged edit fields, and layoutRows then wraps them into horizontal rows. Typed answers
 * live in AppState.chosenAnswers as "tag$$$text" strings: initAnswers seeds that list,
 * findAnswerText reads it back when fields are built, and each field's AnswerWatcher keeps it
 * current.
 */
package com.dradaro.image2;

import android.app.Activity;
import android.content.Context;
import android.graphics.Paint;
import android.text.Editable;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dradaro.R;
import com.dradaro.activities.base.ExamBaseActivity;
import com.dradaro.config.AppState;
import com.dradaro.model.Option;
import com.dradaro.model.RankedEntry;
import com.dradaro.model.SegmentedRange;
import com.dradaro.util.CommonUtil;
import com.dradaro.util.ItemLookup;
import com.dradaro.util.Logger;
import com.dradaro.views.LineEditText;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class ExamPageBuilder {
	public static String ITEM_SEPARATOR = "@@@";
	public static String ANSWER_SEPARATOR = "$$$";
	final int columns = 2;
	final int maxLength = 10;
    /**
     * Views built by addQuestionParts in reading order, which layoutRows places; the list is
     * replaced on every addQuestionParts call.
     */
    List views;
    /**
     * Must be an ExamBaseActivity, because AnswerWatcher casts it to read the current page.
     */
    private Context context;
    private Activity activity;

    public ExamPageBuilder(Context context, Activity activity) {
        this.context = context;
        this.activity = activity;
    }

    /**
     * Returns the full HTML for the question item, numbered num_asked of totalQuestion. Saved
     * answers come from ItemLookup.findById(curIndex), and when that returns null every input is
     * rendered empty. item.getScore() picks the layout: 4 turns marked spans in the label into
     * text inputs, 2 lists the options as checkboxes, and any type other than 4 or 5 lists them as
     * radio buttons.
     */
    public static String buildQuestionHtml(RankedEntry item, int curIndex, int num_asked, List allItems, int totalQuestion, boolean isFinishTest) {
    	SegmentedRange range = ItemLookup.findById(curIndex);
    	List answers = null;
    	if(range != null)
    		answers = range.getEntries();
    	
    	StringBuffer sb = new StringBuffer();
        sb.append("<html><meta name='viewport' content='width=device-width, initial-scale=1,user-scalable=no'>");
        sb.append("<head><style type='text/css'>input{border: 0;border-bottom: 1px solid #333;outline:medium;vertical-align: top;} li{margin-top:5px;} img{max-width:92%;}</style></head>");
        sb.append("<body style='width:99%;height:99%;margin:5 auto;'>");
        sb.append("<div style='width:99%;height:99%;margin:0 auto;' id='");sb.append(item.getPosition());sb.append("'>");
            sb.append("<div style='float:left;width:99%;height:99%;margin:0 auto;'>");
                sb.append("<div><span style='font-size:18px;vertical-align: top;'>");sb.append(num_asked);sb.append(".</span>");
                    sb.append("<span style='font-size:18px;line-height:20px;'>");
                    int questionID = item.getScore();
                    int problemId = item.getPosition();
                    if(questionID ==4)
                    {
                    	// Matches a fill-blank marker with one word character in either kind of
                    	// quote, e.g. fillinblankcode='A', from which codeValue becomes "A".
                    	String problemcode = "fillinblankcode=[\",']\\w[\",']";
                        Pattern p = Pattern.compile(problemcode);
                        String pt = "";
                        String actionInput = "<input onchange='javascript:change(this,this.value,";
                    	String label = item.getLabel();
                        Matcher m = p.matcher(label);
                        while (m.find()) {
                        	pt = m.group();
                        	String codeValue = "";  
                        	if(pt.indexOf("'") != -1){  
                        		codeValue =pt.substring(pt.indexOf("'")+1, pt.lastIndexOf("'"));  
                        	}  else if(pt.indexOf("\"") != -1){  
                        		codeValue =pt.substring(pt.indexOf("\"")+1, pt.lastIndexOf("\""));  
                        	} 
                        	// Matches the whole span that carries this code. It is non-greedy, so
                        	// each match stops at the first closing span, and each match becomes
                        	// an input whose onchange passes problemId and curIndex to change().
                        	String status = "<span\\s+class=[\",']fillinblank[\",']\\s+fillinblankcode=[\",']"+codeValue+"[\",'].*?>.+?</span>";
                        	
                        	if(range == null)
                        	{
                        		label = label.replaceAll(status,  actionInput+problemId+","+curIndex+")' class='fillinblankcode' fillinblankcode='"+codeValue+"' type='text'>");
                        	}else
                        	{
                        		boolean isHave = false;
                        		// Stored entries look like "A$$$hello": the part before the first
                        		// "$" is compared with codeValue, and the part after the last "$"
                        		// ("hello") becomes the input value. An entry that starts with "$"
                        		// is skipped, because indexOf must be above 0.
                        		for(int i = 0; i < answers.size(); i++){
                        			String answer = (String)answers.get(i);
                        			if(answer.indexOf("$") > 0){
                        				String answercode = answer.substring(0, answer.indexOf("$"));
                        				if(answercode.equals(codeValue))
                        				{
                        					answer = answer.substring(answer.lastIndexOf("$")+1, answer.length());
                        					// quoteReplacement keeps "$" or "\" in the typed text
                        					// from being read as group references, and htmlEncode
                        					// keeps quotes in it from breaking the value
                        					// attribute.
                        					label = label.replaceAll(status, Matcher.quoteReplacement(actionInput+problemId+","+curIndex+")' class='fillinblankcode' value='"+TextUtils.htmlEncode(answer)+"' fillinblankcode='"+codeValue+"' type='text'>"));
                        					isHave = true;
                        				}
                        			}
                        		}
                        		// With no stored entry for this code, the input is rendered empty.
                        		if(!isHave)
                        			label = label.replaceAll(status, actionInput+problemId+","+curIndex+")' class='fillinblankcode' fillinblankcode='"+codeValue+"' type='text'>");
                        	}
                        }
                        sb.append(label);
                    }else
                    {
                    	sb.append(item.getLabel());
                    }
                    sb.append("</span></div><div><ul style='list-style-type:none;line-height: 24px;font-size: 16px;margin-top: 5px;padding-left:15px;'>");
                    List question = item.getItems();
                    int i=0;
                    // Types 4 and 5 emit no option rows; the loop still runs but matches neither
                    // branch.
                    for(i = 0; i < question.size(); i++){
                    	if(questionID == 2)// 多选
                    	{
                    		if(range == null){
                    			sb.append("<li id='"+((Option)question.get(i)).getId()+"' >");
                    			// Each checkbox reports the option id, problemId, curIndex, the
                    			// type and its new checked state to android_app_api.select.
                    			sb.append("<input type='checkbox' onclick='javascript:android_app_api.select("+((Option)question.get(i)).getId()+","+problemId+","+curIndex+","+questionID+",this.checked)' id='id_"+((Option)question.get(i)).getId()+"'/>");
                    			sb.append("<label for='id_"+((Option)question.get(i)).getId()+"'>");
                    			sb.append(((Option)question.get(i)).getText());
                    			sb.append("</label>");
                				sb.append("</li>");
                    		}else
                    		{
                    			
                    			boolean isHave = false;
                        		if(answers != null)
                        		for(int j = 0; j < answers.size(); j++){
                        			String answer = (String)answers.get(j);
                        			if(answer.equals(""+((Option)question.get(i)).getId()))
                        			{
                        				sb.append("<li id='"+((Option)question.get(i)).getId()+"' >");
                            			sb.append("<input type='checkbox' onclick='javascript:android_app_api.select("+((Option)question.get(i)).getId()+","+problemId+","+curIndex+","+questionID+",this.checked)' id='id_"+((Option)question.get(i)).getId()+"'checked='checked' />");
                            			sb.append("<label for='id_"+((Option)question.get(i)).getId()+"'>");
                            			sb.append(((Option)question.get(i)).getText());
                            			sb.append("</label>");
                        				sb.append("</li>");
                        				isHave = true;
                        			}
                        		}
                        		if(!isHave){
                        			sb.append("<li id='"+((Option)question.get(i)).getId()+"' >");
                        			sb.append("<input type='checkbox' onclick='javascript:android_app_api.select("+((Option)question.get(i)).getId()+","+problemId+","+curIndex+","+questionID+",this.checked)' id='id_"+((Option)question.get(i)).getId()+"'/>");
                        			sb.append("<label for='id_"+((Option)question.get(i)).getId()+"'>");
                        			sb.append(((Option)question.get(i)).getText());
                        			sb.append("</label>");
                    				sb.append("</li>");
                        		}
                    		}
                    	}else if(questionID != 4 && questionID != 5)
                    	{
                    			if(range == null){
	                    			// For single choice the whole row is clickable and select
	                    			// always gets false as its last argument. All radios share the
	                    			// name 'result', so only one of them shows as checked.
	                    			sb.append("<li onclick='javascript:android_app_api.select("+((Option)question.get(i)).getId()+","+problemId+","+curIndex+","+questionID+",false)' id='"+((Option)question.get(i)).getId()+"' >");
	                        		sb.append("<input type='radio' id='id_"+((Option)question.get(i)).getId()+"'");
	                				sb.append("name='result' >");
	                				sb.append("<label for='id_"+((Option)question.get(i)).getId()+"'>");
	                				sb.append(((Option)question.get(i)).getText());
	                				sb.append("</label>");
	                				sb.append("</li>");
	                			}else
                    			{
                    				boolean isHave = false;
                            		if(answers != null)
                            		for(int j = 0; j < answers.size(); j++){
                            			String answer = (String)answers.get(j);
                            			if(answer.equals(""+((Option)question.get(i)).getId()))
                            			{
                            				sb.append("<li onclick='javascript:android_app_api.select("+((Option)question.get(i)).getId()+","+problemId+","+curIndex+","+questionID+",false)' id='"+((Option)question.get(i)).getId()+"' >");
                    	                	sb.append("<input type='radio' id='id_"+((Option)question.get(i)).getId()+"'");
                    	    				sb.append("checked='checked' ");
                    	    				sb.append("name='result' />");
                    	    				sb.append("<label for='id_"+((Option)question.get(i)).getId()+"'>");
                    	    				sb.append(((Option)question.get(i)).getText());
                    	    				sb.append("</label>");
                    	    				sb.append("</li>");
                            				isHave = true;
                            			}
                            		}
                            		if(!isHave){
                            			sb.append("<li onclick='javascript:android_app_api.select("+((Option)question.get(i)).getId()+","+problemId+","+curIndex+","+questionID+",false)' id='"+((Option)question.get(i)).getId()+"' >");
                            			sb.append("<input type='radio' id='id_"+((Option)question.get(i)).getId()+"'");
                    	    			sb.append("name='result' >");
                    	    			sb.append("<label for='id_"+((Option)question.get(i)).getId()+"'>");
                        				sb.append(((Option)question.get(i)).getText());
                        				sb.append("</label>");
                    	    			sb.append("</li>");
                            		}
                    			}
                    	}
                    }
                    sb.append("</div><div style='width:100%;text-align:center;border-top:1px solid #ddd;padding-top:15px;'>");
                    sb.append("<div style='float:left;background: #7D7C7C;padding-left: 8px;padding-right: 8px;margin-left:25px;padding-top: 4px;padding-bottom: 4px;font-size: 16px;color: #fff;border-radius: 4px;-web-kit-border-radius: 4px;-moz-border-radius: 4px;' onclick='javascript:android_app_api.prev()'>\t上一题</div> ");
                    sb.append("<span style='font-size:16px;'>");sb.append(num_asked);sb.append("/");sb.append(totalQuestion);sb.append("</span>");
                    sb.append("<div onclick='javascript:android_app_api.next()' style='float:right;background: #208407;margin-right:25px;padding-left: 8px;padding-right: 8px;padding-top: 4px;padding-bottom: 4px;font-size: 16px;color: #fff;border-radius: 4px;-web-kit-border-radius: 4px;-moz-border-radius: 4px;");
                    // On the last question the right-hand button reads submit (提交), or it is
                    // hidden once isFinishTest is true; on any other question it reads next
                    // question. In each case it calls android_app_api.next.
                    if (curIndex + 1 == allItems.size()) {
                        if(!isFinishTest)
                        	sb.append("'>提交");
                        else
                        	sb.append("display:none;'>");
                    } else {
                        sb.append("'>下一题");
                    }
                    sb.append("</div>");
                    sb.append("</div></div>");
        sb.append("</div></body>");
        sb.append("<script type='text/javascript'>");
        // change() forwards the input's fillinblankcode attribute and its new value, together with
        // problemId and the index, to the app.
        sb.append("function change(obj,value,problemId,currentindex){");
		sb.append("\tvar fillinblankcode = obj.getAttribute('fillinblankcode');");
		sb.append("\tandroid_app_api.change(fillinblankcode,value,problemId,currentindex);}");
		
		// Blurs every input on the page when called.
		sb.append("function inputBlur(){");
		sb.append("var arry=document.getElementsByTagName('input'); for(var i = 0; i < arry.length ; i++){var el = arry[i];el.blur();}");
		sb.append("}");
		// Clicking any image sends its src to android_app_api.showImg.
		sb.append("for(i=0; i<document.images.length ;i++){");
		sb.append("document.images[i].addEventListener(\"click\",function(){");
		sb.append("android_app_api.showImg(this.src);");
		sb.append("},false);");
		sb.append("}");
		sb.append("</script>");
		sb.append("</html>");
		String result = sb.toString();
		// Logs the whole generated page.
		Logger.log(result);
		return result;
    }
    
    /**
     * Returns the id of the first option whose fill-blank code equals key, or 0 when none matches
     * or the list is empty.
     */
    private static int findValueByKey(String key, List items) {
        int result = 0;
        Iterator iterator = items.iterator();
        while (iterator.hasNext()) {
            Option option = (Option) iterator.next();

            if (key.equals(option.getFillBlankCode())) {
                result = option.getId();
                break;
            }
        }
        return result;
    }

    /**
     * Inflates a text view, styles it with TextStyle1 and appends it to mainView at once.
     * createTextView differs: it only returns the view for layoutRows to place.
     */
    public final void addTextView(LinearLayout mainView, String text) {
        TextView textView = (TextView) activity.getLayoutInflater().inflate(R.layout.item_textview, null);
        textView.setText(text);
        textView.setTextAppearance(context, R.style.TextStyle1);
        mainView.addView(textView);
    }

    private TextView createTextView(String text) {
        TextView result = (TextView) activity.getLayoutInflater().inflate(R.layout.item_textview, null);
        result.setText(text);
        return result;
    }

    public final void addQuestionParts(LinearLayout mainView, String[] str, List answerList) {
        views = new ArrayList();

        int i = 1;
        String[] strings = str;
        int length = strings.length;
        for (int j = 0; j < length; j++) {
            String string = strings[j];
            // Empty parts add no view, but i still advances below, so the text/blank alternation
            // follows array position.
            if (!CommonUtil.isEmpty(string)) {
                if (i % 2 == 1) {
                    //odd element
                    views.add(createTextView(string));
                } else {//even position
                    String[] options = string.split("\\|");
                    int times = 1;
                    if (options.length > 1)
                    {
                        // A count that isn't numeric throws NumberFormatException.
                        times = Integer.valueOf(options[0]);
                    }
                    for (int j1 = 0; j1 < times; j1++) {
                        String answerValue = null;
                        if (times == 1) {
                            answerValue = options[0];
                        } else {
                            answerValue = options[1];
                        }
                        LineEditText editText = (LineEditText) activity.getLayoutInflater().inflate(R.layout.item_edittext, null);
                        final int answerId = findValueByKey(answerValue, answerList);
                        String strId = answerId + ITEM_SEPARATOR + j1;
                        editText.setTag(strId);
                        // findAnswerText returns "" when nothing is stored, so new fields start
                        // empty.
                        editText.setText(findAnswerText(strId));
                        editText.addTextChangedListener(new AnswerWatcher(editText));
                        views.add(editText);
                        if (j1 < times - 1) {
                            views.add(createTextView(","));
                        }
                    }
                }
            }
            i++;
        }
        layoutRows(mainView);
    }
    
    /**
     * Wraps views greedily. Each view goes left to right into the current horizontal row while the
     * remaining width exceeds its estimated width; otherwise a new row with a 10px top margin is
     * started. An edit field counts as 100px plus padding, and a text view as its measured text
     * plus padding. Each placement also uses up the 2px right margin. E.g. with 600px free, a
     * 150px text with 10px padding leaves 438, and a 110px field then leaves 326.
     */
    @SuppressWarnings("unused")
	private void layoutRows(LinearLayout mainView) {

        //width available for one row, falling back to the screen width
        int width = mainView.getMeasuredWidth() - mainView.getPaddingRight() - mainView.getPaddingLeft();
        // An unmeasured layout reports 0, so the screen width minus 50 is used instead.
        if (width == 0) {
            width = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth() - 50;
        }

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(0, 0, 2, 0);
        LinearLayout.LayoutParams fieldParams = new LinearLayout.LayoutParams(100, LinearLayout.LayoutParams.FILL_PARENT);
        fieldParams.setMargins(0, 0, 2, 0);
        LayoutInflater inflater = activity.getLayoutInflater();
        Paint paint = new Paint();
        TextView testTextView = (TextView) inflater.inflate(R.layout.item_textview, null);
        TextPaint textPaint1 = testTextView.getPaint();
        EditText testEditView = (EditText) inflater.inflate(R.layout.item_edittext, null);
        TextPaint textPaint2 = testEditView.getPaint();
        // The compound padding of a sample text view is added to every item's width.
        int paddings = testTextView.getCompoundPaddingLeft() + testTextView.getCompoundPaddingRight();
        LinearLayout tempLayout = new LinearLayout(context);
        tempLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        tempLayout.setOrientation(LinearLayout.HORIZONTAL);
        // The first row is attached before any view is placed; later rows are attached as they are
        // opened.
        mainView.addView(tempLayout);
        LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams2.setMargins(0, 10, 0, 0);
        Iterator iterator = views.iterator();
        int rowWidth = width;
        while (iterator.hasNext()) {
            View view = (View) iterator.next();
            LinearLayout.LayoutParams params = layoutParams;
            float measuredWidth = 0;
            if (view instanceof LineEditText) {
                measuredWidth = paddings + 100;// EditText
                params = fieldParams;
            } else {
                String text = ((TextView) view).getText().toString();
                float textWidth = textPaint1.measureText(text);
                measuredWidth = textWidth + paddings;
            }

            // An item wider than a whole row still starts a row of its own and is not dropped.
            if (width > measuredWidth) {
                tempLayout.addView(view, params);
            } else {
                // start a new row
                tempLayout = new LinearLayout(context);
                tempLayout.setLayoutParams(layoutParams2);
                tempLayout.setOrientation(LinearLayout.HORIZONTAL);
                tempLayout.addView(view, params);
                mainView.addView(tempLayout);
                // The remaining width resets to a full row before the new item's width is
                // subtracted.
                width = rowWidth;
            }
            // Rounds the remainder to the nearest pixel, then takes off the 2px right margin.
            width = (int) (width - measuredWidth + 0.5f);
            width -= 2;
        }
    }

    /**
     * Resets AppState.chosenAnswers to one SegmentedRange per question, holding its list index,
     * the question's position and the single entry "-1". afterTextChanged removes that entry once
     * a typed answer joins the same list.
     */
    public static void initAnswers(List list) {
        AppState.chosenAnswers.clear();
        int index = 0;
        Iterator iterator = list.iterator();
        while (iterator.hasNext()) {
            RankedEntry question = (RankedEntry) iterator.next();

            List result = new ArrayList();
            result.add("-1");

            SegmentedRange range = new SegmentedRange(index, question.getPosition(), result);
            AppState.chosenAnswers.add(range);
            index++;
        }
    }

    private static String findAnswerText(String strId) {
        Iterator iterator = AppState.chosenAnswers.iterator();
        while (iterator.hasNext()) {
            SegmentedRange range = (SegmentedRange) iterator.next();
            Iterator iterator2 = range.getEntries().iterator();

            while (iterator2.hasNext()) {
                String value = ((String) iterator2.next());

                String[] str = value.split("\\$\\$\\$");
                if (str.length == 2) {
                    String key = str[0];

                    if (key.equals(strId)) {
                        return str[1];
                    }
                }
            }

        }
        return "";
    }

    public final class AnswerWatcher implements TextWatcher {
        private String tag;
        private Integer answerValue;
        private List answers;

        public AnswerWatcher(LineEditText editText) {
            tag = (String) editText.getTag();
            // The current item is the one at the activity's page index.
            ExamBaseActivity baseActivity = ((ExamBaseActivity) context);
            RankedEntry item = (RankedEntry) baseActivity.getItems().get(baseActivity.getPageIndex());
            int questionType = item.getScore();
            answerValue = item.getPosition();

            // Only type 4 picks up an existing list here; for other types answers stays null until
            // beforeTextChanged finds one.
            if (questionType == 4) {
                SegmentedRange range = ItemLookup.findById(baseActivity.getPageIndex());
                if (range != null) {
                    answers = range.getEntries();
                }
            }
        }

        @Override
        public final void afterTextChanged(Editable currentText) {
            String answer = tag + ANSWER_SEPARATOR + currentText.toString();
            // With no list known, a new SegmentedRange for this page and position is appended,
            // holding just this answer. It is not stored in the answers field, so that field only
            // gets it if ItemLookup.findById returns it on a later beforeTextChanged.
            if (answers == null) {
                List answers = new ArrayList();
                answers.add(answer);

                SegmentedRange range = new SegmentedRange(((ExamBaseActivity) context).getPageIndex(), answerValue, answers);

                AppState.chosenAnswers.add(range);
            } else if (!answers.contains(answer)) {
                answers.remove("-1");
                answers.add(answer);
            }
        }

        @Override
        public final void beforeTextChanged(CharSequence s, int arg1, int arg2, int arg3) {
            // Looks up the stored list again on each edit, so a list created by afterTextChanged
            // can be found.
            SegmentedRange range = ItemLookup.findById(((ExamBaseActivity) context).getPageIndex());
            if (range != null) {
                answers = range.getEntries();
            }

            if (answers != null) {
                String answer = tag + ANSWER_SEPARATOR + s.toString();
                if (answers.contains(answer)) {
                    answers.remove(answer);
                }
            }

        }

        @Override
        public final void onTextChanged(CharSequence s, int arg1, int arg2, int arg3) {

        }
    }
}
