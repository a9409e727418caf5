/*
 * Shared constants: an app display name and two image size values.
 */
package com.norsato.selfiecamera.utility;

public interface Constants {
    String APP_NAME = "Best Camera";
    int IMAGE_SIZE = 1000;
    int CAPTURED_IMAGE_SIZE = 2000;
}
