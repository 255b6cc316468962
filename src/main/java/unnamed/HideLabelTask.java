/*
 * Fades the banner's label out over 0.5 s, then runs a HideRootTask that calls the banner's hide.
 */
package unnamed;

import com.badlogic.gdx.scenes.scene2d.actions.Actions;

class HideLabelTask implements Runnable {
    final InGameTextBanner owner;

    HideLabelTask(InGameTextBanner parent) {
        owner = parent;
    }

    @Override
    public void run() {
        owner.label.addAction(
            Actions.sequence(Actions.fadeOut(0.5f), Actions.run(new HideRootTask(this))));
    }
}
