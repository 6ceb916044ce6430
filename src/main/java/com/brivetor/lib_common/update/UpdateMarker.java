/*
 * Empty final class with no members in the update package.
 */
package com.brivetor.lib_common.update;

public final class UpdateMarker {

}
