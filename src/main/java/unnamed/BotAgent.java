/*
 * Drives one bot player. At construction it asks the round controller for a team and then a class.
 * Each update call waits out a random start delay, then hands control to a class-specific
 * BotController, while the AimController and PathFollower tick every frame. Server actions go
 * through RoundController.handleCommand with a numeric command id. PathFollower, AimController and
 * the controllers read the player, world and waypoint graph through this agent. getController
 * rebuilds the controller whenever the player's class no longer matches the controller's bot type.
 */
package unnamed;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.ObjectMap;
import com.evvevo.game.network.ServerRequest;

import java.util.ArrayList;
import java.util.Iterator;

public class BotAgent {
    private Player player;
    private GameWorld2 world;
    private RoundController network;
    private PathFollower pathFollower;
    private AimController aimController;
    private WaypointGraph waypoints;
    private BotController controller;

    /**
     * Wall-clock ms when the current start delay began. 0 means not started, and update resets it
     * to 0 on death or round end, so the delay restarts after each respawn.
     */
    private long actionStartTime;
    private long actionDelayMs;
    /**
     * Set once onInit has run for the current life and cleared together with actionStartTime.
     */
    private boolean actionDone;
    /**
     * Wall-clock ms after which update re-picks the class. Each chooseRespawnWeapon call pushes it
     * 120 to 300 seconds ahead.
     */
    private long nextRespawnTime;
    private boolean waitingForAction;

    /**
     * The team is requested before the class because chooseRespawnWeapon counts classes on the
     * bot's current team. Turn speed and retarget interval are rolled per bot, so bots aim
     * differently.
     */
    public BotAgent(Player player, GameWorld2 world, RoundController networkController) {
        this.player = player;
        this.world = world;
        this.network = networkController;
        this.waypoints = world.getGameMode().getNavDecider();
        this.pathFollower = new PathFollower(this);
        this.aimController = new AimController(this);
        chooseTeam();
        chooseRespawnWeapon();
        aimController.setTurnSpeed(MathUtils.random(0.04f,0.5f));
        aimController.setRetargetInterval(MathUtils.random(300, 700));
    }

    public void update(float delta) {
        if (!player.isAlive() || isRoundFinished()) {
            actionStartTime = 0;
            actionDone = false;
            pathFollower.stop();
        } else {
            // Inside this branch the player is alive and the round is running, so the test reduces
            // to !actionDone || waitingForAction.
            if (player.isAlive() && !actionDone || !isRoundFinished() && waitingForAction) {
                if (actionStartTime == 0) {
                    actionStartTime = System.currentTimeMillis();
                    // Example: a delay of 1300 ms means onInit and the controller updates start
                    // 1.3 seconds after the bot is first seen alive.
                    actionDelayMs = MathUtils.random(1000, 1700);

                    if (waitingForAction) {
                        actionDelayMs = MathUtils.random(2000, 2700);
                        nextRespawnTime = System.currentTimeMillis() + MathUtils.random(1000, 2000);
                    }
                }
                // Each class re-pick moves nextRespawnTime 120 to 300 seconds ahead, so this check
                // fires rarely once it has passed.
                if (System.currentTimeMillis() >= nextRespawnTime) {
                    chooseRespawnWeapon();
                }
                if (System.currentTimeMillis() - actionStartTime >= actionDelayMs) {
                    // onInit runs once per life because actionDone stays true until death or round
                    // end resets it.
                    getController().onInit();
                    actionDone = true;
                    waitingForAction = isRoundFinished();
                }
            }
            waitingForAction = isRoundFinished();
            // The controller ticks only after the start delay has elapsed, while aiming and path
            // following below run on every live tick.
            if (System.currentTimeMillis() - actionStartTime >= actionDelayMs) {
                getController().update(delta);
            }
            aimController.update(delta);
            pathFollower.update(delta);
        }
    }

