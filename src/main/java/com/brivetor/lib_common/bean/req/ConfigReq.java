/*
 * Holds the list of config keys passed to the constructor, keeping the caller's list reference as
 * given.
 */
package com.brivetor.lib_common.bean.req;

import java.util.List;

public class ConfigReq {

    private List<String> keys;

    public ConfigReq(List<String> keys) {
        this.keys = keys;
    }
}
