/*
 * Caches media files downloaded from URLs in a private cache directory, keyed by MUtils.SHA1 of
 * the URL, and records each file's completion time in SharedPreferences under the same key.
 * normal_load is the entry point: check_loaded first accepts a fresh, format-valid cached file;
 * otherwise one background thread per key runs normal_get, which resumes a partial file with an
 * HTTP Range request, then validates the file and writes the timestamp. Callers block by polling
 * downloading_session_list until that thread marks its status ended or
 * MplusAdHelper.mtr_timeout_millisec elapses, and the outcome is left in gLastError. Records older
 * than expired_time are removed by check_loaded and CheckCacheDirectory, and CleanCacheDirectory
 * wipes both the directory and the whole preferences file.
 */
package com.lanvezo.app.adsdk.sdk;

import android.Manifest;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;

import com.lanvezo.app.adsdk.MplusAdErrorType;
import com.lanvezo.app.adsdk.MplusAdHelper;
import com.lanvezo.app.adsdk.util.MDeviceUtil;
import com.lanvezo.app.adsdk.util.MUtils;
import com.lanvezo.app.media.OPQMedia.fileExtractor.FileExtractor;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * 视频裸流本地缓存工具
 */
public class MtrCacheTool2 {
    public static final String TAG = "SLUP_mtr2";

    /**
     * Subfolder created under the cache directory, and the name passed to getDir for the fallback
     * location.
     */
    public static final String SUB_DIRECTORY_NAME = "mplus_mtr_cache";
    /**
     * Seven days in milliseconds, 86400000 x 7 = 604800000; a record whose age is greater than
     * this counts as expired.
     */
    public static final long expired_time = 86400000L * 7L;
    /**
     * Set by getCacheDirectory once a writable folder is found; while it is empty, each call
     * searches again.
     */
    public static String gCacheDirPath = "";

    /**
     * Result of one normal_get call; total_length counts from the start of the file, so it is
     * range_start plus the length of the response body.
     */
    private static class DownloadRes {
        public long download_bytes;
        public long total_length;
        public long range_start;
        public boolean complete;
    }

    /**
     * Shared between the download thread for one key and every caller waiting on that key.
     */
    private static class mtrDownloadingStatus {
        /**
         * Written last by the download thread; being volatile, a waiter that reads true also sees
         * the lastError and down_res written before it.
         */
        public volatile boolean is_end;
        public DownloadRes down_res;
        public MplusAdErrorType lastError;
    }
    /**
     * Key to status of a started download; an entry means a thread already exists, so later
     * callers for the same URL wait on it instead of starting another.
     */
    public static Map<String,mtrDownloadingStatus> downloading_session_list = Collections.synchronizedMap(new HashMap< String, mtrDownloadingStatus >());
    /**
     * Overwritten by each normal_load that finishes waiting, with the thread's result or with
     * mtr_load_timeout.
     */
    static public MplusAdErrorType gLastError = MplusAdErrorType.no_error;

