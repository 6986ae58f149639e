/*
 * Lets the user pick or capture a head photo, crop it, preview it and handle the result of its
 * upload. Two buttons get click listeners, and their results come back to onActivityResult. It
 * crops either the returned URI or tempFile, then shows the cropped bitmap, saves it to tempFile
 * and queues it in selectedImages as a Link. The upload callbacks close the loading indicator. On
 * a zero code, onSuccess records the returned photo id in the shared profile, moves the temp image
 * into the image cache and finishes with RESULT_OK.
 */
package com.dradaro.activities;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.ImageView;
import android.widget.Toast;

import com.dradaro.R;
import com.dradaro.activities.base.BaseCommonActivity;
import com.dradaro.config.AppState;
import com.dradaro.model.Link;
import com.dradaro.services.MyApplicationManager;
import com.dradaro.util.CommonUtil;
import com.dradaro.util.GuidGenerator;
import com.dradaro.util.ImageUtil;
import com.dradaro.util.Uploader;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

@SuppressLint("HandlerLeak")
public class SettingHeadActivity extends BaseCommonActivity implements Uploader.UploadListener
{
  public static Context activeContext;
  /**
   * Fixed temp name, so every crop overwrites the same file under AppState.imageDir, and onSuccess
   * later renames this same file.
   */
  private String tempFileName = "setting";
  File tempFile;
  private ImageView headImage;
  private ImageView selectButton;
  private ImageView photoButton;
  /**
   * Raw list of Link entries, one per cropped photo; name holds the local path and url a
   * GuidGenerator-based name ending in .png.
   */
  List selectedImages;

  public SettingHeadActivity()
  {
    // Built in the constructor, so AppState.imageDir must already be set when the activity is
    // instantiated.
    tempFile = new File(AppState.imageDir, tempFileName);
  }

  @Override
  public final void onFailure()
  {
    dismissLoading();
  }

  @Override
  public final void onSuccess(String httpResult)
  {
    try {
      dismissLoading();
      JSONObject jsonResult = new JSONObject(httpResult);
      // Only code 0 counts as success; any other code shows the server's result text as a toast
      // and the activity stays open.
      int code = jsonResult.getInt("code");
      if (code == 0)
      {
        Toast.makeText(this, "图片上传成功", Toast.LENGTH_SHORT).show();
        int photoid = jsonResult.getInt("result");
        // The profile keeps the photo id in its step field, the same field SettingMainActivity
        // fills from photoFileID.
        AppState.userProfile.setStep(photoid);

        String photoUrl = "http://api.example:8090/app/st/gethead?photoid=" + photoid;
        String tempHeadFile = tempFileName;
        // The cached head image is named after CommonUtil.md5 of the photo URL, so its name
        // depends only on photoid.
        String imgFileName = CommonUtil.md5(photoUrl);

        File dirFile = new File(AppState.imageDir);
        if (!dirFile.exists())
        {
          dirFile.mkdirs();
        }

        // 目标文件不存在时，将临时文件重命名为头像缓存文件。
        File desFile = new File(AppState.imageDir, imgFileName);
        // If a cache file of that name already exists, the temp file is left in place and the
        // existing cache file is kept.
        if (!desFile.exists())
        {
          File imageFile = new File(AppState.imageDir, tempHeadFile);
          imageFile.renameTo(desFile);
        }

        Intent intent = new Intent();
        setResult(RESULT_OK, intent);
        finish();
      } else
      {
        Toast.makeText(this, jsonResult.getString("result"), Toast.LENGTH_SHORT).show();
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);

    // Cancelled results are ignored, so every case below assumes the launched activity completed.
    if (resultCode == RESULT_OK)
      switch (requestCode)
      {
      case 12001:
        // A result without a data URI shows a warning toast and returns before any crop starts.
        Uri uri = data.getData();
        if (uri == null)
        {
          Toast.makeText(this, SettingHeadActivity.activeContext.getString(R.string.toast_msg_pic_warn1), Toast.LENGTH_SHORT).show();
          return;
        }

        ImageUtil.cropImage(this, uri);

        break;
      case 12002:
        // This case crops tempFile rather than an intent URI, so it depends on that file having
        // been written before the result arrives.
        ImageUtil.cropImage(this, Uri.fromFile(tempFile));

        break;

      case 12003:
        Bundle extras = data.getExtras();

        if (extras != null)
        {
          // The crop result arrives as a Bitmap in the "data" extra; a missing bundle or bitmap
          // leaves the preview and selectedImages unchanged.
          Bitmap photo = (Bitmap)extras.getParcelable("data");

          if (photo != null)
          {
            headImage.setImageBitmap(photo);

            // Saving to tempFile replaces the previous crop, and this is the file onSuccess
            // renames into the cache.
            ImageUtil.saveBitmap(photo, tempFile);

            Link lnk = new Link();
            lnk.name = tempFile.getAbsolutePath();

            String randomUuid = new GuidGenerator().toString();
            lnk.url = randomUuid + ".png";

            selectedImages.add(lnk);
          }
        }
      }
  }

  protected void onCreate(Bundle savedInstanceState)
  {
    requestWindowFeature(1);

    setContentView(R.layout.setting_head_activity);

    super.onCreate(savedInstanceState);

    MyApplicationManager.getInstance().addPendingId(Integer.valueOf(4001));

    activeContext = this;

    super.setHeader(R.string.back, R.string.modhead, R.string.excel_score_finish, new SettingHeadSaveListener(this), new SettingHeadSubmitListener(this));

    this.headImage = ((ImageView)findViewById(R.id.img_setting_head));
    this.selectButton = ((ImageView)findViewById(R.id.btn_setting_head_img_select));
    this.photoButton = ((ImageView)findViewById(R.id.btn_setting_head_img_photo));

    super.selectTab(Integer.valueOf(R.id.main_tab_settings));

    // Created here rather than at declaration, so the crop case in onActivityResult relies on
    // onCreate having run.
    this.selectedImages = new ArrayList();

    this.selectButton.setOnClickListener(new SettingHeadGalleryClickListener(this));
    this.photoButton.setOnClickListener(new SettingHeadCameraClickListener(this));
  }

  public boolean onKeyDown(int keyCode, KeyEvent event) {
    boolean ret = false;
    if (keyCode == KeyEvent.KEYCODE_BACK)
    {
      setResult(RESULT_OK, new Intent());
      finish();
      ret = true;
    }
    else {
      ret = super.onKeyDown(keyCode, event);
    }

    return ret;
  }
}
