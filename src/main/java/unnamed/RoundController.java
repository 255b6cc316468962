/*
 * Server-side round flow and handling of player commands. update respawns players dead for about
 * ten seconds. When the gamemode reports finished, it waits 15 seconds, then resets the gamemode,
 * clears scores, swaps teams if the gamemode is locked and respawns everyone on a team with a
 * class. handleCommand runs class changes (1–9), renames (15) and team choices (16) for any
 * player, with limits from ServerConfig. Commands 17–23 are then applied only when the game
 * reports the player alive.
 */
package unnamed;

import com.badlogic.gdx.utils.Array;
import com.evvevo.game.network.ServerConfig;

public class RoundController {

    /**
     * 0 means no round end is pending; otherwise it holds the time when the next round starts.
     */
    private long roundEndTime;

    private String logTag = "GameServer";
    private GameWorld2 game;
    private ServerConfig config;
    /**
     * Reused for spy target candidates so command 22 allocates no new list.
     */
    private Array<Player> scratchPlayers;

    public RoundController(GameWorld2 game, ServerConfig config) {
        this.game = game;
        this.config = config;
        this.scratchPlayers = new Array<>();
        game.getGameMode().getGamemode().reset();
    }

    public void update(float delta) {
        for (int i = 0; i < game.getPlayerCount(); i++) {
            Player player = game.getPlayers().get(i);
            int playerId = player.getPlayerId();
            // Players with class id 0 are never respawned here, however long they have been dead.
            if (player.isDead() && System.currentTimeMillis() - player.deathTime >= 9999 && player.getClassId() != 0) {
                game.respawnPlayer(playerId, player.getClassId(), true, true);
            }
        }

        if (game.getGameMode().getGamemode().isFinished()) {
            // The first finished update sets the deadline 15000 ms ahead; later updates wait until
            // it passes.
            if (roundEndTime == 0) {
                DebugOverlay.logMessage("Round is over");
                roundEndTime = System.currentTimeMillis() + 1000 * 15;
            } else if (System.currentTimeMillis() >= roundEndTime) {
                game.getGameMode().getGamemode().reset();
                for (int i = 0; i < game.getPlayerCount(); i++) {
                    Player player = game.getPlayers().get(i);
                    int playerId = player.getPlayerId();
                    player.setScore(0);
                    // Only players on team 1 or 2 with a class are healed, reset and respawned;
                    // everyone's score is cleared.
                    if ((player.getTeamId() == 1 || player.getTeamId() == 2) && player.getClassId() != 0) {
                        // Under a locked gamemode the teams swap sides, 2 to 1 and 1 to 2.
                        if (game.getGameMode().getGamemode().isLocked()) {
                            if (player.getTeamId() == 2) {
                                player.setTeamId((short) 1);
                            } else if (player.getTeamId() == 1) {
                                player.setTeamId((short) 2);
                            }
                        }
                        player.setHealth(player.getMaxHealth());
                        player.resetState(false);
                        game.respawnPlayer(playerId, player.getClassId(), false, false);
                    }
                }
                // Back to 0 so the next finished state starts a new 15 s wait.
                roundEndTime = 0;
                DebugOverlay.logMessage("New round has started");
            }
        }
    }

