/*
 * Message list adapter that renders each ContactInfo as a group row or a regular row, chosen by
 * its message type, plus one trailing footer that offers to load history. It also owns the
 * file-download flow. A link span clicked in group content calls onLinkClicked, which shows the
 * prebuilt confirmation dialog. That dialog's listeners create the progress dialog and download
 * task in this adapter's package-visible fields, and status codes sent through postMessage reach
 * DownloadHandler, which updates the dialog.
 */
package com.dradaro.adapter;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.style.DynamicDrawableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dradaro.R;
import com.dradaro.activities.MessageMainActivity;
import com.dradaro.config.AppState;
import com.dradaro.model.ContactInfo;
import com.dradaro.span.SpanClickHelper;
import com.dradaro.util.CommonUtil;
import com.dradaro.util.LinkMovement;
import com.dradaro.util.TaskExecutor;
import com.dradaro.image.HtmlImageGetter;
import com.dradaro.image.ImageDownloadTask;

import java.util.ArrayList;
import java.util.List;

public final class MessageListAdapter extends BaseAdapter
  implements SpanClickHelper.LinkListener
{
  /**
   * Package-visible so the listener classes can send requests and start activities from it.
   */
  MessageMainActivity activity;
  private List messages = new ArrayList();
  /**
   * Sent with delete requests by both delete listeners.
   */
  int requestCode = 1009;
  private SpanClickHelper fileHelper;
  /**
   * Private and only read in getView; at its initial -1 no row matches, so every row gets the
   * unselected background.
   */
  private int selectedPosition = -1;
  /**
   * Set by onLinkClicked and read by DownloadConfirmListener when the task is built.
   */
  String downloadUrl = "";
  /**
   * Created with the adapter and bound to the looper of the constructing thread, so handleMessage
   * runs on that thread.
   */
  private Handler handler = new DownloadHandler(this);
  ProgressDialog progressDialog;
  Dialog confirmDialog = null;
  /**
   * Byte counters read by DownloadHandler for code 0; totalBytes must be nonzero by then.
   */
  long totalBytes;
  long downloadedBytes;
  /**
   * Assigned when a download is confirmed; cancelDownload removes this same instance from
   * TaskExecutor.
   */
  Runnable downloadTask;
  
  public MessageListAdapter(MessageMainActivity activity)
  {
    this.activity = activity;
    fileHelper = new SpanClickHelper(this.activity, this);
    // The confirmation dialog is built once and reused for every link. Its key listener consumes
    // keys and outside touches don't cancel it, so only its two buttons close it.
    AlertDialog dialog = new AlertDialog.Builder(this.activity).setIcon(android.R.drawable.btn_star).setTitle("文件下载").setMessage("您确定要下载文件").setPositiveButton("确定", new DownloadConfirmListener(this)).setNegativeButton("取消", new DownloadDismissListener(this)).setOnKeyListener(new BackKeyListener(this)).create();
    dialog.setCanceledOnTouchOutside(false);
    confirmDialog = dialog;
  }
  
  public void cancelDownload()
    throws InterruptedException
  {
    try
    {
      // Any exception from removal is printed and not rethrown to the caller.
      TaskExecutor.removeTask(downloadTask);
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }
  
  /**
   * Wraps a status code and text in a Message for DownloadHandler, e.g. postMessage(2, null) shows
   * the failure text. Handler.sendMessage may be called from any thread, so a background worker
   * can report progress here.
   */
  public void postMessage(int what, String message)
  {
    Message msg = new Message();
    msg.what = what;
    msg.obj = message;
    handler.sendMessage(msg);
  }
  
  /**
   * Remembers the clicked link before showing the dialog, so the confirm listener downloads this
   * URL.
   */
  public void onLinkClicked(String url)
  {
    downloadUrl = url;
    if (confirmDialog != null) {
      confirmDialog.show();
    }
  }
  
  public void setMessages(List messages)
  {
    this.messages = messages;
  }
  
  public int getCount()
  {
    // one extra row at the end for the "show history" footer
    return messages.size() + 1;
  }
  
  /**
   * Returns null for the footer position, which MessageItemClickListener checks.
   */
  public Object getItem(int position)
  {
    return position < messages.size() ? messages.get(position) : null;
  }
  
  public long getItemId(int position)
  {
    return position;
  }
  
  /**
   * convertView is never reused; each call inflates the layout for this row's kind, so a view of
   * another kind is never bound with the wrong holder.
   */
  public View getView(final int position, View convertView, ViewGroup parent)
  {
    // Only position size() falls through to the footer branch; with an empty list, position 0 is
    // the footer.
    if ((position < messages.size()) && (messages.size() > 0))
    {
      ContactInfo info = (ContactInfo)messages.get(position);
      // A message type of "1" marks a group message; a null value throws here.
      boolean isGroupMessage = info.getMessageType().equals("1");
      if (isGroupMessage)
      {
        GroupViewHolder holder = new GroupViewHolder();
        
        convertView = LayoutInflater.from(activity).inflate(R.layout.message_list_group, null);
        holder.content = ((EditText)convertView.findViewById(R.id.text_message_list_content));
        holder.title = ((TextView)convertView.findViewById(R.id.text_message_list_title));
        holder.time = ((TextView)convertView.findViewById(R.id.text_message_list_time));
        holder.deleteButton = ((TextView)convertView.findViewById(R.id.btn_message_list_del));
      
        convertView.setTag(holder);
        if (selectedPosition == position) {
          convertView.setBackgroundResource(R.drawable.bg_list_selected);
        } else {
          convertView.setBackgroundResource(R.drawable.bg_list_noselected);
        }
        Drawable drawable = activity.getResources().getDrawable(R.drawable.app_attach_file_icon_pic);
        
        String message = info.getContent();
        String text = Html.fromHtml(message).toString();
        text = text.replace("<", " <");
        
        // Content containing an img tag is parsed with HtmlImageGetter, given the EditText and the
        // attachment icon; other HTML is parsed without an image getter.
        if (message.indexOf("<img") >= 0) {
          holder.content.setText(Html.fromHtml(message, new HtmlImageGetter(holder.content, drawable), null));
        } else {
          holder.content.setText(Html.fromHtml(message));
        }
        new LinkMovement();
        // The movement method routes clicks on DynamicDrawableSpan spans to fileHelper, whose
        // LinkListener is this adapter.
        holder.content.setMovementMethod(LinkMovement.getInstance(fileHelper.getSpanHandler(), DynamicDrawableSpan.class));
        
        // Group rows show getWebsite() in full, unlike regular rows, which cut it at the first
        // dot.
        holder.time.setText(info.getWebsite());
        holder.title.setText(info.getTitle());
        String id = info.getMessageId().toString();
        // Group rows get no row click listener; only the delete button reacts.
        holder.deleteButton.setOnClickListener(new GroupDeleteListener(this,position, id));
      }
      else
      {
        NewGroupViewHolder holder = new NewGroupViewHolder();
        convertView = LayoutInflater.from(activity).inflate(R.layout.message_list_new_group1, null);
        holder.title = ((TextView)convertView.findViewById(R.id.text_message_list_title));
        holder.formName = ((TextView)convertView.findViewById(R.id.text_message_list_form_name));
        holder.time = ((TextView)convertView.findViewById(R.id.text_message_list_time));
        holder.replyCount = ((TextView)convertView.findViewById(R.id.text_message_list_replycount));
        holder.deleteButton = ((TextView)convertView.findViewById(R.id.btn_message_list_del));
      
        holder.contentLayout = ((LinearLayout)convertView.findViewById(R.id.liner_tv_content));
        holder.questioner = ((TextView)convertView.findViewById(R.id.tv_img_discussion_list_questioner));
        holder.avatar = ((ImageView)convertView.findViewById(R.id.img_message_list));
        
        convertView.setTag(holder);
        if (selectedPosition == position) {
          convertView.setBackgroundResource(R.drawable.bg_list_selected);
        } else {
          convertView.setBackgroundResource(R.drawable.bg_list_noselected);
        }
        // Avatar area: an empty phone hides both the avatar and the letter block; a positive score
        // loads an image by photo id; otherwise a letter from CommonUtil.firstLetterOf is shown.
        if (info.getPhone().equals(""))
        {
          holder.contentLayout.setVisibility(View.GONE);
          holder.avatar.setVisibility(View.GONE);
        }
        else if (info.getScore().intValue() > 0)
        {
          holder.avatar.setVisibility(View.VISIBLE);
          holder.contentLayout.setVisibility(View.GONE);
          
          String requestURL = "http://app.campus.example:8090/portal/st/gethead?photoid=" + info.getScore();
          // The URL is kept in the ImageView's tag, and the view is what ImageDownloadTask
          // receives.
          holder.avatar.setTag(requestURL);
          
          ImageDownloadTask loadTask = new ImageDownloadTask(activity);
          loadTask.execute(new View[] {holder.avatar });
        }
        else
        {
          holder.avatar.setVisibility(View.GONE);
          holder.contentLayout.setVisibility(View.VISIBLE);
          holder.questioner.setText(CommonUtil.firstLetterOf(info.getPhone(), info.getZip()));
        }
        Drawable drawable = activity.getResources().getDrawable(R.drawable.topic_img);
        
        holder.title.setText(info.getTitle());
        holder.formName.setText(info.getPhone());
        // Cuts the time text at the first dot, e.g. "12:30:05.0" shows as "12:30:05".
        if (info.getWebsite().indexOf(".") != -1) {
          holder.time.setText(info.getWebsite().substring(0, info.getWebsite().indexOf(".")));
        } else {
          holder.time.setText(info.getWebsite());
        }
        // Concatenating with an empty string turns the rank into text, e.g. 3 shows as "3".
        holder.replyCount.setText("" + info.getRank());
        
        String id = info.getMessageId().toString();
        holder.deleteButton.setOnClickListener(new NewGroupDeleteListener(this,position, id));
        
        // Only regular rows open the message view when the row is clicked.
        convertView.setOnClickListener(new MessageItemClickListener(this, position));
      }
    }
    else {
      convertView = LayoutInflater.from(activity).inflate(R.layout.message_show_history, null);
      TextView historyView = (TextView)convertView.findViewById(R.id.tvShowHistory);
      // Once history is shown the footer link is hidden; otherwise clicking it loads history.
      if (AppState.showMailHistory)
      {
        historyView.setVisibility(View.GONE);
      }
      else
      {
        historyView.setOnClickListener(new HistoryClickListener(this));
      }
    }
    return convertView;
  }
  
  public final class NewGroupViewHolder
  {
    TextView title;
    TextView formName;
    TextView time;
    TextView replyCount;
    TextView deleteButton;
    LinearLayout contentLayout;
    TextView questioner;
    ImageView avatar;
    
    public NewGroupViewHolder() {}
  }
  
  public final class GroupViewHolder
  {
    TextView title;
    EditText content;
    TextView time;
    TextView deleteButton;
    
    public GroupViewHolder() {}
  }
}
