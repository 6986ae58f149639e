/*
 * Maps a category and a file name to coursebox/<category>/<name> on external storage.
 * createStorageFile creates both folders as needed and replaces any existing file with an empty
 * one. It returns null when storage isn't mounted or creation fails. getStorageFilePath only
 * builds the path and returns "" when storage isn't mounted.
 */
package com.dradaro.image2;

import android.os.Environment;

import java.io.File;
import java.io.IOException;

public final class StorageUtil {
	public static File createStorageFile(String file_cate, String img_name){
	    try{
	      if (Environment.getExternalStorageState()
	          .equals(Environment.MEDIA_MOUNTED)) {
	    	String filePath = Environment.getExternalStorageDirectory()+ "/coursebox";
	    	  File path = new File(filePath);
	    	  // mkdir makes one level only, so the coursebox folder must exist before the category
	    	  // folder is made.
	    	  if(!path.exists())
	    		  path.mkdir();
	    	  filePath = Environment.getExternalStorageDirectory()+ "/coursebox/"+file_cate;
	    	  path = new File(filePath);
	    	  if(!path.exists())
	    		  path.mkdir();
	        File jpgFile = new File(filePath, img_name);
	        if (jpgFile.exists())
	          jpgFile.delete();
	        jpgFile.createNewFile();
	        return jpgFile;
	      }
	    }catch(IOException e){
	      e.printStackTrace();
	    }
	    return null;
	  }
	public static String getStorageFilePath(String file_cate, String img_name){
	      if (Environment.getExternalStorageState()
	          .equals(Environment.MEDIA_MOUNTED)) {
	        String filePath = Environment.getExternalStorageDirectory()+ "/coursebox/"+file_cate;
	        File file = new File(filePath,img_name);
	        return file.getPath();
	      }
	    return "";
	  }
}
