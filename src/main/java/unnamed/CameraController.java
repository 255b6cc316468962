/*
 * Keeps an orthographic camera following one player, looked up by id on every update rather than
 * held as a reference. Each update picks a target point: the player's position, shifted toward the
 * aim direction for class 8, or replaced by the recoil point just after a shot. The camera then
 * eases 7.5% of the way there, adds any running shake, clamps to the level and rebuilds its
 * matrices. snapTo moves both current and target points so nothing eases in, and setLockDuration
 * freezes update for a span. Visibility tests and project/unproject use the matrices from the last
 * camera.update.
 */
package unnamed;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;

public class CameraController {

    /**
     * Stays 0 until setTarget is called; -1 is stored for a null player and is passed to
     * findPlayer like any other id.
     */
    private int targetId;
    /**
     * lockStart and lockDuration both start at 0, so isLocked is false until setLockDuration is
     * called (now - 0 < 0 fails).
     */
    private long lockStart;
    private long lockDuration;

    private GameWorld2 world;
    private MapLevel level;
    private OrthographicCamera camera;
    private Vector2 position;
    private Vector2 targetPosition;

    private ScreenShake shake;

    public CameraController(GameWorld2 world, MapLevel level) {
        this.world = world;
        this.level = level;

        // Width is fixed in world units and height follows the screen's shape; at 1920x1080 the
        // aspect is 1.777…, so height = 22.1875 * 0.5625 = 12.48046875.
        float aspectRatio = (float) Gdx.graphics.getWidth() / Gdx.graphics.getHeight();
        float viewportWidth = 22.1875f;
        float viewportHeight = viewportWidth / aspectRatio;

        camera = new OrthographicCamera(viewportWidth, viewportHeight);
        position = new Vector2();
        targetPosition = new Vector2();
        shake = new ScreenShake();

        Vector2 spawnPos = level.getGamemode().getCenter();
        // Snapping puts the first frame on the gamemode centre instead of easing in from the
        // origin.
        snapTo(spawnPos.x, spawnPos.y);
        camera.zoom = 1.0f;
        camera.update();
    }

    public void setTargetPosition(float x, float y) {
        targetPosition.set(x, y);
    }

    /**
     * Setting both points leaves the lerp in update nothing to close, so the camera jumps.
     */
    public void snapTo(float x, float y) {
        targetPosition.set(x, y);
        position.set(x, y);
    }

    public void setTarget(Player player) {
        if (player != null) {
            targetId = player.getPlayerId();
        } else {
            targetId = -1;
        }
    }

    public Player getTarget() {
        return world.findPlayer(targetId);
    }

    public int getTargetId() {
        return targetId;
    }

    public void shake(int duration, float intensity) {
        shake.start(duration, intensity);
    }

    /**
     * Shake of the given length in ms at the strength of the damage shake.
     */
    public void shake(long duration) {
        shake((int) duration, 0.075f);
    }

    public void shake() {
        shake(300L);
    }

    /**
     * Round start (5) and round end (6) report a camera mode; this camera has only its follow
     * mode, so the value changes nothing.
     */
    public void setMode(int mode) {
    }

    /**
     * The offset is added after the smoothed position is copied to the camera, so it never feeds
     * back into position; clampToBounds runs afterwards and can cut it off at level edges.
     */
    private void applyShake() {
        if (!shake.isFinished()) {
            camera.position.x += shake.getOffset();
            camera.position.y += shake.getOffset();
        }
    }

