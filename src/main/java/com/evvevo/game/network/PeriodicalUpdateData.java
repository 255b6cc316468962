/*
 * Carries one periodical snapshot: a timestamp, two packed values, the per-player updates and
 * packed sentry shorts. The static encoders produce the packed formats that
 * DecodedPeriodicalUpdateDataVars and DecodedSentryUpdateData read.
 */
package com.evvevo.game.network;

public class PeriodicalUpdateData {
    public long timestamp, bitmaskedUpdateData1;
    public int bitmaskedUpdateData2;
    public PlayerUpdateData[] playersData;
    public short[] sentriesData;

    /**
     * Metal and cloak are rounded up, so 49.2 becomes 50, and each must be 0-127 or it spills into
     * the next field. The killer index magnitude goes in bits 14-18, and bit 20 is set only when
     * the index is positive.
     */
    public static int encodeBitmaskedUpdateData2(float engineer_metalAmount, float spy_cloakAmount, int lastKillerupdateIndexPlayerid) {
        int b = (int) Math.ceil(engineer_metalAmount);
        b |= ((int) Math.ceil(spy_cloakAmount)) << 7;
        b |= (lastKillerupdateIndexPlayerid > 0 ? lastKillerupdateIndexPlayerid : -lastKillerupdateIndexPlayerid) << 14;
        b |= (lastKillerupdateIndexPlayerid > 0 ? 1 : 0) << 20;
        return b;
    }

    /**
     * The owner goes in bits 0-4 and the target magnitude from bit 5. Sign bit 11 is set only for
     * a positive target, so 0 and negative targets both clear it.
     */
    public static short encodeSentryUpdateData(short updateIndexOwnerPlayerid, short updateIndexTargetPlayerid) {
        return (short)(updateIndexOwnerPlayerid | ((updateIndexTargetPlayerid > 0 ? updateIndexTargetPlayerid : -updateIndexTargetPlayerid)) << 5 | ((updateIndexTargetPlayerid > 0 ? 1 : 0)) << 11);
    }

    public PeriodicalUpdateData() {}

    /**
     * Allocates the player array with null slots for the caller to fill.
     */
    public PeriodicalUpdateData(int players) {
        playersData = new PlayerUpdateData[players];
    }

}
