/*
 * Client side of a networked match, advanced once per frame as a GameComponent. KryoNet delivers
 * packets on its own thread into a concurrent queue, and update drains that queue on the render
 * thread. Draining is gated by a two-stage handshake (initial data, then a first applied
 * snapshot); snapshots are applied to GameWorld2's players and sentries, and the local player's
 * state goes back over UDP at most about 30 times a second. It also samples the round-trip time
 * every 500 ms and quits the session when a 5 s average reaches 100 ms. init must run before
 * update, since it creates the queue, the reused packets and the listener.
 */
package unnamed;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Timer;
import com.esotericsoftware.kryonet.Client;
import com.esotericsoftware.kryonet.Connection;
import com.evvevo.game.network.DecodedPeriodicalUpdateDataVars;
import com.evvevo.game.network.DecodedPlayerUpdateData;
import com.evvevo.game.network.DecodedSentryUpdateData;
import com.evvevo.game.network.InitialDataResponse;
import com.evvevo.game.network.InitialPlayerData;
import com.evvevo.game.network.KillEventData;
import com.evvevo.game.network.PeriodicalUpdateData;
import com.evvevo.game.network.PlayerUpdateData;
import com.evvevo.game.network.SentryBuiltEventData;
import com.evvevo.game.network.ServerRequest;
import com.evvevo.game.network.ServerResponse;
import com.evvevo.game.network.ShotEventData;
import com.evvevo.game.network.UpdateMePacket;
import com.evvevo.game.network.UsernameChangedEventData;

import java.util.Iterator;
import java.util.concurrent.ConcurrentLinkedQueue;

public class NetworkMatchMode extends GameComponent {

    /**
     * Wall-clock ms of the last UDP update sent; it starts at 0, so the first eligible frame sends
     * at once.
     */
    private long lastUpdateTime;

    Client client;
    private ConcurrentLinkedQueue<ServerResponse> responses; // filled on the network thread, drained on the render thread
    /**
     * Set once the initial data is applied; together with firstUpdateReceived it forms the
     * handshake that isWorldReady reports, which gates both sending and command handling.
     */
    private boolean initialDataReceived;
    private boolean firstUpdateReceived;

    /**
     * quit sets both of these together, and nothing here clears them.
     */
    String kickReason;
    boolean kicked;

    /**
     * Server timestamp of the newest applied snapshot; only snapshots with a larger timestamp are
     * applied.
     */
    private long lastTimestamp;

    /**
     * Charged-shot aim override, set by fireChargedShot and cleared by the local player's shot
     * event.
     */
    private boolean aimRequested;
    private float aimAngle;

    private ServerRequest updateRequest; // reused for every update
    private UpdateMePacket updatePacket; // reused for every update

    /**
     * Ping window: sum and count of round-trip samples since pingWindowStart, reset every 5 s.
     */
    private int pingSum;
    private int pingCount;
    private long pingWindowStart;
    /**
     * Time of the last round-trip sample; samples are taken at most every 500 ms.
     */
    private long lastPingTime;
    private int playerId;
    /**
     * Ids present in the snapshot being applied; players not in it are removed afterwards.
     */
    private Array<Integer> updatedPlayerIds;
    /**
     * Maps a position in the snapshot's player array to that player's id; the spy, medic, killer
     * and sentry fields refer to players by this position.
     */
    private Array<Integer> playerIndexIds;
    /**
     * Shot events held until the next snapshot is applied, then replayed in arrival order.
     */
    private Array<ShotEventData> pendingShots;


    /**
     * Only the id lists are created here; the response queue, reused packets and listener come
     * from init.
     */
    public NetworkMatchMode(Client client) {
        this.client = client;
        updatedPlayerIds = new Array<Integer>();
        playerIndexIds = new Array<Integer>();
        pendingShots = new Array<ShotEventData>();
    }

