/*
 * Declares an empty final class with only a public no-argument constructor.
 */
package com.brivetor.lib_common.manager;

public final class EmptyMarkerB {
    public EmptyMarkerB() {
    }
}