    public void update(SpriteQueue renderer) {
        // While locked, the camera is not moved or rebuilt and the renderer's projection is not
        // set this frame.
        if (isLocked()) return;

        Player player = world.findPlayer(targetId);

        // A missing, bodiless or dead player leaves targetPosition at its last value, so the
        // camera settles where the player was last seen.
        if (player != null && player.body != null && player.isAlive()) {
            targetPosition.set(player.getPosition());

            // class 8 with a non-zero aim angle: shift the view toward the aim direction
            if (player.getClassId() == 8
                && player.getClassBehavior() != null && player.getClassBehavior().getAimAngle() != 0) {
                // pad the view edges with this amount around the player
                float edge = 1.5f;

                float angle = player.getClassBehavior().getAimAngle();
                // Each direction in [-1, 1] maps to a lerp factor in [0, 1] via (d + 1) / 2. The
                // offset spans ±(half viewport - 1.5 × player size). At 0° with width 1: t = 1,
                // giving x offset 11.09375 - 1.5 = 9.59375. At 90°: cos = 0, so t = 0.5 and the x
                // offset is 0.
                float xDirection = MathUtils.cos(angle * MathUtils.degreesToRadians);
                float yDirection = MathUtils.sin(angle * MathUtils.degreesToRadians);
                float width = player.getWidth();
                float height = player.getHeight();
                float xc = width * edge;
                float yc = height * edge;
                targetPosition.x = targetPosition.x
                    + MathUtils.lerp(-(getViewportWidth() / 2f) + xc, (getViewportWidth() / 2f) - xc, (xDirection - -1) / 2);
                targetPosition.y = targetPosition.y
                    + MathUtils.lerp(-(getViewportHeight() / 2f) + yc, (getViewportHeight() / 2f) - yc, (yDirection - -1) / 2);
            }

            setTargetPosition(targetPosition.x, targetPosition.y);

            Weapon classBehavior = player.getClassBehavior();
            // A shot within the last 100 ms replaces the target with the recoil point, dropping
            // any aim offset. Only outside that window does damage within 300 ms start a shake,
            // and only if none is running, so repeated hits don't restart it.
            if (classBehavior != null && System.currentTimeMillis() - classBehavior.getLastShotTime() < 100) {
                setTargetPosition(classBehavior.recoilX, classBehavior.recoilY);
            } else if (System.currentTimeMillis() - player.lastDamageTime < 300) {
                if (shake.isFinished()) {
                    shake(300, 0.075f);
                }
            }
        }

        // The factor is per call, not scaled by delta: each update closes 7.5% of the gap, so a
        // gap of 10 becomes 9.25 after one call.
        float lerp = 0.075f;
        position.x = MathUtils.lerp(position.x, targetPosition.x, lerp);
        position.y = MathUtils.lerp(position.y, targetPosition.y, lerp);
        camera.position.x = position.x;
        camera.position.y = position.y;

        applyShake();
        clampToBounds();
        camera.update();

        if (renderer != null) {
            renderer.setProjection(getCombinedMatrix());
        }
    }

    /**
     * Starts the lock now; passing 0 ends any current lock.
     */
    public void setLockDuration(long lockDuration) {
        this.lockDuration = lockDuration;
        lockStart = System.currentTimeMillis();
    }

    private boolean isLocked() {
        return System.currentTimeMillis() - lockStart < lockDuration;
    }

    /**
     * Keeps the whole viewport inside [0, level size] on each axis. If the level is narrower than
     * the viewport, min exceeds max and MathUtils.clamp returns min, aligning the view's left or
     * bottom edge with the level's.
     */
    public void clampToBounds() {

        float viewportHalfWidth = camera.viewportWidth * 0.5f;
        float viewportHalfHeight = camera.viewportHeight * 0.5f;
        camera.position.x = MathUtils.clamp(camera.position.x, viewportHalfWidth, level.getWidth() + (float) 0 - viewportHalfWidth);
        camera.position.y = MathUtils.clamp(camera.position.y, viewportHalfHeight, level.getHeight() - viewportHalfHeight);

        camera.update();

    }

    /**
     * x, y are treated as the centre and width, height as full sizes halved into extents, so
     * callers pass an entity's centre position and full size.
     */
    public boolean isVisible(float x, float y, float width, float height) {
        return camera.frustum.boundsInFrustum(x, y, 0.0f, width / 2, height / 2, 1.0f);
    }

    public float getViewportWidth() {
        return camera.viewportWidth;
    }

    public float getViewportHeight() {
        return camera.viewportHeight;
    }

    public Matrix4 getCombinedMatrix() {
        return camera.combined;
    }

    public float getCameraX() {
        return camera.position.x;
    }

    public float getCameraY() {
        return camera.position.y;
    }

    public OrthographicCamera getCamera() {
        return camera;
    }

    public Vector2 unproject(float x, float y) {
        // Screen coordinates go in (libGDX input has its origin at the top-left, y down); a new
        // vector is allocated each call.
        Vector3 point = camera.unproject(new Vector3(x, y, 0));
        return new Vector2(point.x, point.y);
    }

    public Vector2 project(float x, float y) {
        // The result is in window coordinates with the origin at the bottom-left.
        Vector3 point = camera.project(new Vector3(x, y, 0));
        return new Vector2(point.x, point.y);
    }

}
