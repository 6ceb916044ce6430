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
			deleteRecursively(context.getCacheDir());
			
			if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
				deleteRecursively(context.getExternalCacheDir());
				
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
	
	public static String getFormatSize(double paramDouble) {
		double d1 = paramDouble / 1024D;
		if (d1 < 1.0D) {
			return "0K";
		}

		double d2 = d1 / 1024D;

		try {
			// K
			if (d2 < 1) {
				BigDecimal localBigDecimal4 = new BigDecimal(Double.toString(d1));
				BigDecimal localBigDecimal5 = localBigDecimal4.setScale(2, 4);
				return localBigDecimal5.toPlainString() + "K";
			}
			// M
			double d3 = d2 / 1024;
			if (d3 < 1) {
				BigDecimal localBigDecimal3 = new BigDecimal(Double.toString(d2));
				BigDecimal localBigDecimal6 = localBigDecimal3.setScale(2, 4);
				return localBigDecimal6.toPlainString() + "M";
			}
			// G
			double d4 = d3 / 1024;
			if (d4 < 1) {
				BigDecimal localBigDecimal2 = new BigDecimal(Double.toString(d3));
				BigDecimal localBigDecimal7 = localBigDecimal2.setScale(2, 4);
				return localBigDecimal7.toPlainString() + "G";
			}
			// T
			BigDecimal localBigDecimal1 = new BigDecimal(d4);
			BigDecimal localBigDecimal8 = localBigDecimal1.setScale(2, 4);
			return localBigDecimal8.toPlainString() + "T";

		} catch (Throwable e) {
			e.printStackTrace();
		}

		return "0K";
	}
	
	public static String getTotalCacheSize(Context content) {
		return getFormatSize(getTotalCacheSizeInNum(content));
	}
	
	public static long getTotalCacheSizeInNum(Context content) {
		long cacheSize = getFolderSize(content.getCacheDir());
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			cacheSize += getFolderSize(content.getExternalCacheDir());
		}

		return cacheSize;
	}
}
