/*
 * Positive-button handler of ExamHistoryAdapter's delete dialog. It reads the row position from
 * the clicked delete view's tag, records it in AppState.deletedExamPosition, and posts a form
 * naming the user, the current teacher course's class and the exam paper to the delete service.
 */
package com.dradaro.adapter;

import android.content.DialogInterface;
import android.view.View;

import com.dradaro.config.AppState;
import com.dradaro.model.TextSpan;
import com.dradaro.net.HttpRequester;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

final class DeleteConfirmListener implements DialogInterface.OnClickListener
{
  final ExamHistoryAdapter adapter;
  private final View view;

  DeleteConfirmListener(ExamHistoryAdapter adapter, View view)
  {
    this.adapter = adapter;
    this.view = view;
  }

  @Override
  public final void onClick(DialogInterface dialogInterface, int whichButton)
  {
    // The tag is the Integer position set in ExamHistoryAdapter.getView; a missing tag makes the
    // unboxing throw NullPointerException.
    int position = ((Integer)this.view.getTag()).intValue();
    TextSpan examPaper = (TextSpan)this.adapter.items.get(position);
    AppState.deletedExamPosition=position;
    HttpRequester requester = new HttpRequester(this.adapter.context);
    List params = new ArrayList();
    // The userId parameter is filled from AppState.userId.
    params.add(new BasicNameValuePair("userId", AppState.userId));
    params.add(new BasicNameValuePair("classId", AppState.teacherCourse.getClassId()+""));
    // The paper id comes from getEndPosition, the same value ScoreClickListener sends as pageid.
    params.add(new BasicNameValuePair("classExamPaperId", examPaper.getEndPosition() +""));
    requester.postForm("http://api.courses.example:8090/service/cs/deleteclassexampaper", params, 7011);	
  }
}
