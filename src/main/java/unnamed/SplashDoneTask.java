package unnamed;

/**
 * This task is called when the logo has been shown for a while and notifies the game
 * that the splash animation is finished.
 */
class SplashDoneTask implements Runnable {
    
    final SplashScreen splash;
    
    SplashDoneTask(final SplashScreen splash) {
        this.splash = splash;
    }
    
    /**
     * This runs once the logo has arrived and a further 1.5 seconds have passed.
     */
    @Override
    public void run() {
        splash.game.onSplashFinished();
    }
}