    /**
     * Returns the cached path when set; otherwise tries the external cache dir plus the subfolder,
     * then a getDir folder, keeping the first writable one, and returns an empty string when
     * neither can be written.
     */
    static public String getCacheDirectory(Context context){
        String ret="";
        //首先检测gCacheDirPath
        if( gCacheDirPath==null || gCacheDirPath.length()==0 ) {
            // getExternalCacheDir can return null when shared storage is unavailable, hence the
            // fallback to internal cache.
            File cacheDir = context.getExternalCacheDir();
            if( cacheDir==null ) cacheDir= context.getCacheDir();
            ret = cacheDir.getAbsolutePath() + "/" + SUB_DIRECTORY_NAME;
            File dir_file = new File(ret);
            if (!dir_file.exists()) {
                dir_file.mkdirs();
            }

            // Logs the old value, before it is replaced below.
            Log.e(TAG,String.format("gCacheDirPath: %s",gCacheDirPath==null?"null":gCacheDirPath));
            //检测是否可写
            if (dir_file.canWrite()) gCacheDirPath = dir_file.getAbsolutePath();
            else {
                // 如果在external cache路径下创建文件不成功，尝试在内部存储目录下创建
                Log.e(TAG,"gCacheDirPath cannot write, try getDir()");
                // Fallback folder private to the app; getDir creates it when missing.
                File dir_file2 = context.getDir(SUB_DIRECTORY_NAME, Context.MODE_PRIVATE);
                if (!dir_file2.exists()) dir_file2.mkdirs();

                Log.e(TAG,String.format("gCacheDirPath: %s",dir_file2));

                //检测是否可写
                if (dir_file2.canWrite()) gCacheDirPath = dir_file2.getAbsolutePath();
                else {
                    // The logged boolean is true when WRITE_EXTERNAL_STORAGE is not granted.
                    Log.e(TAG,"gCacheDirPath cannot write, check permission: " + (context.getPackageManager().checkPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE,context.getPackageName())!=PackageManager.PERMISSION_GRANTED));
                }
            }
        }
        return gCacheDirPath;
    }

    //检测指定路径下的文件的有效性（是否过期）
    static public void CheckCacheDirectory(Context context){
        //首先检测gCacheDirPath
        try{
            // This local shadows the static field of the same name.
            String gCacheDirPath = getCacheDirectory(context);
            File dir = new File(gCacheDirPath);
            File[] files = dir.listFiles();
            SharedPreferences preferences = context.getSharedPreferences( AdConstants.PROFILE_KEY, Context.MODE_PRIVATE);
            SharedPreferences.Editor client = preferences.edit();
            // Each file named key.ext is aged by its stored record; a file with no record reads 0,
            // so its age is decades and it is deleted, while names without a dot are skipped.
            if( files!=null && files.length>0 ) {
                //逐个检查缓存文件的创建时间
                for (File file : files) {
                    String file_name = file.getName();
                    if (file_name.contains(".")) {
                        // For "abc.mp4" this gives ["abc", "mp4"]; only the text before the first
                        // dot is used as the key.
                        String[] session_name = file_name.split("\\.");
                        if (session_name != null && session_name.length >= 2) {
                            String session_id = session_name[0];
                            long lastdate = preferences.getLong(session_id, 0L);
                            long now = System.currentTimeMillis();
                            double exist_day = now - lastdate;
                            exist_day = exist_day / 86400000.0;
                            Log.e(TAG, String.format("check file: %s exists %.4f day", file_name, exist_day));

                            // Example: a record saved 8 days ago gives 691200000 ms, above
                            // 604800000, so record and file are removed.
                            if (now - lastdate > expired_time) {
                                //已过期，删除
                                Log.e(TAG, String.format("%s EXPIRED", file_name));
                                if (preferences.contains(session_id)) {
                                    client.remove(session_id);
                                }
                                try {
                                    file.delete();
                                    Log.e(TAG, String.format("%s deleted", file_name));
                                } catch (Exception e) {
                                    Log.e(TAG, String.format("delete EXCEPTION: %s", e.getMessage()));
                                }
                            }
                        }
                    }
                }
            }
            // One commit saves all removals; an exception before this point is swallowed below and
            // none of them are saved.
            client.commit();
        }catch(Exception e){}
    }

    //清空缓存文件
    static public void CleanCacheDirectory(Context context){
        // Deletes each direct entry of the folder and ignores failures, then clears the records.
        String gCacheDirPath = getCacheDirectory(context);
        //首先删除所有cache目录内的文件
        File dir = new File(gCacheDirPath);
        File[] files = dir.listFiles();
        try {
            if( files!=null && files.length>0 ) {
                for (File file : files) file.delete();
            }
        }catch(Exception e){}
        //清除profile
        try {
            SharedPreferences preferences = context.getSharedPreferences(AdConstants.PROFILE_KEY, Context.MODE_PRIVATE);
            SharedPreferences.Editor client = preferences.edit();
            // clear() drops every key in the PROFILE_KEY preferences, not only cache records.
            client.clear();
            client.commit();
        }catch(Exception e){}
    }

    //通过url(session_id)检查缓存文件是否存在、是否过期、格式是否有效
    static public boolean check_loaded( String url,String ext,Context context,StringBuilder out_file_name ){
        // Returns true and places the path in out_file_name only when a record exists, is younger
        // than expired_time and FileExtractor.check accepts the file; a failed check or expired
        // record removes both record and file, so the caller downloads again.
        String session_id = MUtils.SHA1(url);
        SharedPreferences preferences = context.getSharedPreferences(AdConstants.PROFILE_KEY, Context.MODE_PRIVATE);

        Log.e(TAG,String.format("check_loaded: session_id[%s]",session_id));

        if( preferences!=null ){

            long now = System.currentTimeMillis();
            //检查是否已经缓存
            long lastdate = preferences.getLong(session_id, 0L);
            Log.e(TAG, String.format("getLong:%s=%d", session_id, lastdate));
            // 0 means no record: the file was never completed or its record was removed.
            if (lastdate > 0L) {
                String file_path = String.format("%s/%s.%s", getCacheDirectory(context), session_id,ext);
                Log.e(TAG, String.format("last create success: %.2f hours ago", (now - lastdate) / 3600000.0f));
                if (now - lastdate < expired_time) {
                    boolean isok = FileExtractor.check(file_path, context);
                    if (isok) {
                        if (out_file_name != null) {
                            // Replaces any earlier contents of the buffer instead of appending to
                            // them.
                            if (out_file_name.length() > 0) out_file_name.delete(0, out_file_name.length());
                            out_file_name.append(file_path);
                        }
                        Log.e(TAG, String.format("check format ok"));
                        return true;
                    } else {
                        //check格式不通过，删文件和记录，按未加载进行
                        SharedPreferences.Editor client = preferences.edit();
                        client.remove(session_id);
                        client.commit();
                        File cache_file = new File(file_path);
                        if( cache_file.exists() ) {
                            cache_file.delete();
                            Log.e(TAG, String.format("check format FAILED! delete this file"));
                        }else{
                            Log.e(TAG, String.format("check format FAILED! file missing"));
                        }
                    }
                } else {
                    //文件过期，删文件（按未加载进行）
                    SharedPreferences.Editor client = preferences.edit();
                    client.remove(session_id);
                    client.commit();
                    File cache_file = new File(file_path);
                    if( cache_file.exists() ) cache_file.delete();
                    Log.e(TAG, String.format("file EXPIRED, delete file and record"));
                }
            }
        }
        return false;
    }

    //普通下载方式
    static public DownloadRes normal_get( String url,String ext,Context context,StringBuilder out_file_name ){
        // Downloads url into key.ext in the cache folder, resuming after any bytes already there;
        // exceptions are logged and the result is returned with complete still false.
        InputStream is = null;
        FileOutputStream fos = null;
        HttpURLConnection conn = null;
        DownloadRes down_res = new DownloadRes();
        down_res.complete = false;
        down_res.download_bytes=0;
        down_res.total_length = 0;
        down_res.range_start = 0;
        try {
            String session_id = MUtils.SHA1(url);
            String file_path = String.format("%s/%s.%s", getCacheDirectory(context), session_id,ext);

            long start_ts = System.currentTimeMillis();

            File pfile = new File(file_path);
            long BeginIndex = 0;
            boolean append = false;
            // A non-empty partial file opens in append mode and asks for the rest; example: a
            // 4000-byte file sends Range bytes=4000-.
            if( pfile.exists() ){
                BeginIndex = pfile.length();
                down_res.range_start = BeginIndex;
                if( BeginIndex>0 ) append=true;
            }
            fos = new FileOutputStream(file_path,append);

            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setRequestMethod("GET");
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            if( append ){
                conn.setRequestProperty("Range", "bytes=" + down_res.range_start + "-");
            }
            conn.setRequestProperty("Connection","close");
            conn.setRequestProperty("User-Agent",MDeviceUtil.getUa());
            conn.setRequestProperty("clid","BEABC76AB7144934A3AE810B2DF495EA");
            conn.setRequestProperty("version","3.0");
            conn.setInstanceFollowRedirects(true);
            conn.setUseCaches(false);
            conn.connect();

            start_ts = System.currentTimeMillis()-start_ts;
            Log.e(TAG,"mtr connect take "+start_ts/1000.0f+"s");

            int respCode = conn.getResponseCode();
            if (respCode == HttpURLConnection.HTTP_OK || respCode == HttpURLConnection.HTTP_PARTIAL) {
                // The server ignored Range and sent the whole body with 200, so the file is
                // reopened truncated and range_start reset; otherwise the full body would be
                // appended after the old bytes.
                if (append && respCode == HttpURLConnection.HTTP_OK) {
                    fos.close();
                    fos = new FileOutputStream(file_path, false);
                    down_res.range_start = 0;
                }
                is = conn.getInputStream();
            } else if (respCode == 416) {
                //发生range错误，需要将缓存文件全部删除
                Log.e(TAG, "mtr range error, clean cache directory");
                // 416 means the requested start is past the end of the resource; the whole cache
                // and all records are wiped, is stays null and the result stays incomplete, so the
                // next call starts from zero.
                CleanCacheDirectory(context);
            }

            //开始拉取流
            if (is != null) {
                int nLen;
                int sum = 0;
                byte[] readBuf = new byte[1024];
                // Length of this response body only, or -1 when the server sends none.
                int totalSize = conn.getContentLength();
                conn.getHeaderFields();

                start_ts = System.currentTimeMillis();

                while ((nLen = is.read(readBuf)) != -1) {
                    fos.write(readBuf, 0, nLen);
                    fos.flush();
                    sum += nLen;
                }

                down_res.download_bytes = sum;
                // Example: resuming at 4000 with a 206 and Content-Length 6000, reading 6000 bytes
                // gives total_length 10000 and complete; with a length of -1 any sum passes the
                // check.
                down_res.total_length = down_res.range_start + totalSize;
                //検査下载量足够
                if( sum>=totalSize ) {
                    down_res.complete = true;
                    if (out_file_name != null) {
                        if (out_file_name.length() > 0) out_file_name.delete(0, out_file_name.length());
                        out_file_name.append(file_path);
                    }
                }

                start_ts = System.currentTimeMillis() - start_ts;
                Log.e(TAG, "mtr download take " + start_ts / 1000.0f + "s");

                Log.e(TAG,String.format("mtr download res: range_start=%d, complete=%d, download_bytes=%d, total_length=%d",down_res.range_start,down_res.complete?1:0,down_res.download_bytes,down_res.total_length));
            }
        } catch (Exception e) {
            //下载异常，按下载失败处理
            e.printStackTrace();
            Log.e(TAG, "mtr catch exception: "+e.getClass().getName());
            e.printStackTrace();
        } finally {
            // Runs on success and failure; the partial file is kept, so a later call resumes from
            // it.
            MUtils.closeStream(is);
            if( conn!=null ) conn.disconnect();
            if( fos!=null ) {
                try {
                    fos.flush();
                    fos.close();
                } catch (Exception e) {}
            }
        }
        return down_res;
    }

    //普通下载（断点续传）
    static public boolean normal_load( final String url, final String ext,final Context context,final StringBuilder out_path ){

        // Returns true at once when check_loaded accepts a cached file; otherwise makes sure one
        // download thread exists for the key and blocks, polling until the timeout, returning true
        // only when that thread reports no_error.
        final String session_id = MUtils.SHA1(url);
        Log.e(TAG, String.format("normal_load: %s", url));
        //检查是否加载
        if( !check_loaded(url,ext,context,out_path) ){
            //未加载，则检测是否已经在下载中了
            Log.e(TAG, String.format("check_loaded false"));
            boolean start_download = false;
            final mtrDownloadingStatus new_status = new mtrDownloadingStatus();
            new_status.is_end = false;
            // Check and insert happen under the map's own lock, so two callers for the same URL
            // cannot both start a thread.
            synchronized (downloading_session_list) {
                if (!downloading_session_list.containsKey(session_id)) {
                    downloading_session_list.put(session_id, new_status);
                    start_download = true;
                }
            }
            if (start_download) {
                //如果不在下载，则建立子线程执行下载，否则进行到下面的等待
                Log.e(TAG, String.format("not downloading, create download thread..."));
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        mtrDownloadingStatus status = new_status;
                        Log.e(TAG, String.format("before normal_get"));
                        //加载
                        status.down_res = normal_get( url,ext,context,out_path );
                        Log.e(TAG, String.format("after normal_get"));
                        // Only complete downloads are validated and timestamped; an incomplete one
                        // leaves its partial file with no record, ready to be resumed.
                        if( status.down_res.complete ) {
                            long now = System.currentTimeMillis();
                            //下载完成，进行视频格式检查
                            String file_path = String.format("%s/%s.%s", getCacheDirectory(context), session_id,ext);
                            boolean isok = FileExtractor.check(file_path, context);
                            if(isok) {
                                //更新到期时间戳
                                SharedPreferences preferences = context.getSharedPreferences(AdConstants.PROFILE_KEY, Context.MODE_PRIVATE);
                                if (preferences != null) {
                                    SharedPreferences.Editor client = preferences.edit();
                                    Log.e(TAG, String.format("putLong:%s=%d", session_id, now));
                                    // This timestamp is what check_loaded and CheckCacheDirectory
                                    // measure age from.
                                    client.putLong(session_id, now);
                                    client.commit();
                                }
                                Log.e(TAG, String.format("normal_get all OK"));
                                status.lastError = MplusAdErrorType.no_error;
                            }else{
                                //check格式不通过，删文件和记录，按未加载进行
                                File cache_file = new File(file_path);
                                if( cache_file.exists() ) cache_file.delete();
                                SharedPreferences preferences = context.getSharedPreferences(AdConstants.PROFILE_KEY, Context.MODE_PRIVATE);
                                if (preferences != null) {
                                    SharedPreferences.Editor client = preferences.edit();
                                    client.remove(session_id);
                                    client.commit();
                                }
                                Log.e(TAG, String.format("normal_load complete, but check format FAILED!, delete file and record"));
                                status.lastError = MplusAdErrorType.mtr_load_failed;
                            }
                        } else {
                            Log.e(TAG, String.format("normal_load failed"));
                            status.lastError = MplusAdErrorType.mtr_load_failed;
                        }
                        // Set after lastError so that waiters read a final result.
                        status.is_end = true;
                        Log.e(TAG, String.format("download go to end"));
                    }
                }).start();
            } else {
                Log.e(TAG, String.format("download thread is running"));
            }

            Log.e(TAG, String.format("wait for download thread until timeout..."));
            long time_st = System.currentTimeMillis();
            while( System.currentTimeMillis()-time_st<= MplusAdHelper.mtr_timeout_millisec ){
                // The status entry is added before the download thread starts, and the loop keeps
                // polling every 100 ms until MplusAdHelper.mtr_timeout_millisec has passed.
                if( downloading_session_list.containsKey( session_id) ){
                    mtrDownloadingStatus cur_status = downloading_session_list.get( session_id );
                    if( cur_status!=null && cur_status.is_end ){
                        Log.e(TAG, String.format("download thread is end"));
                        //下载线程结束了，获取运行结果
                        gLastError = cur_status.lastError;
                        Log.e(TAG, String.format("status.lastError: %s", gLastError.name()));
                        boolean res=false;
                        if( gLastError==MplusAdErrorType.no_error) {
                            Log.e(TAG, String.format("normal_load SUCCESS"));
                            res = true;
                        }
                        //释放本次下载记录
                        downloading_session_list.remove( session_id );
                        return res;
                    }
                }
                try {Thread.sleep(100);}catch(Exception e){}
            }
            Log.e(TAG, String.format("wait timeout, break"));
            //超时了
            gLastError = MplusAdErrorType.mtr_load_timeout;
            return false;
        }
        Log.e(TAG, String.format("check_loaded true, normal_load SUCCESS"));
        return true;
    }
}