    @Override
    public void update(float deltaTime) {

        // The queue is drained at the start of every frame, before the base update and before
        // sending.
        processServerResponses();

        super.update(deltaTime);

        // Null until the initial data or a snapshot has created the local player, which also
        // blocks sending.
        Player player = game.findPlayer(playerId);

        // Rate limit: a packet goes out only if more than 33.33 ms have passed since the last one
        // (about 30 per second), and only after the handshake.
        if (isWorldReady() && player != null &&
                System.currentTimeMillis() - lastUpdateTime > 33.333336f) {


            updatePacket.timestamp = System.currentTimeMillis();

            // Position and velocity are packed into one field, and aim and the firing flag into a
            // second.
            updatePacket.bitmaskedData1 = UpdateMePacket.encodeBitmaskedData1(player.getPosition(), player.getVelocity());

            // Aim defaults to 0 when the player has no class behavior.
            float targetAim = 0;
            if (player.getClassBehavior() != null) {
                targetAim = player.getClassBehavior().getAimAngle();
            }


            // The aim from fireChargedShot overrides the weapon's aim and stays set until the
            // server's shot event for this player clears it. Until then every packet resends it.
            if (aimRequested) {
                updatePacket.bitmaskedData2 = UpdateMePacket.encodeBitmaskedData2(aimAngle, true);
            } else {
                updatePacket.bitmaskedData2 = UpdateMePacket.encodeBitmaskedData2(targetAim, isFiring());
            }
            updatePacket.medic_healingPlayerId = player.getHealingTargetId();

            // The update request carries the reused update packet.
            updateRequest.setAction(ServerRequest.ACTION_UPDATE_ME);
            updateRequest.setData(updatePacket);

            // Sent over UDP; a lost update is superseded by the next one.
            client.sendUDP(updateRequest);
            lastUpdateTime = System.currentTimeMillis();

            DebugOverlay.traceIfDebug("sending periodical my player update packet");
        }



        // Every 500 ms the last measured round-trip time joins the window before a fresh
        // measurement is requested. Each sample is therefore the result of an earlier request, and
        // the overlay shows that same stored value.
        if (System.currentTimeMillis() - lastPingTime >= 500) {
            // collect ping samples for the average
            pingSum += client.getReturnTripTime();
            pingCount++;
            client.updateReturnTripTime();
            lastPingTime = System.currentTimeMillis();
            DebugOverlay.setPing(client.getReturnTripTime());
        }

        // The window starts at the first update call, not at construction.
        if (pingWindowStart == 0) {
            pingWindowStart = System.currentTimeMillis();
        }

        // After 5 s with at least one sample, the integer average is checked: samples 80, 120 and
        // 110 sum to 310, giving 103, which reaches 100 and ends the session. The window then
        // resets whether or not it quit.
        if (System.currentTimeMillis() - pingWindowStart >= 5000 && pingCount != 0) {
            int averagePing = (pingSum / pingCount);
            if (averagePing >= 100) {
                Preferences prefs = Gdx.app.getPreferences("prefs");
                // Copies the current use_count preference (0 if unset) into
                // last_ping_too_high_use_count and flushes before quitting.
                prefs.putInteger("last_ping_too_high_use_count", prefs.getInteger("use_count", 0));
                prefs.flush();

                quit("sorry, your ping " + averagePing + " is too high!");
                DebugOverlay.logMessage("kicking myself due to ping " + averagePing);
            }

            pingSum = 0;
            pingCount = 0;
            pingWindowStart = System.currentTimeMillis();
        }
    }

