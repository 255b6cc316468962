package unnamed;

import com.badlogic.gdx.math.Vector2;

/**
 * Neutral defaults for an objective: no center or position, never capturable, active, finished,
 * locked, in warmup or waiting, and no kill counts as dominating. Subclasses override what they use.
 */
public class ControlBase {
	private GameWorld2 game;
	
	public ControlBase(GameWorld2 game) {
		this.game = game;
	}
	
	public Vector2 getCenter() {
		return null;
	}

	public GameWorld2 getGame() {
		return game;
	}
	
	public MapLevel getLevel() {
		return game.getGameMode();
	}
	
	public boolean canCapture(Player player){
		return false;
	}
	
	public void update(float delta) {
		
	}

	public void readState(long state) {
		
	}

	public void reset(){
		
	}
	
	public boolean isFinished() {
		return false;
	}
	
	public boolean isActive() {
		return false;
	}
	
	public Vector2 getPosition() {
		return null;
	}
	
	public int getState() {
		return 0;
	}
	
	public boolean isLocked() {
		return false;
	}

	public boolean isWarmup() {
		return false;
	}

	public boolean isRoundLocked() {
		return false;
	}

	public boolean isWaiting() {
		return false;
	}

	public boolean isDominatingKill(Player victim) {
		return false;
	}
}
