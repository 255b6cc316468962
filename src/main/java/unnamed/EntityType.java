/*
 * Draw layers that entities are queued on: Bullet passes bullet to the sprite queue, while
 * PickupEntity and Spawner put themselves on mapLayer5.
 */
package unnamed;

public enum EntityType {

    mapLayer1,
    mapLayer2,
    mapLayer3,
    mapLayer4,
    mapLayer5,
    rollableBomb,
    particlesBehindPlatforms,
    playerDeadBody,
    mapLayerPlatforms,
    bullet,
    mapCpIndicator,
    weaponPickup,
    playerMedicHealingBar,
    playerHealthbarEmpty,
    playerHealthbarFull,
    playerBody,
    sentry,
    playerUsernameAndBombHint,
    spawnDoors,
    sniperAimPointer,
    particlesTopMost,
    mapLayer6,
    topMost

}
