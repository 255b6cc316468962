/*
 * Holds the game's shared rendering and audio resources in one lazily created instance. Building
 * it loads three FreeType fonts, a glyph region cache from the small font, the aim mask texture,
 * all sounds and the theme music. It then blocks until every texture atlas is loaded. Getters
 * return the loaded objects, and dispose releases them and clears the instance so the next
 * getInstance builds a new one.
 */
package unnamed;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.BitmapFont.Glyph;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator.FreeTypeFontParameter;
import com.badlogic.gdx.utils.ObjectMap;

public class ResourceManager {
	public AssetManager assets;

	private ObjectMap<String, SoundHandle> sounds;
	private Music themeMusic;
	private Texture aimMask;

	private BitmapFont largeFont;
	private BitmapFont mediumFont;
	private BitmapFont smallFont;
	
	private static final String FONT_SMALL = "res/fonts/pixel4h.ttf";
	private static final String FONT_MEDIUM = "res/fonts/pixel6h.ttf";
	private static final String FONT_LARGE = "res/fonts/pixel21h.ttf";

	private static final String SPRITES = "res/textures/sprites.atlas";
	private static final String EXPLOSION = "res/textures/explosion.atlas";
	private static final String SPLASH = "res/textures/splash.atlas";
	private static final String UI = "res/textures/ui.atlas";
	
	/**
	 * Only these lowercase letters, digits and symbols are cached as single-glyph regions; other
	 * characters, uppercase included, get null from getGlyph.
	 */
	private static String CHARS = "abcdefghijklmnopqrstuvwxyz 1234567890.'_#()/:";
	/** The generator's Latin set plus every Chinese character the game's texts draw. */
	private static final String FONT_CHARS = FreeTypeFontGenerator.DEFAULT_CHARS + "上下不两严个中么了亡人他以任会伤伪但你例入关兵其冲准出击刀别制刺刻单危即友只可名后吧味品哦喜喷器在地士声备复多太奔好如始姓姬字实害射将尖己师幕度建开式引弹很得快态愈意慢戏成我手扔择持指摧放敌斯时是暂更有朝机杀松极果枪榴模次欢死毁比治注活游激火炸点烦焰爆状狙独玩现瓦甲的看着瞄瞬短破示社秒称空立等箭续维者肉肌胖能自荣装见誉让调谈贴走起跃跑跳还这远连选速造道那酱酷里重锋间队际险顶";
	private ObjectMap<Character, TextureRegion> glyphs;

	/**
	 * Set by getInstance and cleared by dispose; isLoaded reports whether it is set.
	 */
	private static ResourceManager instance;


	/**
	 * Not synchronized; the first call does all the loading in the constructor, so it blocks until
	 * every asset is ready.
	 */
	public static ResourceManager getInstance() {
		if (instance == null) {
			instance = new ResourceManager();
		}
		return instance;
	}


