/*
 * Splits a packed sentry short into owner and target update indexes, reusing one shared instance
 * that each getDecodedObject call overwrites.
 */
package com.evvevo.game.network;

public class DecodedSentryUpdateData {
    public short updateIndexOwnerPlayerid, updateIndexTargetPlayerid;

    private static DecodedSentryUpdateData instance;

    /**
     * The owner is in bits 0-4, the target magnitude in bits 5-9 and the target sign in bit 11,
     * with 1 meaning positive. For example, 2178 (2 | 4<<5 | 1<<11) gives owner 2 and target 4.
     */
    private void decode(short bitmaskedSentryData) {
        updateIndexOwnerPlayerid = (short) (bitmaskedSentryData & 0b11111);
        updateIndexTargetPlayerid = (short) ((bitmaskedSentryData >> 5) & 0b11111);
        if (((bitmaskedSentryData >> 11) & 1) == 0) {
            updateIndexTargetPlayerid = (short) -updateIndexTargetPlayerid;
        }
    }

    public static DecodedSentryUpdateData getDecodedObject(short bitmaskedSentryData) {
        if (instance == null) {
            instance = new DecodedSentryUpdateData();
        }
        instance.decode(bitmaskedSentryData);
        return instance;
    }
}
