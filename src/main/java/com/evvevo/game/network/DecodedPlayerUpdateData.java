/*
 * Turns the three packed player numbers built by PlayerUpdateData back into health, aim, flags,
 * position, velocity, class, team and score. getDecodedObject hands out one shared instance and
 * rewrites every field on each call, so a result stays valid only until the next call. Each signed
 * field is stored as a magnitude followed by a sign bit that is 1 for positive, mirroring the
 * PlayerUpdateData encoders.
 */
package com.evvevo.game.network;

public class DecodedPlayerUpdateData {
    public int health, aimAngle, score, spy_disguisedUpdatePlayerIndexId;
    public float positionX, positionY, velocityX, velocityY, medic_uberchargeAmount;
    public boolean spy_isCloaked, spy_isBackstabing, isSpawned, medic_isUberchargeActivated, isBurning, pyroIsShooting;
    public short classId, teamId, medic_HealingPlayerUpdateDataIndexId;

    private static DecodedPlayerUpdateData instance;

    /**
     * In the first int, health is in bits 0-8 (0-511), aim in bits 9-17 and the flags in bits
     * 18-20. Uber charge is in bits 21-29 as tenths, so 375 becomes 37.5. Backstab is bit 30 and
     * burning bit 31.
     */
    private void decode(int bitmaskedPlayerData1, long bitmaskedPlayerData2, int bitmaskedPlayerData3) {
        health = bitmaskedPlayerData1 & 0b111111111;
        aimAngle = (bitmaskedPlayerData1 >> 9) & 0b111111111;
        isSpawned = ((bitmaskedPlayerData1 >> 18) & 1) == 1;
        spy_isCloaked = ((bitmaskedPlayerData1 >> 19) & 1) == 1;
        medic_isUberchargeActivated = ((bitmaskedPlayerData1 >> 20) & 1) == 1;
        medic_uberchargeAmount = ((bitmaskedPlayerData1 >> 21) & 0b111111111) / 10f;
        spy_isBackstabing = ((bitmaskedPlayerData1 >> 30) & 1) == 1;
        isBurning = ((bitmaskedPlayerData1 >> 31) & 1) == 1;

        // The long holds four 14-bit magnitudes in hundredths, each followed by its sign bit at
        // 14, 29, 44 and 59. A magnitude of 1234 with a clear sign bit decodes to -12.34.
        positionX = (bitmaskedPlayerData2 & 0b11111111111111) / 100f;
        if (((bitmaskedPlayerData2 >> 14) & 1) == 0) {
            positionX = -positionX;
        }

        positionY = ((bitmaskedPlayerData2 >> 15) & 0b11111111111111) / 100f;
        if (((bitmaskedPlayerData2 >> 29) & 1) == 0) {
            positionY = -positionY;
        }

        velocityX = ((bitmaskedPlayerData2 >> 30) & 0b11111111111111) / 100f;
        if (((bitmaskedPlayerData2 >> 44) & 1) == 0) {
            velocityX = -velocityX;
        }

        velocityY = ((bitmaskedPlayerData2 >> 45) & 0b11111111111111) / 100f;
        if (((bitmaskedPlayerData2 >> 59) & 1) == 0) {
            velocityY = -velocityY;
        }

        // In the third int, the healing target index is in bits 0-4 with its sign at bit 5. Class
        // is in bits 6-9 (0-15) and team in bits 10-11 (0-3). The disguise index is in bits 12-16
        // with its sign at bit 17. Score is in bits 18-26 and the pyro shooting flag is bit 28.
        medic_HealingPlayerUpdateDataIndexId = (short) (bitmaskedPlayerData3 & 0b11111);
        if (((bitmaskedPlayerData3 >> 5) & 1) == 0) {
            medic_HealingPlayerUpdateDataIndexId = (short) -medic_HealingPlayerUpdateDataIndexId;
        }
        classId = (short) ((bitmaskedPlayerData3 >> 6) & 0b1111);
        teamId = (short) ((bitmaskedPlayerData3 >> 10) & 0b11);
        spy_disguisedUpdatePlayerIndexId = (bitmaskedPlayerData3 >> 12) & 0b11111;
        if (((bitmaskedPlayerData3 >> 17) & 1) == 0) {
            spy_disguisedUpdatePlayerIndexId = -spy_disguisedUpdatePlayerIndexId;
        }
        score = (bitmaskedPlayerData3 >> 18) & 0b111111111;
        pyroIsShooting = ((bitmaskedPlayerData3 >> 28) & 1) == 1;
    }

    public static DecodedPlayerUpdateData getDecodedObject(int bitmaskedPlayerData1, long bitmaskedPlayerData2, int bitmaskedPlayerData3) {
        if (instance == null) {
            instance = new DecodedPlayerUpdateData();
        }
        instance.decode(bitmaskedPlayerData1, bitmaskedPlayerData2, bitmaskedPlayerData3);
        return instance;
    }

    public String toString() {
        return " health: " + health + " aimAngle: " + aimAngle + " spy_isCloaked: " + spy_isCloaked + " spy_isBackstabing: " + spy_isBackstabing + " isSpawned: " + isSpawned + " medic_isUberchargeActivated: " + medic_isUberchargeActivated + " isBurning: " + isBurning + " spy_disguisedUpdatePlayerIndexId: " + spy_disguisedUpdatePlayerIndexId + " medic_uberchargeAmount: " + medic_uberchargeAmount + " positionX: " + positionX + " positionY: " + positionY + " velocityX: " + velocityX + " velocityY: " + velocityY + " classId: " + classId + " teamId: " + teamId + " medic_HealingPlayerUpdateDataIndexId: " + medic_HealingPlayerUpdateDataIndexId + " score: " + score + " pyroIsShooting: " + pyroIsShooting;
    }
}
