package unnamed;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.Filter;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;

/**
 * A class for the different types of bullet entities.
 *
 */
public class Bullet extends BodyEntity {

    /**
     * Timestamp of the event that spawned this bullet
     */
    private long spawnTime;

    /**
     * Type of bullet
     */
    protected Weapon bulletType;

    /**
     * Variant passed on launch
     */
    protected int variant;

    /**
     * Object that was hit
     */
    public Object hitTarget;

    /**
     * Constructor for a bullet.
     *
     * @param context the context in which the bullet runs
     */
    public Bullet(GameWorld2 context) {
        super(context);
        //The bullet is a simple square geometry.
        width = 1/10f;
        height = 1/10f;

        // Setup box2d objects.
        BodyDef bullet = new BodyDef();
        bullet.type = BodyDef.BodyType.DynamicBody;

        // The bullet starts invisible and out of view.
        bullet.position.set(-5f, -5f);
        // The bullet flag makes Box2D use continuous collision so fast bodies do not tunnel.
        bullet.bullet = true;

        PolygonShape shape = new PolygonShape();
        shape.setAsBox(width/2, height/2);

        // Create the box2d body for this actor.
        Body bulletBody = context.getWorld().createBody(bullet);
        bulletBody.setFixedRotation(true);

        // Create the fixture for this actor.
        FixtureDef fixture = new FixtureDef();
        fixture.shape = shape;
        fixture.density = 0.5f;
        // Category 1. launch sets the mask per team.
        fixture.filter.categoryBits = 1;
        // We have to add the fixture to the body before we can
        // dispose of the vertices.
        bulletBody.createFixture(fixture);

        bulletBody.resetMassData();

        // Box2d shapes must be disposed of or you'll have a
        // memory leak.
        shape.dispose();

        // Assign the bullets body to this actor.
        setBody(bulletBody);
        // setBody must precede the setVisible call below, which deactivates the body and parks it
        // at (-5, -5).
        body.setUserData(this);
        // The bullet starts invisible.
        setVisible(false);

    }

    /**
     * Bullet object update method.
     * Called each frame-tick.
     *
     * @param elapsed the time in seconds since the last call to update.
     */
    @Override
    public void advance(float elapsed) {

        // Bullets only move when visible.
        if (isVisible()) {
            // Hidden bullets skip both the base advance and the type update.
            super.advance(elapsed);
            getType().updateBullet(this, elapsed);
        }

    }

    /**
     * Bullet draw method.
     * Called each frame-tick.
     * Draws the current frame scaled to its own width and height, offset and
     * rotated with the body, fading out during the last tenth of its lifetime.
     *
     * @param g the Graphics instance used for drawing the bullet.
     */
    @Override
    public void draw(SpriteQueue g) {
        if (!isVisible() || !isOnScreen()) {
            return;
        }

        // Changes transparency over time
        long timeAtFullTransparency = spawnTime+(long)(bulletType.range *9/10f);
        // lifetime is in milliseconds. With lifetime 1000, alpha falls from 1 at 900 ms to 0 at
        // 1000 ms.
        if (System.currentTimeMillis()>timeAtFullTransparency) {
            float timeForAlphaAnim = (bulletType.range *1)/10f;
            float alphaVal = (System.currentTimeMillis()-timeAtFullTransparency)/timeForAlphaAnim;
            // Clamping keeps alpha at 0, never below, after the lifetime ends.
            setAlpha(((alphaVal>1) ? 1 : alphaVal)*-1+1f);
        } else {
            // Fully visible
            setAlpha(1);
        }

        tint.a = getAlpha();
        float drawWidth = getCurrentFrame().getRegionWidth()*0.1f;
        float drawHeight = getCurrentFrame().getRegionHeight()*0.1f;

        Vector2 drawPos = new Vector2();
        drawPos.x = getX() - drawWidth / 2;
        drawPos.y = getY() - drawHeight / 2;

        // Apply the bullet type's offset, rotated by the body's angle
        float rotation = body.getAngle();
        // Rotates the offset by the body angle. At 90°, offset (1, 0) becomes (0, 1).
        drawPos.x += bulletType.holdOffset.x*Math.cos(rotation)-bulletType.holdOffset.y*Math.sin(rotation);
        drawPos.y += bulletType.holdOffset.x*Math.sin(rotation)+bulletType.holdOffset.y*Math.cos(rotation);
        // Box2D radians are converted to degrees for the renderer.
        g.queue(getCurrentFrame(), tint, drawPos.x, drawPos.y, EntityType.bullet, drawWidth / 2, drawHeight / 2, drawWidth, drawHeight, 1, 1, body.getAngle() * MathUtils.radiansToDegrees);

    }

    /**
     * Launches the bullet and makes it visible.
     *
     * @param bulletType the bullet type of the player who shot the bullet
     * @param teamId the team of the player that owns the bullet
     * @param x the x position to place the bullet in meters
     * @param y the y position to place the bullet in meters
     * @param speedX the speed the bullet should travel horizontally in meters per second
     * @param speedY the speed the bullet should travel vertically in meters per second
     * @param spawnTime the time at which the bullet was spawned
     * @param variant the bullet variant
     */
    public void launch(Weapon bulletType, int teamId, float x, float y, float speedX, float speedY, long spawnTime, int variant) {
        // Reactivates the body before it is moved and given velocity.
        setVisible(true);

        for (Fixture fixt : body.getFixtureList()) {
            // Get the filterData for a particular body.
            Filter filter = fixt.getFilterData();
            // Reset maskBits, then add the opposing team's bits
            filter.maskBits = 2;
            if (teamId==2) {
                filter.maskBits |= 8;
                filter.maskBits |= 0x40;
            } else if (teamId==1) {
                filter.maskBits |= 4;
                filter.maskBits |= 0x20;
            }
            // Re-assign the filterData.
            fixt.setFilterData(filter);
        }

        this.bulletType = bulletType;

        // The bullet will be affected by the amount of gravity
        // prescribed by the bullet type.
        body.setGravityScale(bulletType.spread);

        // Textures exist only on the client.
        if (getGame().isClient()) {
            if (bulletType.isAnimated()) {
                setAnimation(bulletType.getAnimation(), System.currentTimeMillis());
            } else {
                setTexture(bulletType.getRegion());
            }
        }

        // Reset the bullet's position and velocity.
        moveTo(x, y);
        setVelocity(speedX, speedY);

        this.spawnTime = spawnTime;
        this.variant = variant;

        // Set shapes size
        body.setAngularDamping(0);
        // Keeps the position just set and zeroes the angle.
        setRotation(0);
        for (Fixture f : body.getFixtureList()) {
            PolygonShape shape = (PolygonShape)f.getShape();
            // Every launch restores a 0.1 by 0.1 box, as in the constructor, before the mass is
            // recomputed.
            shape.setAsBox(0.05f, 0.05f);
        }
        body.resetMassData();
        hitTarget = null;
        // Must come last. getType() returns the bulletType assigned above, and the update sees the
        // final position, velocity and shape.
        getType().updateBullet(this, 0);
    }

    /**
     * Returns the time at which this bullet was spawned
     */
    public long getSpawnTime() {
        return spawnTime;
    }

    /** 
     * Returns the type of bullet this object represents
     */
    public Weapon getType() {
        return bulletType;
    }

}
