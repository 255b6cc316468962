/*
 * Runnable that flips the dialog's selector between the orange and white borders on each run; any
 * other drawable becomes orange.
 */
package unnamed;

class BorderBlinkTask implements Runnable {
    final ClassSelectionDialog dialog;

    BorderBlinkTask(ClassSelectionDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void run() {
        if (dialog.selector.getDrawable() == dialog.orangeBorder) {
            dialog.selector.setDrawable(dialog.whiteBorder);
        } else {
            dialog.selector.setDrawable(dialog.orangeBorder);
        }
    }
}
