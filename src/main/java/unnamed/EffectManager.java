/*
 * Draws short sprite-animation effects from a pool of EffectInstance objects that only grows. The
 * constructor loads one shared animation per effect type. spawn takes the first inactive instance
 * or appends a new one, picks the animation by type and stamps the start time. draw, called each
 * render, turns finished instances inactive and queues one sprite per live effect with its layer,
 * offset, scale, rotation and fade alpha. Looping effects never finish on their own and end only
 * after beginFade.
 */
package unnamed;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;

import java.util.Iterator;

public class EffectManager {
    private GameWorld world;
    private Array<EffectInstance> effects;
    /**
     * Counts pooled entries visited by draw, inactive ones included; only describe reports it.
     */
    int lastRenderedFrame = 0;

    /**
     * Each animation is one object shared by all instances of its type, so any per-instance
     * frame-duration change must be undone after use.
     */
    private Animation<TextureRegion> explosionAnim;
    private Animation<TextureRegion> bulletHitWallAnim;
    private Animation<TextureRegion> poofStraightAnim;
    private Animation<TextureRegion> poofAngleAnim;
    private Animation<TextureRegion> poofReversedAngleAnim;
    private Animation<TextureRegion> rocketSmokeAnim;
    private Animation<TextureRegion> redSentryDestroyAnim;
    private Animation<TextureRegion> bluSentryDestroyAnim;
    private Animation<TextureRegion> electricalZapAnim;
    private Animation<TextureRegion> waterDripAnim;
    private Animation<TextureRegion> rockfallAngledAnim;
    private Animation<TextureRegion> blood1Anim;
    private Animation<TextureRegion> blood2Anim;
    private Animation<TextureRegion> blood3Anim;
    private Animation<TextureRegion> hugeExplosionAnim;

    public EffectManager(GameWorld gameWorld) {

        world = gameWorld;
        effects = new Array<EffectInstance>();

        // load animations

        explosionAnim = loadAnimation(1/15f, AssetNames.EXPLOSION);
        // Frame duration is in seconds, so 1/15 shows each frame for about 67 ms.
        bulletHitWallAnim = loadAnimation(1/15f, AssetNames.BULLET_HIT_WALL);
        poofStraightAnim = loadAnimation(1/15f, AssetNames.POOF_STRAIGHT);
        poofAngleAnim = loadAnimation(1/15f, AssetNames.POOF_ANGLE);
        poofReversedAngleAnim = loadAnimation(1/15f, AssetNames.POOF_REVERSED_ANGLE);
        // Rocket smoke loops, so its instances only end through beginFade.
        rocketSmokeAnim = loadAnimation(1/10f, AssetNames.ROCKET_SMOKE);
        rocketSmokeAnim.setPlayMode(Animation.PlayMode.LOOP);
        redSentryDestroyAnim = loadAnimation(1/15f, AssetNames.RED_SENTRY_DESTROY);
        bluSentryDestroyAnim = loadAnimation(1/15f, AssetNames.BLU_SENTRY_DESTROY);
        bluSentryDestroyAnim = loadAnimation(1/15f, AssetNames.BLU_SENTRY_DESTROY);
        electricalZapAnim = loadAnimation(1/15f, AssetNames.ZAP);
        waterDripAnim = loadAnimation(1/15f, AssetNames.WATER_DRIP);
        rockfallAngledAnim = loadAnimation(1/15f, AssetNames.ROCKFALL_ANGLED);
        blood1Anim = loadAnimation(1/15f, AssetNames.BLOOD_1);
        blood2Anim = loadAnimation(1/15f, AssetNames.BLOOD_2);
        blood3Anim = loadAnimation(1/15f, AssetNames.BLOOD_3);
        // The huge explosion comes from the separate explosion atlas at 12 frames per second; the
        // others use the sprite atlas through loadAnimation.
        hugeExplosionAnim = createAnimation(1/12f, AssetNames.EXPLOSION_LARGE, ResourceManager.getInstance().getExplosionAtlas());
    }

    private Animation<TextureRegion> loadAnimation(float frameDuration, String[] spriteNames) {
        return createAnimation(frameDuration, spriteNames, ResourceManager.getInstance().getSpriteAtlas());
    }

    /**
     * Builds frames in the order of spriteNames, wrapping each atlas region in a new
     * TextureRegion.
     */
    private Animation<TextureRegion> createAnimation(float frameDuration, String[] spriteNames, TextureAtlas atlas) {
        TextureRegion[] frames = new TextureRegion[spriteNames.length];
        for (int i = 0; i < spriteNames.length; i++) {
            frames[i] = new TextureRegion(atlas.findRegion(spriteNames[i]));
        }
        return new Animation(frameDuration, frames);
    }

