/*
 * An empty final class with only a public no-argument constructor.
 */
package com.brivetor.lib_common.view;

public final class PlaceholderViewE {

    public PlaceholderViewE() {
    }
}
