/*
 * Works out who gets credit for a kill from recent damage records.
 * generateKillEventDataFromDamageHistory sums damage per player into two static maps shared by
 * every call, orders them with MathUtil.sortByValue, looks the leading ids up in the game world
 * and fills a new KillEventData. Both maps are cleared at the start of each call, so every call
 * starts from empty totals.
 */
package com.evvevo.game.network;

import java.util.HashMap;

import unnamed.GameWorld;
import unnamed.Player;
import unnamed.RecordPool;
import unnamed.Record;
import unnamed.MathUtil;

public class KillEventData {
    public int targetId, killerId, assisterId;
    public short weaponId;
    public boolean isSentryKill;
    private static HashMap<Integer, Integer> playeridWeaponMap = new HashMap<>();
    private static HashMap<Integer, Float> playeridDamageMap = new HashMap<>();

    public static KillEventData generateKillEventDataFromDamageHistory(GameWorld gameWorld, int targetId, boolean isSentryKill, RecordPool commonDamageRecordPool) {
        playeridWeaponMap.clear();
        playeridDamageMap.clear();

        // The loop skips inactive records and records that are 120,000 ms (two minutes) old or
        // older. It sums damage per record type and keeps the weapon id from the first record seen
        // for that player. For example, records A 30, B 50 and A 40 give A 70 and B 50, with A's
        // weapon taken from its first record.
        for (Record record : commonDamageRecordPool.getRecords()) {
            if (!record.active || System.currentTimeMillis() - record.time >= 120_000) {
                continue;
            }

            if (playeridDamageMap.containsKey(record.type)) {
                playeridDamageMap.put(record.type, playeridDamageMap.get(record.type) + record.value);
            } else {
                playeridDamageMap.put(record.type, record.value);
                playeridWeaponMap.put(record.type, record.id);
            }
        }

        playeridDamageMap = MathUtil.sortByValue(playeridDamageMap);
        KillEventData killEventData = new KillEventData();
        if (playeridDamageMap.size() > 0) {
            Player killer = null, otherAssister = null;
            // The first id in the sorted map's iteration order that resolves to a player becomes
            // the killer, and the next one becomes the other assister. An id with no player leaves
            // its slot null, so the following id retries the same slot.
            for (Integer playerid : playeridDamageMap.keySet()) {
                if (killer == null) {
                    killer = gameWorld.findPlayer(playerid);
                } else {
                    otherAssister = gameWorld.findPlayer(playerid);
                }
                if (killer != null && otherAssister != null) {
                    break;
                }
            }

            killEventData.targetId = targetId;
            killEventData.killerId = killer != null ? killer.getPlayerId() : 0;
            // If the killer is being healed, the healer is credited as assister ahead of the other
            // damager.
            if (killer != null && killer.isBeingHealed()) {
                killEventData.assisterId = killer.getHealerPlayerId();
            } else {
                killEventData.assisterId = otherAssister != null ? otherAssister.getPlayerId() : 0;
            }
            killEventData.weaponId = (short) (killer != null ? playeridWeaponMap.get(killer.getPlayerId()) : 0);
            killEventData.isSentryKill = isSentryKill;
            return killEventData;
        }

        // With no qualifying damage, the target is recorded as its own killer; assister and weapon
        // stay 0 and isSentryKill stays false.
        killEventData.targetId = targetId;
        killEventData.killerId = targetId;
        return killEventData;
    }
}
