/*
 * Unpacks a periodical world update into plain fields, reusing one shared object.
 * getDecodedDataObject creates the instance on first use and then overwrites it through decode on
 * every call, so a caller must read or copy the fields before decoding the next update. The long
 * value and the player and sentry arrays are stored as given; only the int value is split into the
 * metal, cloak and last-killer fields.
 */
package com.evvevo.game.network;

public class DecodedPeriodicalUpdateDataVars {
    public long mapGamemodeBitmaskedUpdateData1;
    public int engineer_metalAmount, spy_cloakAmount, lastKillerupdateIndexPlayerid;

    public PlayerUpdateData[] playersData;
    public short[] sentriesData;

    private static DecodedPeriodicalUpdateDataVars instance;

    /**
     * Bits 0-6 hold metal and bits 7-13 cloak, each 0-127; bits 14-18 hold the last killer index
     * and bit 20 its sign, with 1 meaning positive. For example, 50 | 100<<7 | 3<<14 gives metal
     * 50, cloak 100 and killer -3, because bit 20 is clear.
     */
    private void decode(long mapGamemodeBitmaskedUpdateData1, int bitmaskedUpdateData2, PlayerUpdateData[] players,
            short[] sentries) {
        this.mapGamemodeBitmaskedUpdateData1 = mapGamemodeBitmaskedUpdateData1;
        engineer_metalAmount = bitmaskedUpdateData2 & 0b1111111;
        spy_cloakAmount = (bitmaskedUpdateData2 >> 7) & 0b1111111;
        lastKillerupdateIndexPlayerid = (bitmaskedUpdateData2 >> 14) & 0b11111;
        if (((bitmaskedUpdateData2 >> 20) & 0b1) == 0) {
            lastKillerupdateIndexPlayerid = -lastKillerupdateIndexPlayerid;
        }
        playersData = players;
        sentriesData = sentries;
    }

    public static DecodedPeriodicalUpdateDataVars getDecodedDataObject(long mapGamemodeBitmaskedUpdateData1, int bitmaskedUpdateData2,
            PlayerUpdateData[] players, short[] sentries) {
        if (instance == null) {
            instance = new DecodedPeriodicalUpdateDataVars();
        }
        instance.decode(mapGamemodeBitmaskedUpdateData1, bitmaskedUpdateData2, players, sentries);
        return instance;
    }

    public String toString() {
        return "playersData " + (playersData != null ? playersData.length : "null") + "; sentriesData " + (sentriesData != null ? sentriesData.length : "null")  + "; lastkiller " + lastKillerupdateIndexPlayerid + "; spycloak " + spy_cloakAmount + "; metal " + engineer_metalAmount;
    }
}
