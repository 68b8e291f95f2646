/*
 * Carries up to four file paths and renders them as a JSON object with the keys filePath,
 * videoFilePath, imageFilePath and screenFilePath.
 */
package com.evvemex.lv5.sdk.bean;

import org.json.JSONObject;

/**
 * Paths of the packed liveness files of a successful session.
 */
public class FaceliveLocalFileInfo {
    private String filePath;
    private String videoFilePath;
    private String imageFilePath;
    private String screenFilePath;

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public void setVideoFilePath(String videoFilePath) {
        this.videoFilePath = videoFilePath;
    }

    public void setImageFilePath(String imageFilePath) {
        this.imageFilePath = imageFilePath;
    }

    public void setScreenFilePath(String screenFilePath) {
        this.screenFilePath = screenFilePath;
    }

    @Override
    public String toString() {
        try {
            // JSONObject.put with a null value removes the key, so unset paths are left out rather
            // than written as null. Any exception yields "{}".
            return new JSONObject().put("filePath", filePath).put("videoFilePath", videoFilePath)
                    .put("imageFilePath", imageFilePath).put("screenFilePath", screenFilePath).toString();
        } catch (Exception e) {
            return "{}";
        }
    }
}
