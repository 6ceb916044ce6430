/*
 * Holds a float x and y coordinate plus a link to the next point, so points can form a singly
 * linked chain.
 */
package com.mx.priridex;

class StarPoint {
    /**
     * x
     */
    public float x;
    /**
     * y
     */
    public float y;
    /**
     * 下一个Point
     */
    public StarPoint next;

    public StarPoint() {
    }

    public StarPoint(float x, float y) {
        this.x = x;
        this.y = y;
    }
}
