/*
 * Runs one capture zone contested by teams 1 and 2. update counts players inside the map's capture
 * rectangle, pushes score toward the side with more people, hands ownership over at set thresholds
 * and runs down the owner's timer. score, owner and the two timers are state that update,
 * readState and reset all write, and isFinished and getState read the timers to report the
 * outcome. On clients a change of owner plays a sound and shakes the camera if the local player is
 * in the zone.
 */
package unnamed;

import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;

public class ControlPoint extends ControlBase {
    public float score; // from -100 to 100, 100 - team 2 has the control
    /**
     * Seconds each team still has to hold the point. Each drains only while its team is owner, and
     * a timer reaching 0 makes isFinished true.
     */
    public float team2Time;
    public float team1Time;
    private short owner;
    /**
     * Wall-clock millis of the previous update; 0 means no update has run yet.
     */
    private long lastUpdate;
    /**
     * -1 means no owner has been seen yet, so the first update only records it, with no sound.
     */
    private short lastOwner = -1;
    
    /**
     * isFinished as of the previous update, so a change from finished to unfinished can be
     * detected.
     */
    private boolean wasFinished=false;

    public ControlPoint(GameWorld2 game) {
        super(game);
    }

    @Override
    public void update(float delta) {
        int team2ppl = 0, team1ppl = 0;

        for (int i = 0; i < getGame().getPlayerCount(); i++) {
            Player b = getGame().getPlayers().get(i);
            // hidden players of class 9 are not counted
            if (b.getClassId() == 9 && (b.isCloaked() || b.getSpyTarget() != null))
                continue;
            if (getZone().contains(b.getPosition())) {
                if (b.getTeamId() == 2)
                    team2ppl++;
                else if (b.getTeamId() == 1)
                    team1ppl++;
            }
        }

        // Without this, the first call would subtract the whole time since the epoch from the
        // owner's timer; instead the first elapsed time is 0.
        if (lastUpdate == 0)
            lastUpdate = System.currentTimeMillis();

        // Timers run on wall-clock time measured here, while score changes below are scaled by the
        // delta argument.
        float timeDelta = (System.currentTimeMillis() - lastUpdate) / 1000.0f;

        lastUpdate = System.currentTimeMillis();

        if (owner == 1)
            team1Time -= timeDelta;
        else if (owner == 2)
            team2Time -= timeDelta;

        if (team1Time < 0)
            team1Time = 0;

        if (team2Time < 0)
            team2Time = 0;

        // Score and ownership move only while neither timer has run out; after that the point
        // stays as it is.
        if (team2Time > 0 && team1Time > 0) {
            if (owner == 0) {
                if (team2ppl > team1ppl) {
                    // On a neutral point the side with more people moves score by rateFor of its
                    // margin; a tie leaves score unchanged.
                    score += rateFor(team2ppl - team1ppl) * delta;
                } else if (team1ppl > team2ppl) {
                    score -= rateFor(team1ppl - team2ppl) * delta;
                }
            } else if (owner == 1) {
                // An owned point is pushed only by the other team; the owner's own advantage is
                // handled by the decay below.
                if (team2ppl > team1ppl) {
                    score += rateFor(team2ppl - team1ppl) * delta;
                }
            } else if (owner == 2) {
                if (team1ppl > team2ppl) {
                    score -= rateFor(team1ppl - team2ppl) * delta;
                }
            }

            // With no attackers, or with owners outnumbering them, score drifts back 3 per second
            // toward the owner's end; a tie with attackers present holds it.
            if (owner == 1 && score > -100 && (team1ppl > team2ppl || team2ppl == 0)) {
                score -= 3f * delta;
            }else if (owner == 2 && score < 100 && (team2ppl > team1ppl || team1ppl == 0)) {
                score += 3f * delta;
            }

            boolean addToTeam2 = false, addToTeam1 = false;

            // From the owner's end, attackers must move score 100 points, to 0, and score then
            // jumps to the new owner's end. Example: a one-person margin for team 2 gains 7.142857
            // per second, so from -100 the point flips in 14 s.
            if (owner == 1 && score >= 0) {
                score = 100;
                setOwner((short) 2);
                addToTeam2 = true;
            } else if (owner == 2 && score <= 0) {
                score = -100;
                setOwner((short) 1);
                addToTeam1 = true;
            } else if (owner == 0) {
                // A neutral point needs the full ±100 to be taken.
                if (score >= 100) {
                    setOwner((short) 2);
                    addToTeam2 = true;
                } else if (score <= -100) {
                    setOwner((short) 1);
                    addToTeam1 = true;
                }
            }

            // The +1 goes to each player of the new owner's team in the zone, including cloaked
            // class 9 players that the count above skipped.
            for (int i = 0; i < getGame().getPlayerCount(); i++) {
                Player b = getGame().getPlayers().get(i);
                if (getZone().contains(b.getPosition())) {
                    if (b.getTeamId() == 2 && addToTeam2)
                        b.addScore(1);
                    else if (b.getTeamId() == 1 && addToTeam1)
                        b.addScore(1);
                }
            }
        }
        
        if (owner != lastOwner) {
            // No sound plays on the first observed owner, or when a finished point becomes
            // unfinished, as after reset.
            if (getGame().isClient() && lastOwner!=-1 && (!wasFinished || isFinished())) {
            	ResourceManager.getInstance().getSound("cp_owner_changed").play();
            	
            	final Player player = getGame().findPlayer(getGame().getLocalPlayerId());
				if (player != null) {
					if (this.getZone().contains(player.getPosition())) {
						getGame().getCameraController().shake();
					}
				}
            }
            lastOwner = owner;
        }
        
        wasFinished = isFinished();
    }

