package unnamed;

/*
 * This task is called to change the screen to the server browser or the game menu screen
 * on the point in time as determined in the {@link SplashScreen#scheduleNextScreen()} method.
 */
class ScreenSwitchTask implements Runnable {

    final SplashScreen splash;

    ScreenSwitchTask(final SplashScreen splash) {
        this.splash = splash;
    }

    @Override
    public void run() {
        // switch screen
        if (!DebugOverlay.isDebug()) {
            // Checking isPlaying avoids restarting a track that is already running; the volume is
            // set to full either way.
            if (!ResourceManager.getInstance().getThemeMusic().isPlaying()) {
                ResourceManager.getInstance().getThemeMusic().play();
            }
            ResourceManager.getInstance().getThemeMusic().setVolume(1.0f);
        }
        // The flag chosen at switch time decides between the server browser and the menu.
        if (splash.game.isServerBrowserEnabled()) {
            splash.game.setScreen(new ServerBrowserScreen(splash.game));
        } else {
            splash.game.setScreen(new GameMenuScreen(splash.game));
        }
    }
}
