package unnamed;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.World;

/**
 * An entity with a body
 */
public abstract class BodyEntity extends Entity {

    /**
     * Contains all positional information of the actor
     */
    public Body body;

    /**
     * Virtual width
     */
    protected float width;

    /**
     * Virtual height
     */
    protected float height;

    /**
     * @param game the game context that will be assigned to this object
     */
    public BodyEntity(GameWorld2 game) {
        super(game);
    }

    /**
     * Returns the world object where the actor's body will be created in.
     * @see #setBody(Body)
     */
    @Override
    protected World getWorld() {
        return game.getWorld();
    }

    /**
     * Sets a body for this actor. Also see {@link #getWorld()}
     *
     * @param body the body object that will be used to move the actor around
     */
    public void setBody(Body body) {
        this.body = body;
    }

    /**
     * @return the x position of the entity
     */
    @Override
    public float getX() {
        // Every positional accessor reads the body, so setBody must be called before any of them.
        return body.getPosition().x;
    }

    /**
     * @return the y position of the entity
     */
    @Override
    public float getY() {
        return body.getPosition().y;
    }

    /**
     * @return vector which contains the x and y position
     */
    @Override
    public Vector2 getPosition() {
        return body.getPosition();
    }

    /**
     * @return the velocity of this entity
     */
    public Vector2 getVelocity() {
        return body.getLinearVelocity();
    }

    /**
     * @return the rotation of this entity in degrees
     */
    @Override
    public float getRotation() {
        // Box2D angles are radians. radiansToDegrees is 180/π, so 1.5708 rad reads as 90 degrees.
        return body.getAngle()*MathUtils.radiansToDegrees;
    }

    /**
     * Set the position of this entity
     */
    @Override
    public void setPosition(Vector2 position) {
        // Resets the angle to 0, whereas moveTo keeps the current angle.
        body.setTransform(position, 0);
    }

    /**
     * Move the entity to x and y
     */
    @Override
    public void moveTo(float x, float y) {
        body.setTransform(x, y, body.getAngle());
    }

    /**
     * Set's the velocity of this entity
     */
    public void setVelocity(Vector2 velocity) {
        body.setLinearVelocity(velocity);
    }

    /**
     * Set's the velocity of this entity
     */
    public void setVelocity(float velocityX, float velocityY) {
        body.setLinearVelocity(velocityX, velocityY);
    }

    /**
     * Set's the rotation of this entity in radians
     */
    public void setRotation(float rotation) {
        // Replaces only the angle and keeps the position. The value is radians, while getRotation
        // returns degrees.
        body.setTransform(getPosition(), rotation);
    }

    /**
     * Sets the width of this entity
     */
    @Override
    public void setWidth(float width) {
        // Only stores the value; the body's fixtures are not resized.
        this.width = width;
    }

    /**
     * @return the width of this entity
     */
    @Override
    public float getWidth() {
        return width;
    }

    /**
     * sets the height of this entity
     */
    @Override
    public void setHeight(float height) {
        this.height = height;
    }

    /**
     * @return the height of this entity
     */
    @Override
    public float getHeight() {
        return height;
    }

    /**
     * Will set this entity to be drawn or invisible, and its body active or inactive
     *
     * @param visible if true, the entity will be drawn
     */
    @Override
    public void setVisible(boolean visible) {
        super.setVisible(visible);
        // An inactive body takes no part in simulation or collisions until it is shown again.
        body.setActive(visible);
        // Hidden actors are parked at (-5, -5) and keep their current angle.
        if (!visible) {
            // Move offscreen
            moveTo(-5, -5);
        }
    }
}