    public void draw(SpriteQueue spriteQueue) {
        // Walks the whole pool in order, deactivating finished effects so spawn can reuse them and
        // queuing one sprite for each effect still live.
        Iterator<EffectInstance> effectIterator = effects.iterator();
        while (effectIterator.hasNext()) {
            lastRenderedFrame++;
            EffectInstance effect  = effectIterator.next();

            if (!effect.active) { continue; }

            // If this instance is just being delayed, that's OK.
            if (effect.getElapsedSeconds() < 0.0f) { continue; }

            // Saved so the shared animation is put back before the next instance reads it.
            float originalKeyframeDuration = effect.animation.getFrameDuration();

            // Some one shot effects may have their keyframe durations randomized.
            if (effect.getCustomKeyframeDuration() != 0.0f) {
                effect.animation.setFrameDuration(effect.getCustomKeyframeDuration());
            }

            // The done check runs with the custom duration in place, which is restored here too.
            if (effect.isAnimationDone()) { effect.animation.setFrameDuration(originalKeyframeDuration); effect.active = false; continue; }

            // Add a sprite to the queue.
            TextureRegion keyFrame = effect.animation.getKeyFrame(effect.getElapsedSeconds());

            // Restore the original keyframe duration
            effect.animation.setFrameDuration(originalKeyframeDuration);

            // Region pixels scale by 0.1, so a 64-pixel-wide region draws 6.4 units wide.
            float renderWidth = keyFrame.getRegionWidth() * 0.1f;
            float renderHeight = keyFrame.getRegionHeight() * 0.1f;

            // By default the sprite is centred on the effect position.
            float spawnOffsetX = -renderWidth / 2.0f;
            float spawnOffsetY = -renderHeight / 2.0f;

            // poof_straight puts its bottom edge at the position.
            if (effect.type == EffectType.poof_straight) {
                spawnOffsetY = 0;
            } else if (effect.type == EffectType.poof_angle) {
                // poof_angle puts its right edge at the position and its bottom 0.2 above it.
                spawnOffsetX = -renderWidth;
                spawnOffsetY = 0.2f;

            } else if (effect.type == EffectType.blood1 || effect.type == EffectType.blood2 || effect.type == EffectType.blood3) {
                // Blood at scale 1 puts its right edge at the position; any other scale puts its
                // left edge there.
                spawnOffsetX = (effect.scale == 1.0f) ? -renderWidth : 0;

            } else if (effect.type == EffectType.hugeExplosion) {
                // hugeExplosion puts its lower-left corner at the position.
                spawnOffsetX = 0;
                spawnOffsetY = 0;
            }

            // Fade out the sprite if the effect is being destroyed, or if it's just loop like rocketSmoke.
            effect.color.a = effect.getFadeFactor();

            // The origin is the sprite centre, so scale (x only, with y fixed at 1) and rotation
            // act around it; a scale of -1 mirrors horizontally.
            spriteQueue.queue(keyFrame,
                              effect.color,
                              effect.getX() + spawnOffsetX,
                              effect.getY() + spawnOffsetY,
                              effect.getParticleLayer(),
                              renderWidth / 2.0f,
                              renderHeight / 2.0f,
                              renderWidth,
                              renderHeight,
                              effect.scale,
                              1.0f,
                              effect.getRotation());
        }
    }

    /**
     * Creates an effect of the given type at the given position.
     */
    public EffectInstance spawn(Vector2 position, EffectType type) {
        // Reuses the first inactive entry in the pool; reset marks it active again.
        Iterator<EffectInstance> it = effects.iterator();
        EffectInstance effect = null;
        while (it.hasNext()) {
            effect = it.next();
            // Clearing effect in the else branch matters: otherwise a scan with no free entry
            // would leave the last active effect here, and that effect would be overwritten.
            if (effect.active == false) {
                effect.reset();
                break;
            }
            else effect = null;
        }

        // Allocate a new entry
        if (effect == null) {
            // The pool only grows; entries are never removed, only deactivated by draw.
            effect = new EffectInstance(this);
            effects.add(effect);
            effect.active = true;
        }

        // The returned instance belongs to the pool. Once it turns inactive, a later spawn may
        // reuse it for a different effect, so a kept reference can change under its holder.
        effect.x = position.x;
        effect.y = position.y;

        // Each EffectType value has a branch here; the chosen animation is shared, not copied.
        if (type == EffectType.explosion) {
            effect.animation = explosionAnim;
        } else if (type == EffectType.bullet_hit_wall) {
            effect.animation = bulletHitWallAnim;
        } else if (type == EffectType.poof_straight) {
            effect.animation = poofStraightAnim;
        } else if (type == EffectType.poof_angle) {
            effect.animation = poofAngleAnim;
        } else if (type == EffectType.poof_reversed_angle) {
            effect.animation = poofReversedAngleAnim;
        } else if (type == EffectType.rocketSmoke) {
            effect.animation = rocketSmokeAnim;
        } else if (type == EffectType.electricalZap) {
            effect.animation = electricalZapAnim;
            // The random ±1 scale mirrors the zap horizontally, and each zap gets its own frame
            // duration between 1/13 and 1/7 s, applied in draw.
            effect.scale = MathUtils.randomBoolean() ? 1.0f : -1.0f;
            effect.setCustomKeyframeDuration(MathUtils.random(1/13f, 1/7f));
        } else if (type == EffectType.waterDrip) {
            effect.animation = waterDripAnim;
        }else if (type == EffectType.rockfallAngled) {
            effect.animation = rockfallAngledAnim;
        }else if (type == EffectType.redSentryDestroy) {
            effect.animation = redSentryDestroyAnim;
        }else if (type == EffectType.bluSentryDestroy) {
            effect.animation = bluSentryDestroyAnim;
        }else if ( type == EffectType.blood1) {
            effect.animation = blood1Anim;
        }else if ( type == EffectType.blood2) {
            effect.animation = blood2Anim;
        }else if ( type == EffectType.blood3 ) {
            effect.animation = blood3Anim;
        }else if (type == EffectType.hugeExplosion){
            effect.animation = hugeExplosionAnim;
        }

        // Starting now means the effect shows from the next draw; a caller can move beginTime
        // later to delay it.
        effect.beginTime = System.currentTimeMillis();
        effect.type = type;

        if ( type == EffectType.explosion){
            // Only the plain explosion plays a sound, through the world's sound manager at the
            // spawn position.
            world.getSoundManager().playAt("explosion", position);
        }
        return effect;
    }

