package com.evvemex.liveness;

/** Stops frame detection on the handler's thread. */
public class o implements Runnable {
    private final DetectHandler handler;

    public o(DetectHandler handler) {
        this.handler = handler;
    }

    @Override
    public void run() {
        handler.stop();
    }
}
