package unnamed;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.RayCastCallback;
import com.badlogic.gdx.utils.Array;

/**
 * A bird that sits on a platform and flies away when a player or a bullet
 * comes near. It reappears on a free platform after flying for a while.
 */
public class Spawner extends Entity {

    /**
     * Set by the line of sight callback when the ray hits a blocking body
     */
    boolean blocked;
    /**
     * Animations used by bird
     */
    private Animation<TextureRegion> idleAnimation, flyAnimation;
    /**
     * Horizontal flip state while flying
     */
    private boolean facingRight;
    /**
     * Both callbacks write back into this bird: blocked for line of sight, and hitPoint for
     * relocation.
     */
    RayCastCallback lineOfSightCallback, normalCallback;
    public Array<Rectangle> platformRects;
    /**
     * Contains possible spawn locations, this is a subset of #platformRects
     */
    public Array<Rectangle> freeRects;
    private boolean flying;
    public Vector2 velocity;
    // Point found by the relocation ray cast
    Vector2 hitPoint;
    // Timestamps
    private long lastIdleFlipTime, flightStartTime;
    // Horizontal flip state while idle
    private boolean idleFlipFlag;
    // Time interval in milliseconds until the idle flip state changes
    private int idleFlipInterval;

    public Spawner(GameWorld2 game, Array<Rectangle> platformRects) {
        super(game);
        lineOfSightCallback = new LineOfSightCallback(this);
        normalCallback = new ReturnPointCallback(this);

        setWidth(1/10f);
        setHeight(1/10f);

        // Use a list of platform rectangles for picking a reasonable location
        // for when the bird has to teleport to a new position
        this.platformRects = platformRects;
        // Must exist before relocate(false) below, which clears and fills it.
        freeRects = new Array<Rectangle>();

        flying = false;
        velocity = new Vector2();

        // Pick a starting position
        relocate(false);

        layer = EntityType.mapLayer5;

        TextureAtlas spriteAtlas = ResourceManager.getInstance().getSpriteAtlas();
        TextureRegion[] birdIdleFrames = new TextureRegion[AssetNames.BIRDS_IDLE.length];
        for (int i = 0; i<AssetNames.BIRDS_IDLE.length; i++) {
            birdIdleFrames[i] = spriteAtlas.findRegion(AssetNames.BIRDS_IDLE[i]);
        }
        // Idle plays at 10 fps with the default play mode, so it stops on its last frame. Flying
        // plays at 15 fps and loops.
        idleAnimation = new Animation(1/10f, birdIdleFrames);

        TextureRegion[] frames = new TextureRegion[AssetNames.BIRDS_FLY.length];
        for (int i = 0; i<AssetNames.BIRDS_FLY.length; i++) {
            frames[i] = spriteAtlas.findRegion(AssetNames.BIRDS_FLY[i]);
        }
        flyAnimation = new Animation(1/15f, frames);
        flyAnimation.setPlayMode(Animation.PlayMode.LOOP);

    }

    /**
     * @param delta the time in seconds since the last advance
     */
    @Override
    public void advance(float delta) {
        super.advance(delta);

        // Check whether a bullet or a player with a clear line of sight is near
        if (!flying) {

            // Resting birds off screen skip all checks, so they never take off unseen.
            if (!isOnScreen()) {
                return;
            }

            for (int i = 0; i<getGame().getPlayerCount(); i++) {
                Player player = getGame().getPlayers().get(i);

                // Fly away from a bullet that comes close
                if (player.getClassBehavior()!=null) {
                    for (Bullet bullet : player.getClassBehavior().getBullets()) {
                        // Bullets within 1.3 units trigger flight. The break leaves only the
                        // bullet loop, so the player check below still runs for this player.
                        if (bullet.getPosition().dst(getPosition())<1+0.3f) {
                            startFlight(bullet.getPosition());
                            break;
                        }
                    }
                }

                if (player.getPosition().dst(getPosition())>3) {
                    // Player is too far away
                    continue;
                }

                // Check whether something blocks the line between the bird and the player
                blocked = false;
                // The ray runs from bird to player. Only map boxes set blocked (see
                // LineOfSightCallback).
                getGame().rayCast(lineOfSightCallback, getPosition(), player.getPosition());
                if (!blocked) {
                    startFlight(player.getPosition());
                    // Fly away to a new location
                    break;
                }
            }

        }

        if (flying) {
            // Move the body with our own code
            Vector2 position = getPosition();
            // Manual integration. At speed 6 and delta 1/60 the bird moves 0.1 units per frame.
            position.x += velocity.x*delta;
            position.y += velocity.y*delta;
            // After 30 s, relocate(true) only picks areas outside the camera view. If none
            // qualify, the bird keeps flying and retries every frame.
            setPosition(position);
            // Check if we reached the maximum flight time
            if (System.currentTimeMillis()-flightStartTime>=1000*30) {
                // Give up and find a new place to sit
                relocate(true);
            }
        }

    }

