package com.hp.autopassj.common.task.scheduler;

/**
 * A scheduled task that can be asked to stop.
 */
public interface RequestStop {

    /**
     * Asks the task to stop: no further run starts after this call.
     */
    void requestStop();
}
