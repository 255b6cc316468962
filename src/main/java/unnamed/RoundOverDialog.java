/*
 * Builds a hidden end-of-round screen on the given stage once, then fills and fades it in for each
 * round. The constructor lays out banners, tabs, a bordered panel, team lines, headers and server
 * labels as fixed fractions of the screen size. showResults takes the match, the winning team id
 * and the local player, picks the banner, splits players into red (team 2) and blu (team 1), fills
 * the top-three tables and team counts, builds one sprite per classed player and fades the group
 * in. render draws those sprites each frame through the caller's batch, and hide fades the group
 * out.
 */
package unnamed;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.FrameBuffer;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.evvevo.game.network.ServerConfig;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;

public class RoundOverDialog {

	/**
	 * Set at the end of showResults and cleared as soon as hide starts its fade, so a dialog still
	 * fading out already reports false.
	 */
	private boolean showing;
	private Stage stage;
	private Group root;

	
	/**
	 * Rebuilt on each showResults: winners hold players on the winning team, losers every other
	 * player with a class and a team; render walks both.
	 */
	Array<WinnerSprite> winnerEntries;
	Array<ArmsOverheadSprite> loserEntries;
	/**
	 * frameBuffer, frameRegion and camera are replaced together on each showResults; the old
	 * buffer is disposed before the new one is made.
	 */
	FrameBuffer frameBuffer;
	TextureRegion frameRegion;
	OrthographicCamera camera;

	
	float textScale;
	private float scoreScale;
	private Image winnerBanner;
	private TextureRegionDrawable redWinsDrawable;
	private TextureRegionDrawable blueWinsDrawable;
	private Image redTab;
	private Image blueTab;
	private Image yourScoreBanner;
	private Label yourScoreLabel;
	private Label.LabelStyle scoreLabelStyle;
	private ScoreTable redTopList;
	private ScoreTable blueTopList;
	private Label redCountLabel;
	private Label blueCountLabel;
	
