/*
 * Shows a screen of device, network and location details, which the user can copy by long-pressing
 * the text. Startup runs onCreate, then getIp, which fetches the public IP and caches it in
 * ConstantValue.cip when that is empty, then checkPermissionAndStart on the main thread, then
 * startGettingLocation. A location fix, a helper error, a denied permission or the 15-second
 * timeout each go through mLocationListener into initTextInfo. initTextInfo refills the shared
 * TestInfo and renders its toString. City lookup runs apart from this on a single background
 * thread, trying the platform Geocoder and then an OpenStreetMap reverse lookup, and re-renders
 * the text when a name arrives.
 */
package com.brivetor.lib_common.ui.activity;

import android.Manifest;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.StatFs;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.brivetor.http.net.NetEntity;
import com.brivetor.http.net.BeanResponseCallback;
import com.brivetor.lib_common.R;
import com.brivetor.lib_common._base.universal.BaseActivity;
import com.brivetor.lib_common.constant.RequestUrl;
import com.brivetor.lib_common.constant.UserConfig;
import com.brivetor.lib_common.utils.ClipUtils;
import com.brivetor.lib_common.utils.helper.NativeLocationHelper;
import com.brivetor.lib_member.utils.ChannelUtils;
import com.brivetor.process.constant.ConstantValue;
import com.brivetor.utils.LogUtils;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONObject;

public class UserTestActivity extends BaseActivity {

    /**
     * Sent with the location permission request; onRequestPermissionsResult acts only on results
     * that carry this value.
     */
    private static final int REQUEST_CODE_PERMISSION = 1001;
    private TextView tvContent;
    /**
     * Created lazily by initTextInfo or by the city callback, whichever runs first, and reused
     * after that; a city set earlier survives later refills because fillFromContext never writes
     * city.
     */
    private TestInfo testInfo;
    private static final String TAG = "UserTestActivity";
    private NativeLocationHelper locationHelper;


    /**
     * Both callbacks of the shared listener end in initTextInfo, so a failure still renders the
     * device details, with the coordinates left at their last values.
     */
    interface OnLocationListener {
        void onLocationChanged(double latitude, double longitude);

        void onFailed();
    }

    /**
     * Both are 0 until a fix arrives; fillLocation copies them into TestInfo, and the 15-second
     * check treats both being exactly 0 as no fix yet.
     */
    private double mLatitude, mLongitude;
    private String mIp;
    /**
     * One listener serves the location helper, the permission denial path and the timeout, so each
     * of them re-renders the screen.
     */
    private OnLocationListener mLocationListener = new OnLocationListener() {
        @Override
        public void onFailed() {
            // 定位失败时也要显示部分信息
            initTextInfo();  // ← 保证显示
        }

        @Override
        public void onLocationChanged(double latitude, double longitude) {
            mLatitude = latitude;
            mLongitude = longitude;
            initTextInfo();
        }
    };


