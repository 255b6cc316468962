/*
 * Each advance recounts which team's players stand near the bomb, turns the majority into a
 * direction, and picks a target speed from the slope of touching collision boxes and the size of
 * that majority. The authoritative game eases the body's x velocity toward that speed, while other
 * games interpolate toward positions given to setTargetPosition. beginContact and endContact keep
 * the contacts list that hasActiveContact and isDownhill read. On a client, draw adds a highlight
 * and a two-line hint that fades in while a too-small local team pushes uphill. Entering the
 * finish area latches hintStartTime and snapshots team 2 as rolled players.
 */
package unnamed;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.utils.Array;

import java.util.Iterator;

/**
 * Dynamic circle pushed by whichever team has more players in range. Team 2 rolls it +x when
 * onLeftTeam, otherwise -x, and team 1 rolls it the other way. Only the local game sets its
 * velocity; other games follow targetPosition from setTargetPosition.
 */
public class RollableBomb extends BodyEntity {
	/**
	 * Flips the sign of both teams' push directions.
	 */
	private boolean onLeftTeam;
	/**
	 * Holds the x position from the previous advance, not an angle; advance derives the spin from
	 * it.
	 */
	private float lastAngle;
	/**
	 * lastLeadTime is the last time team 2 held the majority; hintStartTime stays 0 until the bomb
	 * enters the finish area.
	 */
	private long lastLeadTime, hintStartTime;
	/**
	 * Ids of team 2 players in range, in the order they came into range; indexInTeam reports
	 * positions in this order.
	 */
	private Array<Integer> team2Players;
	private Array<Integer> team1Players;
	/**
	 * Team 2 members present on the first frame inside the finish area; isRolled checks against
	 * this list.
	 */
	private Array<Integer> rolledPlayerIds;
	private Vector2 respawnPoint;
	private Vector2 targetPosition;
	private float targetSpeed;
	/**
	 * Time the hint condition last held; it keeps the hint shown for 1000 ms afterwards.
	 */
	private long lastBalanceTime;
	private boolean showHint;
	private float teammatesTextWidth, uphillTextWidth;
	private float textScale;
	private TextureRegion highlightRegion;
	private TimedValue xTween, yTween;
	/**
	 * Collision boxes currently touching the body, held without duplicates and compared by
	 * identity.
	 */
	private Array<CollisionBox> contacts = new Array<CollisionBox>();
	/**
	 * Glyph regions for both hint lines, in order: the first line's characters, then the second
	 * line's.
	 */
	private Array<TextureRegion> glyphRegions;
	private Color hintColor;
	private BitmapFont font;

