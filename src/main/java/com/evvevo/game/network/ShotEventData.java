/*
 * Records a shot's player, start position and velocity. The Vector2 constructor unpacks the
 * velocity and delegates; neither constructor sets timestamp, which stays 0 until assigned.
 */
package com.evvevo.game.network;

import com.badlogic.gdx.math.Vector2;

public class ShotEventData {
    public int playerid;
    public float posX, posY, velX, velY;
    public long timestamp;

    public ShotEventData() {}

    public ShotEventData(int playerid, Vector2 pos, Vector2 vel) {
        this(playerid, pos, vel.x, vel.y);
    }

    public ShotEventData(int playerid, Vector2 pos, float velX, float velY) {
        this.playerid = playerid;
        this.posX = pos.x;
        this.posY = pos.y;
        this.velX = velX;
        this.velY = velY;
    }
}
