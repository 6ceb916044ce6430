// Stand-in for the Xiaomi TV ad SDK (vendor code, not served); only the members the in-tree SDK glue calls. Ads are never fetched.
package com.xiaomi.ad.common.pojo;

public enum AdError {
    ERROR_NO_AD,
    ERROR_PARSE_DATA
}
