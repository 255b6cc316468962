package unnamed;

/**
 * Reports whether an operation succeeded, with an accompanying message.
 */
public interface ResultListener {
	void onResult(boolean success, String message);
}