	public RollableBomb(GameWorld2 world, boolean onLeftTeam) {
		super(world);
		xTween = new TimedValue(100);
		yTween = new TimedValue(100);
		this.onLeftTeam = onLeftTeam;
		width = 1.5f;
		setWidth(3.0f);
		height = 1.5f;
		setHeight(3.0f);
		BodyDef bd = new BodyDef();
		bd.type = BodyDef.BodyType.DynamicBody;
		// Keeps the body simulated even when it comes to rest.
		bd.allowSleep = false;
		Body body = getWorld().createBody(bd);
		setBody(body);
		this.body.setUserData(this);
		CircleShape shape = new CircleShape();
		FixtureDef fixtureDef = new FixtureDef();
		fixtureDef.filter.categoryBits = 4096;
		fixtureDef.filter.maskBits = 8194;
		shape.setRadius(1.5f);
		shape.setPosition(new Vector2(0, 0));
		fixtureDef.shape = shape;
		fixtureDef.density = 5.0f;
		fixtureDef.friction = 0f;
		body.createFixture(fixtureDef);
		// createFixture copies the shape, so the native shape can be freed right away.
		shape.dispose();
		// Recomputes the mass from density 5 over the circle of radius 1.5.
		body.resetMassData();
		team2Players = new Array<Integer>();
		team1Players = new Array<Integer>();
		rolledPlayerIds = new Array<Integer>();
		targetPosition = new Vector2();
		if (world.isClient()) {
			TextureAtlas atlas = ResourceManager.getInstance().getSpriteAtlas();
			setTexture(atlas.findRegion("rollable_bomb_base"));
			highlightRegion = atlas.findRegion("rollable_bomb_highlight");
			layer = EntityType.rollableBomb;
			textScale = 0.005f;
			font = ResourceManager.getInstance().getSmallFont();
			font.setColor(Color.WHITE);
			glyphRegions = new Array<TextureRegion>();
			hintColor = new Color(Color.WHITE);
			String text1 = "2 teammates are";
			GlyphLayout g = new GlyphLayout();
			g.setText(font, text1);
			for (int i = 0; i < text1.length(); i++) {
				BitmapFont.Glyph glyph = font.getData().getGlyph(text1.charAt(i));
				// Line width is each glyph's width scaled by 0.005, plus a 3/60 gap between glyphs
				// and none after the last. For the 15 characters here that adds 14 gaps, or 0.7
				// units; draw centres the line by subtracting half the total.
				teammatesTextWidth += glyph.width * textScale;
				if (i != text1.length()-1)
					teammatesTextWidth += (3f / 60);
				glyphRegions.add(new TextureRegion(font.getRegion(glyph.page).getTexture(),
							glyph.srcX,
							glyph.srcY,
							glyph.width,
							glyph.height));
			}
			String text2 = "needed to roll uphill";
			for (int i = 0; i < text2.length(); i++) {
				BitmapFont.Glyph glyph = font.getData().getGlyph(text2.charAt(i));
				uphillTextWidth += glyph.width * textScale;
				if (i != text2.length()-1)
					uphillTextWidth += (3f / 60);
				glyphRegions.add(new TextureRegion(font.getRegion(glyph.page).getTexture(),
							glyph.srcX,
							glyph.srcY,
							glyph.width,
							glyph.height));
			}
		}
	}

