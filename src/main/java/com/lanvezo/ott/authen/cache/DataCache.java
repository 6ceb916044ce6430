/*
 * Holds the process-wide login state: the two terminal records, the opened and logined flags, and
 * a key derived from the user id. It also tries to restore that state after the process restarts
 * within the same device boot. Construction through getInstance runs initCache. initCache marks
 * the cache opened when a user id is configured and hashes that id on a background thread. Unless
 * this is the first run after an app upgrade, it then checks isRestarted and, depending on the
 * load type, either reloads terminals from JSON files or starts the auto-login service.
 * setLogined(true) saves both terminals and writes the restart marker that the next isRestarted
 * reads: a system property, or the boot time in preferences in lite mode.
 */
package com.lanvezo.ott.authen.cache;

import android.content.Intent;
import android.os.SystemClock;

import com.lanvezo.ott.authen.env.OttContext;
import com.lanvezo.ott.config.DefaultConfig;
import com.lanvezo.ott.config.UserConfig;
import com.lanvezo.ott.proxy.config.SysPropertiesProxy;
import com.lanvezo.ott.utils.FeatureVersionCheck;
import com.lanvezo.ott.utils.FileUtils;
import com.lanvezo.ott.utils.JsonUtils;
import com.lanvezo.ott.utils.LogUtils;
import com.lanvezo.ott.utils.SecretKeyUtil;
import com.lanvezo.ott.utils.StringUtils;
import com.lanvezo.ott.utils.uiutils;

import java.text.SimpleDateFormat;

public class DataCache {

	public static final String TAG = "DataCache";

	/**
	 * Assigned on the first getInstance call, which is when the constructor's initCache side
	 * effects run.
	 */
	public static DataCache mInstance = null;

	public Terminal mTerminal;

	public OperTerminal mOperTerminal;

	/**
	 * Written by the thread from preparePermentKeyAsync and read elsewhere, hence volatile. It
	 * stays null until that thread finishes, and stays null when there is no user id.
	 */
	public volatile String permentKey;

	public boolean isOpened;

	public boolean isLogined;

	public boolean isOperOpened;

	public boolean isOperLogined;

	public boolean isFirstRun;

	/**
	 * setRestartedFlag sets this to "1" outside lite mode, and isRestarted reads it with "0" as
	 * the default.
	 */
	public static final String SYS_PROPERTY_LOGINED = "dev.bestv.ott_logined";
	/**
	 * Preference key holding the boot time computed at the last successful save, used only in lite
	 * mode.
	 */
	public static final String PRE_KEY_SYS_START_TIME = "sys.start_time";

	public DataCache() {
		mTerminal = new Terminal();
		mOperTerminal = new OperTerminal();
		isOpened = false;
		isLogined = false;
		isOperOpened = false;
		isOperLogined = false;
		isFirstRun = false;
		permentKey = null;
		// initCache failures are caught, so construction always yields an instance with the
		// default false flags.
		try {
			this.initCache();
		} catch (Throwable th) {
			th.printStackTrace();
		}
	}

	public static DataCache getInstance() {
		if (mInstance == null) {
			mInstance = new DataCache();
		}
		return mInstance;
	}
	
	/**
	 * The restart marker is written only after both files were saved, so a failed save leaves the
	 * marker unchanged.
	 */
	private void doAfterLogined() {
		try {
			boolean success = this.saveToLocal();
			if (success) {
				this.setRestartedFlag();
			}
		} catch (Throwable e) {
			LogUtils.debug(TAG, "Fail to save login-flag, because of " + e.toString());
		}
	}
	
