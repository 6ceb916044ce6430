/*
 * Enum with no constants or members, so it carries nothing.
 */
package com.brivetor.lib_common.record;

public enum Record {
    ;
}
