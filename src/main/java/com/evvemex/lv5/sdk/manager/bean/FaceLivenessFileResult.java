package com.evvemex.lv5.sdk.manager.bean;

import java.util.Collections;
import java.util.List;

/** Liveness files read back: 1000 with the files, 2000 no password, 2001 wrong password or damaged, 2100 no file. */
public class FaceLivenessFileResult {
    private final int code;
    private final List<FaceLivenessFile> files;

    public FaceLivenessFileResult(int code) {
        this(code, Collections.emptyList());
    }

    public FaceLivenessFileResult(int code, List<FaceLivenessFile> files) {
        this.code = code;
        this.files = files;
    }

    public int getCode() {
        return code;
    }

    public List<FaceLivenessFile> getFiles() {
        return files;
    }
}
