/*
 * Registers every class and array type sent over the network with a Kryo instance. Kryo gives each
 * registered class the next numeric id in call order, so client and server must run this same list
 * in the same order for ids to match.
 */
package com.evvevo.game.network;

import com.badlogic.gdx.math.Vector2;
import com.esotericsoftware.kryo.Kryo;

import java.util.ArrayList;

public class NetworkHelper {
    public static void registerClassesForKryo(Kryo kryo) {
        kryo.register(PeriodicalUpdateData.class);
        kryo.register(ServerRequest.class);
        kryo.register(ServerResponse.class);
        kryo.register(PlayerUpdateData.class);
        kryo.register(PlayerUpdateData[].class);
        kryo.register(Vector2.class);
        kryo.register(ArrayList.class);
        kryo.register(ShotEventData.class);
        kryo.register(SentryBuiltEventData.class);
        kryo.register(SentryBuiltEventData[].class);
        kryo.register(UsernameChangedEventData.class);
        kryo.register(KillEventData.class);
        kryo.register(String[].class);
        kryo.register(short[].class);
        kryo.register(InitialDataResponse.class);
        kryo.register(InitialPlayerData.class);
        kryo.register(InitialPlayerData[].class);
        kryo.register(UpdateMePacket.class);
    }
}