    /** Creates an effect of the given type at the given position with the given scale **/
    public EffectInstance spawn(Vector2 position, float scale, EffectType type){
       EffectInstance effect = spawn(position, type);
       // Set after spawn, so it overrides the zap's random mirror.
       effect.scale = scale;
       return effect;
    }

    public EffectInstance spawn(Entity entity, EffectType type, float scale, float offsetX, float offsetY) {
        // The entity's current position is also stored, and it is used once the entity is dead.
        EffectInstance effect = spawn(entity.getPosition(), scale, type);
        effect.attachTo(entity, offsetX, offsetY);
        return effect;
    }
    public EffectInstance spawn(Entity entity, EffectType effectType, float offsetX, float offsetY) {
        EffectInstance effect = spawn(entity.getPosition(), effectType);
        effect.attachTo(entity, offsetX, offsetY);
        return effect;
    }

    /**
     * Starts a deallocation fade on the effect.
     */
    public void beginFade(EffectInstance effect, int deallocateDuration) {
        // If we're attached to an Entity, then we must first copy our last location
        if (effect.attachedEntity != null) {
            // getX and getY must run before the entity is dropped because they read it; the effect
            // then fades where it was last drawn.
            effect.x = effect.getX();
            effect.y = effect.getY();
            effect.rotation = effect.attachedEntity.getRotation();
            effect.attachedEntity = null;
        }

        // Now we can begin the fade procedure
        effect.fadeBeginTime = System.currentTimeMillis();
        // From here getFadeFactor ramps alpha to 0 over deallocateDuration ms, and a looping
        // effect ends after that time.
        effect.fadeDuration = deallocateDuration;
    }

	public String describe() {
		// Builds debug text: a header with the pool size and the counter, then details for active
		// entries only, numbered by pool index.
		String ret = "items: " + effects.size + " lastRendered " + lastRenderedFrame + "\n";

		for ( int i = 0; i < effects.size; i++){
			EffectInstance item = effects.get(i);
			if (item.active) {
			ret += i + ". type " + item.type + "\n";
			ret +=" position x:" + item.x + " y:" + item.y + "\n";
			ret +=" xscale:" + item.scale + "\n";
			ret +=" customKeyframeDuration:" + item.customKeyframeDuration + "\n";
			ret +=" rotation:" +  item.rotation + "\n";
			ret +=" beginTimestamp:" + item.beginTime + "\n";
			ret +=" current timestamp:" + System.currentTimeMillis() + "\n";

			ret +=" attachedToGameObject:" + (item.attachedEntity != null ? item.attachedEntity.getClass().getName() : "null") + "\n";
			ret +=" attachedToGameObjectOffset" + " x:" + item.attachedOffsetX + " y: " + item.attachedOffsetY + "\n";
			
			ret +=" fadeDestroyBeginTime" + item.fadeBeginTime + "\n";
			ret +=" fadeDestroyDuration" + item.fadeDuration + "\n";
			ret +=" color" + item.color.toString() + "\n";
			
			ret +=" animation play mode " +  item.animation.getPlayMode() + " frame duration: " +  item.animation.getFrameDuration() + " anim duration: " +  item.animation.getAnimationDuration() + "\n";
			}
		}
		return ret;
	}
}
