/*
 * Holds a player's id, username and team for the initial data list; the no-argument constructor
 * lets Kryo create an instance before filling the fields.
 */
package com.evvevo.game.network;

public class InitialPlayerData {
    public int playerid;
    public String username;
    public short teamId;

    public InitialPlayerData(int playerid, String username, short teamId) {
        this.playerid = playerid;
        this.username = username;
        this.teamId = teamId;
    }

    public InitialPlayerData() {}
}
