/*
 * Declares VideoAdTitleManager, an empty class with no fields or methods.
 */
package com.brivetor.lib_common.ui.fragment.player;

public class VideoAdTitleManager {
}
