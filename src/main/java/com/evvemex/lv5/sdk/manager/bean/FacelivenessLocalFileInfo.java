package com.evvemex.lv5.sdk.manager.bean;

import com.evvemex.lv5.sdk.bean.FaceliveLocalFileInfo;

/** The engine's local file info; it is the app-facing FaceliveLocalFileInfo. */
public class FacelivenessLocalFileInfo extends FaceliveLocalFileInfo {
}
