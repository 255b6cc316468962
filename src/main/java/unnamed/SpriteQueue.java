/*
 * Collects sprite draws into 1000 preallocated SpriteEntry objects and replays them at flush,
 * grouped by layer ordinal, with queue order kept inside each layer. The queue, add and addClipped
 * methods fill the next free entry and silently drop draws once 1000 are pending. flush draws
 * every entry whose layer is below EntityType.topMost and then resets the count to zero. drawEntry
 * handles scissor clipping, and an optional two-pass path renders a sprite into a 64 by 64 frame
 * buffer before drawing that buffer with the batch's saved shader.
 */
package unnamed;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.FrameBuffer;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.utils.ScissorStack;

/**
 * Queues up SpriteBatch draw calls and draws them layer by layer, from the lowest layer to the highest.
 */
public class SpriteQueue {

    private int count;
    private SpriteEntry[] entries;
    private SpriteBatch batch;
    private FrameBuffer frameBuffer;
    private OrthographicCamera camera;
    private TextureRegion region;
    private FrameBufferStack renderTargets;
    private boolean lowQuality;

    public SpriteQueue(SpriteBatch batch, boolean lowQuality) {
        this.count = 0;
        this.batch = batch;
        // Entries are created once and overwritten in place, so queuing a draw allocates nothing.
        this.entries = new SpriteEntry[1000];
        for(int i = 0; i < 1000; i++) {
            this.entries[i] = new SpriteEntry(this);
        }

        this.frameBuffer = new FrameBuffer(Pixmap.Format.RGBA8888, 64, 64, false);
        // Nearest filtering keeps the buffer's pixels sharp when it is scaled back into the world.
        this.frameBuffer.getColorBufferTexture().setFilter(Texture.TextureFilter.Nearest, Texture.TextureFilter.Nearest);
        this.camera = new OrthographicCamera(64.0f, 64.0f);
        Texture texture = this.frameBuffer.getColorBufferTexture();
        this.region = new TextureRegion(texture);
        // libGDX stores frame buffer textures upside down, so the region is flipped vertically to
        // draw upright.
        this.region.flip(false, true);
        this.renderTargets = new FrameBufferStack();
        this.lowQuality = lowQuality;
    }

    /**
     * Field initializers run before the constructor body, so this white tint already exists when
     * the constructor's entries copy it. The tint-less overloads and the first pass of the shader
     * path also use it.
     */
    Color tint = new Color(1.0f,1.0f,1.0f,1.0f);
    public void queue(TextureRegion region, float x, float y, EntityType layer, float originX, float originY, float width, float height, float scaleX, float scaleY, float rotation) {
        this.queue(region, this.tint, x, y, layer, originX, originY, width, height, scaleX, scaleY, rotation);
    }
    public void queue(TextureRegion region, Color tint, float x, float y, EntityType layer, float originX, float originY, float width, float height, float scaleX, float scaleY, float rotation) {
        this.add(region, tint, x, y, layer, originX, originY, width, height, scaleX, scaleY, rotation, false);
    }
    // With shaderEffect set (and not in low quality), the sprite is first rendered into the off-screen frame buffer
    // and then drawn from it.
    public void add(TextureRegion region, Color tint, float x, float y, EntityType layer, float originX, float originY, float width, float height, float scaleX, float scaleY, float rotation, boolean shaderEffect) {
        // Any draw past the 1000th before a flush is dropped without notice.
        if(this.count < 1000) {
            this.entries[this.count].region = region;
            this.entries[this.count].texture = null;
            this.entries[this.count].tint.set(tint);
            this.entries[this.count].x = x;
            this.entries[this.count].y = y;
            // Layers are stored as EntityType ordinals and compared with the loop index in flush.
            this.entries[this.count].layer = layer.ordinal();
            this.entries[this.count].originX = originX;
            this.entries[this.count].originY = originY;
            this.entries[this.count].width = width;
            this.entries[this.count].height = height;
            this.entries[this.count].scaleX = scaleX;
            this.entries[this.count].scaleY = scaleY;
            this.entries[this.count].rotation = rotation;
            this.entries[this.count].scissor = null;
            this.entries[this.count].shaderEffect = shaderEffect;
            this.count += 1;
        }
    }

    public void queue(TextureRegion region, float x, float y, EntityType layer, float originX, float originY, float width, float height, float scaleX, float scaleY, float rotation, Rectangle scissor) {
        this.addClipped(region, this.tint, x, y, layer, originX, originY, width, height, scaleX, scaleY, rotation, scissor);
    }

    public void addClipped(TextureRegion region, Color tint, float x, float y, EntityType layer, float originX, float originY, float width, float height, float scaleX, float scaleY, float rotation, Rectangle scissor) {
        if(this.count < 1000) {
            this.entries[this.count].region = region;
            this.entries[this.count].texture = null;

            this.entries[this.count].tint.set(tint);
            this.entries[this.count].tint.a = tint.a;

            this.entries[this.count].x = x;
            this.entries[this.count].y = y;
            this.entries[this.count].layer = layer.ordinal();
            this.entries[this.count].originX = originX;
            this.entries[this.count].originY = originY;
            this.entries[this.count].width = width;
            this.entries[this.count].height = height;
            this.entries[this.count].scaleX = scaleX;
            this.entries[this.count].scaleY = scaleY;
            this.entries[this.count].rotation = rotation;
            // The rectangle is stored by reference, so it must keep its value until flush.
            this.entries[this.count].scissor = scissor;
            this.entries[this.count].shaderEffect = false;
            this.count += 1;
        }
    }

