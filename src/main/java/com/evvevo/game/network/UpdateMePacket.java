/*
 * Packs the local player's position, velocity, aim and shooting flag, carried with the healing
 * target id and timestamp; DecodedUpdateMePacket reverses the packing.
 */
package com.evvevo.game.network;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;

import unnamed.MathUtil;

public class UpdateMePacket {
    public long bitmaskedData1;
    public short bitmaskedData2;
    public int medic_healingPlayerId;
    public long timestamp;

    /**
     * Uses the layout of PlayerUpdateData.encodeBitmaskedPlayerData2: values in hundredths clamped
     * to ±16383, each magnitude followed by a sign bit set only for positive values. For example,
     * a velocity of 3.5 stores 350 with sign 1.
     */
    public static long encodeBitmaskedData1(Vector2 pos, Vector2 vel) {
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

    /**
     * The wrapped angle fills bits 0-8 and must be below 512. Shooting sets bit 9, and the short
     * cast keeps all 10 bits.
     */
    public static short encodeBitmaskedData2(float aimAngleDeg, boolean isShooting) {
        int d = 0;
        d |= (int) MathUtil.wrapDegrees(aimAngleDeg);
        d |= (isShooting ? 1 : 0) << 9;

        return (short)d;
    }

}
