package com.brivetor.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

public class MetaDataUtil {

	/**
	 * 
	 * @Title:  getAppMetaDataString
	 * @Description:  获取MetaData中的String数据
	 * @param context
	 * @param key 关键字
	 * @param defString 默认字符串
	 * @return String
	 */
	public static String getAppMetaDataString(Context context, String key, String defString) {
		String value = "";
		try {
			ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
			value = info.metaData.getString(key, defString);
		} catch (Exception e) {
			e.printStackTrace();
			value = defString;
		}

		return value;
	}
}
