package com.brivetor.lib_common.ui.fragment;

/**
 * Final class with no members, so it holds no state or behaviour.
 */
public final class FragmentPlaceholder {
}