    public Rectangle getZone() {
        return getLevel().getMapData().capturePoint;
    }

    @Override
    public Vector2 getCenter() {
        Vector2 v = new Vector2();
        getLevel().getMapData().capturePoint.getCenter(v);

        return v;
    }

    @Override
    public boolean canCapture(Player player) {
        return isCapturableBy(player);
    }

    /**
     * Counts every player in the zone without update's class 9 filter. Returns true only for a
     * player in the zone whose team outnumbers the other while the other team owns the point, so a
     * neutral point always gives false.
     */
    public boolean isCapturableBy(Player player) {
        boolean ret = false;

        int team2ppl = 0, team1ppl = 0;

        for (int i = 0; i < getGame().getPlayerCount(); i++) {
            Player b = getGame().getPlayers().get(i);
            if (getZone().contains(b.getPosition())) {
                if (b.getTeamId() == 2)
                    team2ppl++;
                else if (b.getTeamId() == 1)
                    team1ppl++;
            }
        }

        if (getZone().contains(player.getPosition())) {
            if (player.getTeamId() == 2 && owner == 1 && team2ppl > team1ppl) {
                ret = true;
            } else if (player.getTeamId() == 1 && owner == 2 && team1ppl > team2ppl) {
                ret = true;
            }
        }

        return ret;
    }

    /**
     * Points per second by margin. Moving 100 points takes 14 s with a margin of 1, about 9.3 s
     * with 2, about 7.6 s with 3 and about 6.7 s with 4 or more; 0 or less gives 0.
     */
    private float rateFor(int people) {
        return people == 1 ? 7.142857f : (people == 2 ? 10.752688f : (people == 3 ? 13.157895f
                : (people >= 4 ? 14.925374f : 0)));
    }

    @Override
    public void readState(long state) {
        // Bits 0–1 hold owner, 2–8 the score magnitude, 9 the sign (1 positive), 10–19 team2Time
        // and 20–29 team1Time in whole seconds. Example: 94556322 decodes to owner 2, score -40,
        // team2Time 180 and team1Time 90.
        setOwner((short) (state & 3L));
        score = (state >> 2) & 127L;
        if (((state >> 9) & 1L) == 0) {
            score = -score;
        }
        team2Time = (state >> 10) & 1023L;
        team1Time = (state >> 20) & 1023L;
    }

    @Override
    public void reset() {
        // Gives each team 180 seconds of holding. lastOwner is left unchanged, so the owner change
        // that follows still triggers the check in update.
        team2Time = 180;
        team1Time = 180;
        setOwner((short) 0);
        score = 0;
    }

    private void setOwner(short owner) {
        this.owner = owner;
    }

    @Override
    public boolean isFinished() {
        return team1Time <= 0 || team2Time <= 0;
    }

    @Override
    public int getState() {
        // team2Time is checked first, so if both timers are 0 the state is 2.
        return team2Time <= 0 ? 2 : (team1Time <= 0 ? 1 : 0);
    }

    public short getOwner() {
        return owner;
    }
}
