/*
 * Builds the credits screen once, in the constructor, on the game's shared stage: a centred title,
 * a back image in the top-left corner and a central image. Each is sized as a fraction of the
 * screen width, so the layout keeps its proportions. render clears the screen, then updates and
 * draws the stage each frame. Both a click on the back image and the BACK key lead to goToMenu,
 * which plays a click sound and swaps in a new GameMenuScreen.
 */
package unnamed;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

public class CreditsScreen implements Screen {
	private ErrorReporter game;
	private Stage stage;
	
	public CreditsScreen(ErrorReporter game) {
		this.game = game;
		stage = game.getStage();
		// Removes actors left on the shared stage by the previous screen.
		stage.clear();
		
		float camWidth = Gdx.graphics.getWidth();
		float camHeight = Gdx.graphics.getHeight();
		
		// The camera is sized to the window and centred on it, so stage units equal pixels with
		// the origin at the bottom-left.
		stage.getViewport().setCamera(new OrthographicCamera(camWidth, camHeight));
		stage.getViewport().getCamera().position.set(camWidth / 2, camHeight / 2, 0);
		
		TextureAtlas atlas = ResourceManager.getInstance().getSpriteAtlas();
		
		// Layout uses a 281-unit grid across the screen width; at 1124 px wide one unit is 4 px,
		// so this offset is 36 px.
		float xBack = 9f * Gdx.graphics.getWidth() / 281f;
		
		GlyphLayout layout = new GlyphLayout(ResourceManager.getInstance().getLargeFont(), "Example Studio");
		// At 1124 px wide this scale is 21 × 4 / 80 = 1.05.
		float titleFontScale = 21f * Gdx.graphics.getWidth() / 80f / 281f;
		DualLabel gameTitle = new DualLabel("Example Studio", titleFontScale, camWidth);
		float topGap = 3f * Gdx.graphics.getWidth() / 281f;
		float titleWidth = layout.width * titleFontScale;
		float titleHeight = layout.height * titleFontScale;
		gameTitle.setSize(titleWidth, titleHeight);
		gameTitle.setPosition(camWidth / 2 - titleWidth / 2, camHeight -
				titleHeight - topGap);
		stage.addActor(gameTitle);
		
		Image back = new Image(atlas.findRegion("servers_back"));
		float yBack = 7f * Gdx.graphics.getWidth() / 281f;
		float width = 38f * Gdx.graphics.getWidth() / 281f;
		float height = 17f * Gdx.graphics.getWidth() / 281f;
		back.setSize(width, height);
		back.setPosition(xBack, camHeight - height - yBack);
		stage.addActor(back);
		back.addListener(new BackClickListener(this));
		
		Image image = new Image(atlas.findRegion("credits_middle"));
		float imageWidth = 95f * Gdx.graphics.getWidth() / 281f;
		float imageHeight = 114f * Gdx.graphics.getWidth() / 281f;
		image.setSize(imageWidth, imageHeight);
		// Centres the image vertically in the space between the bottom of the screen and the gap
		// below the title.
		image.setPosition(camWidth / 2 - imageWidth / 2, (gameTitle.getY() - topGap) / 2 - imageHeight / 2);
		stage.addActor(image);
	}

	@Override
	public void show() {
	}

	@Override
	public void render(float delta) {
		Gdx.gl.glClearColor(0.1484375f, 0.13671875f, 0.1328125f, 1);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		stage.act(delta);
		stage.draw();
		if (Gdx.input.isKeyJustPressed(Input.Keys.BACK))
			goToMenu();
	}

	@Override
	public void resize(int width, int height) {
	}

	@Override
	public void pause() {
	}

	@Override
	public void resume() {
	}

	@Override
	public void hide() {
	}

	@Override
	public void dispose() {
	}

	final void goToMenu() {
		ResourceManager.getInstance().getSound("menu_click1").play();
		game.setScreen(new GameMenuScreen(game));
	}
}
