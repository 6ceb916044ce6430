/*
 * Copywriting request that carries only a project string, set through its setter.
 */
package com.brivetor.lib_common.bean.req;

public class CopyWritingRequest {

    private String project;

    public void setProject(String project) {
        this.project = project;
    }
}
