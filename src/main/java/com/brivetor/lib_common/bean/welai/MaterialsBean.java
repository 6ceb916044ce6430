/*
 * Read-only material entry holding a file path, id, play time and type. The getters keep the
 * fields' underscored names as they stand.
 */
package com.brivetor.lib_common.bean.welai;

public class MaterialsBean {

    private String file_path;
    private String id;
    private int play_time;
    private String type;

    public String getFile_path() {
        return file_path;
    }

    public String getId() {
        return id;
    }

    public int getPlay_time() {
        return play_time;
    }

    public String getType() {
        return type;
    }
}
