/*
 * Holds arrays of initial player data and sentry build events, and the empty constructor lets Kryo
 * instantiate it.
 */
package com.evvevo.game.network;

public class InitialDataResponse {
    public InitialPlayerData[] playerDatas;
    public SentryBuiltEventData[] sentries;

    public InitialDataResponse() {}
}