    // Picks one of the classes least used by this bot's team
    private void chooseRespawnWeapon() {
        // Counts per class id 1 to 9, all seeded with 0 so unused classes stay candidates. The
        // bot's own player is counted too when its class and team match.
        ObjectMap<Short, Integer> ammo = new ObjectMap<>();
        for (short v = 1; v < 10;) {
            ammo.put(v, 0);

            v ++;
        }

        for (int i = 0; i < getWorld().getPlayerCount(); i++) {
            Player actor = getWorld().getPlayers().get(i);
            // Class 0 means no class chosen and is skipped, as are players on other teams.
            if (actor.getClassId() == 0 || actor.getTeamId() != getTeam()) {
                continue;
            }
            ammo.put(actor.getClassId(), ammo.get(actor.getClassId()) + 1);
        }

        // Starts from the configured player cap and keeps the smaller value each time, leaving the
        // lowest count. Example: team classes 2, 2 and 5 give a count of 2 for class 2, 1 for
        // class 5 and 0 elsewhere, so the minimum is 0.
        int max = network.getConfig().max_players;
        for (int v : ammo.values()) {
            max = max <= v ? max : v;
        }

        // Drops every class whose count differs from the minimum. In the example, classes 1, 3, 4,
        // 6, 7, 8 and 9 remain.
        Iterator<ObjectMap.Entry<Short, Integer>> it = ammo.entries().iterator();
        while (it.hasNext()) {
            if (it.next().value != max) {
                it.remove();
            }
        }

        ArrayList<Short> list = new ArrayList<>();
        for (short v : ammo.keys()) {
            list.add(v);
        }

        // Class ids start at 1 while respawnActions is indexed from 0, hence the minus one: class
        // 3 sends respawnActions[2].
        int index = list.get(MathUtils.random(0, list.size() - 1)) - 1;
        network.handleCommand(player, (short) ServerRequest.respawnActions[index], null);
        // 1200*100 to 3000*100 ms is 120 to 300 seconds before update re-picks.
        nextRespawnTime = System.currentTimeMillis() + MathUtils.random(1200*100, 3000*100);
    }

    // Joins the team with fewer players
    private void chooseTeam() {
        int red = 0;
        int blue = 0;
        for (int i = 0; i < getWorld().getPlayerCount(); i++) {
            Player actor = getWorld().getPlayers().get(i);
            if (actor.getTeamId() == 2) {
                blue ++;
            } else if (actor.getTeamId() == 1) {
                red ++;
            }
        }

        // Ties go to team 2: with 3 red and 3 blue, blue > red is false, so pick is 2. Players
        // with any other team id are not counted.
        int pick = blue > red ? 1 : 2;
        // Command 16 carries the chosen team id as its argument.
        network.handleCommand(player, (short) 16, (short) pick);
    }

    /**
     * Classes 8, 7, 9 and 6 get dedicated controllers. Any other class id uses the base
     * BotController.
     */
    public BotController createController() {
        if (getPlayerClass() == 8) {
            return new SniperBrain(this);
        } else if (getPlayerClass() == 7) {
            return new HuntBrain(this);
        } else if (getPlayerClass() == 9) {
            return new CoverBrain(this);
        } else if (getPlayerClass() == 6) {
            return new ChaseBotController(this);
        }
        return new BotController(this);
    }

    public int getTeam() {
        return player.getTeamId();
    }

    public int getPlayerClass() {
        return player.getClassId();
    }

    public int getSpawnSide() {
        // Returns the other team's id: team 2 gives 1, team 1 gives 2, and anything else gives 0.
        // Controllers pass it to getTargetType to find the enemy side's target waypoint.
        return getTeam() == 2 ? 1 : (getTeam() == 1 ? 2 : 0);
    }

    public Vector2 getPosition() {
        return player.getPosition();
    }

    public float getX() {
        return player.getX();
    }

    public float getY() {
        return player.getY();
    }

    /**
     * Returns 0 when the player has no class behavior, the same case that isOutOfAmmo treats as
     * empty.
     */
    public float getAmmo() {
        return getPlayer().getClassBehavior() == null ? 0 : getPlayer().getClassBehavior().ammo;
    }

    public Player getPlayer() {
        return player;
    }

    public GameWorld2 getWorld() {
        return world;
    }

    public WaypointGraph getWaypoints() {
        return waypoints;
    }

    public boolean isFacingRight() {
        return getPlayer().isFacingRight();
    }

    public int getMoveDirection() {
        return getPlayer().getMoveDirection();
    }

    public PathFollower getPathFollower() {
        return pathFollower;
    }

    public AimController getAimController() {
        return aimController;
    }

    public BotController getController() {
        // The bot type check rebuilds the controller after a class change. ChaseBotController
        // reports 6, and the base reports the class id for 1 to 5 and 0 otherwise, so those
        // classes keep their instance between calls.
        if (controller == null || controller.getBotType() != getPlayerClass()) {
            controller = createController();
        }
        return controller;
    }

    public boolean isGrounded() {
        return getPlayer().isGrounded();
    }

    /**
     * Command 17 with no argument.
     */
    public void sendShoot() {
        network.handleCommand(player, (short) 17, null);
    }

    public void sendShootAlt() {
        network.handleCommand(player, (short) 17, null);
    }

    public void sendPickSpyTarget() {
        network.handleCommand(player, (short) 22, null);
    }

    public void sendDisguise() {
        network.handleCommand(player, (short) 18, null);
    }

    /**
     * No class behavior counts as out of ammo, the same case in which getAmmo returns 0.
     */
    public boolean isOutOfAmmo() {
        return player.getClassBehavior() == null || player.getClassBehavior().ammo <= 0;
    }

    /**
     * While this is true, update stops the path follower and resets the start delay instead of
     * ticking the controller.
     */
    public boolean isRoundFinished() {
        return getWorld().getGameMode().getGamemode().isFinished();
    }
}