	/**
	 * The match from the latest showResults; null until the first call.
	 */
	GameWorld2 match;
	GlyphLayout glyphLayout;
	public RoundOverDialog(Stage stage, ServerConfig serverConfig) { // build the UI
		this.stage = stage;
		root = new Group();
		winnerEntries = new Array<WinnerSprite>();
		loserEntries = new Array<ArmsOverheadSprite>();
		root.setPosition(0, 0);
		TextureAtlas atlas = ResourceManager.getInstance().getSpriteAtlas();
		glyphLayout = new GlyphLayout();
		
		// Both scales grow with screen width; for a 1124 pixel wide screen textScale is
		// 1124*4/60/281 ≈ 0.267 and scoreScale is 1124*6/60/281 = 0.4.
		textScale = (Gdx.graphics.getWidth()*4*1)/60f/281f;
		scoreScale = (Gdx.graphics.getWidth()*6*1)/60f/281f;
		
		
		
		Image bottom = new Image(atlas.findRegion("roundover_bottombar"));
		// The bottom bar spans the full width and 24/150 of the height; the panel is stacked above
		// it.
		float bottomH = (Gdx.graphics.getHeight() * 24*1)/150f;
		bottom.setSize(Gdx.graphics.getWidth(), bottomH);
		bottom.setPosition(0, 0);
		root.addActor(bottom);
		
		
		float winnerBannerW = (Gdx.graphics.getWidth()*146*1)/281f;
		// The height keeps the 146:21 ratio of the width; the image has no drawable until
		// showResults picks the red or blu one.
		float winnerBannerH = (winnerBannerW * 21)/146f;
		winnerBanner = new Image();
		winnerBanner.setSize(winnerBannerW, winnerBannerH);
		winnerBanner.setPosition(Gdx.graphics.getWidth()/2f - winnerBannerW/2f, Gdx.graphics.getHeight() - winnerBannerH - (Gdx.graphics.getHeight() * 1*1)/150f);
		root.addActor(winnerBanner);
		
		redWinsDrawable = new TextureRegionDrawable(atlas.findRegion("roundover_redwins"));
		blueWinsDrawable = new TextureRegionDrawable(atlas.findRegion("roundover_bluwins"));
		
		float tabW = (Gdx.graphics.getWidth()*131*1)/281f;
		float tabH = (tabW * 17)/131f;
		// Both tabs share this y, which puts their top 25/281 of the screen width below the top
		// edge.
		float tabY = Gdx.graphics.getHeight() - tabH - (Gdx.graphics.getWidth() * 25*1)/281f;
		
		redTab = new Image(atlas.findRegion("roundover_redtab"));
		redTab.setSize(tabW, tabH);
		redTab.setPosition((Gdx.graphics.getWidth()*8*1)/281f, tabY);
		root.addActor(redTab);
		
		blueTab = new Image(atlas.findRegion("roundover_blutab"));
		blueTab.setSize(tabW, tabH);
		blueTab.setPosition(Gdx.graphics.getWidth() - tabW - (Gdx.graphics.getWidth() * 8*1)/281f, tabY);
		root.addActor(blueTab);
		
		float marginXYDimY = (Gdx.graphics.getWidth()*8*1)/281f;
		float marginXYDimX = (Gdx.graphics.getWidth()*8*1)/281f;
		
		// Left and right gaps come out equal: the panel starts at 4/281+8/281 of the width, and
		// its width removes 24/281, so for a 1124 pixel screen it runs from 48 to 1076.
		float panelW = Gdx.graphics.getWidth() - marginXYDimX*2 - (Gdx.graphics.getWidth() * 4*2)/281f;
		// The panel takes whatever height is left after the banner, a tab, the bottom bar, one
		// margin and another 6/150 of the height.
		float panelH = Gdx.graphics.getHeight() - winnerBannerH - tabH - bottomH - marginXYDimY - (Gdx.graphics.getHeight() * 6*1)/150f;
		
		Image panel = new Image(atlas.findRegion("roundover_bottombar"));
		panel.setSize(panelW, panelH);
		panel.setPosition((Gdx.graphics.getWidth() * 4*1)/281f + marginXYDimX, bottom.getY()+bottomH+marginXYDimY);
		root.addActor(panel);
		// addBorder reads the panel's position and size, so it must run after both are set.
		addBorder(atlas.findRegion("roundover_bottombar"), panel);
		
		
		// Each line spans from 11/281 of the width in from its screen edge up to halfGap
		// from the centre, leaving a gap of 2*halfGap in the middle.
		float halfGap = (Gdx.graphics.getWidth()*23.5f*1)/281f;
		// For a 1124 pixel screen halfGap is 94 and the edge inset 44, so lineW is 562-44-94 =
		// 424: red covers 44 to 468 and blu 656 to 1080.
		float lineW = (Gdx.graphics.getWidth() / 2f - (Gdx.graphics.getWidth() * 11*1)/281f) - halfGap;
		float lineH = (Gdx.graphics.getWidth()*3*1)/281f;
		Image line = new Image(atlas.findRegion("roundover_redlinebg")); // red line
		line.setSize(lineW, lineH);
		line.setPosition((Gdx.graphics.getWidth() * 11*1)/281f, panel.getY()+(Gdx.graphics.getWidth()*6*1)/281f);
		root.addActor(line);
		
		
		line = new Image(atlas.findRegion("roundover_blulinebg")); // blue line
		line.setSize((Gdx.graphics.getWidth() / 2f - (Gdx.graphics.getWidth() * 11*1)/281f) - halfGap, lineH);
		line.setPosition(halfGap +  Gdx.graphics.getWidth() / 2f, panel.getY()+(Gdx.graphics.getWidth()*6*1)/281f);
		root.addActor(line);
		
		float scoreBannerW = (Gdx.graphics.getWidth()*55*1)/281f;
		float scoreBannerH = (scoreBannerW * 29)/55f;
		yourScoreBanner = new Image(atlas.findRegion("roundover_yourscore")); // your score
		yourScoreBanner.setSize(scoreBannerW, scoreBannerH);
		// Sitting 3/29 of its own height below the panel's bottom, the banner overlaps the panel's
		// lower edge slightly.
		yourScoreBanner.setPosition(Gdx.graphics.getWidth()/2f - scoreBannerW/2f, panel.getY() - 3*scoreBannerH/29f);
		root.addActor(yourScoreBanner);
		
		scoreLabelStyle = new Label.LabelStyle();
		scoreLabelStyle.font = ResourceManager.getInstance().getMediumFont();
		yourScoreLabel = new Label("", scoreLabelStyle);
		// Text, colour and position of this label are set in showResults, since they depend on the
		// local player.
		yourScoreLabel.setFontScale(scoreScale);
		yourScoreLabel.setAlignment(Align.center);
		root.addActor(yourScoreLabel);
		
		LabelStyle topListHeaderStyle = new LabelStyle(ResourceManager.getInstance().getSmallFont(), Color.valueOf("332f2d"));
		topListHeaderStyle.font = ResourceManager.getInstance().getSmallFont();
		
		// red and blu list headers
		float headerW = panel.getWidth()/2f - (Gdx.graphics.getWidth() *2.5f*1)/281f;
		// Each header is half the panel width less 2.5/281 of the screen width, leaving room for
		// the divider between them.
		Image redHeader = new Image(atlas.findRegion("servers_headerbg"));
		redHeader.setSize(headerW, (Gdx.graphics.getHeight() * 6*1)/150f);
		redHeader.setPosition((Gdx.graphics.getWidth() * 13*1)/281f, panel.getY() + panel.getHeight() - redHeader.getHeight() - (Gdx.graphics.getWidth() * 9*1)/281f);
		root.addActor(redHeader);
		
		Label nameLabel = new Label("name", topListHeaderStyle);
		nameLabel.setFontScale(textScale);
		glyphLayout.setText(topListHeaderStyle.font, "姓名");
		nameLabel.setSize(glyphLayout.width * textScale, redHeader.getHeight());
		nameLabel.setPosition( redHeader.getX() + (Gdx.graphics.getWidth()*1*1)/281f, redHeader.getY());
		root.addActor(nameLabel);
		
		Label scoresLabel = new Label("top 3 scores", topListHeaderStyle);
		scoresLabel.setFontScale(textScale);
		glyphLayout.setText(topListHeaderStyle.font, "top 3 scores");
		scoresLabel.setSize( (Gdx.graphics.getWidth()*20*1)/281f, redHeader.getHeight());
		scoresLabel.setPosition( redHeader.getX() + redHeader.getWidth() - glyphLayout.width * textScale - Gdx.graphics.getWidth()*0, redHeader.getY());
		root.addActor(scoresLabel);
		
		 
		Image headerDivider = new Image(atlas.findRegion("servers_headerspacingbg")); // divider between the two headers
		headerDivider.setSize((Gdx.graphics.getWidth() * 3*1)/281f, (Gdx.graphics.getHeight() * 4*1)/150f);
		headerDivider.setPosition(redHeader.getX() + headerW, redHeader.getY()+(Gdx.graphics.getHeight() * 1*1)/150f);
		root.addActor(headerDivider);
		
		
		Image blueHeader = new Image(atlas.findRegion("servers_headerbg"));
		blueHeader.setSize(headerW, (Gdx.graphics.getHeight() * 6*1)/150f);
		// The blu header starts half a divider width right of the screen centre.
		blueHeader.setPosition(Gdx.graphics.getWidth() / 2f + headerDivider.getWidth()/2f, redHeader.getY());
		root.addActor(blueHeader);
		
		
		Label nameLabel2 = new Label("name", topListHeaderStyle);
		nameLabel2.setFontScale(textScale);
		glyphLayout.setText(topListHeaderStyle.font, "姓名");
		nameLabel2.setSize(glyphLayout.width*textScale, redHeader.getHeight());
		nameLabel2.setPosition( blueHeader.getX() + (Gdx.graphics.getWidth()*1*1)/281f, redHeader.getY());
		root.addActor(nameLabel2);
		
		Label scoresLabel2 = new Label("top 3 scores", topListHeaderStyle);
		scoresLabel2.setFontScale(textScale);
		glyphLayout.setText(topListHeaderStyle.font, "top 3 scores");
		scoresLabel2.setSize( glyphLayout.width*textScale, redHeader.getHeight());
		scoresLabel2.setPosition( blueHeader.getX() + redHeader.getWidth() - glyphLayout.width * textScale , redHeader.getY() );
		root.addActor(scoresLabel2);
		
		
		String title;
		
		// serverConfig.title and serverConfig.map are only read when needed but must then be
		// non-null, since toLowerCase is called on them.
		if(serverConfig.isSingleplayer) {
			title = "单人游戏模式";
		} else {
			title = "server: "+serverConfig.title.toLowerCase();
		}
		
		
		// Long text is cut to 30 characters plus "...", so a 40-character title shows its first 30
		// characters followed by the dots.
		if(title.length()>30) {
			title = title.substring(0,30) + "...";
		}
		
		LabelStyle serverStatusLabelStyle = new LabelStyle(ResourceManager.getInstance().getSmallFont(), Color.valueOf("a19681"));
		serverStatusLabelStyle.font = ResourceManager.getInstance().getSmallFont();
		Label label = new Label(title, serverStatusLabelStyle);
		label.setFontScale(textScale);
		glyphLayout.setText(topListHeaderStyle.font, title);
		label.setSize(glyphLayout.width * textScale, glyphLayout.height * textScale);
		label.setPosition(redHeader.getX() + (Gdx.graphics.getWidth() * 1*1)/281f, panel.getY()+panel.getHeight() - (Gdx.graphics.getHeight()*1*1)/150f - glyphLayout.height * textScale);
		root.addActor(label);
		
		String map = "map: "+serverConfig.map.toLowerCase();
		if(map.length()>30) {
			map = map.substring(0,30) + "...";
		}
		
		
		label = new Label(map, serverStatusLabelStyle);
		label.setFontScale(textScale);
		glyphLayout.setText(topListHeaderStyle.font, map);
		label.setSize(glyphLayout.width * textScale, glyphLayout.height * textScale);
		label.setPosition(Gdx.graphics.getWidth()/2f + (Gdx.graphics.getWidth()*3*1)/281f, panel.getY()+panel.getHeight() - (Gdx.graphics.getHeight()*1*1)/150f - glyphLayout.height * textScale);
		root.addActor(label);
		
		// Both tables fill the height between the top of the score banner and the bottom of the
		// headers; rows are added in showResults.
		redTopList = new ScoreTable(this, (Gdx.graphics.getWidth() * 126*1)/281f);
		redTopList.setSize((Gdx.graphics.getWidth() * 125*1)/281f, redHeader.getY() - yourScoreBanner.getY() - scoreBannerH);
		redTopList.setPosition(redHeader.getX() + (Gdx.graphics.getWidth()*1*1)/281f, yourScoreBanner.getY()+yourScoreBanner.getHeight());
		root.addActor(redTopList);
		
		
		blueTopList = new ScoreTable(this, (Gdx.graphics.getWidth() * 126*1)/281f);
		blueTopList.setSize((Gdx.graphics.getWidth() * 125*1)/281f, redHeader.getY() - yourScoreBanner.getY() - scoreBannerH);
		blueTopList.setPosition(blueHeader.getX()+(Gdx.graphics.getWidth()*1*1)/281f, yourScoreBanner.getY()+yourScoreBanner.getHeight());
		root.addActor(blueTopList);
		
		
		Label.LabelStyle redBluCountsStyle = new Label.LabelStyle(ResourceManager.getInstance().getMediumFont(), Color.valueOf("ece4cc"));
		
		// The count labels get their text, size and position only in showResults.
		redCountLabel = new Label("", redBluCountsStyle);
		redCountLabel.setFontScale(scoreScale);
		redCountLabel.setAlignment(Align.center);
		root.addActor(redCountLabel);

		blueCountLabel = new Label("", redBluCountsStyle);
		blueCountLabel.setFontScale(scoreScale);
		blueCountLabel.setAlignment(Align.center);
		root.addActor(blueCountLabel);
		
		
		
				
		// The whole group starts hidden and is only revealed by the fade in showResults.
		root.setVisible(false);
		stage.addActor(root);
	}
	
