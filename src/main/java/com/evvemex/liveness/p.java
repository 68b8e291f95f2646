package com.evvemex.liveness;

/** Releases the native session on the handler's thread. */
public class p implements Runnable {
    private final DetectHandler handler;

    public p(DetectHandler handler) {
        this.handler = handler;
    }

    @Override
    public void run() {
        handler.release();
    }
}
