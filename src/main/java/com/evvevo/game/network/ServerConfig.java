/*
 * Describes a server's address, ports, limits and player counts. toString gives a line such as
 * "title | map | 3/12".
 */
package com.evvevo.game.network;

public class ServerConfig {
    public String ip, title, map;
    public int udp_port, tcp_port, players, max_players, team_difference_limit, class_limit;
    public int min_version_code;
    public boolean isSingleplayer;

    public String toString() {
        return title + " | " + map + " | " + players + "/" + max_players;
    }
}