    /**
     * Draw the entity to the renderer
     *
     * @param g the Graphics instance used for drawing
     */
    @Override
    public void draw(SpriteQueue g) {
        super.draw(g);

        if (isOnScreen()) {

            // Pick a random idle flip state
            if (System.currentTimeMillis()-lastIdleFlipTime>=idleFlipInterval) {
                // This also restarts the idle animation, whose time is measured from
                // lastIdleFlipTime.
                lastIdleFlipTime = System.currentTimeMillis();
                // Doesn't really matter which side we end up setting
                idleFlipFlag = MathUtils.randomBoolean();
                // The next flip comes after 1.2 to 3 seconds.
                idleFlipInterval = MathUtils.random(1200, 3000);
            }

            TextureRegion currentFrame;
            float directionScaleX;
            if (!flying) {
                // Draw idle animation
                currentFrame = idleAnimation.getKeyFrame((System.currentTimeMillis()-lastIdleFlipTime)/1000f);
                directionScaleX = idleFlipFlag ? 1 : -1;
            } else {
                // Draw flying animation
                currentFrame = flyAnimation.getKeyFrame(getElapsed());
                directionScaleX = facingRight ? 1 : -1;
            }

            // Draw the bird
            float drawWidth = currentFrame.getRegionWidth()*0.1f;
            // Sprite pixels scale by 0.1, so a 10-pixel frame is 1 unit wide. It is drawn centred
            // on x with its bottom at y.
            float drawHeight = currentFrame.getRegionHeight()*0.1f;
            float drawX = getX()-drawWidth/2;
            float drawY = getY();
            g.queue(currentFrame, drawX, drawY, layer, drawWidth/2, drawHeight/2, drawWidth, drawHeight, directionScaleX, 1, 0);

        }

    }

    private void startFlight(Vector2 targetPosition) {
        flying = true;
        // Fly upwards in a random direction away from the target
        // reqMinAngle and reqMaxAngle, radians
        float reqMinAngle, reqMaxAngle;
        // A target on the left sends the bird to the right, and the reverse.
        if (targetPosition.x<getX()) {
            // Fly up and to the right, between 25 and 50 degrees
            reqMinAngle = 0.43633232f;
            reqMaxAngle = 0.87266463f;
            facingRight = true;
        } else {
            // Fly up and to the left, between 130 and 155 degrees
            reqMinAngle = 2.268928f;
            reqMaxAngle = 2.7052603f;
            facingRight = false;
        }

        // Generate an angle
        float flyAngle = (reqMaxAngle-reqMinAngle)*MathUtils.random()+reqMinAngle;
        // Unit vector at flyAngle, scaled to speed 6. For example, 45° gives about (4.24, 4.24).
        velocity.x = (float)Math.cos(flyAngle);
        velocity.y = (float)Math.sin(flyAngle);
        velocity.scl(6);

        // Remember when we started flying
        flightStartTime = System.currentTimeMillis();
    }

    private void relocate(boolean checkIfOnScreen) {

        // Find a free area
        freeRects.clear();
        for (Rectangle rect : platformRects) {
            // Objects belonging to this area
            boolean occupied = false;
            for (Entity object : getGame().getEntities()) {
                // If another spawner found in current area, do not put next spawner in same area
                occupied = (object instanceof Spawner) && rect.contains(object.getPosition()) || occupied;
            }
            if (!occupied && !(checkIfOnScreen && getGame().getCameraController().isVisible(rect.x + rect.width / 2, rect.y + rect.height / 2, rect.getWidth(), rect.getHeight()))) {
                // We got a free area here
                freeRects.add(rect);
            }
        }

        // With no free area, the position and flying state stay unchanged.
        if (freeRects.size==0) {
            return;
        }

        // Pick a random rect from a list of platforms that matches conditions
        Rectangle rect = freeRects.random();
        // Pick a random position
        Vector2 returnPoint = new Vector2();
        // Equals rect.width.
        float platformWidth = rect.x+rect.width-rect.x;
        returnPoint.x = rect.x+platformWidth*MathUtils.random();
        // Use a ray cast to figure out the height of the platform
        hitPoint = null;
        // The ray runs straight down at returnPoint.x, from the rect's top edge to its bottom edge.
        getGame().rayCast(normalCallback, new Vector2(returnPoint.x, rect.y+rect.height), new Vector2(returnPoint.x, rect.y));
        // With no map box hit, the bird is not moved and flying is left as it was.
        if (hitPoint!=null) {
            returnPoint.y = hitPoint.y;
            // Place the bird here
            setPosition(returnPoint);
            flying = false;
        }

    }

}
