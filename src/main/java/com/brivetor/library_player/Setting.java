/*
 * Wraps the application's default SharedPreferences to read and write two boolean playback
 * options, background play and history progress, each false when unset. Writes go through apply,
 * which updates the in-memory values at once, so a read right after sees the new value while the
 * disk write finishes in the background.
 */
package com.brivetor.library_player;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * 播放设置
 */
public class Setting
{
	//------------------------------------------------设置项 KEY 常量
	private final static String pref_key_media_view = "pref_key_media_view";
	private final static String pref_key_using_media_codec = "pref_key_using_media_codec";  //硬解
	private final static String pref_key_player = "pref_key_player";
	private final static String pref_key_enable_background_play = "pref_key_enable_background_play";
	private final static String pref_key_enable_history_progress = "pref_key_enable_history_progress";
	/**
	 * The application context, so this object does not keep an Activity alive.
	 */
	private Context mAppContext;

	//--------用于记录后台播放、是否记录播放到的进度
	private SharedPreferences mSharedPreferences;

	public Setting(Context context)
	{
		mAppContext = context.getApplicationContext();
		mSharedPreferences = PreferenceManager.getDefaultSharedPreferences(mAppContext);
	}

	public boolean isEnableBackgroundPlay()
	{
		// Returns false until setEnableBackgroundPlay has stored a value.
		return mSharedPreferences.getBoolean(pref_key_enable_background_play, false);
	}

	public void setEnableBackgroundPlay(boolean enable)
	{
		// apply returns no success result; a failed disk write is not reported here.
		mSharedPreferences.edit().putBoolean(pref_key_enable_background_play, enable).apply();
	}

	public boolean isEnableHistoryProgress()
	{
		// Returns false until setEnableHistoryProgress has stored a value.
		return mSharedPreferences.getBoolean(pref_key_enable_history_progress, false);
	}

	public void setEnableHistoryProgress(boolean enable)
	{
		mSharedPreferences.edit().putBoolean(pref_key_enable_history_progress, enable).apply();
	}


}
