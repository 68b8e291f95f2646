// Stand-in for the Turbo ad SDK's error com.engine.turbo.tn.MKError.
package com.engine.turbo.tn;

public class MKError {
    private final int code;
    private final String message;

    public MKError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    @Override
    public String toString() {
        return code + ": " + message;
    }
}