	private boolean doIfRestarted() {
		boolean status = false;
		try {
			if (this.isRestarted()) {
				// A load type of 2 starts the auto-login service and 1 reloads the saved
				// terminals. Any other value does nothing and leaves status false.
				int type = OttContext.getInstance().getDataCacheLoadType();
				
				if (type == 2) {
					status = triggerLoginIfRestarted();
				} else if (type == 1) {
					status = loadCacheIfRestarted();
				}
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
		return status;
	}

	private String getLocalOperTerminalFile() {
		return OttContext.getInstance().getLocalFilePath() + "/operTerminal.json";
	}

	private String getLocalTerminalFile() {
		return OttContext.getInstance().getLocalFilePath() + "/terminal.json";
	}

	private void initCache() {
		LogUtils.debug(TAG, "call initCache");
		String userId = UserConfig.getInstance().getUserID();
		if (StringUtils.isNotNull(userId)) {
			this.isOpened = true;
			this.preparePermentKeyAsync(userId);
		}
		
		// 若当前版本为升级后首次启动，则不根据文件信息更新缓存
		boolean upgraded = FeatureVersionCheck.getInstance().versionUpdated(
				OttContext.getInstance().getContext(), 
				"DataCacheLastVersion");
		if (upgraded) {
			FeatureVersionCheck.getInstance().updateVersion(
					OttContext.getInstance().getContext(),
					"DataCacheLastVersion");
		} else {
			this.doIfRestarted();
		}

		// init runs after any restore, so it applies to whichever Terminal is current, either the
		// loaded one or the new one.
		mTerminal.init();
		LogUtils.debug(TAG, "end initCache");
	}

	private boolean isRestarted() {
		boolean restarted = false;
		try {
			boolean isInsideLiteMode = DefaultConfig.getInstance().isInsideLiteMode();
			if (!isInsideLiteMode) {
				String flag = SysPropertiesProxy.getInstance().getProperty(DataCache.SYS_PROPERTY_LOGINED, "0");
				LogUtils.debug(TAG, "call isRestarted, logined : " + flag);
				if ("1".equalsIgnoreCase(flag)) {
					restarted = true;
				}
			} else {
				LogUtils.debug(TAG, "Not in BesTV-self STB");
				int type = OttContext.getInstance().getDataCacheLoadType();
				if (type != 0) {
					// Wall-clock time minus time since boot gives the boot instant, e.g.
					// 1,600,000,100,000 − 100,000 = 1,600,000,000,000. This stays the same across
					// process restarts within one boot.
					long startTime  = System.currentTimeMillis() - SystemClock.elapsedRealtime();
					long lastStartTime = uiutils.getPreferenceKeyLongValue(OttContext.getInstance().getContext(),
							DataCache.PRE_KEY_SYS_START_TIME,
							0);
					LogUtils.debug(TAG, "startTime is " + startTime + "lastStartTime is " + lastStartTime);

					// 开机时间应该大于2017年1月2号，若小于该值，则说明本地时间错误。
					long currentTimeValid;

					SimpleDateFormat sdf = null;
					try {
						sdf = new SimpleDateFormat("yyyy-MM-dd");
						currentTimeValid = sdf.parse("2017-01-02").getTime();
					} catch (Throwable e) {
						e.printStackTrace();
						// If parsing fails the threshold becomes 0, so any positive start time
						// passes that check.
						currentTimeValid = 0;
					}
					// A restart counts only if a boot time was saved, the current one passes the
					// threshold, and the two differ by under 30 s. Example: saved
					// 1,600,000,000,000 and now 1,600,000,012,000 differ by 12 s, so this is a
					// restart, while a new boot gives a far later value.
					if (lastStartTime > 0 && startTime > currentTimeValid &&
							Math.abs(startTime - lastStartTime) < 30000) {
						restarted = true;
					}
				}
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
		LogUtils.debug(TAG, "isRestarted() return " + restarted);
		return restarted;
	}

	private boolean loadFromLocal() {
		boolean success = false;
		try {
			// The OperTerminal is replaced only when it parses. Success depends on the terminal
			// file alone, so a missing operTerminal file still succeeds and the fresh OperTerminal
			// is kept.
			OperTerminal lOperTerminal = JsonUtils.ObjFromJson(
					FileUtils.readFile(getLocalOperTerminalFile()),
					OperTerminal.class);
			if (lOperTerminal != null) {
				mOperTerminal = lOperTerminal;
			}
			Terminal lTerminal = JsonUtils.ObjFromJson(FileUtils.readFile(getLocalTerminalFile()), Terminal.class);
			if (lTerminal != null) {
				mTerminal = lTerminal;
				success = true;
			}
		} catch (Throwable th) {
			th.printStackTrace();
		}
		return success;
	}
	
	private void setRestartedFlag() {
		try {
			boolean isInsideLiteMode = DefaultConfig.getInstance().isInsideLiteMode();
			if (!isInsideLiteMode) {
				SysPropertiesProxy.getInstance().setProperty(DataCache.SYS_PROPERTY_LOGINED, "1");	
			} else {
				LogUtils.debug(TAG, "Not in BesTV-self STB");
				long startTime = System.currentTimeMillis() - SystemClock.elapsedRealtime();
				LogUtils.debug(TAG, "set lastStartTime : " + startTime);
				uiutils.setPreferenceKeyLongValue(OttContext.getInstance().getContext(),
						PRE_KEY_SYS_START_TIME, startTime);
			}
			
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	public OperTerminal getOperTerminal() {
		return mOperTerminal;
	}

	public String getPermentKey() {
		return permentKey;
	}

	public Terminal getTerminal() {
		return mTerminal;
	}

	public boolean isFirstRun() {
		return isFirstRun;
	}

	public boolean isLogined() {
		return isLogined;
	}

	public boolean isOpened() {
		return isOpened;
	}

	public boolean isOperLogined() {
		return isOperLogined;
	}

	public boolean isOperOpened() {
		return isOperOpened;
	}

	public boolean loadCacheIfRestarted() {
		boolean success = false;
		LogUtils.debug(TAG, "loadCacheIfRestarted");
		try {
			success = this.loadFromLocal();
			if (success) {
				// A successful reload sets all four flags and notifies OttContext as though login
				// and start had just completed.
				this.isOpened = true;
				this.isLogined = true;
				this.isOperOpened = true;
				this.isOperLogined = true;
				OttContext.getInstance().ottLogined();
				OttContext.getInstance().ottStarted();
			}
		} catch (Throwable th) {
			th.printStackTrace();
		}
		return success;
	}

	public void preparePermentKeyAsync(final String userId) {
		// Each call starts a new thread, so permentKey may still be null right after construction.
		new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					if (StringUtils.isNotNull(userId)) {
						permentKey = SecretKeyUtil.SHA1(userId);
					}
					LogUtils.debug(TAG, "permentKey is " + permentKey);
				} catch (Throwable th) {
					th.printStackTrace();
				}
			}
		}).start();
	}

	public boolean saveToLocal() {
		boolean save = true;
		try {
			// Both files are overwritten, since the append flag is false. An exception in the
			// second write returns false even though the first file was already replaced.
			FileUtils.writeFile(JsonUtils.ObjToJson(mOperTerminal), getLocalOperTerminalFile(), false);
			FileUtils.writeFile(JsonUtils.ObjToJson(mTerminal), getLocalTerminalFile(), false);
		} catch (Throwable th) {
			save = false;
			th.printStackTrace();
		}
		LogUtils.debug(TAG, "saveToLocal return " + save);
		return save;
	}

	public void sendBCIfRestarted() {
		LogUtils.debug(TAG, "send logined broadcast.");
		Intent bc = new Intent("bestv.ott.action.logined");
		uiutils.sendInternalBroadcast(OttContext.getInstance().getContext(), bc);
		
		LogUtils.debug(TAG, "send ottStarted broadcast.");
		// The same Intent is reused, so the second broadcast differs only in its action.
		bc.setAction("bestv.ott.action.OTT_STARTED");
		uiutils.sendInternalBroadcast(OttContext.getInstance().getContext(), bc);		
	}

	public void setFirstRun(boolean isFirstRun) {
		this.isFirstRun = isFirstRun;
	}

	public void setLogined(boolean isLogined) {
		this.isLogined = isLogined;
		// Only true triggers saving. Setting false leaves the files and the restart marker as they
		// were.
		if (this.isLogined) {
			this.doAfterLogined();
		}
	}

	public void setOpened(boolean isOpened) {
		LogUtils.debug(TAG, "setOpened(" + isOpened + ")");
		this.isOpened = isOpened;
	}

	public void setOperLogined(boolean isOperLogined) {
		this.isOperLogined = isOperLogined;
	}

	public void setOperOpened(boolean isOperOpened) {
		this.isOperOpened = isOperOpened;
	}

	public boolean triggerLoginIfRestarted() {
		boolean success = false;
		try {
			LogUtils.debug(TAG, "trigger login service because of restart");
			OttContext.getInstance().startAutoLoginService();
			// true means only that the service start call returned without throwing.
			success = true;
		} catch (Throwable th) {
			th.printStackTrace();
		}
		return success;
	}

}
