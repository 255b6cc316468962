/*
 * Drives a bot that walks to camp spots and holds them. onInit picks a random camp spot of the
 * bot's team. On reaching a spot, updateMovement starts a 17 to 29 second camp timer. When the
 * timer runs out it picks a spot farther along toward a spawn area chosen by team, or the other
 * way if none lies that way. While camping, the controller is enabled, faces the spot's direction
 * and rejects targets behind it.
 */
package unnamed;

import com.badlogic.gdx.math.MathUtils;

public class SniperBrain extends BotController {
    private long campStart;
    /**
     * True while walking to a camp spot, not while sitting at it; it is cleared on arrival, when
     * campStart begins the hold.
     */
    private boolean atCamp;
    private long campDuration;
    private boolean facingRight;

    public SniperBrain(BotAgent bot) {
        super(bot);
    }

    @Override
    public void update(float delta) {
        super.update(delta);
    }

    @Override
    protected void onInit() {
        CampSpot camp = null;
        // At least one camp spot must belong to the bot's team, since the loop keeps drawing until
        // one matches.
        while (camp == null) {
            CampSpot spot = getWaypoints().getCampSpots().get(MathUtils.random(0, getWaypoints().getCampSpots().size - 1));
            if (spot.team == bot.getTeam()) {
                camp = spot;
            }
        }

        facingRight = camp.facingRightFor(bot.getTeam());
        getPathFollower().navigateTo(camp.node);
        atCamp = true;
        campStart = 0L;
        campDuration = 0L;
    }

    @Override
    protected void updateMovement() {
        if (atCamp && getPathFollower().hasReachedTarget()) {
            atCamp = false;
            campStart = System.currentTimeMillis();
            campDuration = MathUtils.random(17000, 29000);
        }

        // Nothing changes while walking to a spot or while the camp timer runs.
        if (atCamp || isCamping()) {
            return;
        }

        DebugOverlay.logDebug("[SniperBrain]", "Will go to a new camp spot");
        boolean goRight;
        if (bot.getTeam() == 2) {
            goRight = bot.getWorld().getGameMode().getMapData().redSpawnArea.getX() > bot.getX();
        } else if (bot.getTeam() == 1) {
            goRight = bot.getWorld().getGameMode().getMapData().bluSpawnArea.getX() > bot.getX();
        } else {
            goRight = false;
        }

        // Aims for the targetSpot-th spot past the bot in the chosen direction; with fewer
        // matches, the last match is used.
        int targetSpot = MathUtils.random(1, 4);
        int index = 0;
        CampSpot target = null;
        // Each match moves the reference x to that spot. e.g. with bot x 10 going right, spots at
        // 12, 11 and 15 in list order, and targetSpot 2, the picks are 12 then 15, skipping 11.
        for (int i = 0; i < getWaypoints().getCampSpots().size; i++) {
            CampSpot spot = getWaypoints().getCampSpots().get(i);
            float x = bot.getX();
            if (target != null) {
                x = target.node.position.x;
            }

            if ((goRight && spot.node.position.x > x) || (!goRight && spot.node.position.x < x)) {
                index++;
                target = spot;
            }

            if (index >= targetSpot) {
                break;
            }
        }

        // Nothing found in that direction, search the other way
        if (target == null) {
            // index is still 0 here, since it only grows when a match is found.
            goRight = !goRight;
            targetSpot = MathUtils.random(2, 3);
            for (CampSpot spot : getWaypoints().getCampSpots()) {
                float x = bot.getX();
                CampSpot t = target;
                if (t != null) {
                    x = t.node.position.x;
                }

                if ((goRight && spot.node.position.x > x) || (!goRight && spot.node.position.x < x)) {
                    index++;
                    target = spot;
                }

                if (index >= targetSpot) {
                    break;
                }
            }
        }

        // With no spot either way nothing changes, so the next update searches again.
        if (target == null) {
            DebugOverlay.log("[SniperBrain]", "dafuq, Marlo? what u doin homie??");
            return;
        }

        getPathFollower().navigateTo(target.node);
        atCamp = true;
        campStart = 0L;
        facingRight = target.facingRightFor(bot.getTeam());
    }

    @Override
    protected void updateWaypoint() {
    }

    private boolean isCamping() {
        // campStart must be nonzero, and onInit and each new route reset it to 0, so camping ends
        // as soon as the bot sets off.
        return campStart != 0L && campDuration != 0L && System.currentTimeMillis() - campStart < campDuration;
    }

    @Override
    public boolean canSwitchWeapon() {
        boolean canSwitchWeapon;
        if (bot.getPlayer().getClassBehavior() != null) {
            // Switching needs the class behavior's charge at 30 or more; the behavior is cast to
            // SniperRifleWeapon.
            canSwitchWeapon = ((SniperRifleWeapon) bot.getPlayer().getClassBehavior()).getCharge() >= 30f;
        } else {
            canSwitchWeapon = false;
        }
        return canSwitchWeapon;
    }

    @Override
    public boolean acceptsTarget(TargetEntry target) {
        // Inactive targets are always rejected. Outside camping any active one passes; while
        // camping, facing right rejects targets left of the bot and facing left rejects those to
        // its right, and targets at the same x pass.
        return ((!isCamping()) || ((!facingRight || !(target.entity.getX() < bot.getX())) && (facingRight || !(target.entity.getX() > bot.getX())))) && target.active;
    }

    @Override
    public boolean isEnabled() {
        return isCamping();
    }

    @Override
    public boolean wantsFacingRight() {
        return isCamping() ? facingRight : super.wantsFacingRight();
    }

    @Override
    public int getBotType() {
        return 8;
    }
}
