/*
 * Names every kind of effect EffectManager can spawn; each has its own animation.
 */
package unnamed;

public enum EffectType {
	explosion,
	bullet_hit_wall, 
	poof_straight, 
	poof_angle, 
	poof_reversed_angle,
	rocketSmoke,
	redSentryDestroy,
	bluSentryDestroy,
	electricalZap,
	waterDrip, 
	rockfallAngled,
	blood1,
	blood2,
	blood3,
	hugeExplosion
}
