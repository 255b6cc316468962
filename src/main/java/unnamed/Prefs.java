package unnamed;

import android.content.SharedPreferences;

class Prefs {
	/**
	 * apply writes asynchronously, while commit blocks until the write finishes.
	 */
	public static void commitPreferences(SharedPreferences.Editor editor) {
		try {
			editor.apply();
		} catch (AbstractMethodError ame) { // `editor.apply` may be missing on older Android versions, fall back to commit
			editor.commit();
		}
	}
}
