/*
 * Models a team's spawn door as a static Box2D box that slides up while a teammate stands near it
 * and slides back down when none is. Each advance counts nearby teammates, switches between open
 * and closed by setting the target height and the fixtures' collision mask, then steps the body
 * toward that target. On the host, draw clips the texture so that only the part below the closed
 * door's top edge shows, so the door looks as if it rises into its frame.
 */
package unnamed;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.Filter;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.scenes.scene2d.utils.ScissorStack;

public class SpawnDoor extends BodyEntity {

    private boolean open;
    private float visibleHeight;

    private short team;

    private Vector2 closedPosition;
    private Vector2 topPoint;
    private float targetY;

    private Rectangle clipRect, drawBounds;
    private float drawWidth;

    public SpawnDoor(GameWorld2 world, short team, Vector2 position) {
        super(world);
        // Only team ids 1 and 2 set width here. Any other id keeps whatever width already holds
        // and gets no texture.
        if (team == 1) {
            width = 1.3000001f;
        } else if (team == 2) {
            width = 1.2f;
        }
        height = 3;

        this.team = team;
        this.closedPosition = position;
        // The open resting centre is 0.1 short of a full door height. With height of 3, the door
        // rises 2.9 units.
        this.topPoint = new Vector2(position.x, position.y+height-0.1f);

        BodyDef bodyDef = new BodyDef();
        bodyDef.type = BodyDef.BodyType.StaticBody;
        bodyDef.fixedRotation = true;
        bodyDef.position.set(position);
        bodyDef.gravityScale = 0;

        PolygonShape boxShape = new PolygonShape();
        boxShape.setAsBox(width/2, height/2);

        Body body = world.getWorld().createBody(bodyDef);
        body.setFixedRotation(true);
        FixtureDef fixtureDef = new FixtureDef();
        fixtureDef.shape = boxShape;
        // The fixture uses category 2; open and close later change only the mask bits of every
        // fixture on the body.
        fixtureDef.filter.categoryBits = 2;
        body.createFixture(fixtureDef);
        body.resetMassData();
        boxShape.dispose();
        setBody(body);
        this.body.setUserData(this);

        // The door starts closed: the target equals the starting position, so advance does not
        // move it until a teammate arrives.
        targetY = position.y;

        // The texture, both rectangles and drawWidth are set only on the host, and the texture
        // only for team 1 or 2.
        if (getGame().isHost()) {
            TextureAtlas atlas = ResourceManager.getInstance().getSpriteAtlas();
            if (team == 1) {
                setTexture(atlas.findRegion("spawndoors_blu"));
            } else if (team == 2) {
                setTexture(atlas.findRegion("spawndoors_red"));
            }

            clipRect = new Rectangle();
            drawBounds = new Rectangle();
            drawWidth = getWidth() * 2;
        }
    }

    @Override
    public void draw(SpriteQueue batch) {
        // In this constructor a texture is set only inside the host branch that also creates
        // clipRect and drawBounds, so this return keeps every other instance away from those
        // rectangles.
        if (texture == null) {
            return;
        }
        if (dead) {
            return;
        }
        if (!isOnScreen()) {
            return;
        }
        updateVisibleHeight();

        // reduce draw bounds as needed to reflect visible door height
        drawBounds.x = getX() - width / 2;
        drawBounds.y = getY() - height / 2;
        drawBounds.width = drawWidth;
        drawBounds.height = visibleHeight;

        // calculateScissors projects that world rectangle through the camera and the batch
        // transform into the screen rectangle that is queued with the texture.
        ScissorStack.calculateScissors(getGame().getCameraController()
                        .getCamera(), batch.getTransform(), drawBounds,
                clipRect);

        // The whole door is queued; only the clip rectangle hides the part that has risen above
        // the frame.
        batch.queue(texture, getX() - width / 2, getY() - height / 2,
                EntityType.spawnDoors, width/2, height/2, width, height,
                1f, 1f, getRotation(), clipRect);
    }

    @Override
    public void advance(float dt) {
        int pCount = 0;

        // A player counts when on the same team, less than 2 units sideways from the closed
        // centre, less than 1.9 units from it vertically and not above topPoint; with the door
        // closed at y=5, a teammate at y=6.5 counts and one at y=7 does not.
        for (int i = 0; i < getGame().getPlayerCount(); i++) {
            Player player = getGame().getPlayers().get(i);

            // if a player of the same team is too close, open door
            if (player.getTeamId() == team) {
                float xDis = Math.abs(player.getX() - closedPosition.x);
                if (xDis < 2) {
                    if (player.getY() <= topPoint.y && Math.abs(closedPosition.y - player.getY()) < 1.9f) {
                        pCount++;
                    }
                }
            }
        }

        // open and close run only when the state changes, so each sound plays once per change and
        // the filters are not rewritten every frame.
        if (pCount > 0 && !isOpen()) {
            open();
        } else if (pCount == 0 && isOpen()) {
            close();
        }

        // The door moves 25 units per second toward targetY and is clamped there; at dt = 1/60 a
        // step is about 0.417, so the 2.9 unit rise takes 7 frames, the last one clamped. The
        // 0.001 margin stops stepping once the door is on its target.
        if (Math.abs(getY() - targetY) > 0.001f) {
            Vector2 pos = getPosition();

            if (getY() - targetY > 0) {
                pos.y -= 25 * dt;
                if (pos.y < targetY) {
                    pos.y = targetY;
                }
            } else {
                pos.y += 25 * dt;
                if (pos.y > targetY) {
                    pos.y = targetY;
                }
            }
            setPosition(pos);
        }
    }

    private void updateVisibleHeight() {
        // find drawn height because we don't want the doors to be completely drawn
        float visiblePart = (getY()-closedPosition.y);
        // The drawn height is the full height minus how far the door has risen: 3 when closed, 0.1
        // when fully open.
        visibleHeight = height - visiblePart;
    }

    private void open() {
        open = true;
        targetY = topPoint.y;

        for (int i = 0; i < body.getFixtureList().size; i++) {
            Fixture f = body.getFixtureList().get(i);
            Filter fData = f.getFilterData();
            // A mask of 0 matches no category, so nothing collides with the open door.
            fData.maskBits = 0x0000;
            f.setFilterData(fData);
        }

        // Door sounds play only on the host, at the door's position.
        if (getGame().isHost()) {
            getGame().getSoundManager().playAt("spawndoors_open", getPosition());
        }
    }

    private void close() {
        open = false;
        targetY = closedPosition.y;

        for (int i = 0; i < body.getFixtureList().size; i++) {
                Fixture f = body.getFixtureList().get(i);
                Filter fData = f.getFilterData();
                // 0x7FFF turns collisions back on with every category in the low 15 bits.
                fData.maskBits = 0x7FFF;
                f.setFilterData(fData);
        }

        if (getGame().isHost()) {
            getGame().getSoundManager().playAt("spawndoors_close", getPosition());
        }
    }

    private boolean isOpen() {
        return open;
    }
}
