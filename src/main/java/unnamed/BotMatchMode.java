package unnamed;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.utils.Array;
import com.evvevo.game.network.ServerConfig;
import com.evvevo.game.network.ServerRequest;

/**
 * Offline match of the local player against bots.
 */

public class BotMatchMode extends GameComponent {

    /**
     * Bot nicknames
     */
    private static final String[] BOT_NAMES = new String[]{
            "pixelfox77",
            "brambleton",
            "mossgrin",
            "bastys",
            "sagdiyev",
            "marek",
            "homie",
            "bro",
            "hood_rat",
            "john",
            "westside",
            "west",
            "wester",
            "bruh",
            "jeff",
            "borat",
            "ali g",
            "stalker",
            "fartacus",
            "ali",
            "lasha",
            "kalisha",
            "tyrone",
            "sawshuh",
            "shebooboo",
            "deandre",
            "jordan",
            "hakeem",
            "jamal",
            "tyrone",
            "jayrone",
            "byrone",
            "antuon",
            "tyrell",
            "deshawn",
            "demarcus",
            "xavier",
            "jake",
            "connor",
            "darnell",
            "trevon",
            "donald",
            "america",
            "us and a",
            "jeb bush",
            "trump",
            "drumpf",
            "bush",
            "lukas",
            "robke",
            "markas",
            "camaro",
            "mustang",
            "snow man",
            "fat daddy",
            "chicken",
            "bookie",
            "big man",
            "fats",
            "poo poo",
            "spiffy",
            "bull head",
            "alex",
            "ice bird",
            "ice block",
            "fake cube",
            "faker",
            "husky",
            "tookie",
            "tango",
            "big o",
            "swag kid",
            "lil t",
            "big t",
            "tom",
            "swagger",
            "triple og",
            "jackson",
            "scammy",
            "scammer",
            "snoop",
            "snoopy",
            "dawg",
            "snoup dawg",
            "lobez",
            "shadawg",
            "ghetto bro",
            "piedawg",
            "big shug",
            "g rizzle",
            "muffin",
            "lightweit",
            "bench bro",
            "bench dawg",
            "deadlifter",
            "bench 225",
            "cracker",
            "crackhead",
            "weeeed",
            "weedsmoker",
            "bix",
            "da exit",
            "rock",
            "puppie",
            "squinty",
            "jacky",
            "the sore",
            "big g",
            "butcher",
            "big tuna",
            "bear",
            "wiper",
            "swiper",
            "lunatic",
            "turtle",
            "lietuva",
            "putain",
            "vycka",
            "gusto",
            "dimitry",
            "che che",
            "tee tee",
            "pumper",
            "kostic",
            "zombie",
            "haitler",
            "compton",
            "tallbrook",
            "sacky",
            "kynas",
            "gytis",
            "protein",
            "pumpndump",
            "nohomo"
    };

    /**
     * Bot AI agent manager. Gives players commands
     */
    private RoundController botManager;
    /**
     * Bot AI agents
     */
    private Array<BotAgent> bots;
    /**
     * Supplies max_players, which caps how many bots spawnBots adds.
     */
    private ServerConfig config;
    /**
     * When true, bots have spawned
     */
    private boolean botsSpawned;

    public BotMatchMode(ServerConfig config) {
        this.config = config;
    }

    /**
     * Called by the game engine to inform a component of the context environment.
     *
     * @param context  the context in which this component will run.
     * @param game     the game being modeled.
     * @param screen     the {@code GameScreen} used by this component.
     */
    @Override
    public void init(ErrorReporter context, GameWorld2 game, GameScreen screen) {
        super.init(context, game, screen);
        // Connect our bot kill listener
        game.setKillListener(new BotMatchListener(this, screen));
        // Initialize bots
        bots = new Array<BotAgent>();
        // Initialize bot manager
        botManager = new RoundController(game, config);
        // Initialize "local" player
        game.getGameMode().reset();
        // Must equal getLocalPlayerId(). getSelf looks the local player up by this id.
        game.setLocalPlayerId(69);
        // "Connect" self
        game.connectNewPlayer(69);
        // Set username
        getSelf().setUsername("\u624b\u8c08\u59ec");
        // Mark the local player as having died 10 seconds ago
        getSelf().deathTime = System.currentTimeMillis()-10000;
    }

