/*
 * Builds a new object from a client UpdateMePacket, unpacking position, velocity, aim and the
 * shooting flag and copying the healing id and timestamp unchanged. Unlike the shared-instance
 * decoders, it allocates per packet, so results can be kept.
 */
package com.evvevo.game.network;

public class DecodedUpdateMePacket {

    public float posX, posY, velX, velY;
    public int aimAngleDeg;
    public boolean isShooting;
    public int medic_healingPlayerId;
    public long timestamp;

    public DecodedUpdateMePacket(UpdateMePacket updateMePacket) {
        long bitmaskedData1 = updateMePacket.bitmaskedData1;
        short bitmaskedData2 = updateMePacket.bitmaskedData2;
        // Uses the layout of UpdateMePacket.encodeBitmaskedData1: four 14-bit magnitudes in
        // hundredths, each followed by a sign bit that is 1 for positive.
        posX = (bitmaskedData1 & 0b11111111111111) / 100f;
        if (((bitmaskedData1 >> 14) & 1) == 0) {
            posX = -posX;
        }

        posY = ((bitmaskedData1 >> 15) & 0b11111111111111) / 100f;
        if (((bitmaskedData1 >> 29) & 1) == 0) {
            posY = -posY;
        }

        velX = ((bitmaskedData1 >> 30) & 0b11111111111111) / 100f;
        if (((bitmaskedData1 >> 44) & 1) == 0) {
            velX = -velX;
        }

        velY = ((bitmaskedData1 >> 45) & 0b11111111111111) / 100f;
        if (((bitmaskedData1 >> 59) & 1) == 0) {
            velY = -velY;
        }

        // Aim takes bits 0-8 of the short and the shooting flag takes bit 9.
        aimAngleDeg = bitmaskedData2 & 0b111111111;
        if (((bitmaskedData2 >> 9) & 1) == 1) {
            isShooting = true;
        } else {
            isShooting = false;
        }
        medic_healingPlayerId = updateMePacket.medic_healingPlayerId;
        timestamp = updateMePacket.timestamp;
    }
}
