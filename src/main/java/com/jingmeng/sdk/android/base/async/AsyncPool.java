/*
 * A command fills an empty KVPair on a new thread named after the command. The elapsed wall-clock
 * milliseconds and that same pair then go to complete, posted through MainHandler.
 */
package com.jingmeng.sdk.android.base.async;

import com.jingmeng.sdk.android.base.tools.KVPair;

/** Runs a command on its own thread, then its completion on the main thread. */
public class AsyncPool {

    public abstract static class AsyncCommand {
        private final String name;

        public AsyncCommand(String name) {
            this.name = name;
        }

        public abstract void command(KVPair<Integer, String> value);

        public abstract void complete(long used, KVPair<Integer, String> result);
    }

    public static void newThreadCommand(AsyncCommand command) {
        new Thread(() -> {
            long start = System.currentTimeMillis();
            KVPair<Integer, String> result = new KVPair<>();
            // If command throws, the thread ends here and complete is never posted.
            command.command(result);
            long used = System.currentTimeMillis() - start;
            MainHandler.post(() -> command.complete(used, result));
        }, command.name).start();
    }
}