	/**
	 * Frames the image with three bars on each side that step outwards: widths 2, 1 and 1 units of
	 * 1/281 screen width, each shorter than the last, kept vertically centred on the image.
	 * Example: the outermost bar is 8/150 of the height shorter, 4/150 in from top and bottom.
	 */
	private void addBorder(TextureRegion atlasRegion, Image image) {
		float barsDimX = (Gdx.graphics.getWidth()*1*1)/281f;
		float barsDimY = (Gdx.graphics.getHeight()*1*1)/150f;
		Image bar = new Image(atlasRegion);
		bar.setSize(barsDimX * 2, image.getHeight() - barsDimY * 2);
		bar.setPosition(image.getX() - barsDimX * 2, image.getY() + barsDimY);
		root.addActor(bar);
		
		bar = new Image(atlasRegion);
		bar.setSize(barsDimX * 1, image.getHeight() - barsDimY * 4);
		bar.setPosition(image.getX() - barsDimX * 3, image.getY() + barsDimY * 2);
		root.addActor(bar);
		
		bar = new Image(atlasRegion);
		bar.setSize(barsDimX * 1, image.getHeight() - barsDimY * 8);
		bar.setPosition(image.getX() - barsDimX * 4, image.getY() + barsDimY * 4);
		root.addActor(bar);
		
		// mirrored on the right side
		bar = new Image(atlasRegion);
		// The right side mirrors the left, starting at the image's right edge and reaching 4 units
		// beyond it.
		bar.setSize(barsDimX * 2, image.getHeight() - barsDimY * 2);
		bar.setPosition(image.getX() + image.getWidth(), image.getY() + barsDimY);
		root.addActor(bar);
		
		bar = new Image(atlasRegion);
		bar.setSize(barsDimX * 1, image.getHeight() - barsDimY * 4);
		bar.setPosition(image.getX() + image.getWidth() + barsDimX * 2, image.getY() + barsDimY * 2);
		root.addActor(bar);
		
		bar = new Image(atlasRegion);
		bar.setSize(barsDimX * 1, image.getHeight() - barsDimY * 8);
		bar.setPosition( image.getX() + image.getWidth() + barsDimX * 3, image.getY() + barsDimY * 4);
		root.addActor(bar);
		
	}
	
