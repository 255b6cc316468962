package unnamed;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

/**
 * The splash screen shows an animated logo upon startup of the Game.
 * The animation frames are taken from {@link AssetNames#SPLASH}. Once it is finished either the
 * {@link ServerBrowserScreen} or the {@link GameMenuScreen} will be loaded automatically.
 */
public class SplashScreen implements Screen {
    
    final ErrorReporter game;
    private Stage stage;
    private Animation<TextureRegion> splashAnimation;
    long animationStart;
    private Image logo;
    private float logoWidth, logoHeight;
    private long startTime;
    
    /**
     * Instantiates a splash screen instance.
     * @param game The game instance.
     */
    public SplashScreen(final ErrorReporter game) {
        this.game = game;
        stage = game.getStage();
        // The stage is shared through the game, so actors left over from a previous screen are
        // removed first.
        stage.clear();
        // Centring the camera at half the screen size makes stage coordinates equal pixel
        // coordinates, with the origin at the bottom-left.
        stage.getViewport().setCamera(new OrthographicCamera(Gdx.graphics.getWidth(), Gdx.graphics.getHeight()));
        stage.getViewport().getCamera().position.set(Gdx.graphics.getWidth()/2f, Gdx.graphics.getHeight()/2f, 0f);
        
        // create splash animation
        TextureAtlas atlas = ResourceManager.getInstance().getAtlas("res/textures/splash.atlas");
        TextureRegion[] regions = new TextureRegion[AssetNames.SPLASH.length];
        for (int i = 0; i < AssetNames.SPLASH.length; ++i) regions[i] = atlas.findRegion(AssetNames.SPLASH[i]);
        // Each frame lasts 1/12 s, which gives 12 frames per second.
        splashAnimation = new Animation<TextureRegion>(1/12f, regions); // 12 fps
        // While this is 0, render passes the full clock time as elapsed time. In the default play
        // mode that shows the last frame until SplashStartTask stamps a start time.
        animationStart = 0;
        
        // set image place initial invisible (outside the screen)
        logo = new Image(regions[0]);
        // Both sides derive from the screen width to keep the 373:242 aspect ratio. A 281 px wide
        // screen gives a 373 x 242 logo, wider than the screen but centred.
        logoWidth = Gdx.graphics.getWidth() * 373f / 281f;
        logoHeight = Gdx.graphics.getWidth() * 242f / 281f;
        logo.setSize(logoWidth, logoHeight);
        // y equals the screen height, so the logo starts just above the visible area and show()
        // slides it down.
        logo.setPosition(Gdx.graphics.getWidth() / 2f - logoWidth / 2f, Gdx.graphics.getHeight());
        stage.addActor(logo);
        // scheduleNextScreen measures the minimum display time from this moment.
        startTime = System.currentTimeMillis();
        
        // play logo sound
        ResourceManager.getInstance().getSound("splash_hit").play();
    }

    @Override
    public void show() {
        // bring logo in
        logo.addAction(Actions.sequence(Actions.moveTo(Gdx.graphics.getWidth() / 2f - logoWidth / 2f,
                Gdx.graphics.getHeight() / 2f - logoHeight / 2f, 0.1f, Interpolation.linear),
                Actions.run(new SplashStartTask(this)), Actions.delay(1.5f), 
                Actions.run(new SplashDoneTask(this))));
    }
    
    /**
     * This function will schedule the switch to the next screen so that the splash screen
     * stays visible for at least 2.5 seconds after it was created. In debug mode a fixed
     * delay of one second is used instead.
     */
    public void scheduleNextScreen() {
        ScreenSwitchTask task = new ScreenSwitchTask(this);
        // This is the remaining part of 2.5 s; if 900 ms have passed, the wait is 1.6 s.
        float waitTime = (2500 - (System.currentTimeMillis() - startTime)) / 1000f;
        if (waitTime < 0) waitTime = 0;
        // Debug mode replaces the computed wait even after the clamp to zero.
        if (DebugOverlay.isDebug()) waitTime = 1f;
        logo.addAction(Actions.sequence(Actions.delay(waitTime), Actions.run(task)));
    }

    @Override
    public void render(float delta) {
        Gdx.gl.glClearColor(0.1484375f, 0.13671875f, 0.1328125f, 1);        
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        // Elapsed time is in seconds since animationStart.
        logo.setDrawable(new TextureRegionDrawable(
                splashAnimation.getKeyFrame(((System.currentTimeMillis() - animationStart) / 1000f))));
        stage.act(delta);
        stage.draw();
    }

    @Override
    public void hide() {}

    @Override
    public void dispose() {}

    @Override
    public void pause() {}

    @Override
    public void resize(int width, int height) {
        // false keeps the camera position set in the constructor instead of recentring it.
        stage.getViewport().update(width, height, false);
    }

    @Override
    public void resume() {}
}
