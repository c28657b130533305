/*
 * Runnable that calls the wrapped FormCallback's execute, letting MainThreadPoster post it to a
 * Handler.
 */
package unnamed;

class MainThreadTask implements Runnable {
    final MainThreadPoster owner;
    final FormCallback task;

    MainThreadTask(MainThreadPoster owner, FormCallback task) {
        this.owner = owner;
        this.task = task;
    }

    @Override
    public void run() {
        this.task.execute();
    }
}
