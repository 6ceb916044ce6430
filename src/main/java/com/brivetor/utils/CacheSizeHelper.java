/*
 * Measures and clears the app's internal and external cache directories. getTotalCacheSizeInNum
 * sums file lengths through recursive getFolderSize, and getFormatSize turns that byte count into
 * a short K/M/G/T label. clearAllCache removes the directories with deleteRecursively and
 * recreates the external one.
 */
package com.brivetor.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.math.BigDecimal;

public class CacheSizeHelper {

	/**
	 * 
	 * @Title: deleteRecursively 
	 * @Description: 递归删除文件
	 * @param file 要删除的文件
	 * @return boolean
	 */
	private static boolean deleteRecursively(File file) {
		// Stops at the first child that cannot be deleted and returns false, leaving the rest in
		// place. If list() returns null the loop throws, which is caught and ends in false.
		if(file == null)
			return false;
		
		try{
			if (!file.isDirectory()) {
				return file.delete();
			}
			
			if(file.isDirectory()) {
				String[] children = file.list();
				for (int i = 0; i < children.length; i++) {
					boolean success = deleteRecursively(new File(file, children[i]));
					if (!success) {
						return false;
					}
				}
			}
			
			// The directory itself is deleted only after all its children, since a non-empty
			// directory cannot be removed.
			return file.delete();
			
		} catch(Throwable e) {
			e.printStackTrace();
		}
		
		return false;
	}
	
	/**
	 * 
	 * @Title: clearAllCache 
	 * @Description: 清理手机所有缓存
	 * @param context 原始上下文
	 * @return void
	 */
	public static void clearAllCache(Context context){
		if(null == context)return;
		
		try{
			// Deletion removes the cache directory itself, not just its contents.
			deleteRecursively(context.getCacheDir());
			
			if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
				deleteRecursively(context.getExternalCacheDir());
				
				// Asked for again after deletion so the removed external cache directory is
				// recreated when a path is returned.
				File externalCacheDir = context.getExternalCacheDir();
				if(null != externalCacheDir && !externalCacheDir.exists()){
					externalCacheDir.mkdirs();
				}
			}

			deleteRecursively(context.getApplicationContext().getCacheDir());
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	/**
	 * 
	 * @Title: getFolderSize 
	 * @Description: 获取文件夹的大小
	 * @param file 文件夹文件解析
	 * @return long 文件夹大小byte
	 */
	public static long getFolderSize(File file){
		long size = 0;
		// Returns 0 for null, missing or non-directory input, and keeps the partial sum if listing
		// fails midway.
		if(file != null && file.exists() && file.isDirectory()){
			try{
				File[] fileList = file.listFiles();
				for(int i = 0; i < fileList.length; ++i){
					// 如果下面还有文件  
                    if (fileList[i].isDirectory()) {  
                        size = size + getFolderSize(fileList[i]);  
                    } else {  
                        size = size + fileList[i].length();  
                    }
				}
			}catch(Exception e){
				e.printStackTrace();
			}
		}
		
		return size;
	}
	
	public static String getFormatSize(double bytes) {
		double kiloBytes = bytes / 1024D;
		// Anything under 1024 bytes reports "0K". For 1536 bytes: 1.5 kilobytes, below one
		// megabyte, so "1.50K".
		if (kiloBytes < 1.0D) {
			return "0K";
		}

		double megaBytes = kiloBytes / 1024D;

		try {
			// K
			if (megaBytes < 1) {
				return new BigDecimal(Double.toString(kiloBytes)).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "K";
			}
			// M
			double gigaBytes = megaBytes / 1024;
			if (gigaBytes < 1) {
				return new BigDecimal(Double.toString(megaBytes)).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "M";
			}
			// G
			double teraBytes = gigaBytes / 1024;
			if (teraBytes < 1) {
				return new BigDecimal(Double.toString(gigaBytes)).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "G";
			}
			// T
			return new BigDecimal(teraBytes).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "T";

		} catch (Throwable e) {
			e.printStackTrace();
		}

		return "0K";
	}
	
	public static String getTotalCacheSize(Context context) {
		return getFormatSize(getTotalCacheSizeInNum(context));
	}
	
	public static long getTotalCacheSizeInNum(Context context) {
		long cacheSize = getFolderSize(context.getCacheDir());
		// External cache counts only when external storage is mounted; a null external directory
		// adds 0.
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			cacheSize += getFolderSize(context.getExternalCacheDir());
		}

		return cacheSize;
	}
}
