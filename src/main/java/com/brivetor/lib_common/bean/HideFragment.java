/*
 * Has no fields or methods, so its type alone carries information.
 */
package com.brivetor.lib_common.bean;

public class HideFragment {
}
