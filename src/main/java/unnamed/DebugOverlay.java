/*
 * Static debug helpers: timestamped console logging, per-method timing and a screen overlay.
 * startTimer and stopTimer key ProfileTimer samples by the calling method's simple class name and
 * method name. renderOverlay draws those samples as line graphs, along with FPS, ping, team
 * counts, GL profiler counts and the navigation waypoint graph. All state is static, and font,
 * shapes and the overlay camera are created lazily by the first renderOverlay. profiler must be
 * assigned before renderOverlay, and recordTime and stopTimer need timers already created by
 * startTimer.
 */
package unnamed;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.graphics.profiling.GLProfiler;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.ObjectMap;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DebugOverlay {

    private static BitmapFont font;
    private static ShapeRenderer shapes;
    private static OrthographicCamera camera;

    /**
     * Set through setPing and only displayed by renderOverlay.
     */
    private static int ping;
    /**
     * Package-visible and assigned elsewhere; renderOverlay reads it, then resets it, so the
     * counts cover the span since the previous overlay call.
     */
    static GLProfiler profiler;

    private static Array<ProfileTimer> timers;
    /**
     * Waypoint id to position, rebuilt on every overlay so edge lines can find their far
     * endpoints.
     */
    private static ObjectMap<Integer, Vector2> positions;

    /**
     * One formatter and one Date are reused by every log call instead of allocating new ones.
     */
    private static final SimpleDateFormat timeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    private static final Date now = new Date();

    /**
     * Prints "date time tag: msg" plus a newline to standard output.
     */
    public static void log(String tag, String msg) {
        now.setTime(System.currentTimeMillis());
        StringBuilder builder = new StringBuilder();
        builder.append(timeFormat.format(now)).append(" ");
        builder.append(tag).append(": ").append(msg).append("\n");
        System.out.print(builder.toString());
    }

    public static void logMessage(String s) {
        log("", s);
    }

    /**
     * Returns a constant false, so logIfDebug never logs.
     */
    public static boolean isDebug() {
        return false;
    }

    public static void setPing(int ping) {
        DebugOverlay.ping = ping;
    }

    public static void logDebug(String tag, String message) {
        log(tag, message);
    }

    public static void logIfDebug(String tag, String message) {
        if (isDebug()) {
            log(tag, message);
        }
    }

    public static void traceIfDebug(String message) {
        if (isDebug()) {
        }
    }

    /**
     * The null checks are needed because font and shapes exist only after the first renderOverlay.
     * Both are cleared, so a later renderOverlay creates them again and a second dispose skips them.
     */
    public static void dispose() {
        if (shapes != null) shapes.dispose();
        if (font != null) font.dispose();
        shapes = null;
        font = null;
    }

    /**
     * The first lines are Thread.getStackTrace and this method itself, followed by the callers.
     */
    public static String stackTraceText() {
        String result = "";
        for (StackTraceElement element : Thread.currentThread().getStackTrace()) {
            result += element.toString() + "\n";
        }
        return result;
    }

    public static void logStackTrace() {
        logMessage(stackTraceText());
    }

    public static void startTimer() {
        if (timers == null) {
            timers = new Array<>();
        }
        ProfileTimer timer = null;
        StackTraceElement[] stackTrace = Thread.currentThread().getStackTrace();
        // Frame 0 is Thread.getStackTrace, 1 is startTimer and 2 is its caller. Stripping
        // everything up to the last '.' gives names like "CameraController.update". Overloads of
        // one method therefore share a timer, and stopTimer must be called from the same method to
        // match.
        String name = stackTrace[2].getClassName().substring(stackTrace[2].getClassName().lastIndexOf('.') + 1) + "." + stackTrace[2].getMethodName();
        for (ProfileTimer pt : timers) {
            if (pt.name.equals(name)) {
                timer = pt;
                break;
            }
        }
        if (timer == null) {
            timer = new ProfileTimer(name);
            timers.add(timer);
        }
        // A second start before a stop overwrites startTime, so nested timing of one method is not
        // tracked.
        timer.startTime = System.currentTimeMillis();
    }

    public static void stopTimer() {
        long end = System.currentTimeMillis();

        ProfileTimer startedTimer = null;
        StackTraceElement[] stackTrace = Thread.currentThread().getStackTrace();
        // Same caller-frame naming as startTimer. If no timer with this name exists, the elapsed
        // time is discarded.
        String name = stackTrace[2].getClassName().substring(stackTrace[2].getClassName().lastIndexOf('.') + 1) + "." + stackTrace[2].getMethodName();
        for (ProfileTimer pt : timers) {
            if (pt.name.equals(name)) {
                startedTimer = pt;
            }
        }
        if (startedTimer != null) {
            long elapsed = (end - startedTimer.startTime);
            startedTimer.samples.add(elapsed);
        }
    }

    /**
     * Adds a sample to the named timer, creating the timer if needed; renderOverlay uses it to log
     * FPS under "fps".
     */
    public static void recordTime(String name, long duration) {
        ProfileTimer timer = null;
        for (ProfileTimer pt : timers) {
            if (pt.name.equals(name)) {
                timer = pt;
                break;
            }
        }
        if (timer == null) {
            timer = new ProfileTimer(name);
            timers.add(timer);
        }
        timer.samples.add(duration);
    }

    public static void renderOverlay(GameWorld2 game) {
        SpriteBatch batch = game.getRenderer().getBatch();

        if (font == null) {
            font = new BitmapFont();
        }
        if (shapes == null) {
            shapes = new ShapeRenderer();
        }
        if (camera == null) {
            // Sized to the screen in pixels only once, and not resized later. The bottom-left
            // corner sits at 0,0, so the stats text below is placed in screen pixels.
            camera = new OrthographicCamera(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
            camera.position.set(camera.viewportWidth / 2.0f, camera.viewportHeight / 2.0f, 0);
            camera.update();
        }

        // Switches the shared batch to screen-pixel projection; the waypoint labels below switch
        // it to world units again.
        batch.setProjectionMatrix(camera.combined);

        // Team 1 counts as blu, 2 as red, 0 as unselected.
        int bluCount = 0;
        int redCount = 0;
        int unselected = 0;
        for (int i = 0; i < game.getPlayerCount(); i++) {
            Player player = game.getPlayers().get(i);
            if (player.getTeamId() == 0) {
                unselected++;
            }
            if (player.getTeamId() == 2) {
                redCount++;
            } else if (player.getTeamId() == 1) {
                bluCount++;
            }
        }

        String buffer = "";
        buffer += "FPS " + Gdx.graphics.getFramesPerSecond() + "\n";
        buffer += "PING " + ping + "\n";
        buffer += "RED " + redCount + " BLU " + bluCount + '\n';

        buffer += "calls " + profiler.getCalls() + " ";
        buffer += "drawcalls " + profiler.getDrawCalls() + " ";
        buffer += "shader switches " + profiler.getShaderSwitches() + "\n";
        buffer += "tex bindings " + profiler.getTextureBindings() + " ";
        buffer += "vertex count " + profiler.getVertexCount().latest + " ";

        batch.begin();

        // The reset comes before this text is drawn, so the overlay's own draw is counted in the
        // next overlay's numbers.
        profiler.reset();
        // BitmapFont draws downward from y, so the text block's top sits 100 pixels below the
        // screen top.
        font.draw(batch, buffer, 0, Gdx.graphics.getHeight() - 100);

        batch.end();

        if (game.getGameMode().getNavDecider() != null) {
            if (positions == null) {
                positions = new ObjectMap<>();
            }
            // Cleared each time so waypoints that left the graph don't keep entries.
            positions.clear();

            // World matrix, so circles and edges are drawn in world units.
            shapes.setProjectionMatrix(game.getCameraController().getCombinedMatrix());

            WaypointGraph graph = game.getGameMode().getNavDecider();
            // This pass must come before the edges: it fills positions, and each edge's toId must
            // be a node in the map for its far endpoint to be found.
            shapes.begin(ShapeRenderer.ShapeType.Line);
            shapes.setColor(Color.DARK_GRAY);
            for (PathNode node : graph.getWaypointMap().values()) {
                shapes.circle(node.position.x, node.position.y, 0.1f, 10);
                positions.put(node.id, new Vector2(node.position));
            }
            shapes.end();
            shapes.begin(ShapeRenderer.ShapeType.Line);
            for (PathNode node : graph.getWaypointMap().values()) {
                // 0.5 becomes 0.25 half-extents in isVisible, so only nodes near or inside the
                // view get edges and labels.
                if (game.getCameraController().isVisible(node.position.x, node.position.y, 0.5f, 0.5f)) {
                    for (PathEdge edge : node.edges) {
                        shapes.setColor(Color.GREEN);
                        shapes.line(node.position.x, node.position.y, positions.get(edge.toId).x, positions.get(edge.toId).y);
                    }
                }
            }
            shapes.end();
            SpriteBatch spriteBatch = game.getRenderer().getBatch();
            spriteBatch.setProjectionMatrix(game.getCameraController().getCombinedMatrix());
            spriteBatch.begin();
            for (PathNode node : graph.getWaypointMap().values()) {
                if (game.getCameraController().isVisible(node.position.x, node.position.y, 0.5f, 0.5f)) {
                    String text = node.id + "";

                    float x = 0;
                    for (int i = 0; i < text.length(); i++) {
                        // The font is in pixels but the batch now uses world units, so each digit
                        // is drawn as its own texture region scaled by 0.05. The pen advances by
                        // width × 0.05 + 0.05; an 8-pixel glyph moves it 0.45 world units.
                        BitmapFont.Glyph glyph = font.getData().getGlyph(text.charAt(i));

                        spriteBatch.draw(new TextureRegion(font.getRegion(glyph.page).getTexture(), glyph.srcX, glyph.srcY, glyph.width, glyph.height),
                                node.position.x + x, node.position.y + glyph.yoffset * 0.05f, (glyph.width * 0.05f) / 2, (glyph.height * 0.05f) / 2, glyph.width * 0.05f, glyph.height * 0.05f, 1.0f, 1.0f, 0);
                        x += glyph.width * 0.05f + 0.05f;
                    }
                }
            }
            spriteBatch.end();
        }

        // The FPS sample is only recorded once some timer exists, which also satisfies
        // recordTime's need for timers.
        if (timers != null && timers.size > 0) {
            recordTime("fps", Gdx.graphics.getFramesPerSecond());
            // Recentres the pixel camera on the screen before its matrix is given to the shape
            // renderer for the graphs.
            camera.position.x = camera.viewportWidth / 2.0f;
            camera.position.y = camera.viewportHeight / 2.0f;
            camera.update();
            shapes.setProjectionMatrix(camera.combined);
            for (ProfileTimer timer : timers) {
                // Drops only the oldest sample per overlay call, so a timer gaining several
                // samples per frame can stay above 150.
                if (timer.samples.size > 150.0f) timer.samples.removeIndex(0);
                // Every graph starts from the same baseline, 200 pixels in from the right and 200
                // down from the top, and they overlap in their timer colours.
                float x = Gdx.graphics.getWidth() - 200.0f;
                float y = Gdx.graphics.getHeight() - 200;
                shapes.begin(ShapeRenderer.ShapeType.Line);
                shapes.setColor(timer.color);
                float lastY = y;
                for (long sample : timer.samples) {
                    // Each sample steps 200/150 pixels right, so 150 samples span 200 pixels.
                    float newX = x + (200.0f / 150.0f);
                    // Long arithmetic truncates: 16 ms rises 200 pixels, 8 ms rises 100, and 1 ms
                    // rises 12 rather than 12.5.
                    float newY = y + (sample * 200) / 16;
                    shapes.line(x, lastY, 0, newX, newY, 0);
                    x = newX;
                    lastY = newY;
                }
                shapes.end();
            }
        }
    }

    public static void logInfo(String s) {
        log("", s);
    }

}
