/*
 * Holds an adapter position paired with a text, with plain getters and setters and no checks on
 * either value.
 */
package com.brivetor.lib_common.bean;

public class AlbumPageInfo {

    private int adapterPosition;
    private String text;

    public int getAdapterPosition() {
        return adapterPosition;
    }

    public void setAdapterPosition(int adapterPosition) {
        this.adapterPosition = adapterPosition;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
