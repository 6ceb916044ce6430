/*
 * Declares an empty class with no fields or methods.
 */
package com.brivetor.lib_common.view;

public class LoadMoreScrollListener2 {
}
