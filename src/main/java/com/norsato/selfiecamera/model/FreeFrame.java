/*
 * A Frame that adds a rotation and a vertical gravity. maskId is turned into its decimal string to
 * serve as maskImagePath, and path is left null.
 */
package com.norsato.selfiecamera.model;

public class FreeFrame extends Frame {
    public enum Gravity{TOP, CENTER, BOTTOM}
    public int rotation;
    public Gravity gravity;

    public FreeFrame(float x, float y, float width, float height, boolean isBlur, int maskId, int rotation, Gravity gravity) {
        super(x, y, width, height, isBlur, ""+ maskId, null);
        this.rotation = rotation;
        this.gravity = gravity;
    }
}
