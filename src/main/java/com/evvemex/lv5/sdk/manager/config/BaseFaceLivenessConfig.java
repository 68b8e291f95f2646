package com.evvemex.lv5.sdk.manager.config;

/** What a session needs to start: the biz token, the server host and the model file. */
public class BaseFaceLivenessConfig {
    private String bizToken;
    private String host;
    private String modelPath;

    public String getBizToken() {
        return bizToken;
    }

    public void setBizToken(String bizToken) {
        this.bizToken = bizToken;
    }

    public String getHost() {
        return host;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public String getModelPath() {
        return modelPath;
    }

    public void setModelPath(String modelPath) {
        this.modelPath = modelPath;
    }
}
