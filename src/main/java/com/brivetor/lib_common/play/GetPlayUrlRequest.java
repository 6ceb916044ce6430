/*
 * Write-only holder of the play-address request: each of its seven fields has a setter and none
 * has a getter.
 */
package com.brivetor.lib_common.play;

/**
 * Request of play/get/playurl: the play address of one resource, posted as JSON.
 */
public class GetPlayUrlRequest {
    private String resCode;
    private String userId;
    private String nodeCode;
    /**
     * px is a primitive int, so it stays 0 when setPx is never called, while any String field left
     * unset stays null.
     */
    private int px;
    private String project;
    private String item;
    private String platform;

    public void setResCode(String resCode) {
        this.resCode = resCode;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setNodeCode(String nodeCode) {
        this.nodeCode = nodeCode;
    }

    public void setPx(int px) {
        this.px = px;
    }

    public void setProject(String project) {
        this.project = project;
    }

    public void setItem(String item) {
        this.item = item;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }
}
