package unnamed;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle;
import com.badlogic.gdx.utils.Align;

import de.tomgrill.gdxdialogs.core.GDXDialogsSystem;
import de.tomgrill.gdxdialogs.core.dialogs.GDXButtonDialog;

public class GameMenuScreen implements Screen {

	/** Main stage reference */
	private Stage stage;

	/**
	 * Builds the whole menu in the constructor. Clearing the shared stage removes the previous
	 * screen's actors. Sizes are fractions of screen pixels, in a grid 281 units wide and 150
	 * units high.
	 */
	public GameMenuScreen(final ErrorReporter game) {
		// Get application stage
		this.stage = game.getStage();
		this.stage.clear();

		// Get viewport info
		float viewportWidth = Gdx.graphics.getWidth();
		float viewportHeight = Gdx.graphics.getHeight();

		// Create camera with same size
		OrthographicCamera camera = new OrthographicCamera(viewportWidth, viewportHeight);

		// Set camera view to stage
		this.stage.getViewport().setCamera(camera);

		// Focus on the center of the camera
		this.stage.getViewport().getCamera().position.set(viewportWidth / 2, viewportHeight / 2, 0);

		// Set input control to stage
		Gdx.input.setInputProcessor(this.stage);

		// Get atlases
		final TextureAtlas atlas = ResourceManager.getInstance().getSpriteAtlas();
		ResourceManager.getInstance().getUiAtlas();

		// Add menu image
		float bgWidth = viewportWidth * 10;
		Image bgStretch = new Image(atlas.findRegion("menu_bgstretch"));
		// The strip is ten screen widths wide and centered, with a height of 66/281 of the screen
		// width. For example, 1280 px wide gives 12800 by about 300.7.
		bgStretch.setSize(bgWidth, viewportWidth * 66 / 281);
		bgStretch.setPosition(viewportWidth / 2 - bgWidth / 2, viewportHeight * 35 / 150);
		bgStretch.setAlign(Align.left);
		stage.addActor(bgStretch);

		// Add demoman image
		float demoWidth = viewportWidth * 243 / 281;
		// Keeps the art's 243:105 ratio. For example, 1280 px wide gives about 1106.9 by 478.3.
		float demoHeight = 105 * demoWidth / 243;
		Image demo = new Image(atlas.findRegion("mainmenu_demoman"));
		demo.setSize(demoWidth, demoHeight);
		demo.setPosition(viewportWidth / 2 - demoWidth / 2, viewportHeight / 2 - demoHeight / 2 - (Gdx.graphics.getHeight() * 18f / 150f));
		stage.addActor(demo);

		// Create group
		Group menuOptions = new Group();

		// Positions and sizes are relative to the menu options group.
		float yOffset = Gdx.graphics.getHeight() * 3f / 150f;
		float textWidth = Gdx.graphics.getWidth() * 84f / 281f;
		// Keeps the 84:17 ratio of the option images.
		float textHeight = textWidth * 17 / 84;

		// Quit button
		Image quit = new Image(atlas.findRegion("mainmenu_quit"));
		quit.setSize(textWidth, textHeight);
		// Options stack bottom-up from the quit slot. Credits, multiplayer and single player sit
		// one, two and three rows higher. The quit row stays reserved even when quit is not added.
		quit.setPosition(0, 0);

		// Add quit button (not on platform 2)
		if (ErrorReporter.getPlatform() != 2) {
			menuOptions.addActor(quit);
		}

		// Credits
		Image credits = new Image(atlas.findRegion("mainmenu_credits"));
		credits.setSize(textWidth, textHeight);
		credits.setPosition(0, textHeight + yOffset);
		menuOptions.addActor(credits);

		// Multiplayer
		Image multiplayer = new Image(atlas.findRegion("mainmenu_multiplayer"));
		multiplayer.setSize(textWidth, textHeight);
		multiplayer.setPosition(0, 2 * textHeight + 2 * yOffset);
		menuOptions.addActor(multiplayer);

		// SinglePlayer
		Image singleplayer = new Image(atlas.findRegion("mainmenu_singleplayer"));
		singleplayer.setSize(textWidth, textHeight);
		singleplayer.setPosition(0, 3 * yOffset + 3 * textHeight);
		menuOptions.addActor(singleplayer);

		// Leaderboard and Achievements buttons
		float btnWidth = Gdx.graphics.getWidth() * 19f / 281f;
		float btnHeight = Gdx.graphics.getWidth() * 17f / 281f;
		float btnPadding = Gdx.graphics.getWidth() * 6f / 281f;

		// Size depends on number of menu options
		float multiplier = 3;
		// The multiplier counts visible options: 3, or 4 when quit is shown. The group is centered
		// on that height, then raised by (multiplier - 2) option heights.
		if (ErrorReporter.getPlatform() != 2) {
			multiplier++;
		}

		// Set group position to center
		menuOptions.setPosition(viewportWidth / 2 - textWidth / 2,  viewportHeight / 2 - ((multiplier * 3f + multiplier * textHeight) / 2f)
				+ (multiplier - 2) * textHeight);

		// Add group
		stage.addActor(menuOptions);

		// Play game
		singleplayer.addListener(new SingleplayerClickListener(this, game));

		// Multiplayer
		multiplayer.addListener(new MultiplayerClickListener(this, game));

		// Credits
		credits.addListener(new CreditsClickListener(this, game));

		// Quit
		quit.addListener(new QuitClickListener(this));

		// Demo label
		if (game.isDemo()) {
			LabelStyle labelStyle = new LabelStyle(ResourceManager.getInstance().getSmallFont(), Color.valueOf("a89d7f"));
			Label labelText = new Label("示例字幕社荣誉出品", labelStyle);
			final GlyphLayout layout = new GlyphLayout(labelStyle.font, labelText.getText());
			// The scale is screen width times 4/60, divided by 281. For example, 1280 px gives
			// 85.33 / 281, about 0.304. The label sits right-aligned on the bottom edge.
			float targetWidth = Gdx.graphics.getWidth() * 4f / 60f;

			// Set dimension
			float fontScale = targetWidth / 281;
			labelText.setFontScale(fontScale);
			labelText.setSize(layout.width * fontScale, layout.height * fontScale);

			// Set position
			labelText.setPosition(viewportWidth - fontScale * layout.width, 0);

			stage.addActor(labelText);
		}

		// Add leaderboards and achievements on platforms 1 and 2
		if (ErrorReporter.getPlatform() == 2 || ErrorReporter.getPlatform() == 1) {
			// Leaderboards button
			Image leaderboards = new Image(atlas.findRegion("mainmenu_leaderboard"));
			leaderboards.setSize(btnWidth, btnHeight);
			// Both buttons sit in the top-right corner, each inset by btnPadding, with
			// achievements rightmost.
			leaderboards.setPosition(Gdx.graphics.getWidth() - 2 * btnWidth - 2 * btnPadding, Gdx.graphics.getHeight() - btnHeight - btnPadding);
			stage.addActor(leaderboards);

			// Achievements button
			Image achievements = new Image(atlas.findRegion("mainmenu_achievements"));
			achievements.setSize(btnWidth, btnHeight);
			achievements.setPosition(Gdx.graphics.getWidth() - 1 * btnWidth - 1 * btnPadding, Gdx.graphics.getHeight() - btnHeight - btnPadding);
			stage.addActor(achievements);

			// Add listeners
			leaderboards.addListener(new LeaderboardClickListener(this, game));
			// The use count is incremented and flushed on every menu build, before the dialog
			// checks, so the current visit counts. A crash or high-ping marker blocks dialogs for
			// 10 uses: a marker of 12 blocks through use 21. A marker of 0 means none was
			// recorded.
			achievements.addListener(new AchievementsClickListener(this, game));

			// Preferences
			Preferences prefs = Gdx.app.getPreferences("prefs");

			// Read use count
			int useCount = prefs.getInteger("use_count", 0);

			// Did we crash recently?
			int lastCrashUse = prefs.getInteger("last_crash_use_count", 0);

			// Did our ping get too high when playing recently?
			int highPing = prefs.getInteger("last_ping_too_high_use_count", 0);

			// Did we intentionally close the rate dialog?
			boolean canceled = prefs.getBoolean("rate_dialog_canceled", false);

			// Increase use count
			useCount++;

			// Save use count
			prefs.putInteger("use_count", useCount);

			// Save settings
			prefs.flush();

			// Debug
			DebugOverlay.log("MainMenuScreen", "use_count " + useCount + " rate_dialog_canceled " + canceled + " last_crash_use_count " + lastCrashUse + " last_ping_too_high_use_count " + highPing);

			// Did we crash recently?
			boolean crashRecently = lastCrashUse != 0 && (useCount - lastCrashUse) < 10;

			// Ping was too high recently?
			boolean highPingRecently = highPing != 0 && (useCount - highPing) < 10;

			// Should we show the rate dialog?
			// Not in demo
			// Disable if we canceled the dialog before
			// No high ping recently please
			// Show after 5 uses
			// No crash recently please
			if (!game.isDemo() && !canceled && !highPingRecently && useCount >= 5 && !crashRecently && ErrorReporter.getInstance().canShowDialog()) {
				// Create dialog
				GDXButtonDialog dialog =  GDXDialogsSystem.install().newDialog(GDXButtonDialog.class);
				// Shown only outside demo, when not canceled before, at 5 or more uses, with no
				// recent crash or high ping, and when the reporter allows dialogs. Button indexes
				// 0, 1 and 2 follow the order of the addButton calls. Index 1 stores nothing, so
				// the dialog can return.
				dialog.setTitle("Rate EVVEVO!");
				dialog.setMessage("如果你喜欢这么酷的游戏,那关注示例字幕社贴吧吧~,这里有更多\n好玩的游戏哦~~~\n还有示例酱调戏哦~");
				dialog.addButton("好!");
				dialog.addButton("等下");
				dialog.addButton("别烦我");

				// Set click listener
				dialog.setClickListener(new RateDialogListener(this, game, prefs));

				// Show dialog
				dialog.build().show();
			}
			// Game is demo?
			else if (game.isDemo() && !crashRecently
					// High ping?
					&& !highPingRecently
					// Every 10 uses
					&& useCount % 10 == 0) {
				// Create dialog
				GDXButtonDialog dialog =  GDXDialogsSystem.install().newDialog(GDXButtonDialog.class);
				// Demo builds show this on every 10th use, for example 10 and 20. The canceled
				// flag and canShowDialog are not checked here.
				dialog.setTitle("Buy EVVEVO?");
				dialog.setMessage("如果你喜欢这么酷的游戏,那关注示例字幕社贴吧吧~,这里有更多\n好玩的游戏哦~~~\n还有示例酱调戏哦~");
				dialog.addButton("Sure!");
				dialog.addButton("Maybe later");

				// Set click listener
				dialog.setClickListener(new BuyDialogListener(this, game));

				// Show dialog
				dialog.build().show();
			}
		}

		// Restore music volume
		ResourceManager.getInstance().getThemeMusic().setVolume(1.0f);

		// Debug?
		if (DebugOverlay.isDebug()) {
			// Only in debug. The runnable runs on the render thread after construction finishes.
			Gdx.app.postRunnable(new ServerStartRunnable(this));
		}
	}

	@Override
	public void show(){
		// Nothing
	}

	@Override
	public void render(float delta) {
		// Clear screen
		Gdx.gl.glClearColor(38.f / 256.f, 35.0f / 256.0f, 34.0f / 256.0f, 1);
		// Each color component is divided by 256. For example, 38/256 is about 0.148.
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

		// Update and Render stage
		stage.act();
		// After drawing, the back key exits the app, except on platform 2.
		stage.draw();

		// Quit game when pressing back button (not on platform 2)
		if (Gdx.input.isKeyJustPressed(Input.Keys.BACK) && ErrorReporter.getPlatform() != 2)
			Gdx.app.exit();
	}

	@Override
	public void resize(int width, int height) {
		// Nothing
	}

	@Override
	public void pause() {
		// Nothing
	}

	@Override
	public void resume() {
		// Nothing
	}

	@Override
	public void hide() {
		// Nothing
	}

	/**
	 * The stage belongs to the game and is not disposed here.
	 */
	@Override
	public void dispose() {
		// Nothing
	}
}