    /**
     * Each response is removed as it is read, so a response rejected by the handshake rules is
     * discarded rather than retried. ConcurrentLinkedQueue iterators are weakly consistent, so
     * responses the network thread adds during the loop may or may not be reached in this pass.
     */
    private void processServerResponses() {
        //loop through all the packets received to process
        Iterator<ServerResponse> it = responses.iterator();
        while (it.hasNext()) {
            ServerResponse response = it.next();
            it.remove();

            if (response == null) {
                continue;
            }
            DebugOverlay.traceIfDebug("handleUnhandledServerResponsePacket " + response.getAction());

            // Before initial data only the initial data and kicks apply. Any other packet is dropped
            // and ends this pass, leaving later packets queued for the next frame.
            if (!initialDataReceived && response.getAction() != ServerResponse.RESPONSE_INITIAL_DATA && response.getAction() != ServerResponse.RESPONSE_GET_KICKED) {
                break;
            }

            // Between initial data and the first update, everything but an update is dropped, kicks
            // included.
            if (initialDataReceived && !firstUpdateReceived && response.getAction() != ServerResponse.RESPONSE_ACTION_UPDATE) {
                continue;
            }

            if (response.getAction() == ServerResponse.RESPONSE_INITIAL_DATA) {
                // Initial data: create players not yet known and set their names and teams, then
                // place existing sentries.
                InitialDataResponse initialData = (InitialDataResponse) response.getData();
                DebugOverlay.logMessage("received initial data, " + initialData.playerDatas.length + "; " + initialData.sentries.length);
                //apply to gameState
                for (InitialPlayerData playerData : initialData.playerDatas) {

                    // Players already known keep their state and only unknown ids are created;
                    // every listed player then gets its name and team.
                    Player player = game.findPlayer(playerData.playerid);
                    if (player == null) {
                        player = game.connectNewPlayer(playerData.playerid);
                    }

                    player.setUsername(playerData.username);
                    player.setTeamId(playerData.teamId);
                }
                for (SentryBuiltEventData sentryData : initialData.sentries) {

                    if (sentryData == null) {
                        continue;
                    }

                    Player pl = game.findPlayer(sentryData.playerid);
                    pl.placeOrUpgradeSentry(sentryData.getPosition(), sentryData.isDefaultLookingRight);
                }
                // Set only after both lists are applied; from now on only snapshots pass until one
                // is applied.
                initialDataReceived = true;
            } else if (response.getAction() == ServerResponse.RESPONSE_ACTION_UPDATE) {
                PeriodicalUpdateData data = (PeriodicalUpdateData) response.getData();

                // Only strictly newer timestamps are applied, so stale or duplicate UDP snapshots
                // are dropped. They are still consumed from the queue, and firstUpdateReceived
                // stays unset until one is applied.
                if (data.timestamp > lastTimestamp) {
                    applyUpdate(DecodedPeriodicalUpdateDataVars.getDecodedDataObject(
                            data.bitmaskedUpdateData1, data.bitmaskedUpdateData2, data.playersData, data.sentriesData));
                    lastTimestamp = data.timestamp;
                    // The local flamethrower's trigger follows the local isFiring state. Remote
                    // ones follow the packet inside applyUpdate.
                    Player localPlayer = game.findPlayer(getLocalPlayerId());
                    if (localPlayer != null && localPlayer.getClassId() == 3 &&
                            localPlayer.getClassBehavior() != null && localPlayer.getClassBehavior() instanceof Flamethrower) {
                        ((Flamethrower) localPlayer.getClassBehavior()).setTriggerHeld(isFiring());
                    }
                    // The first applied snapshot completes the handshake and opens every other
                    // response type.
                    firstUpdateReceived = true;
                }
            } else if (response.getAction() == ServerResponse.RESPONSE_ACTION_USERNAME_CHANGED) {
                UsernameChangedEventData data = (UsernameChangedEventData) response.getData();
                // Name changes for unknown ids are ignored.
                Player player = game.findPlayer(data.playerid);
                if (player != null) {
                    player.setUsername(data.username);
                    DebugOverlay.logMessage("username changed for playerid " + player.getPlayerId() + ", username is " + data.username);
                }
            } else if (response.getAction() == ServerResponse.RESPONSE_ACTION_KILL_HAPPENED) {
                //apply to gameState
                KillEventData data = (KillEventData) response.getData();
                // Kill events go straight to the renderer.
                renderer.onKill(data);
            } else if (response.getAction() == ServerResponse.RESPONSE_ACTION_SHOT_HAPPENED) {
                ShotEventData data = (ShotEventData) response.getData();
                // A shot event for the local player spends one ammo and clears the charged-shot
                // aim override. Every shot event, local or not, waits in pendingShots until the
                // next applied snapshot replays it.
                if (data.playerid == playerId) {
                    Player me = game.findPlayer(playerId);
                    if (me != null && me.getClassBehavior() != null) {
                        me.getClassBehavior().ammo -= 1;
                    }
                    aimRequested = false;
                }
                pendingShots.add(data);
            } else if (response.getAction() == ServerResponse.RESPONSE_ACTION_SENTRY_BUILT) {
                DebugOverlay.logMessage("GOT SENTRY BUILD EVENT");
                SentryBuiltEventData data = (SentryBuiltEventData) response.getData();

                // A sentry built by an unknown player is ignored.
                Player pl = game.findPlayer(data.playerid);
                if (pl != null) {
                    pl.placeOrUpgradeSentry(data.getPosition(), data.isDefaultLookingRight);
                }
            } else if (response.getAction() == ServerResponse.RESPONSE_ACTION_SENTRY_DESTROYED) {
                DebugOverlay.logMessage("GOT SENTRY DESTROYED EVENT");
                // A sentry destroyed event carries only the owner's player id.
                Integer data = (Integer)response.getData();

                // The boxed owner id is unboxed for the lookup; unknown owners are ignored.
                Player pl = game.findPlayer(data);
                if (pl != null) {
                    pl.destroySentry();
                }
            } else if (response.getAction() == ServerResponse.RESPONSE_GET_KICKED) {
                DebugOverlay.logMessage("GET KICKED");

                String msg = "you were kicked!";
                // Missing or non-String data keeps the default message.
                if (response.getData() != null && response.getData() instanceof String) {
                    msg = (String)response.getData();
                }
                quit(msg);
            }
        }
    }