	@Override
	public void advance(float delta) {
		// Drops ids whose player is gone (findPlayer returns null) or out of range before
		// newcomers are added, so each list holds only players in range now.
		for (Iterator<Integer> iter = team2Players.iterator(); iter.hasNext();) {
			int id = iter.next();
			Player player = getGame().findPlayer(id);
			if (!isInRange(player))
				iter.remove();
		}
		for (Iterator<Integer> iter = team1Players.iterator(); iter.hasNext();) {
			int id = iter.next();
			Player player = getGame().findPlayer(id);
			if (!isInRange(player))
				iter.remove();
		}
		boolean localNearby = false;
		for (int i = 0; i < getGame().getPlayerCount(); i++) {
			Player player = getGame().getPlayers().get(i);
			if (isInRange(player)) {
				// The contains check keeps each id once; players of any other team are not
				// counted.
				if (player.getTeamId() == 2 && !team2Players.contains(player.getPlayerId(), false))
					team2Players.add(player.getPlayerId());
				else if (player.getTeamId() == 1 && !team1Players.contains(player.getPlayerId(), false))
					team1Players.add(player.getPlayerId());
				if (player.getPlayerId() == getGame().getLocalPlayerId())
					localNearby = true;
			}
		}
		int playerCount = 0;
		Vector2 vel = getVelocity();
		float direction = 0;
		int teamId = 0;
		// A tie, including both lists empty, leaves direction at 0, so targetSpeed ends up 0.
		if (team2Players.size > team1Players.size) {
			direction = (onLeftTeam)?(1):(-1);
			// Refreshed on every frame of team 2 majority, so team 1's 7-second wait counts from
			// the last such frame.
			lastLeadTime = System.currentTimeMillis();
			playerCount = team2Players.size;
			teamId = 2;
		}
		else if (team1Players.size > team2Players.size) {
			// team 1 can only push back 7 seconds after team 2 last held the majority
			if (System.currentTimeMillis() - lastLeadTime >= 7000) {
				direction = (onLeftTeam)?(-1):(1);
				playerCount = team1Players.size;
				teamId = 1;
			}
		}
		float target = 0;
		boolean pushed = false;
		// Only a touching box with a non-zero rotation counts; on flat boxes or in the air the
		// base target is 1.
		boolean contact = hasActiveContact();
		if (!contact)
			target = 1;
		else {
			boolean downhill = isDownhill();
			boolean uphill = false;
			// Moving with the slope gets 1.2; moving against it gets 8.5 and is marked uphill.
			if (downhill && direction > 0)
				target = 1.2f;
			if (downhill && direction < 0) {
				target = 8.5f;
				uphill = true;
			}
			if (!downhill && direction > 0) {
				target = 8.5f;
				uphill = true;
			}
			if (!downhill && direction < 0)
				target = 1.2f;
			// Going uphill needs at least two pushers, otherwise the bomb is held at 0; if the
			// local client is on the pushing team, the hint is triggered.
			if (uphill && playerCount < 2) {
				target = 0;
				Player player = getGame().findPlayer(getGame().getLocalPlayerId());
				if (getGame().isClient() && player != null && teamId == player.getTeamId()) {
					pushed = true;
					target = 0;
				}
			}
		}
		// Example: three team 2 players pushing +x against the slope give 8.5 × 1.4 = 11.9, yet
		// the authoritative clamp below still limits the body to 1.5.
		target *= getSpeedFactor(playerCount);
		if (pushed)
			lastBalanceTime = System.currentTimeMillis();
		// Keeps pushed true for 1000 ms after the last triggering frame, so the hint does not
		// flicker.
		if (System.currentTimeMillis() - lastBalanceTime < 1000)
			pushed = true;
		showHint = (localNearby && pushed);
		targetSpeed = direction * target;
		if (game.isAuthoritative()) {
			// While the mode is waiting or finished, only x velocity is zeroed; y is left to the
			// physics.
			if (getGame().getGameMode().getGamemode().isWaiting() || getGame().getGameMode().getGamemode().isFinished())
				vel.x = 0;
			else {
				// Eases toward the target by delta per second; from 0 toward 11.9 with delta 0.016
				// this gives about 0.19, then the clamp to ±1.5 applies.
				vel.x = MathUtils.lerp(vel.x, targetSpeed, 1.0f * delta);
				vel.x = MathUtils.clamp(vel.x, -1.5f, 1.5f);
			}
			setVelocity(vel);
		}
		else {
			// When the bomb or its target lies outside the fall area, physics velocity is stopped
			// and the position is driven directly: it snaps beyond 2.5 units, otherwise both axes
			// ease at 5 × delta. Inside the area only x is eased, and y is left to physics.
			if (!isInZone(targetPosition) || !isOnRollZone()) {
				setVelocity(0, 0);
				if (getPosition().dst(targetPosition) > 2.5f)
					setPosition(targetPosition);
				else
					moveTo(MathUtils.lerp(getX(), targetPosition.x, 5.0f * delta), MathUtils.lerp(getY(), targetPosition.y, 5.0f * delta));
			}
			else {
				moveTo(MathUtils.lerp(getX(), targetPosition.x, 5.0f * delta), getY());
			}
		}
		// Spin follows horizontal motion: moving 0.02 in 0.016 s gives -1.25 rad/s, so rolling
		// toward +x turns clockwise.
		float angularVel = -(getX() - lastAngle) / delta;
		body.setAngularVelocity(angularVel);
		lastAngle = getX();
		if (getGame().getGameMode().getMapData().bombFinishArea.contains(getPosition())) {
			// Runs once per entry: a non-zero hintStartTime stops repeated shakes and explode
			// calls until the bomb leaves the area.
			if (hintStartTime == 0) {
				hintStartTime = System.currentTimeMillis();
				if (getGame().isClient()) {
					getGame().getCameraController().shake(3000, 1.5f);
					((BombGamemode)getGame().getGameMode().getGamemode()).explode();
				}
				// Snapshot of the team 2 members present at arrival; it is cleared again once the
				// bomb leaves the area.
				rolledPlayerIds.clear();
				for (Integer id : team2Players)
					rolledPlayerIds.add(id);
			}
		}
		else {
			rolledPlayerIds.clear();
			hintStartTime = 0;
		}
	}

