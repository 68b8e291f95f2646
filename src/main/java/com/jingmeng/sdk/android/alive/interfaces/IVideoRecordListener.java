/*
 * Marker interface with no methods; UserConfigManager only stores an instance of it.
 */
package com.jingmeng.sdk.android.alive.interfaces;

public interface IVideoRecordListener {
}