    /**
     * Quitting ends the session: the reason becomes the kick reason and the client closes.
     * Server kicks and the high-ping check both come through here.
     */
    @Override
    public void quit(String reason) {
        kickReason = reason;
        kicked = true;
        client.close();
    }

    @Override
    public void onClassSelected(short classId) {
        // classId indexes ServerRequest.respawnActions directly, so it must lie within that array;
        // the request goes over TCP.
        ServerRequest s = new ServerRequest(ServerRequest.respawnActions[classId]);
        client.sendTCP(s);
    }

    @Override
    public void onTeamChosen(short teamId) {
        ServerRequest s = new ServerRequest(ServerRequest.ACTION_CHANGE_TEAM, teamId);
        client.sendTCP(s);
    }

    /**
     * Called on KryoNet's thread through NetworkListener; it only enqueues, leaving all game
     * changes to the render thread. Objects that are not a ServerResponse are ignored.
     */
    public void onPacketReceived(Connection connection, Object object) {
        if (object instanceof ServerResponse) {
            ServerResponse response = (ServerResponse) object;
            responses.add(response);
        }
    }


    /**
     * The queue is created before the listener is added, so the first packet always has somewhere
     * to go. The KryoNet connection id becomes both this mode's player id and the world's local
     * player id, which is how snapshots recognize the local player.
     */
    @Override
    public void init(ErrorReporter context, GameWorld2 gameWorld, GameScreen screen) {
        super.init(context, gameWorld, screen);

        updatePacket = new UpdateMePacket();
        updateRequest = new ServerRequest();

        responses = new ConcurrentLinkedQueue<ServerResponse>();

        client.addListener(new NetworkListener(this, context));

        playerId = client.getID();
        gameWorld.setLocalPlayerId(playerId);

        // Kills in the world are reported through a listener built from this mode and the screen.
        gameWorld.setKillListener(new NetworkKillListener(this, screen));

        // Asks for the initial data once, after 1 s.
        Timer.schedule(new InitialDataRequestTask(this), 1.0f);
    }

