/*
 * Helpers for getting images: starting the gallery picker or the camera with fixed request codes,
 * turning a picked image's content Uri into a file path, and decoding a file into a Bitmap shrunk
 * toward a target size. takePhoto writes into a file from FileUtils.getTempFile, so the same path
 * can be rebuilt with FileUtils.getTempFilePath("photo", name) and passed to getPhoto.
 */
package com.dradaro.wankechat.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;

public class PhotoUtils {
	
	/**
	 * Request codes returned to the activity's result callback, telling a camera result from a
	 * gallery pick.
	 */
	public static final int REQUEST_CAMERA_CAPTURE=1;
    public static final int REQUEST_IMAGE_CAPTURE=2;

	/**
	 * Returns null for a blank or missing path. The first decode reads only the size; the longer
	 * side is divided by its limit, so a 4000x3000 file with width 800 gives scale 4000/800 = 5 as
	 * inSampleSize. Width and height must be positive when the image exceeds them, since they are
	 * divisors; square images are checked against height.
	 */
	public static Bitmap getPhoto(Context context,String filePath,int width,int height){
		Bitmap bmp=null;
        int scale;
        if(!StringUtils.isBlank(filePath)&&FileUtils.isExistFile(filePath)){
            BitmapFactory.Options factory = new BitmapFactory.Options();
            factory.inJustDecodeBounds=true;
            // 只读取图片尺寸，不加载像素
            BitmapFactory.decodeFile(filePath,factory);
            int scaleWidth1=factory.outWidth;
            int scaleHeight1=factory.outHeight;
            scale=1;
            if(scaleWidth1>scaleHeight1){
            	if(scaleWidth1>width){
            		scale=scaleWidth1/width;
            	}
            }else{
            	if(scaleHeight1>height){
            		scale=scaleHeight1/height;
            	}
            }
            factory.inJustDecodeBounds=false;
            factory.inSampleSize=scale;
            bmp= BitmapFactory.decodeFile(filePath,factory);
        }
        return bmp;
	}
	
	/**
	 * Returns an empty string if the provider gives no cursor, an empty cursor or no such column.
	 */
	public static String handlerData(Context context,Intent data){
		 String data_path="";
        String[] proj = { MediaStore.Images.Media.DATA };//系统中的gallery提供了一个provider来管理媒体文件数据的存储和取回
        Uri cameraUri=data.getData();//获取到图片（不只是照相机的图片）的Uri
        
        //传入媒体文件的Uri和要查询的路径字段，得到一个游标
        Cursor cursor = context.getContentResolver().query(cameraUri, proj, null, null, null);
		if(cursor!=null){
          try{
           int column_index = cursor.getColumnIndex(proj[0]);//路径字段所在列的序号
           if(column_index>=0&&cursor.moveToFirst()){//把游标移动到第一项
           data_path = cursor.getString(column_index);//取得图片路径
           }
          }finally{
          cursor.close();//执行完操作后关闭游标
          }
		}
		return data_path;
	}
	
    public static void selectPhoto(Activity activity) {
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_PICK);
        intent.setData(MediaStore.Images.Media.EXTERNAL_CONTENT_URI);//这一行地址是系统文件管理器中的图片管理器地址
        activity.startActivityForResult(intent, REQUEST_IMAGE_CAPTURE);
    }
    
    /**
     * The photo is written to the temp file under the "photo" folder; if external storage is
     * unmounted, that file is null and the camera is not started.
     */
    public static void takePhoto(Activity activity,String file) {
    	File tempFile=FileUtils.getTempFile("photo",file);
    	if(tempFile==null){
    		return;
    	}
    	Intent intent=new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(tempFile));
        activity.startActivityForResult(intent, REQUEST_CAMERA_CAPTURE);
	}

}
