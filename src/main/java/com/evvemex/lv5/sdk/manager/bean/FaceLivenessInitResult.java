/*
 * Collects the settings a session was configured with into an insertion-ordered map, one entry per
 * setter under a fixed key, so toString prints them in the order they were first set. Each setter
 * boxes its argument and overwrites any earlier value for its key, so calling a setter twice keeps
 * one entry, at its first position, holding the latest value. Nothing reads a value back except
 * toString, and settings never set are absent from its output.
 */
package com.evvemex.lv5.sdk.manager.bean;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * What the session was configured with, for the host's detect screen; toString lists it.
 */
public class FaceLivenessInitResult {
    /**
     * LinkedHashMap keeps first-insertion order, while a HashMap would print the settings in hash
     * order. Values are boxed Float, Integer, Boolean, Double, String or enum, and each prints
     * through its own toString.
     */
    private final Map<String, Object> values = new LinkedHashMap<>();

    /**
     * Stores the enum itself, so toString prints its constant name, such as ACTION, not its
     * numeric value.
     */
    public void setLiveType(FaceLivenessTypeE liveType) {
        values.put("liveType", liveType);
    }

    public void setDistanceFarFaceSizeRatio(float distanceFarFaceSizeRatio) {
        values.put("distanceFarFaceSizeRatio", distanceFarFaceSizeRatio);
    }

    public void setDistanceNearFaceSizeRatio(float distanceNearFaceSizeRatio) {
        values.put("distanceNearFaceSizeRatio", distanceNearFaceSizeRatio);
    }

    /**
     * The key keeps the parameter's spelling exactly, "hDPicture", so anything matching on the
     * printed text must use it.
     */
    public void setHDPicture(boolean hDPicture) {
        values.put("hDPicture", hDPicture);
    }

    public void setHdImageResolution(int hdImageResolution) {
        values.put("hdImageResolution", hdImageResolution);
    }

    public void setHdImageCompression(int hdImageCompression) {
        values.put("hdImageCompression", hdImageCompression);
    }

    public void setScreenRecord(int screenRecord) {
        values.put("screenRecord", screenRecord);
    }

    /**
     * Key spelled "eyeOffest" as the parameter is; the disFar variant below keeps the same
     * spelling.
     */
    public void setEyeOffest(boolean eyeOffest) {
        values.put("eyeOffest", eyeOffest);
    }

    public void setEyeOffsetX(float eyeOffsetX) {
        values.put("eyeOffsetX", eyeOffsetX);
    }

    public void setEyeOffsetY(float eyeOffsetY) {
        values.put("eyeOffsetY", eyeOffsetY);
    }

    public void setEyeOffsetTolerateRatio(float eyeOffsetTolerateRatio) {
        values.put("eyeOffsetTolerateRatio", eyeOffsetTolerateRatio);
    }

    public void setEyeOffsetRatio(float eyeOffsetRatio) {
        values.put("eyeOffsetRatio", eyeOffsetRatio);
    }

    public void setDisFarEyeOffest(boolean disFarEyeOffest) {
        values.put("disFarEyeOffest", disFarEyeOffest);
    }

    public void setDisFarEyeOffsetX(float disFarEyeOffsetX) {
        values.put("disFarEyeOffsetX", disFarEyeOffsetX);
    }

    public void setDisFarEyeOffsetY(float disFarEyeOffsetY) {
        values.put("disFarEyeOffsetY", disFarEyeOffsetY);
    }

    public void setDisFarEyeOffsetTolerateRatio(float disFarEyeOffsetTolerateRatio) {
        values.put("disFarEyeOffsetTolerateRatio", disFarEyeOffsetTolerateRatio);
    }

    public void setDisFarEyeOffsetRatio(float disFarEyeOffsetRatio) {
        values.put("disFarEyeOffsetRatio", disFarEyeOffsetRatio);
    }

    public void setAdjustMaxBrightness(boolean adjustMaxBrightness) {
        values.put("adjustMaxBrightness", adjustMaxBrightness);
    }

    /**
     * Key spelled "maximunBrightnessValue", matching the setter name.
     */
    public void setMaximunBrightnessValue(float maximunBrightnessValue) {
        values.put("maximunBrightnessValue", maximunBrightnessValue);
    }

    public void setDetectTimeout(int detectTimeout) {
        values.put("detectTimeout", detectTimeout);
    }

    public void setFlashDoLight(boolean flashDoLight) {
        values.put("flashDoLight", flashDoLight);
    }

    public void setActionLiveActionCount(int actionLiveActionCount) {
        values.put("actionLiveActionCount", actionLiveActionCount);
    }

    /**
     * A null message is stored and printed as "null", since LinkedHashMap accepts null values.
     */
    public void setActionConfirmMessage(String actionConfirmMessage) {
        values.put("actionConfirmMessage", actionConfirmMessage);
    }

    public void setShowInterface(int showInterface) {
        values.put("showInterface", showInterface);
    }

    public void setShowInterfaceText(String showInterfaceText) {
        values.put("showInterfaceText", showInterfaceText);
    }

    public void setShowActioningText(String showActioningText) {
        values.put("showActioningText", showActioningText);
    }

    public void setShowFlashingText(String showFlashingText) {
        values.put("showFlashingText", showFlashingText);
    }

    /**
     * Boxed as Double, while the ratios above are boxed as Float.
     */
    public void setAudioInterfaceTime(double audioInterfaceTime) {
        values.put("audioInterfaceTime", audioInterfaceTime);
    }

    public void setShowCloseButton(boolean showCloseButton) {
        values.put("showCloseButton", showCloseButton);
    }

    public void setShowProtocolPage(boolean showProtocolPage) {
        values.put("showProtocolPage", showProtocolPage);
    }

    public void setProtocolUrl(String protocolUrl) {
        values.put("protocolUrl", protocolUrl);
    }

    public void setShowCreditPage(boolean showCreditPage) {
        values.put("showCreditPage", showCreditPage);
    }

    public void setCreditUrl(String creditUrl) {
        values.put("creditUrl", creditUrl);
    }

    public void setMute(boolean mute) {
        values.put("mute", mute);
    }

    public void setAdjustPhoneVolume(boolean adjustPhoneVolume) {
        values.put("adjustPhoneVolume", adjustPhoneVolume);
    }

    /**
     * Enum stored directly; it prints as NONE, KEEP, FRONT or DISTANCE.
     */
    public void setPhoneVerticalMode(FaceLivenessVerticalDetectMode phoneVerticalMode) {
        values.put("phoneVerticalMode", phoneVerticalMode);
    }

    public void setShowLogo(boolean showLogo) {
        values.put("showLogo", showLogo);
    }

    @Override
    public String toString() {
        // Uses AbstractMap.toString; for example, calling setLiveType(ACTION) and then
        // setDetectTimeout(10) gives {liveType=ACTION, detectTimeout=10}.
        return values.toString();
    }
}