	/**
	 * Fills the dialog for one finished round and starts its fade-in; must be called before render
	 * has anything to draw.
	 */
	public void showResults(GameWorld2 match, int winningTeam, Player controlledPlayer) {
		DebugOverlay.logMessage("RoundOverDialog show()");
		// Without a local player nothing is filled or shown, and showing keeps its previous value.
		if(controlledPlayer == null) {
			return;
		}
		
		// Resets the shared medium font to unit scale so the glyphLayout measurements below are
		// base sizes that scoreScale then multiplies.
		ResourceManager.getInstance().getMediumFont().getData().setScale(1f);
		
		// Only team 2 gets the red banner; any other value, including 0, shows the blu one.
		winnerBanner.setDrawable(winningTeam==0x02?redWinsDrawable:blueWinsDrawable);
		
		this.match = match;
		Array<Player> players = match.getPlayers();
		
		// split players into red (2) and blu (1) teams
        ArrayList<Player> redTeam = new ArrayList<Player>();
        ArrayList<Player> bluTeam = new ArrayList<Player>();

       
        // Players with a team id other than 1 or 2 land in neither list, so they are left out of
        // counts and tables.
        for(Player player : players) {
        	if(player.getTeamId() == 2) {
        		redTeam.add(player);
        		continue;
        	}
        	
        	if(player.getTeamId() == 1) {
        		bluTeam.add(player);
        	}
        }
        // Each team is ordered by its comparator, and the top-three tables below take the first
        // entries in that order.
        Collections.sort(bluTeam, new ReverseScoreComparator(this));
        Collections.sort(redTeam, new ReverseScoreComparatorAlt(this));
		
		// yourScoreLabel was built with this style object; for a team other than 1 or 2 the colour
		// from an earlier call is kept.
		if(controlledPlayer.getTeamId() == 2) {
			scoreLabelStyle.fontColor = Color.valueOf("731228");
		} else if(controlledPlayer.getTeamId() == 1) {
			scoreLabelStyle.fontColor = Color.valueOf("0f245c");
		}
		glyphLayout.setText(scoreLabelStyle.font, ""+controlledPlayer.getScore());
		yourScoreLabel.setText(""+controlledPlayer.getScore());
		yourScoreLabel.setSize(glyphLayout.width*scoreScale, glyphLayout.height*scoreScale);
		// Centred horizontally, with its vertical centre 8/281 of the screen width above the
		// bottom of the score banner.
		yourScoreLabel.setPosition(Gdx.graphics.getWidth()/2f - glyphLayout.width*scoreScale/2f,yourScoreBanner.getY() + (Gdx.graphics.getWidth() * 8*1)/281f  - glyphLayout.height*scoreScale/2f );
		
		winnerEntries.clear();
		loserEntries.clear();
		
		// facing side depends on the spawn layout and on which team won
		boolean spawnRight = false;
		// Example: blu spawn at x 900 and red at x 100 gives true; a red win (team 2) then flips
		// it to false before the sprites are built.
		if(match.getGameMode().getMapData().bluSpawnArea.getX() > match.getGameMode().getMapData().redSpawnArea.getX()) {
			spawnRight = true;
		}
		
		if(winningTeam != 1) {
			spawnRight = !spawnRight;
		}
		
		for(Player player : players) {
			// Players without a class or team get no sprite, though a classless team member still
			// counts in the lists above.
			if(player.getClassId() == 0 || player.getTeamId() == 0) {
				continue;
			}
			
			WinnerSprite winnerSprite = null;
			if(player.getTeamId() == winningTeam){
				winnerSprite = new WinnerSprite(this, player.getClassId(), player.getTeamId(), spawnRight);
				winnerEntries.add(winnerSprite);
				continue;
			}
		
			ArmsOverheadSprite loserSprite = new ArmsOverheadSprite(this, player.getClassId(), player.getTeamId(),spawnRight);
			loserEntries.add(loserSprite);
		}
		
		// top 3 of each team
		redTopList.clearRows();
		// Adds at most three rows per team; a smaller team gives fewer rows and an empty team
		// none.
		int i = 0;
		Iterator<Player> redIterator = redTeam.iterator();
		while(redIterator.hasNext()) {
			Player redPlayer = redIterator.next();
			redTopList.addRow(redPlayer.getUsername(), redPlayer.getScore());
			
			i++;
			if(i >= 3) {
				break;
			}
		}
		
		
		blueTopList.clearRows();
		i = 0;
		Iterator<Player> bluIterator = bluTeam.iterator();
		while(bluIterator.hasNext()) {
			Player bluPlayer = bluIterator.next();
			blueTopList.addRow(bluPlayer.getUsername(), bluPlayer.getScore());
			
			i++;
			if(i >= 3) {
				break;
			}
		}

		
		// Counts every team member, so a team of 5 with one classless player still shows 5.
		int redLen = redTeam.size();
		glyphLayout.setText(ResourceManager.getInstance().getMediumFont(), ""+redLen);
		redCountLabel.setText(""+redLen);
		redCountLabel.setSize(glyphLayout.width*scoreScale, glyphLayout.height*scoreScale);
		// The count's right edge sits at 52/131 of the tab width from the tab's left, raised 2/17
		// of the tab height.
		redCountLabel.setPosition(redTab.getX()+redTab.getWidth()*52f/131f-glyphLayout.width*scoreScale, redTab.getY()+redTab.getHeight() * 2f/17f);
		
		int bluLen = bluTeam.size();
		glyphLayout.setText(ResourceManager.getInstance().getMediumFont(), ""+bluLen);
		blueCountLabel.setText(""+bluLen);
		blueCountLabel.setSize(glyphLayout.width*scoreScale, glyphLayout.height*scoreScale);
		blueCountLabel.setPosition(blueTab.getX()+blueTab.getWidth()*52f/131f-glyphLayout.width*scoreScale, blueTab.getY()+blueTab.getHeight() * 2f/17f);
		
		showing = true; 
		
		// Disposing the previous buffer stops repeated rounds from leaving unreleased GPU buffers
		// behind.
		if(frameBuffer != null) {
			frameBuffer.dispose();
		}
		frameBuffer = new FrameBuffer(Pixmap.Format.RGBA8888, 64, 64, false);
		frameBuffer.getColorBufferTexture().setFilter(Texture.TextureFilter.Nearest, Texture.TextureFilter.Nearest);
		camera = new OrthographicCamera(64, 64);
		frameRegion = new TextureRegion(frameBuffer.getColorBufferTexture());
		// Flipped vertically because a frame buffer's colour texture is stored upside down
		// relative to what a TextureRegion draws.
		frameRegion.flip(false, true);
		
		
		// Alpha is set to 0 before making the group visible, so it never shows a frame at full
		// opacity before the fade starts.
		root.addAction(Actions.sequence(Actions.alpha(0), Actions.visible(true), Actions.fadeIn(0.3f)));
	}
	
	/**
	 * Draws winner particles first, then the losers, then the winners on top, updating each sprite
	 * by dt before drawing it. The camera parameter, not the field of the same name, sets the
	 * projection.
	 */
	public void render(SpriteQueue sprites, Camera camera, float dt) {
		sprites.setProjection(camera.combined);
		sprites.getBatch().begin();
		for(WinnerSprite winner : winnerEntries) {
			winner.drawParticles(dt, sprites.getBatch());
		}
		
		for(ArmsOverheadSprite loser : loserEntries) {
			loser.update(dt);
			loser.draw(sprites.getBatch());
		}
		
		for(WinnerSprite winner : winnerEntries) {
			winner.update(dt);
			winner.draw(sprites.getBatch());
		}
		
		sprites.getBatch().end();
	}
	
	public void hide() {
		DebugOverlay.log("RoundOverDialog", "hide()");
		// The group stays visible during the 0.3 second fade, becomes invisible, and only then
		// runs the cache-clearing action.
		root.addAction(Actions.sequence(Actions.fadeOut(0.3f), Actions.visible(false), new ClearCachesAction(this)));
		showing = false;
	}
	
	public boolean isShowing() {
		return showing;
	}
	
}
