/*
 * Hands every command to one single-thread executor, so commands run one at a time in the order
 * they were submitted.
 */
package com.oblevex.justinmobile.obscured;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class SerialExecutor implements Executor {
    private Executor executor = Executors.newSingleThreadExecutor();

    @Override
    public void execute(Runnable command) {
        this.executor.execute(command);
    }
}
