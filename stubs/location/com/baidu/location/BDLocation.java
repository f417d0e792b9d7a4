/*
 * 百度定位 SDK（com.baidu.location）的替身，放在 stubs/：任何可用的仓库都不提供这个 SDK。
 * 只有本应用调用的成员。一次定位结果：locType 61 为 GPS 定位成功，62 为定位失败。
 */
package com.baidu.location;

/**
 * Fixed at construction, unlike the SDK class, which has setters.
 */
public class BDLocation {
    private final int locType;
    private final double latitude;
    private final double longitude;

    public BDLocation(int locType, double latitude, double longitude) {
        this.locType = locType;
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public int getLocType() {
        return locType;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }
}
