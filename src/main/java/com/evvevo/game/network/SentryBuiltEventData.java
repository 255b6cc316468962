/*
 * Describes a built sentry by owner, position and facing. getPosition returns a new Vector2 on
 * each call, so changing that vector leaves x and y untouched.
 */
package com.evvevo.game.network;

import com.badlogic.gdx.math.Vector2;

public class SentryBuiltEventData {
    public int playerid;
    public float x, y;
    public boolean isDefaultLookingRight;

    public SentryBuiltEventData() {}

    public Vector2 getPosition() {
        return new Vector2(x, y);
    }
}
