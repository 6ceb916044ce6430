/*
 * Plain data holder: six public String fields and an int status.
 */
package com.brivetor.lib_common.bean.vo;

public class ActInfo {

    public String endTime;
    public String des;
    public String actCode;
    public String actName;
    public String style;
    public String beginTime;
    public int status;
}
