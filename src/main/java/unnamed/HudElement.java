package unnamed;

/**
 * Base class for a HUD object
 */
public class HudElement {
    /**
     * The defaults report hidden and ignore setShown and update. TimerHud overrides all three.
     */
    public boolean isShown() {
        return false;
    }

    public void setShown(boolean shown) {
    }

    public void update(GameWorld2 gameWorld) {
    }
}
