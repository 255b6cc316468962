package com.evvevo.game.server;

import com.badlogic.gdx.math.Intersector;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.esotericsoftware.kryonet.Connection;
import com.esotericsoftware.kryonet.Listener;
import com.esotericsoftware.kryonet.Server;
import com.evvevo.game.network.DecodedUpdateMePacket;
import com.evvevo.game.network.InitialDataResponse;
import com.evvevo.game.network.InitialPlayerData;
import com.evvevo.game.network.KillEventData;
import com.evvevo.game.network.NetworkHelper;
import com.evvevo.game.network.PeriodicalUpdateData;
import com.evvevo.game.network.PlayerUpdateData;
import com.evvevo.game.network.SentryBuiltEventData;
import com.evvevo.game.network.ServerConfig;
import com.evvevo.game.network.ServerRequest;
import com.evvevo.game.network.ServerResponse;
import com.evvevo.game.network.ShotEventData;
import com.evvevo.game.network.UpdateMePacket;
import com.evvevo.game.network.UsernameChangedEventData;
import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import javax.xml.parsers.DocumentBuilderFactory;

/**
 * Stand-in for the game's server, which is not part of this code: a plain KryoNet server on this
 * machine speaking the client's protocol (com.evvevo.game.network). It answers the join sequence,
 * keeps each player's team, class and the position its client reports, streams world updates,
 * fires the weapons of shooting players (shot events to everyone, hits on the other team's
 * 0.9x1.9 boxes, no walls), sends kill events and respawns the dead after 10 s. It also serves the
 * server list at GET /servers. Start: main [tcpPort] (UDP is tcpPort+1, HTTP tcpPort+2).
 */
public class GameServer extends Listener {

    public static final String MAP = "gts_gantown";
    /**
     * Per class 1..9, from its weapon: fireDelayMs, speed, reach (speed x range ms) and damage
     * (ammoCost; the sniper's at half charge).
     */
    static final float[][] WEAPONS = {{}, {625, 14, 14, 35}, {800, 10.56f, 105, 60}, {35, 8, 2.4f, 5},
            {700, 15, 45, 50}, {100, 11, 22, 12}, {625, 14, 14, 28}, {150, 9, 18, 12}, {2000, 100, 300, 110},
            {580, 14, 14, 30}};
    static final int[] MAX_HEALTH = {0, 125, 200, 175, 175, 300, 125, 150, 125, 125};

    static class PlayerState {
        int id, health, aim, score, lastKillerId = -1;
        short teamId, classId;
        String username = "";
        boolean ready, spawned, shooting, renamed;
        Vector2 position = new Vector2(), velocity = new Vector2();
        long spawnTime, deathTime, lastShotTime;
    }

    final Server server = new Server(16384, 2048);
    final List<PlayerState> players = new ArrayList<PlayerState>();
    final Rectangle[] spawnAreas = new Rectangle[3];
    final int tcpPort, udpPort;
    HttpServer http;
    Timer timer;
    long timestamp;

    public GameServer(int tcpPort, int udpPort) {
        this.tcpPort = tcpPort;
        this.udpPort = udpPort;
    }

