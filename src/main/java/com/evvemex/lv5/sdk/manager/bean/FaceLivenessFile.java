package com.evvemex.lv5.sdk.manager.bean;

/** A file of the session: path, "image" or "video", and its name in the pack. */
public class FaceLivenessFile {
    private final String path;
    private final String fileType;
    private final String name;

    public FaceLivenessFile(String path, String fileType, String name) {
        this(path, fileType, name, false);
    }

    /** screen: the screen recording */
    public FaceLivenessFile(String path, String fileType, String name, boolean screen) {
        this.path = path;
        this.fileType = fileType;
        this.name = screen && name.isEmpty() ? "screen" : name;
    }

    public String getPath() {
        return path;
    }

    public String getFileType() {
        return fileType;
    }

    public String getName() {
        return name;
    }
}