    /**
     * Updates the bots, the bot manager and the local player
     *
     * @param elapsedTime the time that has passed since the last call, in seconds
     */
    @Override
    public void update(float elapsedTime) {
        // Update bots
        for (BotAgent bot : bots) {
            // Bots are updated before the component itself and the bot manager.
            bot.update(elapsedTime);
        }
        super.update(elapsedTime);
        // Update bot manager
        botManager.update(elapsedTime);

        // Keep firing while the class behavior asks for it
        if (isFiring() && getSelf().getClassBehavior()!=null && getSelf().getClassBehavior().isAutoFire()) {
            // The aim angle is scaled by π/180, the degree-to-radian factor, before it is passed
            // to fire; 90 becomes about 1.5708.
            getSelf().fire(getSelf().getAimAngle()*MathUtils.degreesToRadians, false);
        }

        // Debug-only test controls
        if (DebugOverlay.isDebug()) {
            // P logs the local position as ready-to-paste float literals. Like O, it casts the
            // active mode to BombGamemode, so it assumes a bomb match.
            if (Gdx.input.isKeyJustPressed(Input.Keys.P)) {
                DebugOverlay.logMessage(System.currentTimeMillis()+"mah pos:"+getSelf().getX()+"f, "+getSelf().getY()+"f");
                // Move the bomb to a fixed test position
                ((BombGamemode)game.getGameMode().getGamemode()).moveBomb(110.68251f, 25.036127f);
            }
            if (Gdx.input.isKeyJustPressed(Input.Keys.O)) {
                // Move the bomb and the local player to a fixed test position
                ((BombGamemode)game.getGameMode().getGamemode()).moveBomb(97.47912f, 19.0f);
                getSelf().moveTo(97.47912f, 18.893587f);
                boolean switched = false;
                // First try a living teammate of class 2
                for (int i=0;i<game.getPlayers().size;i++) {
                    Player player = game.getPlayers().get(i);
                    if (player.getTeamId()==getSelf().getTeamId() && player.getClassId()==2 && player.isAlive()) {
                        player.moveTo(97.17912f, 18.893587f);
                        switched = true;
                        break;
                    }
                }
                if (!switched) {
                    // Otherwise make the first teammate after index 0 class 2
                    for (int i=1;i<game.getPlayers().size;i++) {
                        Player player = game.getPlayers().get(i);
                        if (player.getTeamId()==getSelf().getTeamId()) {
                            player.setClassId((short) 2);
                            player.moveTo(97.17912f, 18.893587f);
                            break;
                        }
                    }
                }
                // Move one other living teammate next to them
                for (int i=0;i<game.getPlayers().size;i++) {
                    Player player = game.getPlayers().get(i);
                    // Excludes the local player by id, so the teammate moved here is someone other
                    // than self.
                    if (player.getTeamId()==getSelf().getTeamId() && player.getPlayerId()!=getLocalPlayerId() && player.isAlive()) {
                        player.moveTo(96.2332f, 18.263247f);
                        break;
                    }
                }
            }
        }

    }

    /**
     * Quitting, for any reason, ends the bot match and returns to the menu.
     */
    @Override
    public void quit(String reason) {
        // Return to the menu screen
        context.setScreen(new GameMenuScreen(context));
    }

    /**
     * @param teamId the team the player has chosen
     */
    @Override
    public void onTeamChosen(short teamId) {
        // Let the bot manager handle the team change
        botManager.handleCommand(getSelf(), (short) 16, teamId);
    }

    @Override
    public void onClassSelected(short classId) {
        // respawnActions maps the class id to a request code, so classId must be a valid index
        // into it.
        botManager.handleCommand(getSelf(), (short) ServerRequest.respawnActions[classId], null);
        // Bots are spawned only once, on the first class pick.
        if (!botsSpawned) {
            // Fill the server with bots
            spawnBots();
        }
    }

