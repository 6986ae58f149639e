package com.dradaro.activities;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.widget.ImageView;

import com.dradaro.R;
import com.dradaro.activities.base.BaseActivity;
import com.dradaro.config.Flags;
import com.dradaro.image.BitmapCache;
import com.dradaro.services.MyApplicationManager;

import java.util.HashMap;
import java.util.Map;

@SuppressLint("HandlerLeak")
public class ShowImgActivity extends BaseActivity{
	private ImageView imageView;
	private Map cache = new HashMap();
	private Context context;
	
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.show_img_activity);
       
        imageView = (ImageView) findViewById(R.id.img_show);
        Bundle bundle = getIntent().getExtras();
        // A missing "imgUrl" extra or a failed load is caught and leaves the image view empty.
        try {
			String imgUrl = bundle.getString("imgUrl");
			// Relative paths are prefixed with the image host setting. Anything starting with "http" is
			// used unchanged.
			if (!imgUrl.startsWith("http")) {
				imgUrl = Flags.imageHost + imgUrl;
			}
			Drawable drawable = BitmapCache.loadDrawable(cache, imgUrl);
			imageView.setImageDrawable(drawable);
		} catch (Exception e) {
			e.printStackTrace();
		}
        imageView.setOnClickListener(new ShowImgBackListener(this));            
        
        context = this;
        MyApplicationManager.getInstance().addPendingId(2003);
    }
}
