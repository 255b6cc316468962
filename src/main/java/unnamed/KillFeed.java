/*
 * Keeps a rolling list of the last three kill events and shows them in three reusable row views at
 * the top of the screen. addEvent resolves the player ids in the network data to names and teams,
 * appends the event, trims the list to three and calls refresh. refresh binds each row to the
 * event at its index or hides it, then restarts a five-second timer. When the timer fires,
 * HideFeedAction removes the oldest event and calls refresh again, so an idle feed loses one entry
 * every five seconds until it is empty.
 */
package unnamed;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.ObjectMap;
import com.evvevo.game.network.KillEventData;

public class KillFeed {

	private Group rowGroup;
	/**
	 * Row views are built once and reused; row i always shows event i, so the oldest event sits in
	 * the top row.
	 */
	private Array<KillEventViewHolder> rows;
	/**
	 * Static, so each new KillFeed overwrites these screen-derived sizes for every reader of the
	 * class.
	 */
	static float rowHeight, spacing, margin;
	/**
	 * Ordered oldest first and holding at most three entries; HideFeedAction removes from index 0.
	 */
	Array<KillEvent> events;

	GlyphLayout layout;
	/**
	 * Weapon id to icon, with one set for events where isRelated is set and one for the rest, each
	 * paired with its own suicide icon.
	 */
	ObjectMap<Short, TextureRegionDrawable> relatedIcons;
	TextureRegionDrawable relatedSuicideIcon;
	ObjectMap<Short, TextureRegionDrawable> unrelatedIcons;
	TextureRegionDrawable unrelatedSuicideIcon;
	
	float fontScale;
	
	public KillFeed(Stage stage, TextureAtlas atlas) {
		
		rowGroup = new Group();
		rows = new Array<KillEventViewHolder>();
		events = new Array<KillEvent>();
		layout = new GlyphLayout();
		
		relatedIcons = new ObjectMap<Short, TextureRegionDrawable>();
		relatedIcons.put((short) 1, new TextureRegionDrawable(atlas.findRegion("related_killicon_sawngun")));
		relatedIcons.put((short) 2, new TextureRegionDrawable(atlas.findRegion("related_killicon_rocket_launcher")));
		relatedIcons.put((short) 3, new TextureRegionDrawable(atlas.findRegion("related_killicon_flamethrower")));
		relatedIcons.put((short) 4, new TextureRegionDrawable(atlas.findRegion("related_killicon_grenade_launcher")));
		relatedIcons.put((short) 5, new TextureRegionDrawable(atlas.findRegion("related_killicon_minigun")));
		relatedIcons.put((short) 6, new TextureRegionDrawable(atlas.findRegion("related_killicon_shotgun")));
		relatedIcons.put((short) 7, new TextureRegionDrawable(atlas.findRegion("related_killicon_needle_squirter")));
		relatedIcons.put((short) 8, new TextureRegionDrawable(atlas.findRegion("related_killicon_sniper_rifle")));
		relatedIcons.put((short) 9, new TextureRegionDrawable(atlas.findRegion("related_killicon_revolver")));
		relatedIcons.put((short) 10, new TextureRegionDrawable(atlas.findRegion("related_killicon_sentry")));
		relatedIcons.put((short) 11, new TextureRegionDrawable(atlas.findRegion("related_killicon_spyknife")));
		relatedSuicideIcon = new TextureRegionDrawable(atlas.findRegion("related_killicon_suicide"));
		
		unrelatedIcons = new ObjectMap<Short, TextureRegionDrawable>();
		unrelatedIcons.put((short) 1, new TextureRegionDrawable(atlas.findRegion("unrelated_killicon_sawngun")));
		unrelatedIcons.put((short) 2, new TextureRegionDrawable(atlas.findRegion("unrelated_killicon_rocket_launcher")));
		unrelatedIcons.put((short) 3, new TextureRegionDrawable(atlas.findRegion("unrelated_killicon_flamethrower")));
		unrelatedIcons.put((short) 4, new TextureRegionDrawable(atlas.findRegion("unrelated_killicon_grenade_launcher")));
		unrelatedIcons.put((short) 5, new TextureRegionDrawable(atlas.findRegion("unrelated_killicon_minigun")));
		unrelatedIcons.put((short) 6, new TextureRegionDrawable(atlas.findRegion("unrelated_killicon_shotgun")));
		unrelatedIcons.put((short) 7, new TextureRegionDrawable(atlas.findRegion("unrelated_killicon_needle_squirter")));
		unrelatedIcons.put((short) 8, new TextureRegionDrawable(atlas.findRegion("unrelated_killicon_sniper_rifle")));
		unrelatedIcons.put((short) 9, new TextureRegionDrawable(atlas.findRegion("unrelated_killicon_revolver")));
		unrelatedIcons.put((short) 10, new TextureRegionDrawable(atlas.findRegion("unrelated_killicon_sentry")));
		unrelatedIcons.put((short) 11, new TextureRegionDrawable(atlas.findRegion("unrelated_killicon_spyknife")));
		unrelatedSuicideIcon = new TextureRegionDrawable(atlas.findRegion("unrelated_killicon_suicide"));
		
		// Sizes scale with screen height: at 750 px, rowHeight is 40, spacing 5 and margin 5.
		rowHeight = Gdx.graphics.getHeight() * 8 / 150f;
		spacing = Gdx.graphics.getHeight() * 1 / 150f;
		margin = Gdx.graphics.getHeight() * 1 / 150f;
		
		// Then divided by 60: a 750 px screen gives 15 / 60 = 0.25.
		fontScale = Gdx.graphics.getHeight() * 3 / 150f;
		fontScale *= 1 / 60f;

		// The style is copied from a temporary style built from the small font in white.
		Label.LabelStyle style = new Label.LabelStyle(
				new Label.LabelStyle(ResourceManager.getInstance().getSmallFont(), Color.WHITE));
		
		// Three rows plus 30 px of slack: 150 px on a 750 px screen.
		float viewHeight = rowHeight * 3 + 30;
		
		for (int i = 0; i < 3; i++) {
			KillEventViewHolder holder = new KillEventViewHolder(this, atlas, style);
			// Rows stack downward with a 10 px gap: at 750 px, row 0 sits at y 100, row 1 at 50
			// and row 2 at 0.
			holder.root.setPosition(0, viewHeight - (rowHeight + 10) * (i + 1));
			rowGroup.addActor(holder.root);
			rows.add(holder);
		}
		
		stage.addActor(rowGroup);
		
		rowGroup.setSize(Gdx.graphics.getWidth() - 10, viewHeight);	
		// Anchors the group flush with the top edge; with touch disabled, touches reach the actors
		// beneath it.
		rowGroup.setPosition(0, Gdx.graphics.getHeight() - viewHeight);
		rowGroup.setTouchable(Touchable.disabled);
	}
	