    @Override
    public boolean shouldRender() {
        // Rendering continues only while the KryoNet client is connected.
        return client.isConnected();
    }

    @Override
    public boolean isWorldReady() {
        return initialDataReceived && firstUpdateReceived;
    }

    @Override
    public int getLocalPlayerId() {
        return playerId;
    }

    @Override
    public boolean isOnline() {
        return true;
    }

    @Override
    public void fireChargedShot(float aimAngle) {
        // Only records the angle; update sends it, with the firing flag forced on, in every packet
        // until the server's shot event for this player arrives.
        aimRequested = true;
        this.aimAngle = aimAngle;
    }

    @Override
    public void onCommandData(int commandTypeId, Object object) {
        // Commands are ignored until the handshake is done. Ids 1 to 4 each map to a fixed request
        // code sent over TCP, only id 4 forwards the object, and any other id does nothing.
        if (isWorldReady()) {
            if (commandTypeId == 1) {
                ServerRequest s = new ServerRequest((byte) 22);
                client.sendTCP(s);
            } else if (commandTypeId == 2) {
                ServerRequest s = new ServerRequest((byte) 23);
                client.sendTCP(s);
            } else if (commandTypeId == 3) {
                ServerRequest s = new ServerRequest((byte) 18);
                client.sendTCP(s);
            } else if (commandTypeId == 4) {
                ServerRequest s = new ServerRequest((byte) 17, object);
                client.sendTCP(s);
            }
        }
    }

