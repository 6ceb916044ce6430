/*
 * Declares an empty final class with no members or behavior.
 */
package com.brivetor.lib_common.application;

public final class EmptyMarkerOne {
}
