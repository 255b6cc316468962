/*
 * Receives round start and end, each kill event, and countdown values.
 */
package unnamed;

import com.evvevo.game.network.KillEventData;

public interface KillListener {
	public void onRoundStart();
	public void onKill(KillEventData killEvent);
	public void onRoundEnd();
	public void onCountdown(int count);
}