	public static boolean isLoaded() {
		return instance != null;
	}

	
	private ResourceManager() {
		assets = new AssetManager();

		FreeTypeFontGenerator generator;
		FreeTypeFontParameter parameter;
		
		
		// Load bitmap font
		generator = new FreeTypeFontGenerator(Gdx.files.internal(FONT_SMALL));
		parameter = new FreeTypeFontParameter();
		parameter.size = 60;
		// Only characters in FONT_CHARS are rendered into each font, so text using other
		// characters has no glyphs for them.
		parameter.characters = FONT_CHARS;
		smallFont = generator.generateFont(parameter); 
		generator.dispose();
		
		// Cache glyphs
		glyphs = new ObjectMap<>();
		
		for (int i = 0; i < CHARS.length(); i++) {
			// Each character must exist in the small font; a missing glyph gives null and the
			// constructor throws on g.page.
			Glyph g = smallFont.getData().getGlyph(CHARS.charAt(i));
			
			// Each region points into the small font's page texture at the glyph's source
			// rectangle, so it stays valid only while smallFont is not disposed.
			glyphs.put(CHARS.charAt(i), new TextureRegion(smallFont.getRegion(g.page).getTexture(), g.srcX, g.srcY, g.width, g.height));
		}

		
		generator = new FreeTypeFontGenerator(Gdx.files.internal(FONT_MEDIUM));
		parameter = new FreeTypeFontParameter();
		parameter.size = 60;
		parameter.characters = FONT_CHARS;
		mediumFont = generator.generateFont(parameter); 
		generator.dispose();
		
		// Load big bitmap font
		// The generator numbers every glyph with its last page, but packs small glyphs into gaps of
		// earlier pages, so the font must fit on one page: at 1024 px FONT_CHARS at size 80 needs two.
		FreeTypeFontGenerator.setMaxTextureSize(2048);
		generator = new FreeTypeFontGenerator(Gdx.files.internal(FONT_LARGE));
		parameter = new FreeTypeFontParameter();
		parameter.size = 80;
		parameter.characters = FONT_CHARS;
		largeFont = generator.generateFont(parameter); 
		generator.dispose();

		// Aim mask for sniper scope
		aimMask = new Texture(Gdx.files.internal("res/textures/sniper_aim_alpha_mask.png")); 
		
		// Load sounds
		String sndDir = "res/" + (ErrorReporter.getPlatform() == 2 ? "sounds_m4a" : "sounds_ogg") + "/";
		String ext = (ErrorReporter.getPlatform() == 2 ? ".m4a" : ".ogg");
		
		sounds  = new ObjectMap<>();
		sounds.put("backstab", new SoundHandle(Gdx.audio.newSound(Gdx.files.internal(sndDir + "backstab" + ext)), 0.5964626f));
		sounds.put("cp_owner_changed", new SoundHandle(Gdx.audio.newSound(Gdx.files.internal(sndDir + "cp_owner_changed" + ext)), 0.8402721f));
		sounds.put("death1", new SoundHandle(Gdx.audio.newSound(Gdx.files.internal(sndDir + "death1" + ext)), 0.46004534f));
		sounds.put("explosion", new SoundHandle(Gdx.audio.newSound(Gdx.files.internal(sndDir + "explosion" + ext)), 1.3864399f));
		sounds.put("flamethrower_shoot", new SoundHandle(Gdx.audio.newSound(Gdx.files.internal(sndDir + "flamethrower_shoot" + ext)), 1.2130159f));
		sounds.put("game_over_lost", new SoundHandle(Gdx.audio.newSound(Gdx.files.internal(sndDir + "game_over_lost" + ext)), 8.916394f));
		sounds.put("game_over_victory", new SoundHandle(Gdx.audio.newSound(Gdx.files.internal(sndDir + "game_over_victory" + ext)), 6.010136f));
		sounds.put("grenade_launcher_shoot", new SoundHandle(Gdx.audio.newSound(Gdx.files.internal(sndDir + "grenade_launcher_shoot" + ext)), 1.0202267f));
		sounds.put("health_fridge", new SoundHandle(Gdx.audio.newSound(Gdx.files.internal(sndDir + "health_fridge" + ext)), 0.7938322f));
		sounds.put("jump", new SoundHandle(Gdx.audio.newSound(Gdx.files.internal(sndDir + "jump" + ext)), 0.55002266f));
		sounds.put("medic_healing", new SoundHandle(Gdx.audio.newSound(Gdx.files.internal(sndDir + "medic_healing" + ext)), 1.5119728f));
		sounds.put("medic_uber_begin", new SoundHandle(Gdx.audio.newSound(Gdx.files.internal(sndDir + "medic_uber_begin" + ext)), 3.4833333f));
		sounds.put("medic_uber_end", new SoundHandle(Gdx.audio.newSound(Gdx.files.internal(sndDir + "medic_uber_end" + ext)), 1.0182086f));
		sounds.put("menu_click1", new SoundHandle(Gdx.audio.newSound(Gdx.files.internal(sndDir + "menu_click1" + ext)), 0.16253968f));
		sounds.put("killzoom", new SoundHandle(Gdx.audio.newSound(Gdx.files.internal(sndDir + "killzoom" + ext)), 2.1250114f));
		sounds.put("minigun_shoot", new SoundHandle(Gdx.audio.newSound(Gdx.files.internal(sndDir + "minigun_shoot" + ext)), 0.25687075f));
		sounds.put("needle_squirter_shoot", new SoundHandle(Gdx.audio.newSound(Gdx.files.internal(sndDir + "needle_squirter_shoot" + ext)), 0.4281179f));
		sounds.put("respawn", new SoundHandle(Gdx.audio.newSound(Gdx.files.internal(sndDir + "respawn" + ext)), 1.1505215f));
		sounds.put("revolver_shoot", new SoundHandle(Gdx.audio.newSound(Gdx.files.internal(sndDir + "revolver_shoot" + ext)), 2.0114512f));
		sounds.put("rocket_launcher_shoot", new SoundHandle(Gdx.audio.newSound(Gdx.files.internal(sndDir + "rocket_launcher_shoot" + ext)), 1.108322f));
		sounds.put("sentry_alerted", new SoundHandle(Gdx.audio.newSound(Gdx.files.internal(sndDir + "sentry_alerted" + ext)), 0.7851247f));
		sounds.put("sentry_built", new SoundHandle(Gdx.audio.newSound(Gdx.files.internal(sndDir + "sentry_built" + ext)), 2.198957f));
		sounds.put("shotgun_shoot", new SoundHandle(Gdx.audio.newSound(Gdx.files.internal(sndDir + "shotgun_shoot" + ext)), 1.2682086f));
		sounds.put("sniper_rifle_shoot", new SoundHandle(Gdx.audio.newSound(Gdx.files.internal(sndDir + "sniper_rifle_shoot" + ext)), 3.0114512f));
		sounds.put("spawndoors_open", new SoundHandle(Gdx.audio.newSound(Gdx.files.internal(sndDir + "spawndoors_open" + ext)), 0.3323356f ));
		sounds.put("spawndoors_close", new SoundHandle(Gdx.audio.newSound(Gdx.files.internal(sndDir + "spawndoors_close" + ext)), 0.66902494f));
		sounds.put("cartpush", new SoundHandle(Gdx.audio.newSound(Gdx.files.internal(sndDir + "cartpush" + ext)), 5));
		sounds.put("cartpush_explosion", new SoundHandle(Gdx.audio.newSound(Gdx.files.internal(sndDir + "cartpush_explosion" + ext)), 3.0114512f));
		sounds.put("splash_hit", new SoundHandle(Gdx.audio.newSound(Gdx.files.internal(sndDir + "splash_hit" + ext)), 1.4275963f));

		// Uses the same directory and extension as the sounds; it loops once played.
		themeMusic=Gdx.audio.newMusic(Gdx.files.internal(sndDir+"theme1"+ext));
		themeMusic.setLooping(true);
		// Runs after the map is filled, so it changes the handle stored under "medic_healing".
		sounds.get("medic_healing").setVolume(0.5f);
		
		// Load texture atlas
		assets.load(SPRITES, TextureAtlas.class); 
		assets.load(EXPLOSION, TextureAtlas.class); 
		assets.load(SPLASH, TextureAtlas.class); 
		assets.load(UI, TextureAtlas.class); 
		
		// Every map atlas is queued up front, so getAtlas works for any of them without a further
		// load.
		for (int i = 0; i < AssetNames.MAP_ATLASES.length; i++) {
			assets.load(AssetNames.MAP_ATLASES[i], TextureAtlas.class); 
		}
		
		// Blocks until all queued atlases are loaded, so the atlas getters can be called as soon
		// as the constructor returns.
		assets.finishLoading();
		
		// Lets libGDX reload textures loaded through this manager after the graphics context is
		// lost.
		Texture.setAssetManager(assets);
	}


