/*
 * Shows a splash background with a custom enter and exit animation, then runs MultiDex.install for
 * the application on a background thread through an AsyncTask. When that task completes, the
 * activity finishes and ends its own process. Back presses are ignored, so loading cannot be left
 * early.
 */
package com.brivetor.lib_common._base.universal;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;

import com.brivetor.lib_common.R;

public class LoadResActivity extends Activity
{
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		getWindow().getDecorView().setBackgroundResource(R.drawable.img_bg_splash);
		overridePendingTransition(R.anim.anim_in1, R.anim.anim_out1);

		new PreloadTask().execute();//开启一个异步任务
	}

	@Override
	public void onBackPressed()
	{
		//do nothing
	}

	class PreloadTask extends AsyncTask
	{
		@Override
		protected void onPreExecute()
		{
			super.onPreExecute();
		}

		@Override
		protected Object doInBackground(Object[] params)
		{
			try
			{
				// An install failure is only printed, so onPostExecute still runs and the process
				// still ends.
				androidx.multidex.MultiDex.install(getApplication());
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Object o)
		{
			finish();
			android.os.Process.killProcess(android.os.Process.myPid());
			System.exit(0);
		}
	}
}