    public void start(int httpPort) throws Exception {
        readSpawnAreas("/res/maps/gts_gantown/gantown.tmx");
        NetworkHelper.registerClassesForKryo(server.getKryo());
        server.addListener(this);
        server.bind(new InetSocketAddress("127.0.0.1", tcpPort), new InetSocketAddress("127.0.0.1", udpPort));
        server.start();
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", httpPort), 0);
        http.createContext("/servers", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                byte[] body = new Gson().toJson(new ServerConfig[] {getConfig()}).getBytes(StandardCharsets.UTF_8);
                exchange.getResponseHeaders().add("Content-Type", "application/json");
                exchange.sendResponseHeaders(200, body.length);
                OutputStream out = exchange.getResponseBody();
                out.write(body);
                out.close();
            }
        });
        http.start();
        timer = new Timer("game server tick", true);
        timer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                tick();
            }
        }, 40, 40);
    }

    public void stop() {
        timer.cancel();
        http.stop(0);
        server.stop();
    }

    /** The map's spawn areas as MapParser reads them: team 2 spawnarea_red, team 1 spawnarea_blu. */
    void readSpawnAreas(String path) throws Exception {
        InputStream in = GameServer.class.getResourceAsStream(path);
        Element map = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in).getDocumentElement();
        in.close();
        float mapHeight = Float.parseFloat(map.getAttribute("height")) * Float.parseFloat(map.getAttribute("tileheight")) * 0.1f;
        NodeList objects = map.getElementsByTagName("object");
        for (int i = 0; i < objects.getLength(); i++) {
            Element object = (Element) objects.item(i);
            int team = object.getAttribute("name").equals("spawnarea_red") ? 2 : object.getAttribute("name").equals("spawnarea_blu") ? 1 : 0;
            if (team != 0) {
                float height = Float.parseFloat(object.getAttribute("height")) * 0.1f;
                spawnAreas[team] = new Rectangle(Float.parseFloat(object.getAttribute("x")) * 0.1f,
                        mapHeight - Float.parseFloat(object.getAttribute("y")) * 0.1f - height,
                        Float.parseFloat(object.getAttribute("width")) * 0.1f, height);
            }
        }
    }

    public synchronized ServerConfig getConfig() {
        ServerConfig config = new ServerConfig();
        config.ip = "127.0.0.1";
        config.tcp_port = tcpPort;
        config.udp_port = udpPort;
        config.title = "local test server";
        config.map = MAP;
        config.players = players.size();
        config.max_players = 12;
        config.team_difference_limit = 2;
        config.class_limit = 3;
        return config;
    }

    PlayerState find(int id) {
        for (PlayerState player : players) {
            if (player.id == id) return player;
        }
        return null;
    }

    void sendToReady(Object object) {
        for (PlayerState player : players) {
            if (player.ready) server.sendToTCP(player.id, object);
        }
    }

    @Override
    public synchronized void connected(Connection connection) {
        PlayerState player = new PlayerState();
        player.id = connection.getID();
        players.add(player);
    }

    @Override
    public synchronized void disconnected(Connection connection) {
        players.remove(find(connection.getID()));
    }

    @Override
    public synchronized void received(Connection connection, Object object) {
        PlayerState player = find(connection.getID());
        if (!(object instanceof ServerRequest) || player == null) return;
        ServerRequest request = (ServerRequest) object;
        short action = request.getAction();
        if (action == ServerRequest.ACTION_CHANGE_USERNAME && request.getData() instanceof String) {
            player.username = ((String) request.getData()).toLowerCase().replaceAll("[^a-z0-9 ]", "");
            player.renamed = true;
        } else if (action == ServerRequest.ACTION_REQUEST_INITIAL_DATA) {
            InitialDataResponse data = new InitialDataResponse();
            data.playerDatas = new InitialPlayerData[players.size()];
            for (int i = 0; i < players.size(); i++) {
                PlayerState p = players.get(i);
                data.playerDatas[i] = new InitialPlayerData(p.id, p.username, p.teamId);
            }
            data.sentries = new SentryBuiltEventData[0];
            connection.sendTCP(new ServerResponse(ServerResponse.RESPONSE_INITIAL_DATA, data));
            player.ready = true;
        } else if (action == ServerRequest.ACTION_CHANGE_TEAM && request.getData() instanceof Short) {
            player.teamId = (Short) request.getData();
            if (player.spawned) player.deathTime = System.currentTimeMillis(); // a switch kills, as RoundController does
            player.spawned = false;
        } else if (action >= ServerRequest.ACTION_RESPAWN_SCOUT && action <= ServerRequest.ACTION_RESPAWN_SPY
                && (player.teamId == 1 || player.teamId == 2)) {
            player.classId = action;
            if (player.deathTime == 0) spawn(player); // the dead wait for their respawn
        } else if (action == ServerRequest.ACTION_UPDATE_ME && request.getData() instanceof UpdateMePacket && player.spawned) {
            DecodedUpdateMePacket update = new DecodedUpdateMePacket((UpdateMePacket) request.getData());
            // Just after a spawn the client still reports where it was before.
            if (System.currentTimeMillis() - player.spawnTime < 1000 && player.position.dst(update.posX, update.posY) > 1.5f) return;
            player.position.set(update.posX, update.posY);
            player.velocity.set(update.velX, update.velY);
            player.aim = update.aimAngleDeg;
            player.shooting = update.isShooting;
        }
    }

    void spawn(PlayerState player) {
        player.spawned = true;
        player.shooting = false;
        player.health = MAX_HEALTH[player.classId];
        spawnAreas[player.teamId].getCenter(player.position);
        player.velocity.setZero();
        player.spawnTime = System.currentTimeMillis();
    }

    synchronized void tick() {
        long now = System.currentTimeMillis();
        for (PlayerState player : players) {
            if (!player.spawned && player.classId != 0 && player.deathTime != 0 && now - player.deathTime >= 10000) {
                player.deathTime = 0;
                spawn(player);
            }
            if (player.spawned && player.shooting && now - player.lastShotTime >= WEAPONS[player.classId][0]) {
                player.lastShotTime = now;
                shoot(player, now);
            }
        }
        PeriodicalUpdateData data = new PeriodicalUpdateData(players.size());
        data.timestamp = ++timestamp;
        data.bitmaskedUpdateData1 = (180L << 10) | (180L << 20); // the control point, both teams at 180 s
        for (int i = 0; i < players.size(); i++) {
            PlayerState p = players.get(i);
            PlayerUpdateData playerData = new PlayerUpdateData();
            playerData.playerid = p.id;
            playerData.bitmaskedPlayerData1 = PlayerUpdateData.encodeBitmaskedPlayerData1(p.health, p.aim, p.spawned,
                    false, false, false, 0, false);
            playerData.bitmaskedPlayerData2 = PlayerUpdateData.encodeBitmaskedPlayerData2(p.position, p.velocity);
            playerData.bitmaskedPlayerData3 = PlayerUpdateData.encodeBitmaskedPlayerData3(p.classId, p.teamId, -1, -1,
                    p.score, p.spawned && p.shooting && p.classId == 3);
            data.playersData[i] = playerData;
        }
        for (PlayerState p : players) {
            if (!p.ready) continue;
            data.bitmaskedUpdateData2 = PeriodicalUpdateData.encodeBitmaskedUpdateData2(100, 100, players.indexOf(find(p.lastKillerId)));
            server.sendToTCP(p.id, new ServerResponse(ServerResponse.RESPONSE_ACTION_UPDATE, data));
        }
        // Sent after an update that lists the player, so that every client knows whom it names.
        for (PlayerState p : players) {
            if (p.renamed) sendToReady(new ServerResponse(ServerResponse.RESPONSE_ACTION_USERNAME_CHANGED,
                    new UsernameChangedEventData(p.id, p.username)));
            p.renamed = false;
        }
    }

    /** One shot along the aim: echoed to every client, the shooter included; the nearest enemy in range is hit. */
    void shoot(PlayerState shooter, long now) {
        float[] weapon = WEAPONS[shooter.classId];
        Vector2 direction = new Vector2(1, 0).setAngleDeg(shooter.aim);
        ShotEventData shot = new ShotEventData(shooter.id, shooter.position, direction.x * weapon[1], direction.y * weapon[1]);
        shot.timestamp = now;
        sendToReady(new ServerResponse(ServerResponse.RESPONSE_ACTION_SHOT_HAPPENED, shot));

        Vector2 end = new Vector2(direction).scl(weapon[2]).add(shooter.position);
        PlayerState target = null;
        for (PlayerState p : players) {
            if (p.spawned && p.teamId != shooter.teamId && Intersector.intersectSegmentRectangle(shooter.position, end,
                    new Rectangle(p.position.x - 0.45f, p.position.y - 0.95f, 0.9f, 1.9f))
                    && (target == null || shooter.position.dst(p.position) < shooter.position.dst(target.position))) {
                target = p;
            }
        }
        if (target == null) return;
        target.health -= (int) weapon[3];
        if (target.health <= 0) {
            target.health = 0;
            target.spawned = false;
            target.shooting = false;
            target.deathTime = now;
            target.lastKillerId = shooter.id;
            shooter.score += 2;
            KillEventData kill = new KillEventData();
            kill.targetId = target.id;
            kill.killerId = shooter.id;
            kill.weaponId = shooter.classId;
            sendToReady(new ServerResponse(ServerResponse.RESPONSE_ACTION_KILL_HAPPENED, kill));
        }
    }

    public static void main(String[] args) throws Exception {
        int tcpPort = args.length > 0 ? Integer.parseInt(args[0]) : 55693;
        new GameServer(tcpPort, tcpPort + 1).start(tcpPort + 2);
        System.out.println("game server on 127.0.0.1: tcp " + tcpPort + ", udp " + (tcpPort + 1)
                + ", server list http://127.0.0.1:" + (tcpPort + 2) + "/servers");
    }
}
