/*
 * Saves the current use count to preferences when a crash happens, then passes the exception to
 * the handler that AndroidLauncher.getUncaughtExceptionHandler returns for the launcher.
 */
package unnamed;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.evvevo.game.android.AndroidLauncher;

public class CrashHandler implements Thread.UncaughtExceptionHandler {

    final AndroidLauncher launcher;

    public CrashHandler(final AndroidLauncher launcher) {
        this.launcher = launcher;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        Preferences prefs = Gdx.app.getPreferences("prefs");
        prefs.putInteger("last_crash_use_count", prefs.getInteger("use_count", 0));
        // The flush runs before the exception is passed on, so the stored count is written even if
        // the next handler ends the process.
        prefs.flush();
        AndroidLauncher.getUncaughtExceptionHandler(launcher).uncaughtException(thread, throwable);
    }
}
