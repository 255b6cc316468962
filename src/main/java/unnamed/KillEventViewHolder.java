/*
 * Lays out and shows one kill-feed row: a group holding three background pieces, a weapon icon and
 * two labels. update fills the row from a KillEvent. It takes colors, icons, margin, spacing, row
 * height and font scale from the owning KillFeed and measures text with the feed's shared
 * GlyphLayout. The row is right-aligned to the screen, and its y is left to the caller, since
 * update keeps the group's current y. show fades the group in; hide hides it at once.
 */
package unnamed;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

class KillEventViewHolder {
    public Label killerLabel;
    public Label targetLabel;
    public Image weaponIcon;
    public Image leftBg,
                 midBg,
                 rightBg;
    public Group root;
    final KillFeed feed;

    private TextureRegionDrawable bgDrawable;

    /**
     * Set by show and hide right away, so it reads true while the fade-in is still running.
     */
    private boolean visible;
    private LabelStyle labelStyle; // for GlyphLayout
    
    
    public KillEventViewHolder(KillFeed feed_, TextureAtlas sprites, LabelStyle labelStyle_) {
        feed = feed_;
        labelStyle = labelStyle_;

        killerLabel = new Label("", labelStyle);
        // Both labels, and the text widths measured in update, scale by feed.fontScale. Changing
        // the factor in only one place makes the row size disagree with the drawn text.
        killerLabel.setFontScale(feed.fontScale);
        targetLabel = new Label("", labelStyle);
        targetLabel.setFontScale(feed.fontScale);

        weaponIcon = new Image();

        leftBg = new Image();
        midBg = new Image();
        rightBg = new Image();

        bgDrawable = new TextureRegionDrawable();

        root = new Group();
        root.addActor(leftBg);
        root.addActor(midBg);
        root.addActor(rightBg);
        root.addActor(weaponIcon);
        root.addActor(killerLabel);
        root.addActor(targetLabel);

        hide();
    }

    public void show() {
        // Alpha is zeroed before the group turns visible, so it doesn't appear at full opacity
        // before the 0.3 s fade.
        root.addAction(Actions.sequence(Actions.alpha(0), Actions.visible(true), Actions.fadeIn(0.3f)));
        visible = true;
    }
    public void hide() {
        root.setVisible(false);
        visible = false;
    }

    public boolean isVisible() {
        return visible;
    }

    public void update(KillEvent evt)
    {
        DebugOverlay.traceIfDebug("KillEventViewHolder update() "+evt.toString());

        // A sentry target gets " blaster" appended; a kill of the player's own sentry replaces the
        // text with "your blaster" whatever the target.
        String s = evt.target;
        if (evt.isSentryKill) s += " blaster";
        if (evt.isMySentryKill) s = "your blaster";
        // The killer label is empty and is measured as empty below, so textA is 0 and the icon
        // follows straight after the left spacing and margins.
        killerLabel.setText("");
        targetLabel.setText(s);

        // Team ids other than 1 and 2 leave the label's current color unchanged.
        if (evt.killerTeamId == 1) killerLabel.setColor(feed.bluColor);
        else if (evt.killerTeamId == 2) killerLabel.setColor(feed.redColor);
        if (evt.targetTeamId == 1) targetLabel.setColor(feed.bluColor);
        else if (evt.targetTeamId == 2) targetLabel.setColor(feed.redColor);

        float textA = 0, textATop = 0, textB = 0, textBTop = 0;
        // Widths come from the shared feed.layout at the font's own scale, then get multiplied by
        // the same factor the labels use.
        feed.layout.setText(labelStyle.font, "");
        textA = feed.layout.width * feed.fontScale;
        textATop = feed.layout.height * feed.fontScale;
        feed.layout.setText(labelStyle.font, s);
        textB = feed.layout.width * feed.fontScale;
        textBTop = feed.layout.height * feed.fontScale;

        TextureRegionDrawable icon = null;
        // The chosen icon must be non-null, since its region is read next, so the icon maps need
        // an entry for every weaponId an event carries.
        if (evt.isSuicide) {
            if (evt.isRelated) icon = feed.relatedSuicideIcon;
            else icon = feed.unrelatedSuicideIcon;
        } else {
            if (evt.isRelated) icon = feed.relatedIcons.get(evt.weaponId);
            else icon = feed.unrelatedIcons.get(evt.weaponId);
        }

        weaponIcon.setDrawable(icon);
        // Icon height fills the row less top and bottom margins, and width keeps the region's
        // aspect ratio. rowHeight 30, margin 3 and a 48 by 24 region give an icon 48 wide and 24
        // high.
        float iconH = feed.rowHeight - feed.margin*2.f,
              iconW = (feed.rowHeight-feed.margin*2.f)*icon.getRegion().getRegionWidth() / icon.getRegion().getRegionHeight();
        weaponIcon.setSize(iconW, iconH);

        killerLabel.setPosition(feed.spacing+feed.margin, textATop);
        weaponIcon.setPosition(feed.spacing+feed.margin+textA+feed.margin, feed.margin);
        targetLabel.setPosition(feed.spacing+feed.margin+textA+feed.margin+iconW+feed.margin, feed.rowHeight/2);

        // E.g. margin 3, spacing 5, textA 0, iconW 48, textB 60: 3+0+3+48+3+60+10 = 127.
        float rowWidth = feed.margin+textA+feed.margin+ iconW+feed.margin+ textB+ feed.spacing*2.f;
        root.setSize(rowWidth, feed.rowHeight);

        root.setPosition(Gdx.graphics.getWidth()-rowWidth-10, root.getY());

        TextureAtlas atlas = ResourceManager.getInstance().getSpriteAtlas();

        if (evt.isRelated)
        {
            // All three pieces share bgDrawable, so they always show the same region.
            bgDrawable.setRegion(atlas.findRegion("deathlist_related_bg"));
            midBg.setDrawable(bgDrawable);
            leftBg.setDrawable(bgDrawable);
            rightBg.setDrawable(bgDrawable);
        } else
        {
            bgDrawable.setRegion(atlas.findRegion("deathlist_unrelated_bg"));
            midBg.setDrawable(bgDrawable);
            leftBg.setDrawable(bgDrawable);
            rightBg.setDrawable(bgDrawable);
        }


        // width, height, x, y for each of the three pieces
        leftBg.setSize(rowWidth-feed.spacing*2.f, feed.rowHeight);
        // leftBg spans the full row height between the two side strips. midBg and rightBg are
        // spacing-wide strips at the left and right ends, inset by spacing top and bottom.
        leftBg.setPosition(feed.spacing + 0, 0);
        midBg.setSize(feed.spacing, feed.rowHeight-feed.spacing*2.f);
        midBg.setPosition(0, feed.spacing+0);
        rightBg.setSize(feed.spacing, feed.rowHeight-feed.spacing*2.f);
        rightBg.setPosition(rowWidth-feed.spacing, feed.spacing+0);
    }
}
