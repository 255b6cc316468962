/*
 * Forwards a chosen class to the game controller first, then records the same class id in
 * analytics.
 */
package unnamed;

class ClassSelectRelay implements ClassSelectListener {
    /** Screen reference */
    final GameScreen screen;

    ClassSelectRelay(GameScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onClassSelected(short newClass) {
        this.screen.gameController.onClassSelected(newClass);

        // Send analytics
        this.screen.game.getAnalytics().setPlayerClass(newClass);
    }
}
