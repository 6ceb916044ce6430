/*
 * Holds the OperaSect list, which starts empty and has no setter, so callers fill it through the
 * list that getOperaSects returns.
 */
package com.brivetor.lib_common.bean;

import java.util.ArrayList;
import java.util.List;

public class OperaSectBean {
    private List<OperaSect> operaSects = new ArrayList<>();

    public List<OperaSect> getOperaSects() {
        return operaSects;
    }
}