    /**
     * TV builds skip the runtime permission check; elsewhere, without the fine location grant, the
     * request dialog is shown and startGettingLocation waits for onRequestPermissionsResult.
     */
    private void checkPermissionAndStart() {
        if (!ChannelUtils.isTv()) {
            int checkSelfPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION);
            if (checkSelfPermission != PackageManager.PERMISSION_GRANTED) {
                //主动申请定位权限
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, REQUEST_CODE_PERMISSION);
            } else {
                startGettingLocation();
            }
        } else {
            startGettingLocation();
        }
    }

    /**
     * Null or empty input becomes "Unknown". A name containing one of the listed chip codes gets a
     * fixed series label appended and is returned whole, because that check runs before the comma
     * split. Otherwise a comma-separated name keeps only its last trimmed piece, so "vendor,
     * chip-x" gives "chip-x".
     */
    private static String formatCpuName(String cpuName) {
        if (cpuName == null || cpuName.isEmpty()) {
            return "Unknown";
        }
        if (cpuName.contains("SM8550") || cpuName.contains("SM8450") ||
                cpuName.contains("SM8350") || cpuName.contains("SM8250")) {
            return cpuName + " (Snapdragon 8 Gen Series)";
        } else if (cpuName.contains("mt6985") || cpuName.contains("MT6985")) {
            return cpuName + " (Dimensity 9000 Series)";
        }
        if (cpuName.contains(",")) {
            String[] parts = cpuName.split(",");
            return parts[parts.length - 1].trim();  // 取最后一段
        }

        return cpuName;
    }

    /**
     * A single worker thread, so city lookups run in the order they were submitted, and a network
     * lookup that blocks holds up any queued one; onDestroy calls shutdownNow on it.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    /**
     * Both callbacks are posted to the main thread through runOnUiThread(CityCallback, Runnable);
     * success always carries a nonempty name.
     */
    interface CityCallback {
        void onSuccess(String cityName);

        void onFailure(String error);
    }


    @Override
    protected int getBackgroundRes() {
        return 0;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_user_test);
        tvContent = findViewById(R.id.tvContent);
        // When ConstantValue.cip is already set, Activity.runOnUiThread runs the start step
        // immediately on this thread, before locationHelper is assigned below;
        // startGettingLocation handles that by creating the helper itself when it is null.
        getIp();
        locationHelper = new NativeLocationHelper(this);


    }


    /**
     * Runs on the executor thread because Geocoder.getFromLocation blocks. Asks for one result in
     * the Chinese locale. Returns null when there are no results or an exception is thrown, and
     * may return a null or empty subAdminArea; in either case getCityName falls back to the
     * network.
     */
    private String getCityFromNativeGeocoder(Context context, double lat, double lng) {
        Geocoder geocoder = new Geocoder(context, Locale.CHINA);
        try {
            List<Address> addressList = geocoder.getFromLocation(lat, lng, 1);
            if (addressList != null && !addressList.isEmpty()) {
                Address address = addressList.get(0);

                String locality = address.getLocality();
                String adminArea = address.getAdminArea();
                String countryName = address.getCountryName();

                //  特殊处理：地址是 直辖市时，优先用 adminArea 作为市级
                if (TextUtils.isEmpty(locality) && !TextUtils.isEmpty(adminArea)
                        && ("中国".equals(countryName) || "China".equalsIgnoreCase(countryName))
                        && ("北京市".equals(adminArea) || "上海市".equals(adminArea) || "天津市".equals(adminArea) || "重庆市".equals(adminArea))) {
                    // Reached only when locality is empty, the admin area is one of the four names
                    // listed, and the country is given in Chinese or as China in any letter case.
                    return adminArea;
                }

                // 其余走优先级： locality > subAdminArea
                if (!TextUtils.isEmpty(locality)) return locality;
                return address.getSubAdminArea();
            }
        } catch (IOException e) {
            Log.w(TAG, "Geocoder 服务不可用或无网络", e);
        } catch (Exception e) {
            Log.e(TAG, "Geocoder 解析异常", e);
        }
        return null;
    }


    // 第二层: OpenStreetMap 网络请求
    private String getCityFromOpenStreetMap(double lat, double lng) {
        // Locale.US keeps a dot as the decimal separator whatever the default locale is; %f prints
        // six decimals, so 39.9 becomes 39.900000.
        String urlStr = String.format(Locale.US, "https://nominatim.openstreetmap.org/reverse?format=json&lat=%f&lon=%f&accept-language=zh-CN", lat, lng);
        final String[] cityHolder = new String[1];
        // The latch turns the callback into a blocking call: onError and onSuccess both count
        // down, so await returns once either one fires. Must not run on the main thread;
        // getCityName calls it from the executor.
        final CountDownLatch latch = new CountDownLatch(1);
        NetEntity.sendPostJson(urlStr, null, new BeanResponseCallback<String>(String.class) {
            @Override
            public void onError(Exception e) {
                super.onError(e);
                latch.countDown();
            }

            @Override
            public void onSuccess(String result) {
                if (!TextUtils.isEmpty(result)) {
                    try {
                        //返回数据转Json
                        JSONObject json = new JSONObject(result);
                        String city = null;
                        if (json.has("address")) {
                            JSONObject address = json.getJSONObject("address");
                            // optString returns an empty string for a missing key, so the chain
                            // moves from city to town to village; an address with only town set
                            // yields the town. If all three are absent, the result is an empty
                            // string.
                            city = address.optString("city");
                            if (TextUtils.isEmpty(city)) city = address.optString("town");
                            if (TextUtils.isEmpty(city)) city = address.optString("village");
                        }
                        // Written on the callback thread and read after await; the countDown and
                        // await pair makes this write visible to the waiting thread.
                        cityHolder[0] = city;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // Counted down even when the result is empty or parsing failed, which leaves
                // cityHolder[0] null or empty.
                latch.countDown();
            }
        });

        try {
            latch.await();
        } catch (InterruptedException e) {
            // Restores the interrupt flag, since shutdownNow in onDestroy interrupts this worker;
            // whatever was stored so far, usually null, is then returned.
            Thread.currentThread().interrupt();
        }
        return cityHolder[0];
    }

    /**
     * Returns at once and queues the work, and does nothing once onDestroy has shut the executor
     * down. Only a nonempty name reaches onSuccess; empty results from both sources, and any
     * thrown exception, become onFailure.
     */
    public void getCityName(final Context context, final double lat, final double lng, final CityCallback callback) {
        if (executor.isShutdown()) return;
        executor.execute(() -> {
            try {
                // 第一步：尝试原生 Geocoder
                String cityName = getCityFromNativeGeocoder(context, lat, lng);

                // 第二步：如果原生失败，尝试 OpenStreetMap API
                if (TextUtils.isEmpty(cityName)) {
                    Log.d(TAG, "原生 Geocoder 未找到数据，尝试网络 API...");
                    cityName = getCityFromOpenStreetMap(lat, lng);
                }

                if (!TextUtils.isEmpty(cityName)) {
                    // Copied into an effectively final local so the lambda can capture it.
                    String finalCityName = cityName;
                    runOnUiThread(callback, () -> callback.onSuccess(finalCityName));
                } else {
                    runOnUiThread(callback, () -> callback.onFailure("无法解析城市名称"));
                }

            } catch (Exception e) {
                Log.e(TAG, "获取城市发生异常", e);
                runOnUiThread(callback, () -> callback.onFailure(e.getMessage()));
            }
        });
    }

    /**
     * 自动切回主线程的回调方法
     */
    private void runOnUiThread(CityCallback callback, Runnable action) {
        // 使用 Looper.getMainLooper() 确保总是回到主线程
        if (callback != null) {
            // Overloads Activity.runOnUiThread by its parameter list. A null callback drops the
            // result. A new main-looper Handler posts even when the caller is already on the main
            // thread, so the action always runs later and never inline.
            new Handler(Looper.getMainLooper()).post(action);
        }
    }


    /**
     * Reads /proc/cpuinfo twice. The first pass takes the text after the colon on any line whose
     * lowercase form contains "hardware" and formats it, so "Hardware\t: abc" gives "abc". The
     * second pass returns the "model name" value trimmed but unformatted. With neither line
     * present, or on an IOException, it builds a string from Build fields.
     */
    public static String getCpuModel() {
        BufferedReader reader = null;
        try {
            // 1️⃣ 优先读取 "Hardware" 字段
            reader = new BufferedReader(new FileReader("/proc/cpuinfo"));
            String line;
            while ((line = reader.readLine()) != null) {
                if (line.toLowerCase().contains("hardware")) {
                    // Only the text between the first and second colon is kept, so a value that
                    // contains a colon is cut off there.
                    String[] parts = line.split(":");
                    if (parts.length >= 2) {
                        String hardwareName = parts[1].trim();
                        if (!hardwareName.isEmpty()) {
                            reader.close();
                            return formatCpuName(hardwareName);
                        }
                    }
                }
            }
            // The file is reopened because this BufferedReader cannot go back to the start after
            // the first pass.
            reader.close();

            // 2️⃣ 回退到 "model name"
            reader = new BufferedReader(new FileReader("/proc/cpuinfo"));
            while ((line = reader.readLine()) != null) {
                if (line.toLowerCase().contains("model name")) {
                    String[] parts = line.split(":");
                    if (parts.length >= 2) {
                        reader.close();
                        return parts[1].trim();
                    }
                }
            }
            reader.close();

        } catch (IOException e) {
            e.printStackTrace();
        }

        // 3️⃣ 最终 fallback：从 Build 类取硬件信息
        return getFallbackCpuInfo();
    }

    /**
     * Joins the primary ABI, the hardware name and the board, as in "arm64-v8a - hw (board)"; each
     * part is skipped when missing, so the result can be an empty string.
     */
    private static String getFallbackCpuInfo() {
        StringBuilder info = new StringBuilder();

        // ABI 架构 (例如 arm64-v8a)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // The first entry is the device's most preferred ABI.
            info.append(Build.SUPPORTED_ABIS[0]);
        }

        // 硬件名字
        if (Build.HARDWARE != null && !Build.HARDWARE.isEmpty()) {
            info.append(" - ").append(Build.HARDWARE);
        }

        // 主板名称
        if (Build.BOARD != null && !Build.BOARD.isEmpty()) {
            info.append(" (").append(Build.BOARD).append(")");
        }

        return info.toString();
    }


    @Override
    public void onDestroy() {
        // Interrupts a lookup blocked in getCityFromOpenStreetMap and makes later getCityName
        // calls return without queuing anything.
        executor.shutdownNow();
        locationHelper.cancel();
        super.onDestroy();
    }


    /**
     * An inner, non-static class, because fillLocation and fillFromContext read the activity's
     * mLatitude, mLongitude and mIp. Only the fields named in toString reach the screen; storage,
     * density, SDK level, language and available memory are only reachable through the getters.
     */
    class TestInfo {
        private long uid;
        private String manufacturer;
        private String macAddress;
        private String androidId;
        private String ip;
        private String deviceModel;
        private String cpu;
        private long totalMemoryMb;
        private long availableMemoryMb;
        private String screenResolution;
        private int screenDensityDpi;
        private double totalInternalStorageGb;
        private double availableInternalStorageGb;
        /**
         * Boxed, so they print "null" before the first fill; after fillLocation they hold the
         * activity's values, which are 0.0 when no fix came.
         */
        private Double latitude;
        private Double longitude;
        private String osVersion;
        private int sdkInt;
        private String language;
        /**
         * Starts empty rather than null, so toString shows a blank city until setCity runs.
         */
        private String city = "";

        public TestInfo() {

        }

        /**
         * Autoboxes the activity's current coordinates into the nullable fields.
         */
        private void fillLocation(Context context) {
            this.latitude = UserTestActivity.this.mLatitude;
            this.longitude = UserTestActivity.this.mLongitude;
        }


        private void fillPhysicalMemory(Context context) {
            try {
                ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
                ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
                if (activityManager != null) {
                    activityManager.getMemoryInfo(memoryInfo);
                    // Integer division truncates: 8,589,934,592 bytes divided by 1,048,576 gives
                    // 8192 MB, and any remainder below 1 MB is dropped.
                    totalMemoryMb = memoryInfo.totalMem / (1024 * 1024);
                    availableMemoryMb = memoryInfo.availMem / (1024 * 1024);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        private void fillScreenInfo(Context context) {
            try {
                WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
                if (windowManager != null) {
                    DisplayMetrics displayMetrics = new DisplayMetrics();
                    windowManager.getDefaultDisplay().getMetrics(displayMetrics);
                    // Written as width, then x, then height, so 1080 and 2400 give "1080x2400".
                    screenResolution = displayMetrics.widthPixels + "x" + displayMetrics.heightPixels;
                    screenDensityDpi = displayMetrics.densityDpi;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }


        private void fillStorageInfo() {
            try {
                // Measures the partition that holds the data directory.
                StatFs statFs = new StatFs(Environment.getDataDirectory().getPath());
                long blockSize = statFs.getBlockSizeLong();
                long totalBlocks = statFs.getBlockCountLong();
                long availableBlocks = statFs.getAvailableBlocksLong();

                // The block product is a long, and dividing it by 1024.0 cubed gives a double:
                // 1,000,000 blocks of 4096 bytes are 4,096,000,000 bytes, about 3.81 GB.
                totalInternalStorageGb = totalBlocks * blockSize / (1024.0 * 1024 * 1024);
                availableInternalStorageGb = availableBlocks * blockSize / (1024.0 * 1024 * 1024);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Runs on every initTextInfo call and sets every field except city; the screen and storage
         * fields are set only when their lookups succeed. For memory, the Runtime figures set
         * first are replaced by fillPhysicalMemory whenever the ActivityManager is available.
         */
        public void fillFromContext(Context context, long uid) {
            this.uid = uid;

            this.manufacturer = Build.MANUFACTURER;
            this.deviceModel = Build.MODEL;

            Runtime runtime = Runtime.getRuntime();
            totalMemoryMb = runtime.totalMemory() / (1024 * 1024);
            // At this point availableMemoryMb holds the heap in use, total minus free: 64 MB total
            // with 16 MB free gives 48.
            availableMemoryMb = (runtime.totalMemory() - runtime.freeMemory()) / (1024 * 1024);

            fillPhysicalMemory(context);

            this.macAddress = getMacAddress(context);


            this.androidId = Settings.Secure.getString(
                    context.getContentResolver(), Settings.Secure.ANDROID_ID);

            // Prefers mIp and falls back to the IP that getIp cached in ConstantValue.cip.
            this.ip = TextUtils.isEmpty(mIp) ? ConstantValue.cip : mIp;

            this.osVersion = Build.VERSION.RELEASE;
            this.sdkInt = Build.VERSION.SDK_INT;
            this.language = Locale.getDefault().getLanguage();

            fillScreenInfo(context);
            fillStorageInfo();

            fillLocation(context);
            // Rereads /proc/cpuinfo on each refill, on whatever thread called initTextInfo.
            this.cpu = UserTestActivity.getCpuModel();
        }


        /**
         * Returns the first non-loopback address whose text has no colon, which rules out IPv6
         * forms; it returns "Unknown" when there is none or when enumeration throws.
         */
        private String getIpAddress() {
            try {
                for (Iterator<NetworkInterface> it = Collections.list(NetworkInterface.getNetworkInterfaces()).iterator(); it.hasNext(); ) {
                    NetworkInterface networkInterface = it.next();
                    for (Iterator<InetAddress> addressIt = Collections.list(networkInterface.getInetAddresses()).iterator(); addressIt.hasNext(); ) {
                        InetAddress inetAddress = addressIt.next();
                        if (!inetAddress.isLoopbackAddress()) {
                            String hostAddress = inetAddress.getHostAddress();
                            if (hostAddress != null && hostAddress.indexOf(':') < 0) {
                                return hostAddress;
                            }
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return "Unknown";
        }

        private String getMacAddress(Context context) {
            // On API 23 and above, the WifiInfo value is returned as given, possibly null. Below
            // 23, or when the service or info is missing or throws, the fixed restricted label is
            // returned.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                try {
                    WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                    if (wifiManager != null) {
                        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
                        if (wifiInfo != null) {
                            // 系统可能返回占位值 "02:00:00:00:00:00"
                            return wifiInfo.getMacAddress();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return "Restricted_On_Android_10_Plus";
        }

        public String getAndroidId() {
            return androidId;
        }

        public double getAvailableInternalStorageGb() {
            return availableInternalStorageGb;
        }

        public long getAvailableMemoryMb() {
            return availableMemoryMb;
        }

        public String getCity() {
            return city;
        }

        public String getCpu() {
            return cpu;
        }

        public String getDeviceModel() {
            return deviceModel;
        }

        public String getIp() {
            return ip;
        }

        public String getLanguage() {
            return language;
        }

        public Double getLatitude() {
            return latitude;
        }

        public Double getLongitude() {
            return longitude;
        }

        public String getManufacturer() {
            return manufacturer;
        }

        public String getOsVersion() {
            return osVersion;
        }

        public int getScreenDensityDpi() {
            return screenDensityDpi;
        }

        public String getScreenResolution() {
            return screenResolution;
        }

        public int getSdkInt() {
            return sdkInt;
        }

        public double getTotalInternalStorageGb() {
            return totalInternalStorageGb;
        }

        public long getTotalMemoryMb() {
            return totalMemoryMb;
        }

        public long getUid() {
            return uid;
        }

        public void setAndroidId(String androidId) {
            this.androidId = androidId;
        }

        public void setAvailableInternalStorageGb(double availableInternalStorageGb) {
            this.availableInternalStorageGb = availableInternalStorageGb;
        }

        public void setAvailableMemoryMb(long availableMemoryMb) {

            this.availableMemoryMb = availableMemoryMb;
        }

        public void setCity(String city) {
            this.city = city;
        }

        public void setCpu(String cpu) {
            this.cpu = cpu;
        }

        public void setDeviceModel(String deviceModel) {
            this.deviceModel = deviceModel;
        }

        public void setIp(String ip) {
            this.ip = ip;
        }

        public void setLanguage(String language) {
            this.language = language;
        }

        public void setLatitude(Double latitude) {
            this.latitude = latitude;
        }

        public void setLongitude(Double longitude) {
            this.longitude = longitude;
        }

        public void setMacAddress(String macAddress) {
            this.macAddress = macAddress;
        }

        public void setManufacturer(String manufacturer) {
            this.manufacturer = manufacturer;
        }

        public void setOsVersion(String osVersion) {
            this.osVersion = osVersion;
        }

        public void setScreenDensityDpi(int screenDensityDpi) {
            this.screenDensityDpi = screenDensityDpi;
        }

        public void setScreenResolution(String screenResolution) {
            this.screenResolution = screenResolution;
        }

        public void setSdkInt(int sdkInt) {
            this.sdkInt = sdkInt;
        }

        public void setTotalInternalStorageGb(double totalInternalStorageGb) {
            this.totalInternalStorageGb = totalInternalStorageGb;
        }

        public void setTotalMemoryMb(long totalMemoryMb) {
            this.totalMemoryMb = totalMemoryMb;
        }

        public void setUid(long uid) {
            this.uid = uid;
        }

        @Override
        public String toString() {
            // Thirteen lines of text; unset strings print as "null" and the coordinates as their
            // Double values.
            return (
                    "城市：" + city + "\n" +
                            "纬度：" + latitude + "\n" +
                            "经度：" + longitude + "\n" +
                            "ip：" + ip + "\n" +
                            "uid=" + uid + "\n" +
                            "厂商：" + manufacturer + "\n" +
                            "Mac 地址：" + macAddress + "\n" +
                            "androidId：" + androidId + "\n" +
                            "设备型号：" + deviceModel + "\n" +
                            "设备内存：" + totalMemoryMb + "MB" + "\n" +
                            "系统版本：" + osVersion + "\n" +
                            "屏幕分辨率：" + screenResolution + "\n" +
                            "cpu 型号：" + cpu
            );
        }

        public String getMacAddress() {
            return macAddress;
        }
    }


    /**
     * Both branches end in checkPermissionAndStart on the main thread, and an error moves on with
     * no cached IP, so startup carries on either way; no request is made when an IP is already
     * cached.
     */
    private void getIp() {
        if (TextUtils.isEmpty(ConstantValue.cip)) {
            NetEntity.sendPostJson(RequestUrl.GET_IP, null, new BeanResponseCallback<String>(String.class) {
                @Override
                public void onError(Exception e) {
                    super.onError(e);
                    UserTestActivity.this.runOnUiThread(() -> {
                        checkPermissionAndStart();
                    });
                }

                @Override
                public void onSuccess(String ip) {
                    // Kept in shared static state, so later visits skip the request and
                    // fillFromContext can fall back to it.
                    ConstantValue.cip = ip;
                    LogUtils.d(TAG, "ConstantCommon.cip" + ConstantValue.cip);
                    UserTestActivity.this.runOnUiThread(() -> {
                        checkPermissionAndStart();
                    });
                }
            });
        } else UserTestActivity.this.runOnUiThread(() -> {
            // Runs synchronously here, because onCreate is already on the main thread.
            checkPermissionAndStart();
        });
    }


    /**
     * Can be called from helper callbacks on other threads, so only the text update is posted
     * through Activity.runOnUiThread; the refill itself runs on the caller's thread and gathers
     * all device data again on each call.
     */
    private void initTextInfo() {
        if (testInfo == null) {
            this.testInfo = new TestInfo();
        }
        this.testInfo.fillFromContext(this, UserConfig.getUid());

        if (testInfo == null) return;

        runOnUiThread(() -> tvContent.setText(testInfo.toString()));
    }


    private void startGettingLocation() {
        // Placeholder text shown until a fix or a failure re-renders it.
        tvContent.setText("正在定位...");
        // Returning false leaves the long click unconsumed; the denial path never reaches this
        // method, so it installs its own copy listener.
        tvContent.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                ClipUtils.copyText(UserTestActivity.this, tvContent.getText().toString().trim());
                return false;
            }
        });
        // TV builds render straight away without location, leaving the coordinates at 0 and the
        // city empty, and they never start the timeout.
        if (ChannelUtils.isTv()) {
            initTextInfo();
            return;
        }

        if (locationHelper == null) {
            Log.e(TAG, "locationHelper 为 null，重新初始化");
            locationHelper = new NativeLocationHelper(this);
        }

        if (locationHelper == null) {
            Log.e(TAG, "locationHelper 初始化失败，跳过定位");
            if (mLocationListener != null) mLocationListener.onFailed();
        } else {
            // The first argument is passed as false; its meaning is defined by the helper.
            locationHelper.getCurrentLocation(false, new NativeLocationHelper.LocationCallback() {
                @Override
                public void onLocationReceived(double latitude, double longitude, String locationInfo) {

                    // The city lookup and the re-render through onLocationChanged run on their
                    // own; whichever finishes second shows both values, since the city persists on
                    // the shared TestInfo.
                    UserTestActivity.this.getCityName(UserTestActivity.this, latitude, longitude, new CityCallback() {
                        @Override
                        public void onSuccess(String cityName) {
                            if (!TextUtils.isEmpty(cityName)) {
                                // Covers a city that arrives before initTextInfo has created the
                                // object; the text then shows the city with the other fields still
                                // unset.
                                if (testInfo == null) {
                                    testInfo = new TestInfo();
                                }
                                testInfo.setCity(cityName);
                                runOnUiThread(() -> {
                                    tvContent.setText(testInfo.toString());
                                });
                            }
                        }

                        // A failed lookup leaves the city blank, and no retry is made.
                        @Override
                        public void onFailure(String errorMsg) {
                        }
                    });


                    if (mLocationListener != null) {
                        mLocationListener.onLocationChanged(latitude, longitude);
                    }
                }

                @Override
                public void onError(String error) {
                    // Helper errors still render the device details, with the coordinates at 0.
                    if (mLocationListener != null) {
                        mLocationListener.onFailed();
                    }
                }
            });
        }

        // 15s 超时检查
        tvContent.postDelayed(() -> {
            // Checked on the main thread 15,000 ms after start; a real fix at exactly 0,0 also
            // counts as none. If a failure was already reported, onFailed runs again and only
            // re-renders.
            if (mLatitude == 0 && mLongitude == 0) {
                Log.w(TAG, "定位超时，模拟失败回调");
                if (mLocationListener != null) {
                    mLocationListener.onFailed();
                }
            }
        }, 15000);
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_CODE_PERMISSION) {
            // An empty grantResults, which the platform gives when the request is interrupted,
            // counts as a denial.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // 权限通过，重新触发初始化流程
                startGettingLocation();
            } else {
                Toast.makeText(this, "用户拒绝了定位权限", Toast.LENGTH_SHORT).show();
                // Installs the copy action that startGettingLocation would otherwise have set,
                // because the denial path skips that method.
                tvContent.setOnLongClickListener(v -> {
                    ClipUtils.copyText(UserTestActivity.this, tvContent.getText().toString().trim());
                    return false;
                });
                // Renders the device details with no coordinates and no city lookup.
                if (mLocationListener != null) mLocationListener.onFailed();
            }
        }
    }
}
