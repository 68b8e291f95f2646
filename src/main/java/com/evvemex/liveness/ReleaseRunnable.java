package com.evvemex.liveness;

/** Releases the native session on the handler's thread. */
public class ReleaseRunnable implements Runnable {
    private final DetectHandler handler;

    public ReleaseRunnable(DetectHandler handler) {
        this.handler = handler;
    }

    @Override
    public void run() {
        handler.release();
    }
}
