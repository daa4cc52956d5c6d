package com.oblevex.justinmobile.obscured;

import java.util.ArrayList;
import java.util.concurrent.Executor;

/**
 * Tasks run on the calling thread. A task submitted from inside a running task is queued and run
 * by the outer loop after the current task returns.
 */
public class SerialExecutor2 implements Executor {
    private ArrayList<Runnable> queue;
    private boolean running;

    public SerialExecutor2() {
        queue = new ArrayList<Runnable>();
        running = false;
    }

    @Override
    public void execute(Runnable task) {
        queue.add(task);
        // we are already running, will get to it.
        if (running) {
            return;
        }
        while (!queue.isEmpty()) {
            task = queue.remove(queue.size() - 1);  // the most recently added task runs first
            running = true;
            try {
                task.run();
            } finally {
                running = false;
            }
        }
    }
}