	private boolean isInRange(Player player) {
		// In range means within ±2.2 in x and ±1.5 in y of the centre; a null player, or a class 9
		// player who is cloaked or has a spy target, never counts.
		if (player != null && Math.abs(player.getX() - getX()) < 2.2f &&
				Math.abs(player.getY() - getY()) < 1.5f &&
				!(player.getClassId() == 9 && (player.isCloaked() || player.getSpyTarget() != null)))
			return true;
		else
			return false;
	}

	@Override
	public void draw(SpriteQueue sprites) {
		super.draw(sprites);
		// The highlight is drawn after the base, at the same size and origin.
		sprites.queue(highlightRegion, tint, getX() - getWidth() / 2, getY()
				- getHeight() / 2, layer, getWidth() / 2, getHeight() / 2, getWidth(),
				getHeight(), 1.0f, 1.0f, 0.0f);
		// font, glyphRegions and hintColor exist only for a client world, so draw relies on one.
		float target = (showHint)?(1.0f):(0);
		// Alpha eases toward 1 or 0 at 3 × delta per frame and snaps once within 0.005, so it
		// reaches exactly 0 and the text stops being drawn.
		hintColor.a = MathUtils.lerp(hintColor.a, target, getGame().getDelta() * 3.0f);
		if (Math.abs(hintColor.a - target) < 0.005f)
			hintColor.a = target;
		hintColor.a = MathUtils.clamp(hintColor.a, 0f, 1f);
		if (hintColor.a > 0.0f) {
			String text1 = "2 teammates are";
			float xOffset = 0;
			for (int i = 0; i < text1.length(); i++) {
				BitmapFont.Glyph glyph = font.getData().getGlyph(text1.charAt(i));
				// Indices 0 to text1.length()-1 hold this line's glyphs, matching the order the
				// constructor built them in.
				TextureRegion region = glyphRegions.get(i);
				sprites.queue(
						region, // texture
						hintColor, // color
						getX() + xOffset - teammatesTextWidth / 2, // x1
						getY() - height - 0.4f - glyph.height * textScale - glyph.yoffset * textScale, // y1
						EntityType.playerUsernameAndBombHint, // layer
						(glyph.width * textScale) / 2, // origin x
						(glyph.height * textScale) / 2, // origin y
						glyph.width * textScale, // width
						glyph.height * textScale, // height
						1.0f, // scale x
						1.0f, // scale y
						0.0f); // rotation
				xOffset += glyph.width * textScale + (3f / 60);
			}
			String text2 = "needed to roll uphill";
			xOffset = 0;
			for (int i = 0; i < text2.length(); i++) {
				BitmapFont.Glyph glyph = font.getData().getGlyph(text2.charAt(i));
				// The second line's glyphs follow the first line's in glyphRegions; this row sits
				// 0.4 units below the first.
				TextureRegion region = glyphRegions.get(text1.length() + i);
				sprites.queue(
						region, // texture
						hintColor, // color
						getX() + xOffset - uphillTextWidth / 2, // x1
						getY() - height - 0.4f - glyph.height * textScale - glyph.yoffset * textScale - 0.4f, // y1
						EntityType.playerUsernameAndBombHint, // layer
						(glyph.width * textScale) / 2, // origin x
						(glyph.height * textScale) / 2, // origin y
						glyph.width * textScale, // width
						glyph.height * textScale, // height
						1.0f, // scale x
						1.0f, // scale y
						0.0f); // rotation
				xOffset += glyph.width * textScale + (3f / 60);
			}
		}
	}

