package unnamed;

/**
 * This task is called when the logo has moved in and restarts the logo animation.
 */
class SplashStartTask implements Runnable {
    final SplashScreen splash;
    
    SplashStartTask(final SplashScreen splash) {
        this.splash = splash;
    }
    
    /**
     * Restarting the key-frame clock makes render play the animation from frame one.
     */
    @Override
    public void run() {
        // start animation, sound is already played
        splash.animationStart = System.currentTimeMillis();
    }
}
