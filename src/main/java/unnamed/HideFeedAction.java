/*
 * Drops the oldest kill-feed entry and redraws the feed when its delay expires, then reports
 * itself finished.
 */
package unnamed;

import com.badlogic.gdx.scenes.scene2d.Action;

class HideFeedAction extends Action {

	final KillFeed feed;
	
	HideFeedAction(KillFeed feed) { this.feed = feed; }
	
	@Override
	public boolean act(float delta) {
		
		feed.events.removeIndex(0);
		feed.refresh();
		
		return true;
	}

}
