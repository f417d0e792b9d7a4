/*
 * 百度定位 SDK（com.baidu.location）的替身，放在 stubs/：定位结果的监听接口。
 */
package com.baidu.location;

public interface BDLocationListener {
    void onReceiveLocation(BDLocation location);
}
