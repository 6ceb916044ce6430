/*
 * Models one ad resource built from a JSON description: its id, texts, media files, stores, links,
 * and view and click monitor URLs. valueOf builds it through parseResource, which hands the urls
 * and stores arrays to the nested ResourceData and Store parsers. serialize writes the same keys
 * back out, so its output can be given to valueOf again. ResourceData records one media file and
 * can receive a local path after creation. Two resources are judged equal by their id and their
 * set of media files.
 */
package com.xiaomi.ad.common.pojo.ott;

import android.text.TextUtils;

import com.xiaomi.ad.internal.common.util.Logger;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdResource {
    private static final String TAG = "AdResource";

    private static final String KEY_ID = "id";
    private static final String KEY_TITLE = "title";
    private static final String KEY_DESC = "desc";
    private static final String KEY_URLS = "urls";
    private static final String KEY_STORES = "stores";
    private static final String KEY_DEEPLINK = "deeplinkUrl";
    private static final String KEY_LANDING_PAGE_URL = "landingPageUrl";
    private static final String KEY_PACKAGE_NAME = "packageName";
    private static final String KEY_RESOURCE_TYPE = "resourceType";
    private static final String KEY_TAG = "tag";
    private static final String KEY_EXTRA = "extra";
    private static final String KEY_VIEW_MONITORS = "viewMonitorUrls";
    private static final String KEY_CLICK_MONITORS = "clickMonitorUrls";

    /**
     * mResourceType reads 0 when the key is missing, which matches RESOURCE_TYPE_IMAGE.
     */
    public static final int RESOURCE_TYPE_IMAGE = 0;
    public static final int RESOURCE_TYPE_VIDEO = 1;
    public static final int RESOURCE_TYPE_AUDIO = 2;

    private int mId;
    private String mTitle;
    private String mDesc;
    /**
     * These four lists start empty and are never replaced, so their getters never return null;
     * parsing only appends to them.
     */
    private List<ResourceData> mUrls = new ArrayList<>();
    private String mLandingPageUrl;
    private String mDeeplinkUrl;
    private String mPackageName;
    private String mTag;
    private String mExtra;
    private int mResourceType;
    private List<String> mViewMonitors = new ArrayList<>();
    private List<String> mClickMonitors = new ArrayList<>();
    private List<Store> mStores = new ArrayList<>();

    private AdResource(JSONObject jsonObj) {
        parseResource(jsonObj);
    }

    /**
     * A null object is logged and leaves every field at its default. The whole body shares one
     * try, so getJSONArray throwing on a monitor key that is not an array stops parsing there, and
     * values already read are kept.
     */
    private void parseResource(JSONObject jsonObj) {
        if (null == jsonObj) {
            Logger.error(TAG, "parseResource error");
            return;
        }
        try {
            mId = jsonObj.optInt(KEY_ID);
            mTitle = jsonObj.optString(KEY_TITLE);
            mDesc = jsonObj.optString(KEY_DESC);

            // Urls and stores are parsed before the plain strings. Each of those parsers catches
            // its own JSONException, so a bad element there does not stop the fields below from
            // being read.
            parseUrls(jsonObj.optJSONArray(KEY_URLS));

            parseStores(jsonObj.optJSONArray(KEY_STORES));

            mLandingPageUrl = jsonObj.optString(KEY_LANDING_PAGE_URL);
            mDeeplinkUrl = jsonObj.optString(KEY_DEEPLINK);
            mPackageName = jsonObj.optString(KEY_PACKAGE_NAME);
            mTag = jsonObj.optString(KEY_TAG);
            mExtra = jsonObj.optString(KEY_EXTRA);
            mResourceType = jsonObj.optInt(KEY_RESOURCE_TYPE);

            // Elements are read with optString, so a non-string element is stored in its string
            // form, for example 12 becomes "12".
            if (jsonObj.has(KEY_VIEW_MONITORS)) {
                JSONArray items = jsonObj.getJSONArray(KEY_VIEW_MONITORS);
                if (null != items) {
                    int l = items.length();
                    for (int i = 0; i < l; i++) {
                        String url = items.optString(i);
                        mViewMonitors.add(url);
                    }
                }
            }

            if (jsonObj.has(KEY_CLICK_MONITORS)) {
                JSONArray items = jsonObj.getJSONArray(KEY_CLICK_MONITORS);
                if (null != items) {
                    int l = items.length();
                    for (int i = 0; i < l; i++) {
                        String url = items.optString(i);
                        mClickMonitors.add(url);
                    }
                }
            }

        } catch (Exception e) {
            Logger.error(TAG, "parseResource", e);
        }
    }

    /**
     * getJSONObject throws on an element that is not an object; the loop stops at that point, and
     * stores parsed before it are kept.
     */
    private void parseStores(JSONArray array) {
        if (null != array) {
            try {
                for (int i = 0, l = array.length(); i < l; i++) {
                    JSONObject storeObj = array.getJSONObject(i);
                    Store store = Store.parse(storeObj);
                    mStores.add(store);
                }
            } catch (JSONException e) {
                Logger.error(TAG, "parseStores", e);
            }
        }
    }

    /**
     * Stops at the first bad element in the same way as parseStores. ResourceData.parse returns
     * null for entries without a url, and that null is added to the list; serialize skips null
     * entries.
     */
    private void parseUrls(JSONArray array) {
        if (null == array) {
            return;
        }
        try {
            for (int i = 0, l = array.length(); i < l; i++) {
                JSONObject urlObj = array.getJSONObject(i);
                ResourceData urlItem = ResourceData.parse(urlObj);
                mUrls.add(urlItem);
            }
        } catch (JSONException e) {
            Logger.error(TAG, "parseUrls", e);
        }
    }

    /**
     * The only way to create an instance. A null argument yields an object with empty lists, id 0
     * and null strings.
     */
    public static AdResource valueOf(JSONObject obj) {
        return new AdResource(obj);
    }

    /**
     * Two resources are equal when their ids match, they hold the same number of media entries,
     * and each of this object's entries is found in the other list by ResourceData.equals. Order
     * does not matter, so id 5 with [a, b] equals id 5 with [b, a].
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (null == o || getClass() != o.getClass()) {
            return false;
        }
        AdResource that = (AdResource) o;
        if (mId != that.mId) {
            return false;
        }
        List<ResourceData> thatUrls = that.getUrls();

        if (thatUrls.size() != mUrls.size()) {
            return false;
        }
        for (int i = 0; i < mUrls.size(); i++) {
            if (!thatUrls.contains(mUrls.get(i))) {
                return false;
            }
        }
        return true;
    }

    public List<String> getClickMonitors() {
        return mClickMonitors;
    }

    public String getDeeplinkUrl() {
        return mDeeplinkUrl;
    }

    public String getDesc() {
        return mDesc;
    }

    public String getExtra() {
        return mExtra;
    }

    public int getId() {
        return mId;
    }

    public String getLandingPageUrl() {
        return mLandingPageUrl;
    }

    public String getPackageName() {
        return mPackageName;
    }

    public int getResourceType() {
        return mResourceType;
    }

    public List<Store> getStores() {
        return mStores;
    }

    public String getTag() {
        return mTag;
    }

    public String getTitle() {
        return mTitle;
    }

    public List<ResourceData> getUrls() {
        return mUrls;
    }

    public List<String> getViewMonitors() {
        return mViewMonitors;
    }

    /**
     * Uses only the id and the url count, which equal resources share, so it stays consistent with
     * equals. Example: id 5 with two urls gives 31 * 5 + 2 = 157.
     */
    @Override
    public int hashCode() {
        int result = mId;
        result = 31 * result + (mUrls != null ? mUrls.size() : 0);
        return result;
    }

    /**
     * Nested entries are turned into strings by their own serialize and reparsed into JSONObjects,
     * so they appear as objects rather than strings. Null string fields lose their keys, because
     * put with null removes the entry.
     */
    public String serialize() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(KEY_ID, mId);
            jsonObject.put(KEY_TITLE, mTitle);
            jsonObject.put(KEY_DESC, mDesc);
            jsonObject.put(KEY_URLS, mUrls);
            jsonObject.put(KEY_LANDING_PAGE_URL, mLandingPageUrl);
            jsonObject.put(KEY_DEEPLINK, mDeeplinkUrl);
            jsonObject.put(KEY_PACKAGE_NAME, mPackageName);
            jsonObject.put(KEY_RESOURCE_TYPE, mResourceType);
            jsonObject.put(KEY_EXTRA, mExtra);
            jsonObject.put(KEY_TAG, mTag);

            // This array replaces the value put under the urls key above. Urls and stores are
            // always written, even when empty.
            JSONArray urlsArray = new JSONArray();
            if (null != mUrls && !mUrls.isEmpty()) {
                for (ResourceData data : mUrls) {
                    if (null != data) {
                        urlsArray.put(new JSONObject(data.serialize()));
                    }
                }
            }
            jsonObject.put(KEY_URLS, urlsArray);

            JSONArray storesArray = new JSONArray();
            if (mStores != null && !mStores.isEmpty()) {
                for (Store store : mStores) {
                    if (null != store) {
                        storesArray.put(new JSONObject(store.serialize()));
                    }
                }
            }
            jsonObject.put(KEY_STORES, storesArray);

            // Monitor keys appear only for non-empty lists, and null or empty URLs inside them are
            // skipped.
            if (null != mViewMonitors && !mViewMonitors.isEmpty()) {
                JSONArray monitorsArray = new JSONArray();
                for (String mMonitor : mViewMonitors) {
                    String url = mMonitor;
                    if (TextUtils.isEmpty(url)) {
                        continue;
                    }
                    monitorsArray.put(url);
                }
                jsonObject.put(KEY_VIEW_MONITORS, monitorsArray);
            }
            if (null != mClickMonitors && !mClickMonitors.isEmpty()) {
                JSONArray monitorsArray = new JSONArray();
                for (String mMonitor : mClickMonitors) {
                    String url = mMonitor;
                    if (TextUtils.isEmpty(url)) {
                        continue;
                    }
                    monitorsArray.put(url);
                }
                jsonObject.put(KEY_CLICK_MONITORS, monitorsArray);
            }

        } catch (Exception e) {
            Logger.error(TAG, "serialize", e);
        }
        return jsonObject.toString();
    }

    /**
     * Stores and the monitor lists are left out of this text.
     */
    @Override
    public String toString() {
        return "AdResource{"
                + "mId=" + mId
                + ", mTitle='" + mTitle + '\''
                + ", mDesc='" + mDesc + '\''
                + ", mUrls=" + mUrls
                + ", mLandingPageUrl='" + mLandingPageUrl + '\''
                + ", mDeeplinkUrl='" + mDeeplinkUrl + '\''
                + ", mPackageName='" + mPackageName + '\''
                + ", mTag='" + mTag + '\''
                + ", mExtra='" + mExtra + '\''
                + '}';
    }

    /**
     * One downloadable media file of a resource. Instances come only from parse, which guarantees
     * a non-empty url and a non-null digest, since optString yields an empty string for a missing
     * key.
     */
    public static class ResourceData {
        private static final String KEY_URL = "url";
        private static final String KEY_MD5 = "digest";
        private static final String KEY_DURATION_IN_SEC = "durationInSec";
        private static final String KEY_LOCAL_PATH = "localPath";

        private String mUrl; // 素材下载url
        private String md5;
        private String mLocalPath; // 本地素材存储地址
        private int mDurationInSec; // 素材播放时长(单位秒)

        private ResourceData() {
        }

        /**
         * Returns null for a null object or for a missing or empty url. The local path stays null
         * unless the JSON carries a non-empty one, and a missing duration reads 0.
         */
        public static ResourceData parse(JSONObject jsonObj) {
            if (jsonObj == null) {
                Logger.error(TAG, "parse, json is null");
                return null;
            }
            String url = jsonObj.optString(KEY_URL);
            if (TextUtils.isEmpty(url)) {
                Logger.error(TAG, "parse, url is empty");
                return null;
            }
            ResourceData data = new ResourceData();
            data.mUrl = url;
            data.md5 = jsonObj.optString(KEY_MD5);
            data.mDurationInSec = jsonObj.optInt(KEY_DURATION_IN_SEC, 0);
            String localPath = jsonObj.optString(KEY_LOCAL_PATH);
            if (!TextUtils.isEmpty(localPath)) {
                data.mLocalPath = localPath;
            }
            return data;
        }

        /**
         * Compares url and digest only; local path and duration are ignored. An entry that was
         * given a local path after download therefore still equals the one read from the server.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (null == o || getClass() != o.getClass()) {
                return false;
            }
            ResourceData that = (ResourceData) o;
            if (!mUrl.equals(that.mUrl)) {
                return false;
            }
            if (!md5.equals(that.md5)) {
                return false;
            }
            return true;
        }

        public int getDurationInSec() {
            return mDurationInSec;
        }

        public String getLocalPath() {
            return mLocalPath;
        }

        public String getMd5() {
            return md5;
        }

        public String getUrl() {
            return mUrl;
        }

        /**
         * Built from the same two fields as equals.
         */
        @Override
        public int hashCode() {
            int result = mUrl.hashCode();
            result = 31 * result + md5.hashCode();
            return result;
        }

        /**
         * The local path is written only when set, matching parse, so a serialized entry with a
         * downloaded file keeps its path when reloaded.
         */
        public String serialize() {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put(KEY_URL, mUrl);
                jsonObject.put(KEY_MD5, md5);
                jsonObject.put(KEY_DURATION_IN_SEC, mDurationInSec);
                if (!TextUtils.isEmpty(mLocalPath)) {
                    jsonObject.put(KEY_LOCAL_PATH, mLocalPath);
                }
            } catch (Exception e) {
                Logger.error(TAG, "serializing the ResourceData failed!");
            }
            return jsonObject.toString();
        }

        /**
         * The only mutator; it changes neither equals nor hashCode.
         */
        public void setLocalPath(String localPath) {
            mLocalPath = localPath;
        }

        @Override
        public String toString() {
            return "ResourceData{"
                    + "mUrl='" + mUrl + '\''
                    + ", mLocalPath='" + mLocalPath + '\''
                    + ", md5='" + md5 + '\''
                    + '}';
        }
    }

    /**
     * A store entry whose public fields callers read and write directly.
     */
    public static class Store {
        private static final String KEY_ID = "id";
        private static final String KEY_STORE_NAME = "storeName";
        private static final String KEY_STORE_ADDRESS = "storeAddress";
        private static final String KEY_CITY = "city";
        private static final String KEY_PROVINCE = "province";
        private static final String KEY_STORE_PHONE = "storePhone";
        private static final String KEY_COORDINATE_X = "coordinateX";
        private static final String KEY_COORDINATE_Y = "coordinateY";

        public int id;
        public String storeName;
        public String storeAddress;
        public String city;
        public String province;
        public String storePhone;
        public String coordinateX;
        public String coordinateY;

        /**
         * Missing keys become 0 for the id and empty strings for the rest; only a null object
         * returns null.
         */
        public static Store parse(JSONObject json) {
            if (json == null) {
                Logger.error(TAG, "parse, json is null");
                return null;
            }
            Store store = new Store();
            store.id = json.optInt(KEY_ID);
            store.city = json.optString(KEY_CITY);
            store.coordinateX = json.optString(KEY_COORDINATE_X);
            store.coordinateY = json.optString(KEY_COORDINATE_Y);
            store.province = json.optString(KEY_PROVINCE);
            store.storeAddress = json.optString(KEY_STORE_ADDRESS);
            store.storeName = json.optString(KEY_STORE_NAME);
            store.storePhone = json.optString(KEY_STORE_PHONE);
            return store;
        }

        /**
         * Null fields can occur when callers set them directly; they are dropped from the output
         * because put with null removes the key.
         */
        public String serialize() {
            JSONObject storeJson = new JSONObject();
            try {
                storeJson.put(KEY_ID, id);
                storeJson.put(KEY_CITY, city);
                storeJson.put(KEY_COORDINATE_X, coordinateX);
                storeJson.put(KEY_COORDINATE_Y, coordinateY);
                storeJson.put(KEY_PROVINCE, province);
                storeJson.put(KEY_STORE_ADDRESS, storeAddress);
                storeJson.put(KEY_STORE_NAME, storeName);
                storeJson.put(KEY_STORE_PHONE, storePhone);
            } catch (Exception e) {
                Logger.error(TAG, "serializing the Store failed!");
            }
            return storeJson.toString();
        }

    }
}