    public void handleCommand(Player player, short commandType, Object dataObject) {
        if (commandType >= 1 && commandType <= 9) {
            if (player.getClassId() != commandType) {
                // The requester isn't counted because their class differs. With class_limit 2 and
                // two teammates already using class 3, a request for 3 is refused and nothing
                // changes.
                int total = 0;
                for (int i = 0; i < game.getPlayerCount(); i++) {
                    Player teammate = game.getPlayers().get(i);
                    if (teammate.getTeamId() == player.getTeamId()) {
                        if (teammate.getClassId() == commandType) {
                            total++;
                        }
                    }
                }
                if (total < config.class_limit) {
                    // In a spawn zone the switch is immediate. Elsewhere the player dies, and
                    // update respawns them with the class set below once 9999 ms have passed.
                    if (player.isAlive()) {
                        if (game.getGameMode().isInSpawnZone(player)) {
                            game.respawnPlayer(player.getPlayerId(), commandType, false, false);
                        } else {
                            player.die();
                        }
                    } else if (!player.isDead()) {
                        game.respawnPlayer(player.getPlayerId(), commandType, true, false);
                    }
                    player.setClassId(commandType);
                }
            }
        } else if (commandType == 15) {
            // username change
            String text = ((String) dataObject).replaceAll("([^0-9|a-z|\\s])", "");
            player.setUsername(text);
        } else if (commandType == 16) {
            // team choice
            short teamChoice = ((Short) dataObject).shortValue();
            if (player.getTeamId() != teamChoice) {
                int redCount = 0;
                int bluCount = 0;
                for (int i = 0; i < game.getPlayerCount(); i++) {
                    Player other = game.getPlayers().get(i);
                    if (other.getTeamId() == 2) {
                        redCount++;
                    } else if (other.getTeamId() == 1) {
                        bluCount++;
                    }
                }
                // The counts include the requester's current team. With team_difference_limit 2,
                // blu 3 and red 1, the difference 2 is not below 2, so joining blu is refused. A
                // successful join always resets state and kills the player, since the new team is
                // 1 or 2.
                if (teamChoice == 1 && bluCount - redCount < config.team_difference_limit) {
                    player.setTeamId(teamChoice);
                    player.resetState(false);
                    if (player.getTeamId() != 0) {
                        player.die();
                    }
                } else if (teamChoice == 2 && redCount - bluCount < config.team_difference_limit) {
                    player.setTeamId(teamChoice);
                    player.resetState(false);
                    if (player.getTeamId() != 0) {
                        player.die();
                    }
                } else if (player.getTeamId() != 1 && player.getTeamId() != 2) {
                    // A refused player on neither team is placed on the smaller team, with ties
                    // going to red (2), without a reset or death.
                    if (redCount > bluCount) {
                        player.setTeamId((short) 1);
                    } else {
                        player.setTeamId((short) 2);
                    }
                }
            }
        }

        if (game.isPlayerAlive(player.getPlayerId())) {
            if (commandType == 17) {
                if (player.getClassId() == 9) {
                    if (player.isCloaked()) {
                        player.setCloaked(false);
                    } else {
                        // Uncloaking is always allowed; cloaking is blocked while uber-protected.
                        if (!player.isUberProtected()) {
                            player.setCloaked(true);
                        }
                    }
                } else if (player.getClassId() == 7) {
                    if (player.getHealCharge() >= 20.0f) {
                        player.setUberActive(true);
                    }
                } else if (player.getClassId() == 6) {
                    boolean flip = player.isFacingRight();
                    // An optional boolean in dataObject overrides the facing used to place the
                    // sentry.
                    if (dataObject != null) {
                        flip = (boolean) dataObject;
                    }
                    // One command toggles the sentry: with none present and rage at 100 or more it
                    // builds one, and with one present it destroys it.
                    if (player.findSentry() == null && player.getRageMeter() >= 100.0f) {
                        DebugOverlay.log(logTag, "Playerid " + player.getPlayerId() + " " + player.getUsername() + " is building a sentry...");
                        player.placeOrUpgradeSentry(player.getPosition(), flip);
                    } else if (player.findSentry() != null) {
                        DebugOverlay.log(logTag, "Playerid " + player.getPlayerId() + " " + player.getUsername() + " sentry destroy");
                        player.destroySentry();
                    }
                }
            } else if (commandType == 18) {
                if (player.getClassId() == 9) {
                    boolean flip = player.isFacingRight();
                    player.setDisguised(true, dataObject != null ? (boolean) dataObject : flip);
                }
            } else if (commandType == 22) {
                if (player.getClassId() == 9) {
                    scratchPlayers.clear();
                    // Without data the excluded id defaults to 0. Candidates are players on a
                    // different, non-zero team with a class; if none qualify, the spy target is
                    // left unchanged.
                    int disguisedId = dataObject != null ? (int) dataObject : 0;
                    for (int j = 0; j < game.getPlayerCount(); j++) {
                        Player p1 = game.getPlayers().get(j);
                        if (p1.getTeamId() != player.getTeamId()
                            && p1.getTeamId() != 0 && p1.getClassId() != 0
                            && p1.getPlayerId() != disguisedId) {
                            scratchPlayers.add(p1);
                        }
                    }
                    if (scratchPlayers.size != 0) {
                        player.setSpyTarget(scratchPlayers.random());
                    }
                }
            } else if (commandType == 23) {
                if (player.getClassId() == 9) {
                    player.setSpyTarget((Player) null);
                }
            } else if (commandType == 19) {
                if (player.getClassId() == 7) {
                    // dataObject must be an Integer holding the target's id.
                    player.setHealingTarget((int) dataObject);
                }
            }
        }
    }

    public ServerConfig getConfig() {
        return config;
    }

}
