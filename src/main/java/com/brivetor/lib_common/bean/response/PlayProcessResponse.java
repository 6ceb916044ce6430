/*
 * Response carrying one integer play progress value, read through getProcess.
 */
package com.brivetor.lib_common.bean.response;

import com.dr.iptv.msg.res.base.Response;

public class PlayProcessResponse extends Response {

    private int process;

    public int getProcess() {
        return process;
    }
}
