/*
 * Delayed runnable that marks its BackgroundService as backgrounded, frees the pending-task slot
 * so a later pause can schedule again, and notifies listeners.
 */
package unnamed;

class BackgroundDelayTask implements Runnable {
    final BackgroundService service;

    BackgroundDelayTask(BackgroundService service) {
        this.service = service;
    }

    @Override
    public void run() {
        service.inBackground = true;
        service.pendingTask = null;
        service.notifyBackground();
        NebulaLog.log("BackgroundService | onActivityPaused | Application went to background", 40);
    }
}
