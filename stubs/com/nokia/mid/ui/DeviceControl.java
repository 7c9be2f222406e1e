/* Stand-in for Nokia's device API (com.nokia.mid.ui), which no package registry serves. Nothing is lit. */
package com.nokia.mid.ui;

public class DeviceControl {
    private DeviceControl() {
    }

    public static void setLights(int num, int level) {
    }
}
