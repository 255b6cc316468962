/*
 * A HUD element that builds a timer icon with a label over it at the top centre of the screen,
 * sized in fractions of screen width, and adds both to the stage as one group. update sets the
 * icon colour from the local player's team and writes the bomb game mode's remaining time as
 * mm:ss. isShown and setShown only toggle the group's visibility. update casts the game mode to
 * BombGamemode, so other modes fail there.
 */
package unnamed;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;

/**
 * This heads up display will show the team colour of the local player and the time left
 * for the game. Note, that only games in team mode are supported.
 */
public class TeamHud extends HudElement {
    
    // background and icon
    private Group group = new Group();
    private TextureRegionDrawable redDrawable, blueDrawable;
    private Image icon;
    private Label label;
    
    /**
     * Creates a team hud with the default setting.
     * @param stage The stage to add screen elements to.
     */
    public TeamHud(final Stage stage) {
        // create label
        LabelStyle textStyle = new LabelStyle(ResourceManager.getInstance()
                .getSmallFont(), Color.WHITE);
        // Sizes are in units of screen width / 281. For example, a 562 px wide screen gives
        // padding 2, a 80x32 icon and text height 8.
        float padding = Gdx.graphics.getWidth() * 1 / 281f;
        float iconHeight = Gdx.graphics.getWidth() * 16 / 281f;
        float iconWidth = Gdx.graphics.getWidth() * 40 / 281f;
        float textHeight = Gdx.graphics.getWidth() * 4 / 281f;
        
        // create drawables
        TextureAtlas atlas = ResourceManager.getInstance().getSpriteAtlas();
        redDrawable = new TextureRegionDrawable(atlas.findRegion("timer_red"));
        blueDrawable = new TextureRegionDrawable(atlas.findRegion("timer_blu"));
        
        // create icon
        icon = new Image(redDrawable);
        icon.setSize(iconWidth, iconHeight);
        icon.setPosition(Gdx.graphics.getWidth() / 2f - iconWidth / 2f, Gdx.graphics.getHeight()
                - iconHeight - padding);
        group.addActor(icon);
        
        label = new Label("timer", textStyle);
        label.setAlignment(Align.center);
        // Font scale is textHeight / 60. A text height of 8 gives about 0.133.
        label.setFontScale(textHeight * (1f / 60f));
        label.setSize(iconWidth, iconHeight);
        // The label covers the same box as the icon but sits padding/2 higher.
        label.setPosition(Gdx.graphics.getWidth() / 2f - iconWidth / 2f, Gdx.graphics.getHeight()
                - iconHeight - padding / 2f);
        group.addActor(label);
        
        stage.addActor(group);
    }
    
    @Override
    public void update(GameWorld2 world) {
        // update icon
        Player local = world.findPlayer(world.getLocalPlayerId());
        // Team 1 shows blue and any other team red. The drawable is only replaced when it differs.
        // Without a local player the icon stays as it is.
        if (local != null && local.getTeamId() == 1 && icon.getDrawable() != blueDrawable) {
            icon.setDrawable(blueDrawable);
        } else if (local != null && local.getTeamId() != 1 && icon.getDrawable() != redDrawable) {
            icon.setDrawable(redDrawable);
        }
        
        // update number - round up to full seconds
        int remainingTime = (int) Math.ceil(((BombGamemode) world.getGameMode().getGamemode()).getRemainingTime());
        if (remainingTime < 0) remainingTime = 0;
        String minutes, seconds;
        // Hours and days are dropped by the modulo steps. For example, 3700 s leaves 100 s, which
        // is shown as 01:40.
        minutes = String.valueOf(((remainingTime % (60 * 60 * 24)) % (60 * 60)) / 60);
        seconds = String.valueOf(((remainingTime % (60 * 60 * 24)) % (60 * 60)) % 60);
        // Single digits get a leading zero, so 5 becomes "05".
        String stamp = (minutes.length() >= 2 ? minutes : "0" + minutes)
                + ":" + (seconds.length() >= 2 ? seconds : "0" + seconds);
        label.setText(stamp);
    }

    @Override
    public boolean isShown() {
        return group.isVisible();
    }

    @Override
    public void setShown(boolean show) {
        group.setVisible(show);
    }
}
