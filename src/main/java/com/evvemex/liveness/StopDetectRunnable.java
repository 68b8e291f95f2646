package com.evvemex.liveness;

/** Stops frame detection on the handler's thread. */
public class StopDetectRunnable implements Runnable {
    private final DetectHandler handler;

    public StopDetectRunnable(DetectHandler handler) {
        this.handler = handler;
    }

    @Override
    public void run() {
        handler.stop();
    }
}
