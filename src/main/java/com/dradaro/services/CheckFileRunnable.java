/*
 * Scans the image directory for a file last modified more than 30 days ago and deletes it.
 * CheckFileService starts this on its own thread each time the service starts.
 */
package com.dradaro.services;

import com.dradaro.config.AppState;
import com.dradaro.util.CommonUtil;

import java.io.File;
import java.util.Date;

final class CheckFileRunnable implements Runnable {

	final CheckFileService service;

	CheckFileRunnable(CheckFileService cfs) {
		service = cfs;
	}

    @Override
    public final void run() {
    	String filePath = AppState.imageDir;
        File dir = new File(filePath);
        
        if (dir.exists()) {
        	File[] subFiles = dir.listFiles();
        	
        	if (null != subFiles) {
				for (File file : subFiles) {
					Date modifyDate = new Date(file.lastModified());
					if (CommonUtil.diffDays(new Date(), modifyDate) > 30) {
						file.delete();
						// Returns after the first deletion, so each run removes at most one old
						// file.
						return;
					}
				}
			} 
        } 
    }

}
