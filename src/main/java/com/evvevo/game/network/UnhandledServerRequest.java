/*
 * Pairs a received ServerRequest with a player id so both can be handled later.
 */
package com.evvevo.game.network;

public class UnhandledServerRequest {
    public int playerid;
    public ServerRequest request;

    public UnhandledServerRequest(int playerid, ServerRequest request) {
        this.playerid = playerid;
        this.request = request;
    }
}