	public TextureRegion getGlyph(Character ch) {
		return glyphs.get(ch);
	}

	
	public void dispose() {
		// Fonts and the asset manager are released and nulled. The aim mask, music and each sound
		// are released too, and the instance is cleared.
		DebugOverlay.log("ResourceManager", "dispose()");
		assets.dispose();
		assets = null;
		smallFont.dispose();
		smallFont = null;
		mediumFont.dispose();
		mediumFont = null;
		largeFont.dispose();
		largeFont = null;
		aimMask.dispose();
		themeMusic.dispose();
		for (SoundHandle sound : sounds.values()) {
			sound.dispose();
		}
		instance = null;
	}


	public TextureAtlas getSpriteAtlas() {
		return getAtlas(SPRITES);
	}

	
	public TextureAtlas getExplosionAtlas() {
		return getAtlas(EXPLOSION);
	}


	public TextureAtlas getUiAtlas() {
		return getAtlas(UI);
	}


	/**
	 * Only names queued in the constructor are loaded; asking for any other name makes the asset
	 * manager throw.
	 */
	public TextureAtlas getAtlas(String name) {
		return assets.get(name, TextureAtlas.class);
	}

	
	public BitmapFont getSmallFont() {
		return smallFont;
	}


	public BitmapFont getLargeFont() {
		return largeFont;
	}


	public Texture getAimMask() {
		return aimMask;
	}


	/**
	 * Unknown names are logged and return null, so callers must check before playing.
	 */
	public SoundHandle getSound(String name) {
		SoundHandle s = sounds.get(name);
		
		if (s == null) {
			DebugOverlay.logInfo("No such sound in sounds array: " + name);
		}
		
		return s;

	}

	public Music getThemeMusic (){ return themeMusic; }

	public BitmapFont getMediumFont() {
		return mediumFont;
	}
}
