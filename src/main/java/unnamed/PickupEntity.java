package unnamed;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;

/**
 * A static map object whose body is switched on and off depending on which
 * side of it the bomb is.
 *
 */
public class PickupEntity extends BodyEntity {

    private Animation<TextureRegion> checkpointAnimation;
    private long lastToggleTime = 0;
    private boolean movingRight;

    /**
     * Constructor for the class.
     *
     * @param position the position of the entity
     */
    public PickupEntity(GameWorld2 context, Vector2 position) {
        super(context);

        // Set the actor's size.
        width = 1.1f;
        // The field is set directly and again through setWidth; both store the same value.
        setWidth(width);
        height = 2.2f;
        setHeight(height);

        BodyDef bdef = new BodyDef();
        bdef.type = BodyDef.BodyType.StaticBody;

        // The body must exist before setUserData, the fixture, and the setPosition and
        // setDirection calls at the end.
        Body pBody = getWorld().createBody(bdef);
        setBody(pBody);
        body.setUserData(this);

        FixtureDef fdef = new FixtureDef();
        PolygonShape shape = new PolygonShape();

        // Adjust the shape to better match the sprite.
        shape.setAsBox(width / 2 - .1f, height / 2, new Vector2(-.1f, 0), 0);

        // Assign the shape to our fixture.
        fdef.shape = shape;
        fdef.density = 1.1f;
        fdef.friction = 0.7f;

        // Collides only with fixtures whose category includes 4096 and whose mask includes 8192.
        fdef.filter.categoryBits = 8192;
        fdef.filter.maskBits = 4096;

        pBody.createFixture(fdef);
        // Disposed only after createFixture has used it.
        shape.dispose();

        // When using multiple fixtures for an actor's body,
        // you might need to adjust the mass.
        pBody.resetMassData();

        layer = EntityType.mapLayer5;

        // checkpointAnimation is built only on the client. draw reads it unguarded, so draw must run
        // only where isClient is true.
        if (context.isClient()) {
            TextureAtlas spriteAtlas = ResourceManager.getInstance().getSpriteAtlas();
            TextureRegion[] frames = new TextureRegion[AssetNames.BOMB_CHECKPOINT.length];
            for (int i = 0; i<AssetNames.BOMB_CHECKPOINT.length; i++) {
                frames[i] = spriteAtlas.findRegion(AssetNames.BOMB_CHECKPOINT[i]);
            }
            checkpointAnimation = new Animation(0.1f, frames);
        }

        setPosition(position);
        // Starts with the body inactive. This needs the body and, on the client,
        // checkpointAnimation already built.
        setDirection(false);

    }


    @Override
    public void draw(SpriteQueue g) {
        // Run keyframe logic based on time
        TextureRegion texture = checkpointAnimation.getKeyFrame((System.currentTimeMillis()-lastToggleTime)/1000f);
        setTexture(texture);
        // Draw the entity
        super.draw(g);
    }

    @Override
    public void advance(float elapsed) {
        super.advance(elapsed);

        // Casts the active mode to BombGamemode. The state toggles only when the bomb is at least
        // width/2 + 1.5 away; with width 1.1 that is 2.05 units. Within that band it holds.
        Vector2 iabPos = ((BombGamemode)getGame().getGameMode().getGamemode()).getCartPosition();
        if (iabPos.x>getX() && iabPos.x-getX()>=getWidth()/2+1.5f) {
            if (!movingRight) {
                setDirection(true);
            }
        } else if (iabPos.x<getX() && getX()-iabPos.x>=getWidth()/2+1.5f) {
            if (movingRight) {
                setDirection(false);
            }
        }

    }

    /**
     * Activates or deactivates the body and plays the matching animation.
     */
    public void setDirection(boolean movingRight) {

        // The body collides only while movingRight is true.
        body.setActive(movingRight);
        if (getGame().isClient()) {
            if (movingRight) {
                checkpointAnimation.setPlayMode(Animation.PlayMode.NORMAL);
                // Restarts the animation clock. NORMAL plays the frames forward and REVERSED plays
                // them backward.
                lastToggleTime = System.currentTimeMillis();
            } else {
                checkpointAnimation.setPlayMode(Animation.PlayMode.REVERSED);
                lastToggleTime = System.currentTimeMillis();
            }
        }
        this.movingRight = movingRight;

    }

}
