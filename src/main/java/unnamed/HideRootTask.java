/*
 * Calls hide on the banner reached through the wrapped HideLabelTask.
 */
package unnamed;

class HideRootTask implements Runnable {
    final HideLabelTask task;
    HideRootTask(HideLabelTask task_) {
        task = task_;
    }

    @Override
    public void run() {
        task.owner.hide();
    }
}
