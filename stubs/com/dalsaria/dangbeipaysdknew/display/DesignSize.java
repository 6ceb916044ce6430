package com.dalsaria.dangbeipaysdknew.display;

/* Stand-in for the Dangbei pay SDK's design-size setting (not available): the screen size its
 * layouts are designed for. */
public class DesignSize {
    public static int designWidth = 1920;
    public static int designHeight = 1080;
}
