/*
 * Announces a player's new username by id; the empty constructor lets Kryo build it before setting
 * the fields.
 */
package com.evvevo.game.network;

public class UsernameChangedEventData {
    public int playerid;
    public String username;

    public UsernameChangedEventData() {}

    public UsernameChangedEventData(int playerid, String username) {
        this.playerid = playerid;
        this.username = username;
    }
}
