/*
 * Default hooks for a game component, which subclasses override selectively. init stores the error
 * reporter, world and screen, and must run before update, because update calls the stored world.
 * Most hooks do nothing, and the flags report a local, offline, unfinished component with player
 * id 0. onCommand passes null data to onCommandData, so an override of onCommandData handles both
 * entry points.
 */
package unnamed;

/**
 * Base component with default no-op hooks. update forwards delta to game.update, so an override
 * must call super to keep the world advancing.
 */
public class GameComponent implements ClassSelectListener, TeamChoiceListener {

    protected ErrorReporter context;
    protected GameWorld2 game;
    protected GameScreen renderer;
    private boolean firing;

    public boolean shouldRender() {
        return true;
    }

    public boolean isWorldReady() {
        return true;
    }

    public int getLocalPlayerId() {
        return 0;
    }

    public void update(float delta) {
        game.update(delta);
    }

    public void setFiring(boolean firing) {
        this.firing = firing;
    }

    public boolean isFiring() {
        return firing;
    }

    public void quit(String reason) {
    }

    public void init(ErrorReporter context, GameWorld2 game, GameScreen renderer) {
        this.context = context;
        this.game = game;
        this.renderer = renderer;
    }

    @Override
    public void onClassSelected(short selectedClass) {
    }

    @Override
    public void onTeamChosen(short selectedTeam) {
    }

    public boolean isOnline() {
        return false;
    }

    public void onCommand(int commandType) {
        onCommandData(commandType, null);
    }
    public void onCommandData(int commandType, Object dataObject) {
    }

    public boolean isFinished() {
        return false;
    }

    public void fireChargedShot(float aimAngle) {
    }

    public void reset() {
    }

}
