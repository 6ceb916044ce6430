/*
 * Holds reporting settings that can only be created through the nested Builder, because the
 * constructor is private. The builder collects app info, behavior entries keyed by element
 * position, a report address with a preset default, a debug flag and a local-report flag. build
 * copies these values into a new config. The behavior map is passed by reference, so the built
 * config and its builder share one map.
 */
package com.prisazo.platform.report;

import androidx.annotation.Nullable;

import java.util.HashMap;
import java.util.Map;

/**
 * <p>ClassName ReportConfig</p>
 * <p>Description 上报配置类</p>
 */
@SuppressWarnings({"unused", "WeakerAccess"})
public class ReportConfig {

    @Nullable
    private final BaseAppInfo info;

    @Nullable
    private final Map<String, BehaviorInfo> behaviorMap;
    private final String reportUrl;
    private final boolean isDebug;

    private boolean isLocalReport = false;

    @Nullable
    public Map<String, BehaviorInfo> getBehaviorMap() {
        return behaviorMap;
    }

    @Nullable
    public BaseAppInfo getInfo() {
        return info;
    }

    public String getReportUrl() {
        return reportUrl;
    }

    public boolean isDebug() {
        return isDebug;
    }

    public boolean isLocalReport() {
        return isLocalReport;
    }

    @SuppressWarnings("WeakerAccess")
    private ReportConfig(Builder builder) {
        this.info = builder.baseAppInfo;
        // This is the same map object the builder holds, so entries added to the builder after
        // build also show up here. It is never null when built, because the builder creates the
        // map in its constructor and never reassigns it.
        this.behaviorMap = builder.behaviorMap;
        this.reportUrl = builder.reportUrl;
        this.isDebug = builder.isDebug;
        this.isLocalReport = builder.isLocalReport;
    }

    /**
     * <p>Description 建造者模式</p>
     */
    public static class Builder {

        @Nullable
        private BaseAppInfo baseAppInfo;

        private Map<String, BehaviorInfo> behaviorMap;
        private boolean isDebug = false;
        private String reportUrl = "http://report.example/bi-api/api/track/batch";

        private boolean isLocalReport = false;


        public Builder() {
            behaviorMap = new HashMap<>();
        }

        public Builder addBehaviorInfo(BehaviorInfo behaviorInfo) {
            // Entries are keyed by element position, so a later entry with the same position
            // replaces the earlier one.
            String key = behaviorInfo.getElementPosition();
            behaviorMap.put(key, behaviorInfo);

            return this;
        }

        public ReportConfig build() {
            return new ReportConfig(this);
        }

        public Builder setBaseAppInfo(@Nullable BaseAppInfo info) {
            this.baseAppInfo = info;

            return this;
        }

        public Builder setDebug(boolean isDebug) {
            this.isDebug = isDebug;

            return this;
        }

        public Builder setIsLocalReport(boolean isLocalReport) {
            this.isLocalReport = isLocalReport;
            return this;
        }

        /**
         * 上报的地址
         *
         * @param url 请求链接
         * @return Builder
         */
        public Builder setReportUrl(String url) {
            this.reportUrl = url;

            return this;
        }

    }
}