	public int countTeam(int teamId) {
		if (teamId == 2)
			return team2Players.size;
		else if (teamId == 1)
			return team1Players.size;
		// Any team id other than 1 or 2 counts 0.
		return 0;
	}

	public boolean isRolled(int playerId) {
		return rolledPlayerIds.contains((Integer) playerId, false);
	}

	public boolean isRollable(Player player) {
		// Uses a narrower x range (2.0) than isInRange and is true only while team 2 outnumbers
		// team 1; the player's own team is not checked.
		if (team1Players.size < team2Players.size && Math.abs(player.getX() - getX()) < 2.0f &&
				Math.abs(player.getY() - getY()) < 1.5f)
			return true;
		else
			return false;
	}

	public void reset() {
		// Clearing lastLeadTime lets team 1 push at once, since now − 0 exceeds 7000 ms;
		// setRespawnPoint must have been called first.
		lastLeadTime = 0;
		setPosition(respawnPoint);
		setVelocity(0, 0);
	}

	public void setRespawnPoint(Vector2 vector) {
		// Keeps the given vector itself, so later changes to it move the respawn point.
		this.respawnPoint = vector;
	}

	public void setTargetPosition(float x, float y) {
		// Both tweens start from the current position and run over their 100 ms duration.
		targetPosition.set(x, y);
		xTween.current = getX();
		xTween.target = x;
		xTween.startTime = System.currentTimeMillis();
		yTween.current = getY();
		yTween.target = y;
		yTween.startTime = System.currentTimeMillis();
	}

	private boolean hasActiveContact() {
		for (CollisionBox box : contacts) {
			if (MathUtil.normalizeRadians(box.getRotationRad()) != 0)
				return true;
		}
		return false;
	}

	public int indexInTeam(Player player) {
		if (player.getTeamId() == 2) {
			for (int i = 0; i < team2Players.size; i++) {
				if (team2Players.get(i) == player.getPlayerId())
					return i;
			}
		}
		else if (player.getTeamId() == 1) {
			for (int i = 0; i < team1Players.size; i++) {
				if (team1Players.get(i) == player.getPlayerId())
					return i;
			}
		}
		// Returns 0 both for the first member and for a player who is not in the list.
		return 0;
	}

	/**
	 * Uses the last contact with a non-zero angle. Downhill means its normalized angle is below -1
	 * degree in radians, about -0.01745: the ground falls toward +x.
	 */
	private boolean isDownhill() {
		float angle = 0;
		for (CollisionBox contact : contacts) {
			if (MathUtil.normalizeRadians(contact.getRotationRad()) != 0)
				angle = contact.getRotationRad();
		}
		return (MathUtil.normalizeRadians(angle) < -MathUtils.degRad);
	}

	public void beginContact(Fixture fixture, Object otherUserData) {
		if (otherUserData instanceof CollisionBox) {
			CollisionBox box = (CollisionBox) otherUserData;
			// Compared by identity; user data of any other type is ignored.
			if (!contacts.contains(box, true))
				contacts.add(box);
		}
	}

	public void endContact(Fixture fixture, Object otherUserData) {
		if (otherUserData instanceof CollisionBox) {
			CollisionBox box = (CollisionBox) otherUserData;
			contacts.removeValue(box, true);
		}
	}

	public boolean isOnRollZone() {
		return isInZone(getPosition());
	}

	private boolean isInZone(Vector2 position) {
		return getGame().getGameMode().getMapData().bombFallArea.contains(position);
	}

	public long getHintStartTime() {
		return hintStartTime;
	}

	public float getSpeedFactor(int playerCount) {
		// 0 or 1 player gives 1.0, 2 gives 1.3, 3 gives 1.4, and 4 or more gives 1.5.
		if (playerCount == 2)
			return 1.3f;
		else if (playerCount == 3)
			return 1.4f;
		else if (playerCount >= 4)
			return 1.5f;
		else
			return 1.0f;
	}
}
