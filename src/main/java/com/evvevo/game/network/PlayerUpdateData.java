/*
 * Packs one player's state into three numbers for the periodical update, keyed by playerid. Each
 * encoder is the inverse of the matching part of DecodedPlayerUpdateData.decode, so a bit position
 * changed here must be changed there too.
 */
package com.evvevo.game.network;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;

import unnamed.MathUtil;

public class PlayerUpdateData {
    public int playerid, bitmaskedPlayerData1, bitmaskedPlayerData3;
    public long bitmaskedPlayerData2;

    /**
     * Class must be 0-15, team 0-3 and score 0-511. Each index is stored as a magnitude of 0-31
     * plus a sign bit that is set only when the index is positive.
     */
    public static int encodeBitmaskedPlayerData3(short classId,
                                                 short teamId,
                                                 int medic_healingPlayerDataIndexId,
                                                 int spy_disguisedUpdatePlayerIndexId,
                                                 int score,
                                                 boolean pyroIsShooting) {
        int p = 0;
        p |= classId << 6;
        p |= teamId << 10;
        p |= (medic_healingPlayerDataIndexId > 0 ? medic_healingPlayerDataIndexId : -medic_healingPlayerDataIndexId);
        p |= (medic_healingPlayerDataIndexId > 0 ? 1 : 0) << 5;
        p |= (spy_disguisedUpdatePlayerIndexId > 0 ? spy_disguisedUpdatePlayerIndexId : -spy_disguisedUpdatePlayerIndexId) << 12;
        p |= (spy_disguisedUpdatePlayerIndexId > 0 ? 1 : 0) << 17;
        p |= score << 18;
        p |= (pyroIsShooting ? 1 : 0) << 28;
        return p;
    }

    /**
     * Each value is scaled by 100, truncated toward zero and clamped to ±16383 so that it fits 14
     * bits. For example, -12.345 becomes magnitude 1234 with sign 0, and 200 clamps to 16383,
     * which decodes as 163.83.
     */
    public static long encodeBitmaskedPlayerData2(Vector2 pos, Vector2 vel) {
        int posX = MathUtils.clamp((int) (pos.x * 100), -16383, 16383);
        int posY = MathUtils.clamp((int) (pos.y * 100), -16383, 16383);
        int velX = MathUtils.clamp((int) (vel.x * 100), -16383, 16383);
        int velY = MathUtils.clamp((int) (vel.y * 100), -16383, 16383);

        long d = 0;
        d |= (long)(posX > 0 ? posX : -posX);
        d |= (long)(posX > 0 ? 1 : 0) << 14;
        d |= (long)(posY > 0 ? posY : -posY) << 15;
        d |= (long)(posY > 0 ? 1 : 0) << 29;
        d |= (long)(velX > 0 ? velX : -velX) << 30;
        d |= (long)(velX > 0 ? 1 : 0) << 44;
        d |= (long)(velY > 0 ? velY : -velY) << 45;
        d |= (long)(velY > 0 ? 1 : 0) << 59;

        return d;
    }

    public static int encodeBitmaskedPlayerData1(int health, int aimAngle, boolean isSpawned, boolean spy_isCloaked,
            boolean spy_isBackstabing, boolean medic_isUberchargeActivated, float medic_uberchargeAmount,
            boolean isBurning) {
        // Health is not masked and must be 0-511, and the wrapped angle must fit 9 bits. Uber
        // charge keeps tenths, so 37.56 becomes 375 and decodes to 37.5; it must stay below 51.2
        // to fit its 9 bits.
        int b = health;
        b |= ((int) MathUtil.wrapDegrees(aimAngle)) << 9;
        b |= (isSpawned ? 1 : 0) << 18;
        b |= (spy_isCloaked ? 1 : 0) << 19;
        b |= (medic_isUberchargeActivated ? 1 : 0) << 20;
        b |= ((int)(medic_uberchargeAmount * 10f )) << 21;
        b |= (spy_isBackstabing ? 1 : 0) << 30;
        b |= (isBurning ? 1 : 0) << 31;

        return b;
    }
}
