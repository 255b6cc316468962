/*
 * Carries a client action code and an optional payload to the server. The constants name each
 * code, and respawnActions lists the nine respawn codes so that index i holds code i + 1. The code
 * is stored as a byte, but getAction widens it to short.
 */
package com.evvevo.game.network;

public class ServerRequest {

    public static final byte ACTION_RESPAWN_SCOUT = 1;
    public static final byte ACTION_RESPAWN_SOLDIER = 2;
    public static final byte ACTION_RESPAWN_PYRO = 3;
    public static final byte ACTION_RESPAWN_DEMOMAN = 4;
    public static final byte ACTION_RESPAWN_HEAVY = 5;
    public static final byte ACTION_RESPAWN_ENGINEER = 6;
    public static final byte ACTION_RESPAWN_MEDIC = 7;
    public static final byte ACTION_RESPAWN_SNIPER = 8;
    public static final byte ACTION_RESPAWN_SPY = 9;
    public static final byte ACTION_CHANGE_USERNAME = 15;
    public static final byte ACTION_CHANGE_TEAM = 16;
    public static final byte ACTION_SECONDARY_CLICK = 17;
    public static final byte ACTION_SPY_BACKSTAB = 18;
    public static final byte ACTION_MEDIC_START_HEALING = 19;
    public static final byte ACTION_REQUEST_INITIAL_DATA = 21;
    public static final byte ACTION_SPY_DISGUISE_RANDOM = 22;
    public static final byte ACTION_SPY_UNDISGUISE = 23;

    public static final byte ACTION_UPDATE_ME = 24;

    /**
     * Index 0 holds scout (code 1) and index 8 holds spy (code 9), so a 0-based class position
     * picks its respawn code.
     */
    public static final byte[] respawnActions = new byte[] {ACTION_RESPAWN_SCOUT, ACTION_RESPAWN_SOLDIER, ACTION_RESPAWN_PYRO,
            ACTION_RESPAWN_DEMOMAN, ACTION_RESPAWN_HEAVY, ACTION_RESPAWN_ENGINEER,
            ACTION_RESPAWN_MEDIC, ACTION_RESPAWN_SNIPER, ACTION_RESPAWN_SPY};

    private byte action;
    private Object requestData;

    /**
     * Kryo builds the object through this constructor before setting its fields.
     */
    public ServerRequest() {}

    public ServerRequest(byte action, Object requestData) {
        this.action = action;
        this.requestData = requestData;
    }

    /**
     * Leaves requestData null for actions that carry no payload.
     */
    public ServerRequest(byte action) {
        this.action = action;
    }

    public void setAction(byte action) {
        this.action = action;
    }

    public short getAction() {
        return action;
    }

    public void setData(Object requestData) {
        this.requestData = requestData;
    }

    public Object getData() {
        return requestData;
    }
}
