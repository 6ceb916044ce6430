/*
 * Plain data holder with three public String fields and no behaviour.
 */
package com.brivetor.lib_common.bean;

public class IPBean {

    public String cid;
    public String cip;
    public String cname;
}
