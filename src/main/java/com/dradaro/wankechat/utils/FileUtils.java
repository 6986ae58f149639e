/*
 * Static helpers for checking, fetching and deleting files by path, and for making empty files
 * under a "dradaro" folder on external storage. getTempFile creates the folders and the file on
 * disk, while getTempFilePath only computes the same path string, so both agree on the layout:
 * directory "photo" and name "a.jpg" give <external storage>/dradaro/photo/a.jpg.
 */
package com.dradaro.wankechat.utils;

import android.os.Environment;

import java.io.File;
import java.io.IOException;

public class FileUtils {
	
	public static boolean isExistFile(String filePath){
		File tempFile=new File(filePath);
        if(tempFile.exists()){
        	return true;
        }else{
        	return false;
        }
        
	}
	
	public static void delete(String filePath){
		File tempFile=new File(filePath);
        if(tempFile.exists()){
        	tempFile.delete();
        }
	}
	
	public static File getFile(String filePath){
		File tempFile=new File(filePath);
        if(tempFile.exists()){
        	return tempFile;
        }else{
        	return null;
        }
	}
	
	/**
	 * Returns null when external storage is not mounted or file creation throws; otherwise any
	 * existing file of that name is deleted first, so the caller gets a freshly created empty
	 * file.
	 */
	public static File getTempFile(String directory,String fileName){
	    File tempFile =null;  
	    try {   
	        // The parent folder is made before the subfolder because mkdir creates only the last
	        // element of a path.
	        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {  
	        	String temp=Environment.getExternalStorageDirectory()+"/dradaro";
	        	File tempDirectory=new File(temp);
	        	if(!tempDirectory.exists()){
	        		tempDirectory.mkdir();
	        	}
	        	temp=Environment.getExternalStorageDirectory()+"/dradaro/"+directory;
	        	tempDirectory=new File(temp);
	        	if(!tempDirectory.exists()){
	        		tempDirectory.mkdir();
	        	}
	            tempFile = new File(temp,fileName);  
	            if (tempFile.exists()) {  
	                tempFile.delete();  
	            }  
	            tempFile.createNewFile();  
	        }  
	    } catch (IOException e) {  
	        e.printStackTrace();  
	        tempFile = null;
	    }  
	    return tempFile;   
	}
	
	/**
	 * Touches no files; returns an empty string, not null, when storage is unmounted.
	 */
	public static String getTempFilePath(String directory,String fileName){
	    File tempFile =null;  
	    String result="";
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {  
            tempFile = new File(Environment.getExternalStorageDirectory()+"/dradaro/"+directory,fileName);  
            result=tempFile.getPath();
        }  
	    return result;   
	}

}
