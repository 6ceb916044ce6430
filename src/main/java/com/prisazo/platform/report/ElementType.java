package com.prisazo.platform.report;

/**
 * Element types of behaviour reports; getId() is the value sent as the element type (the same
 * values the callers pass as plain strings, such as "album" and "art").
 */
public enum ElementType {
    ALBUM("album"),
    PAGE("page");

    private final String id;

    ElementType(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }
}