    /**
     * Draws all queued sprites one layer at a time, from the lowest layer to the highest, then clears the queue.
     */
    public void flush(Matrix4 projection) {
        this.batch.setProjectionMatrix(projection);
        this.batch.begin();
        // Each layer rescans all entries, so the cost grows with layers times count. An entry
        // whose ordinal is topMost or higher is never drawn.
        for(int i = 0; i < EntityType.topMost.ordinal(); i++) {
            for(int j = 0; j < this.count; j++) {
                if(this.entries[j].layer == i) {
                    this.drawEntry(this.entries[j], projection);
                }
            }
        }
        this.batch.end();
        // Resetting the count frees every entry for the next frame without clearing it.
        this.count = 0;
    }

    private void drawEntry(SpriteEntry entry, Matrix4 projection) {
        boolean scissorAdded = false;
        if(entry.scissor != null) {
            this.batch.end();
            this.batch.begin(); // Draws the pending sprites before the scissor is pushed.
            // Only a successful push is popped afterwards, which keeps the scissor stack balanced.
            scissorAdded = ScissorStack.pushScissors(entry.scissor);
        }

        if(entry.region != null) {
            if(entry.shaderEffect && this.lowQuality == false) {
                // Ending the batch sends the pending sprites to the current target before the
                // frame buffer is pushed.
                this.batch.end();

                // The batch's shader is saved, so the inner pass can use the default shader and
                // the outer pass the saved one.
                ShaderProgram shader = this.batch.getShader();
                this.getRenderTargets().push(this.frameBuffer);
                // Clearing to transparent white removes the previous sprite's pixels from the
                // shared buffer.
                Gdx.gl.glClearColor(1.0f, 1.0f, 1.0f, 0.0f);
                Gdx.gl.glClear(Gdx.gl.GL_COLOR_BUFFER_BIT);

                this.batch.setProjectionMatrix(this.camera.combined);
                this.batch.setShader(null);
                this.batch.setColor(this.tint);
                // Inside the buffer the sprite is drawn at its pixel size with scaleX and
                // rotation, but with a fixed y scale of 1; width, height and scaleY are not used.
                this.batch.begin();
                // Dividing by 0.1 scales world units to buffer pixels: an origin of 1.5 becomes 15
                // pixels.
                this.batch.draw(entry.region, 0.0f, 0.0f, entry.originX / 0.1f, entry.originY / 0.1f, entry.region.getRegionWidth(), entry.region.getRegionHeight(), entry.scaleX, 1.0f, entry.rotation);
                this.batch.end();

                this.getRenderTargets().pop();
                this.batch.setShader(shader);
                // The entry's tint is applied only when the buffer is drawn into the world.
                this.batch.setColor(entry.tint);
                this.batch.begin();
                this.batch.setProjectionMatrix(projection);
                // The 64 by 64 buffer is centred on the entry's x and y at 0.1 units per pixel.
                // That makes it 6.4 by 6.4 units, starting 3.2 units left of and below that point,
                // with no rotation or scale because those were applied inside the buffer.
                this.batch.draw(this.region, entry.x - (this.region.getRegionWidth() / 2.0f) * 0.1f, entry.y - (this.region.getRegionHeight() / 2.0f) * 0.1f, entry.originX, entry.originY, this.region.getRegionWidth() * 0.1f, this.region.getRegionHeight() * 0.1f, 1.f, 1.f, 0.f);
            }
            else {
                this.batch.setColor(entry.tint);
                this.batch.draw(entry.region, entry.x, entry.y, entry.originX, entry.originY, entry.width, entry.height, entry.scaleX, entry.scaleY, entry.rotation);
            }
        }
        else if(entry.texture != null) {
            this.batch.setColor(entry.tint);
            // The source rectangle is the texel square from (0, 0) to (1, 1), stretched over width
            // by height.
            this.batch.draw(entry.texture, entry.x, entry.y, entry.originX, entry.originY, entry.width, entry.height, entry.scaleX, entry.scaleY, entry.rotation, 0, 0, 1, 1, false, false);
        }

        if(entry.scissor != null) {
            this.batch.flush(); // Necessary to draw queued quads before popping scissors on them.
            if(scissorAdded) {
                ScissorStack.popScissors();
            }
        }
    }

    public void setProjection(Matrix4 projection) {
        this.batch.setProjectionMatrix(projection);
    }

    public Matrix4 getTransform() {
        return this.batch.getTransformMatrix();
    }

    /**
     * The batch was passed in and is not disposed here. After this, entries is null, so the queue
     * must not be used again.
     */
    public void dispose() {
        this.entries = null;
        this.batch.setShader(null);
        this.frameBuffer.dispose();
    }

    public SpriteBatch getBatch() {
        return this.batch;
    }

    public FrameBufferStack getRenderTargets() {
        return this.renderTargets;
    }
}
