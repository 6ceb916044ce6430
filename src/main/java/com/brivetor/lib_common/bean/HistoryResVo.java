package com.brivetor.lib_common.bean;

import com.brivetor.lib_common.bean.vo.AlbumResVo;

/**
 * A played resource in the history list, with how far it was played (seconds).
 */
public class HistoryResVo extends AlbumResVo {

    private int process;

    public int getProcess() {
        return process;
    }
}
