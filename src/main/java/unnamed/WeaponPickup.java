/*
 * Represents a dropped weapon as a dynamic physics body. drop places it visible and fully opaque,
 * startTimer begins a 600 ms fade, and both a touch and the end of the fade hide it by moving it
 * to (-5, -5). A nonzero pickupTime marks a fade in progress, during which touches are ignored.
 */
package unnamed;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;

/**
 * A dropped weapon. Touching it adds 30% of the toucher's max ammo and hides it.
 */
public class WeaponPickup extends BodyEntity {

    private Weapon weapon;
    private long pickupTime;

    public WeaponPickup(GameWorld2 world, Weapon weapon) {
        super(world);

        this.weapon = weapon;

        TextureRegion weaponTex = weapon.getTexture();
        // The size in world units is a tenth of the texture region in pixels; a 40 by 20 region
        // gives a 4 by 2 body.
        width = weaponTex.getRegionWidth() * 0.1f;
        height = weaponTex.getRegionHeight() * 0.1f;

        setWidth(width);
        setHeight(height);

        BodyDef bodyDef = new BodyDef();
        bodyDef.type = BodyDef.BodyType.DynamicBody;
        Body b = world.getWorld().createBody(bodyDef);
        BodyFixtures.addPolygonFixtures(b,weapon.getHitboxes(),0.5f,(short) 2048,
                (short) 14,-width/2,-height/2);
        b.resetMassData();
        setBody(b);
        body.setUserData(this);

        layer = EntityType.weaponPickup;
        setTexture(weaponTex);

        resetTimer();
    }

    public void drop(Vector2 position, float angle) {
        setVisible(true);
        // Velocity is cleared and pickupTime is zeroed, so a reused pickup starts still and fully
        // opaque.
        setVelocity(Vector2.Zero);
        setPosition(position);
        // angle arrives in degrees and is stored in radians; 90 becomes about 1.571.
        setRotation(angle *MathUtils.degreesToRadians);
        pickupTime = 0;
    }

    public void startTimer() {
        pickupTime = System.currentTimeMillis();
    }

    @Override
    public void draw(SpriteQueue batch) {
        if (!isVisible()) {
            return;
        }

        if (pickupTime == 0) {
            setAlpha(1);
        } else {
            // At 600 ms the fade ends and the pickup is hidden; pickupTime is then 0, so the
            // progress below is clamped to 1 and alpha becomes 0. Before that, alpha falls
            // linearly, so 300 ms in gives 0.5.
            if (System.currentTimeMillis() - pickupTime >= 600) {
                resetTimer();
            }

            float fadeProgress = (float)(System.currentTimeMillis() - pickupTime)/600;
            if (fadeProgress > 1.0f) {
                fadeProgress = 1.0f;
            }

            setAlpha(-1*fadeProgress + 1);
        }

        super.draw(batch);
    }

    public void onPlayerTouch(Player p) {
        // Touches are ignored while fading, and once hidden (a touch reports one contact per
        // fixture pair).
        if (pickupTime != 0 || !isVisible()) {
            return;
        }

        Weapon w = p.getClassBehavior();

        // A player without a class weapon gains nothing, and the pickup stays where it is.
        if (w == null) {
            return;
        }

        // With maxAmmo 100 and ammo 90, 30 is added and the result is capped at 100.
        float cIncr = w.maxAmmo*0.30f;
        w.ammo += cIncr;
        if (w.ammo > w.maxAmmo) {
            w.ammo = w.maxAmmo;
        }
        // A touch hides the pickup at once, without a fade.
        resetTimer();

        // The camera shakes only on the host, and only when the local player made the touch.
        if (getGame().isHost()) {
            if (p.getPlayerId() == getGame().getLocalPlayerId()) {
                getGame().getCameraController().shake();
            }
        }
    }

    private void resetTimer() {
        pickupTime = 0;
        moveTo(-5, -5);
        setVisible(false);
    }
}
