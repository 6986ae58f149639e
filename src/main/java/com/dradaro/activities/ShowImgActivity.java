package com.dradaro.activities;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.widget.ImageView;

import com.dradaro.R;
import com.dradaro.activities.base.BaseActivity;
import com.dradaro.config.Flags;
import com.dradaro.image.ImageDownloadTask;
import com.dradaro.services.MyApplicationManager;

@SuppressLint("HandlerLeak")
public class ShowImgActivity extends BaseActivity{
	private ImageView imageView;
	private Context context;
	
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.show_img_activity);
       
        imageView = (ImageView) findViewById(R.id.img_show);
        Bundle bundle = getIntent().getExtras();
        // A missing "imgUrl" extra or a failed load leaves the loading picture in the image view.
        try {
			String imgUrl = bundle.getString("imgUrl");
			// Relative paths are prefixed with the image host setting. Anything starting with "http" is
			// used unchanged.
			if (!imgUrl.startsWith("http")) {
				imgUrl = Flags.imageHost + imgUrl;
			}
			// 先查缓存，没有则下载，载入前显示占位图
			imageView.setTag(imgUrl);
			new ImageDownloadTask(this).execute(imageView);
		} catch (Exception e) {
			e.printStackTrace();
		}
        imageView.setOnClickListener(new ShowImgBackListener(this));            
        
        context = this;
        MyApplicationManager.getInstance().addPendingId(2003);
    }
}