	public void addEvent(int playerId, KillEventData data, Array<Player> players) {
		
		KillEvent event = new KillEvent(this);
		
		// One pass over all players fills names and team ids. The assister test is an else-if, so
		// a player matched as killer is never also taken as assister, while the target is tested
		// on its own, so a suicide fills both killer and target from one player.
		for (Player player : players) {
			int id = player.getPlayerId();
			String username = player.getUsername();
			if (data.killerId == id) {
				event.killer = username;
				event.killerTeamId = player.getTeamId();
			} else if (data.assisterId == id)
				event.assister = username;
			if (data.targetId == id) {
				event.target = username;
				event.targetTeamId = player.getTeamId();
			}
			
			if (data.killerId == playerId || data.assisterId == playerId || data.targetId == playerId)
				event.isRelated = true;
		}
		
		event.isSentryKill = data.isSentryKill;	
		// Only a sentry kill whose target id equals the local player's id counts as the local
		// player's sentry.
		event.isMySentryKill = event.isSentryKill && data.targetId == playerId;
		// A suicide is recognised only by equal killer and target ids.
		event.isSuicide = data.killerId == data.targetId;
		event.weaponId = data.weaponId;
		
		events.add(event);
		
		// Capped at three: adding a fourth event drops the oldest, so the new event lands at index
		// 2, the bottom row.
		if (events.size > 3) {
			events.removeIndex(0);
		}
		
		refresh();
	}
	
	final void refresh() {
		
		// Exactly three rows are visited, matching the three holders built in the constructor.
		for (int i = 0; i < 3; i++) {
			
			KillEventViewHolder holder = rows.get(i);
			KillEvent event = null;
			
			if (events.size > i) {
				event = events.get(i);
			}
			
			if (event == null) {
				if (holder.isVisible())
					holder.hide();
			} else {
				
				// A failed bind is logged with the event's text and reported, and the row is still
				// shown; the other rows go on updating.
				try {
					holder.update(event);
				} catch (Exception ex) {
					ErrorReporter.getInstance().log(event.toString());
					ErrorReporter.getInstance().report(ex);
				}
				
				if (!holder.isVisible()) {
					holder.show();
				}
			}
		}
		
		// Any remaining event restarts the countdown; an empty feed schedules nothing, so
		// HideFeedAction's removeIndex(0) is not armed against an empty list.
		if (events.size > 0)
			scheduleHide();
	}
	
	private void scheduleHide() {
		
		// Clearing first means each new event or removal restarts the full five seconds instead of
		// stacking timers.
		rowGroup.clearActions();
		rowGroup.addAction(Actions.delay(5, new HideFeedAction(this)));
	}
	
	public boolean isVisible() {
		return rowGroup.isVisible();
	}
	
	public void setVisible(boolean visible) {
		rowGroup.setVisible(visible);
	}
	
	static final Color redColor = new Color(0xa94d43ff);
	static final Color bluColor = new Color(0x627283ff);
	
}
