/*
 * Carries a server response code and payload to clients. The constants name each code, and reset
 * returns both fields to 0 and null so the instance can be filled again.
 */
package com.evvevo.game.network;

public class ServerResponse {
    public static final short RESPONSE_INITIAL_DATA = 1;
    public static final short RESPONSE_ACTION_UPDATE = 2;
    public static final short RESPONSE_ACTION_KILL_HAPPENED = 3;
    public static final short RESPONSE_ACTION_SHOT_HAPPENED = 4;
    public static final short RESPONSE_ACTION_SENTRY_BUILT = 5;
    public static final short RESPONSE_ACTION_SENTRY_DESTROYED = 6;
    public static final short RESPONSE_ACTION_USERNAME_CHANGED = 7;
    public static final short RESPONSE_GET_KICKED = 8;

    private short action;
    private Object responseData;

    public ServerResponse() {}

    public ServerResponse(short action, Object responseData) {
        this.action = action;
        this.responseData = responseData;
    }

    public void setAction(short action) {
        this.action = action;
    }

    public short getAction() {
        return action;
    }

    public void setData(Object responseData) {
        this.responseData = responseData;
    }

    public Object getData() {
        return responseData;
    }

    /**
     * Code 0 matches none of the constants, so a reset object names no response.
     */
    public void reset() {
        action = 0;
        responseData = null;
    }
}