    /**
     * Applies one snapshot in a fixed order: gamemode state, then each listed player in packet
     * order, local-only meters, sentry targets, removal of absent players, and finally the
     * buffered shot events. The shot events are replayed even when decoded is null. References
     * inside the snapshot are positions in its player array, so playerIndexIds is filled
     * completely before any player is processed.
     */
    private void applyUpdate(DecodedPeriodicalUpdateDataVars decoded) {
        //apply to gameState
        if (decoded != null) {
            DebugOverlay.traceIfDebug("updateGameWorldFromUpdatePacket() " + decoded.toString());

            game.getGameMode().getGamemode().readState(decoded.mapGamemodeBitmaskedUpdateData1);


            // Both lists are reused and cleared for every snapshot.
            updatedPlayerIds.clear();
            playerIndexIds.clear();

            for (PlayerUpdateData playerData : decoded.playersData) {
                playerIndexIds.add(playerData.playerid);
            }

            // Looked up before any player is created, so on the snapshot that first creates the
            // local player this stays null. For that snapshot the reconciliation distance check
            // and the local meters are skipped.
            Player localPlayer = game.findPlayer(getLocalPlayerId());

            for (int i = 0; i < decoded.playersData.length; i++) {
                PlayerUpdateData updateData = decoded.playersData[i];
                int playerId = updateData.playerid;
                updatedPlayerIds.add(playerId);

                if (game.findPlayer(playerId) == null) {
                    game.connectNewPlayer(playerId);
                }

                Player player = game.findPlayer(playerId);
                DecodedPlayerUpdateData playerData = DecodedPlayerUpdateData.getDecodedObject(updateData.bitmaskedPlayerData1, updateData.bitmaskedPlayerData2, updateData.bitmaskedPlayerData3);

                // NETWORK DEBUG
                if (playerId == getLocalPlayerId()) {
                    DebugOverlay.traceIfDebug("updateGameWorldFromUpdatePacket() updating playerid " + playerId + " decoded: " + playerData.toString());
                }
                // NETWORK DEBUG

                player.setHealth(playerData.health);
                // Captured before setAlive so a dead-to-spawned change can be detected for the
                // local player below.
                boolean wasAlive = player.isAlive();
                player.setAlive(playerData.isSpawned);
                player.setTeamId(playerData.teamId);
                player.setClassId(playerData.classId);
                player.setScore(playerData.score);



                // flamethrower trigger state of remote pyros
                if (player.getClassId() == 3 && player.getClassBehavior() != null && player.getClassBehavior() instanceof Flamethrower) {
                    // Remote pyros only; for the local one, the caller sets the trigger from
                    // isFiring after the whole snapshot is applied.
                    if (playerId != getLocalPlayerId()) {
                        ((Flamethrower) player.getClassBehavior()).setTriggerHeld(playerData.pyroIsShooting);
                    }
                }



                // Local reconciliation by distance from the server position. Under 0.8 units
                // nothing moves and inputActive is cleared; from 0.8 to 1.5 the smoothing targets
                // move to the server position with inputActive set; beyond 1.5 the player snaps
                // there. E.g. with the server at (10,5), a client at (10,6) is 1.0 away and is
                // smoothed, while a client at (10,7) is 2.0 away and snaps. Here player and
                // localPlayer are the same object.
                if (playerId == getLocalPlayerId()) {

                    float lastPosX = playerData.positionX;
                    float lastPosY = playerData.positionY;
                    if (localPlayer != null && localPlayer.getPosition().dst(lastPosX, lastPosY) >= 0.8f) {
                        if (player.getPosition().dst(lastPosX, lastPosY) > 1.5f) {
                            player.moveTo(lastPosX, lastPosY);
                            if (!wasAlive && playerData.isSpawned) {
                                player.setVelocity(0, 0); // velocity ignored for respawning
                            } else {
                                player.setVelocity(playerData.velocityX, playerData.velocityY);
                            }
                            player.inputActive = false;
                        } else {
                            player.smoothX.target = lastPosX;
                            player.smoothY.target = lastPosY;
                            player.inputActive = true;
                        }
                    } else {
                        player.inputActive = false;
                    }
                } else {
                    // try to compensate for the latency by moving the player to the effective latency
                    if (player.getPosition().dst(playerData.positionX, playerData.positionY) > 3f) {
                        player.moveTo(playerData.positionX, playerData.positionY);
                        player.setVelocity(playerData.velocityX, playerData.velocityY);
                    } else {
                        float lastPosX = playerData.positionX;
                        float lastPosY = playerData.positionY;
                        // With a round trip of 100 ms, latency is 50 ms, so t = 0.05 s. A velocity
                        // of (4, 2) then moves the target by 0.2 in x and by 0.1 + 0.5*g*0.0025 in
                        // y, where g is GRAVITY.y.
                        float latencyInSeconds = getLatency() / 1000;
                        float effectivePosX = lastPosX + playerData.velocityX * latencyInSeconds;
                        float effectivePosY = lastPosY +
                                (playerData.velocityY * latencyInSeconds +
                                        latencyInSeconds * (1 / 2f * AssetNames.GRAVITY.y * latencyInSeconds));

                        // All four smoothers restart at the same moment from the player's current
                        // position and velocity, heading for the extrapolated position and the
                        // server velocity.
                        player.smoothX.current = player.getX();
                        player.smoothX.target = effectivePosX;
                        player.smoothX.startTime = System.currentTimeMillis();

                        player.smoothY.current = player.getY();
                        player.smoothY.target = effectivePosY;
                        player.smoothY.startTime = System.currentTimeMillis();

                        player.smoothVelX.current = player.getVelocity().x;
                        player.smoothVelX.target = playerData.velocityX;
                        player.smoothVelX.startTime = System.currentTimeMillis();

                        player.smoothVelY.current = player.getVelocity().y;
                        player.smoothVelY.target = playerData.velocityY;
                        player.smoothVelY.startTime = System.currentTimeMillis();
                    }
                }


                // Class-specific fields are applied only to spawned players.
                if (playerData.isSpawned) {

                    player.setDisguised(playerData.spy_isBackstabing, player.isFacingRight());
                    player.setHitPending(playerData.isBurning);

                    // -1 means no disguise target; any other value is a position in the snapshot's
                    // player array, resolved to an id through playerIndexIds.
                    if (playerData.spy_disguisedUpdatePlayerIndexId == -1) {
                        player.setSpyTarget(null);
                    } else {
                        player.setSpyTarget(game.findPlayer(playerIndexIds.get(playerData.spy_disguisedUpdatePlayerIndexId)));
                    }

                    player.setCloaked(playerData.spy_isCloaked);

                    if (player.getPlayerId() != getLocalPlayerId()) {
                        // The local player's healing target is left alone because this client
                        // sends its own in each update; for other players, -1 maps to target id 0.
                        if (playerData.medic_HealingPlayerUpdateDataIndexId == -1) {
                            player.setHealingTarget(0);
                        } else {
                            player.setHealingTarget(playerIndexIds.get(playerData.medic_HealingPlayerUpdateDataIndexId));
                        }
                    }

                    player.setHealCharge(playerData.medic_uberchargeAmount);
                    player.setUberActive(playerData.medic_isUberchargeActivated);


                    // Remote aim is applied only when the player has a class behavior; the local
                    // aim comes from the local behavior.
                    if (playerId != getLocalPlayerId()) {
                        if (player.getClassBehavior() != null) {
                            player.setAimAngle(playerData.aimAngle);
                        }
                    }
                }



            }

            // These snapshot-wide values concern only the local player; a killer index of -1
            // becomes id -1.
            if (localPlayer != null) {
                localPlayer.setRageMeter(decoded.engineer_metalAmount);
                localPlayer.setCloakEnergy(decoded.spy_cloakAmount);
                if (decoded.lastKillerupdateIndexPlayerid == -1) {
                    localPlayer.lastKillerId = -1;
                } else {
                    localPlayer.lastKillerId = playerIndexIds.get(decoded.lastKillerupdateIndexPlayerid);
                }
            }

            if (decoded.sentriesData != null) {
                // Each short decodes to an owner position and a target position in the player
                // array. A target of -1 becomes id 0, and owners with no SentryTurret entity are
                // skipped.
                for (short data : decoded.sentriesData) {
                    DecodedSentryUpdateData sentryData = DecodedSentryUpdateData.getDecodedObject(data);
                    int playerid = playerIndexIds.get(sentryData.updateIndexOwnerPlayerid);

                    SentryTurret sentry = game.findSentry(playerid);
                    if (sentry != null) {
                        if (sentryData.updateIndexTargetPlayerid == -1) {
                            sentry.setTargetId(0);
                        } else {
                            sentry.setTargetId(playerIndexIds.get(sentryData.updateIndexTargetPlayerid));
                        }

                    }
                }
            }

            // Iterates backwards because removePlayer removes from this same array. Any player
            // missing from the packet is removed.
            for (int i = game.getPlayerCount() - 1; i >= 0; i--) {
                Player player = game.getPlayers().get(i);
                int playerId = player.getPlayerId();
                if (!updatedPlayerIds.contains(playerId, false)) {
                    DebugOverlay.traceIfDebug("disconnected " + playerId);
                    DebugOverlay.traceIfDebug("updatedPlayerIds " + updatedPlayerIds.toString());
                    game.removePlayer(playerId);
                }
            }
        }

        // Buffered shot events are replayed only now, after the snapshot has updated the players,
        // each with the latency truncated to whole milliseconds. Events for players that are not
        // found or have no class behavior are discarded.
        if (pendingShots.size > 0) {
            Iterator<ShotEventData> it = pendingShots.iterator();
            while (it.hasNext()) {
                ShotEventData shotEvent = it.next();
                it.remove();

                Player player = game.findPlayer(shotEvent.playerid);
                if (player != null && player.getClassBehavior() != null) {
                    player.getClassBehavior().onShotEvent(shotEvent, (int) getLatency());
                }
            }
        }
    }

    public float getLatency() {
        // Estimated one-way latency in ms, as half the last KryoNet round-trip time; e.g. 120 ms
        // gives 60.
        return client.getReturnTripTime()/2f;
    }

    @Override
    public void reset() {

        // Closes only a live connection; a null or already closed client is left as it is.
        if (client != null && client.isConnected()) {
            client.close();
        }
    }

}