    /**
     * Handles a command
     *
     * @param newEventCode   indicates the nature of the event
     * @param eventValue the value for the event. Different events may have different types of values
     */
    @Override
    public void onCommandData(int newEventCode, Object eventValue) {
        // Unlisted codes are ignored. Case 5 unboxes eventValue, so it must be a non-null Integer.
        switch (newEventCode) {
            case 1:
                botManager.handleCommand(getSelf(), (short) 22, getLocalPlayerId());
                break;
            case 2:
                botManager.handleCommand(getSelf(), (short) 23, null);
                break;
            case 3:
                botManager.handleCommand(getSelf(), (short) 18, null);
                break;
            case 4:
                botManager.handleCommand(getSelf(), (short) 17, null);
                break;
            case 5:
                int value = (Integer) eventValue;
                botManager.handleCommand(getSelf(), (short) 19, value);
                break;
        }
    }

    private void spawnBots() {
        // Counts bots placed on the local player's team.
        int bluCount = 0;
        // Connect a player
        while (game.getPlayerCount()<config.max_players) {
            // Add an AI agent
            int botPriority = 69+game.getPlayerCount();
            // Ids continue from 69 by the current player count. With only the local player
            // connected, the first bot gets 70.
            Player player = game.connectNewPlayer(botPriority);
            bots.add(new BotAgent(player, game, botManager));
            // Set nickname
            String nick = BOT_NAMES[MathUtils.random(0, BOT_NAMES.length-1)];
            // The first three teammate bots get the first three names in order. Other teammates
            // and opponents get random names.
            if (player.getTeamId()==getSelf().getTeamId()) {
                bluCount++;
                if (bluCount==1) {
                    nick = BOT_NAMES[0];
                } else if (bluCount==2) {
                    nick = BOT_NAMES[1];
                } else if (bluCount==3) {
                    nick = BOT_NAMES[2];
                }
            }
            // Make sure nickname is uniq (not taken)
            boolean occupied;
            // Scans all players and, on a clash, draws a new random name and rescans. It ends only
            // once the name is unused. Duplicate entries in BOT_NAMES only add retries.
            do {
                occupied = false;
                for (int i=0;i<game.getPlayerCount();i++) {
                    if (game.getPlayers().get(i).getUsername().equals(nick)) {
                        nick = BOT_NAMES[MathUtils.random(0, BOT_NAMES.length-1)];
                        occupied = true;
                    }
                }
            } while (occupied);
            // Set nickname manually
            botManager.handleCommand(player, (short) 15, nick);
            // Show the bot on screen
            game.respawnPlayer(botPriority, player.getClassId(), false, false);
            // Team 2 logs as red, team 1 as blu, and anything else as spec.
            DebugOverlay.logMessage("connected a new bot with playerid "+botPriority+" team "+(player.getTeamId()==2 ? "red" : (player.getTeamId()==1 ? "blu" : "spec"))+" nickname "+nick);
        }
        // Set after the loop so later class picks do not spawn more bots.
        botsSpawned = true;
    }

    /**
     * Fires the charged shot released from the stick or mouse
     *
     * @param aimAngle the aim angle in degrees at release; the shot takes the player's own
     */
    @Override
    public void fireChargedShot(float aimAngle) {
        // Keep firing while the class behavior asks for it
        if (getSelf().getClassBehavior()!=null && getSelf().getClassBehavior().isAutoFire()) {
            getSelf().fire(getSelf().getAimAngle()*MathUtils.degreesToRadians, false);
        }
    }

    /**
     * Looks the player up on every call by the fixed id 69.
     */
    private Player getSelf() {
        return game.findPlayer(getLocalPlayerId());
    }

    @Override
    public int getLocalPlayerId() {
        // Must match the id passed to setLocalPlayerId and connectNewPlayer in init.
        return 69;
    }

    @Override
    public boolean isFinished() {
        return true;
    }
}
