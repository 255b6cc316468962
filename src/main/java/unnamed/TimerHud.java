/*
 * Shows two team timers at the top centre of the screen: a red and a blue bar image side by side,
 * each with a centred label. update reads both team times from the current gamemode and clamps
 * them at zero. It writes each as mm:ss, team 2's time on the red label and team 1's on the blue
 * one. setShown shows or hides the whole group, and isShown reads its visibility back. All sizes
 * and positions come from the screen size at construction.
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
import com.badlogic.gdx.utils.Align;

public class TimerHud extends HudElement {
    // Fields
    private Group root = new Group();

    private float fontScale;

    private float barWidth;
    private float barHeight;

    private Image redBar;
    private Image blueBar;

    private Label redLabel;
    private Label blueLabel;


    public TimerHud(Stage stage) {

        LabelStyle labelStyle = new LabelStyle(ResourceManager.getInstance().getSmallFont(), Color.WHITE);
        TextureAtlas atlas = ResourceManager.getInstance().getSpriteAtlas();

        float border = Gdx.graphics.getWidth()*1.0f / 281.0f;
        // Same width-based font scale as the in-game text banner: width*4/281/60.
        fontScale = (float) (Gdx.graphics.getWidth()) * 4 / 281;
        fontScale = fontScale * 1 / 60;

        // A 562-pixel-wide screen gives bars 80 by 32 and a 2-pixel border.
        barWidth = Gdx.graphics.getWidth()*40.0f / 281.0f;
        barHeight = Gdx.graphics.getWidth()*16.0f / 281.0f;

        redBar = new Image(atlas.findRegion("timer_red"));
        redBar.setSize(barWidth, barHeight);
        // The pair, with a border between, is centred on the screen: at width 562 the red bar
        // spans 200 to 280 and the blue bar starts at 282.
        redBar.setPosition(Gdx.graphics.getWidth()/2.f - (barWidth+border+barWidth)/2.f,
                           Gdx.graphics.getHeight() - barHeight - border);
        root.addActor(redBar);

        blueBar = new Image(atlas.findRegion("timer_blu"));
        blueBar.setSize(barWidth, barHeight);
        blueBar.setPosition(Gdx.graphics.getWidth()/2.f + border/2.f,
                            Gdx.graphics.getHeight() - barHeight - border);
        root.addActor(blueBar);

        redLabel = new Label("timer", labelStyle);
        redLabel.setAlignment(Align.center);
        redLabel.setFontScale(fontScale);
        redLabel.setSize(barWidth, barHeight);
        // Labels sit half a border higher than their bars.
        redLabel.setPosition(Gdx.graphics.getWidth()/2.f - (barWidth+border+barWidth)/2.f,
                             Gdx.graphics.getHeight() - barHeight - border/2.f);
        root.addActor(redLabel);

        blueLabel= new Label("blutimer", labelStyle);
        blueLabel.setAlignment(Align.center);
        blueLabel.setFontScale(fontScale);
        blueLabel.setSize(barWidth, barHeight);
        blueLabel.setPosition(Gdx.graphics.getWidth()/2.f + border/2.f,
                              Gdx.graphics.getHeight() - barHeight - border/2.f);
        root.addActor(blueLabel);

        stage.addActor(root);
    }


    @Override
    public void update(GameWorld2 gameWorld) {
        // The gamemode must be a ControlPoint, or this cast throws.
        ControlPoint controlPoint = (ControlPoint) gameWorld.getGameMode().getGamemode();
        int team2time = (int)controlPoint.team2Time;
        int team1time = (int)controlPoint.team1Time;

        if (team2time < 0) team2time = 0;
        if (team1time < 0) team1time = 0;

        // Only the part below an hour is kept, so 3725 s shows as 02:05.
        int minutes = (team2time % 86400 % 3600) / 60;
        int seconds = (team2time % 86400 % 3600) % 60;
        // Values under 10 get a leading zero.
        String minutesStr = (minutes >= 10) ? String.valueOf(minutes) : "0"+minutes;
        String secondsStr = (seconds >= 10) ? String.valueOf(seconds) : "0"+seconds;
        String str =   minutesStr + ":" + secondsStr ;
        redLabel.setText(str);

        minutes = (team1time % 86400 % 3600) / 60;
        seconds = (team1time % 86400 % 3600) % 60;
        minutesStr = (minutes >= 10) ? String.valueOf(minutes) : "0"+minutes;
        secondsStr = (seconds >= 10) ? String.valueOf(seconds) : "0"+seconds;
        str =  minutesStr + ":" + secondsStr ;
        blueLabel.setText(str);

    }


    @Override
    public void setShown(boolean shown) {
        root.setVisible(shown);
    }

    @Override
    public boolean isShown() {
        return root.isVisible();
    }
}
