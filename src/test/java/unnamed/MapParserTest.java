/*
 * Checks MapParser on the two shipped maps and on small map files that the test writes itself. The
 * parse helper writes a 20 by 10 tile map with 10-pixel tiles, one rotated collision box and the
 * given area objects, then loads it at scale 0.1, so every pixel value is divided by ten. The
 * tests compare areas, fly zones, the indicator anchor and the box's placement with numbers worked
 * out by hand from those pixels. The libGDX and Box2D natives and the file backend are loaded
 * once, before any test runs.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Rectangle;

import java.io.File;
import java.nio.file.Files;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * MapParser on both shipped maps, as a world that enters them builds them, and on small map files.
 */
public class MapParserTest {

	/**
	 * Runs once for the class because both parse and TestSetup.world build Box2D worlds and read
	 * files through Gdx.files.
	 */
	@BeforeClass
	public static void files() {
		TestSetup.loadNatives();
	}

	@Test
	public void bothMapsLoadWithEveryAreaTheirModesAndSpawnsNeed() {
		MapLevel bomb = TestSetup.world("bomb_canyon").getGameMode();
		MapLayers map = bomb.getMapData();
		// The bomb map must come out 116 world units wide after scaling.
		assertEquals(116, bomb.getWidth(), 0.01f);
		// Each spawn area needs more than 4.5 by 3.8 units.
		assertTrue(map.redSpawnArea.width > 4.5f && map.redSpawnArea.height > 3.8f);
		assertTrue(map.bluSpawnArea.width > 4.5f && map.bluSpawnArea.height > 3.8f);
		assertNotNull(map.redFridge);
		assertNotNull(map.bluFridge);
		assertNotNull(map.bombFinishArea);
		assertNotNull(map.bombFallArea);
		// The four borders come last, so the whole file was read.
		assertTrue(map.actors.size > 4);
		assertNotNull(bomb.getNavDecider());

		MapLevel gantown = TestSetup.world("gts_gantown").getGameMode();
		map = gantown.getMapData();
		assertNotNull(map.redSpawnArea);
		assertNotNull(map.bluSpawnArea);
		assertNotNull(map.redFridge);
		assertNotNull(map.bluFridge);
		// The nav decider's default position must lie inside the capture point rectangle.
		assertTrue(map.capturePoint.contains(gantown.getNavDecider().getDefaultPosition()));
		assertTrue(map.indicatorPosition.x > 0 && map.indicatorPosition.y > 0);
		assertTrue(map.actors.size > 4);
	}

	/**
	 * The map is 200 by 100 pixels, which is 20 by 10 world units at scale 0.1. The temp file is
	 * removed when the JVM exits, and the map is loaded into a bomb_canyon world.
	 */
	private static MapLayers parse(String areas) throws Exception {
		File file = File.createTempFile("map", ".tmx");
		file.deleteOnExit();
		// The indicator properties are given in pixels, 50 and 30.
		Files.write(file.toPath(), ("<map width=\"20\" height=\"10\" tilewidth=\"10\" tileheight=\"10\">"
				+ "<properties><property name=\"koth_cp_indicator_pos_x\" value=\"50\"/>"
				+ "<property name=\"koth_cp_indicator_pos_y\" value=\"30\"/></properties>"
				+ "<objectgroup name=\"collisions\"><object x=\"0\" y=\"80\" width=\"200\" height=\"20\" rotation=\"90\"/></objectgroup>"
				+ "<objectgroup name=\"areas\">" + areas + "</objectgroup></map>").getBytes("UTF-8"));
		return new MapParser().loadMap(file.getAbsolutePath(), TestSetup.world("bomb_canyon"), 0.1f);
	}

	@Test
	public void objectsAreScaledAndFlippedToWorldUnitsButTheIndicatorAnchorIsNot() throws Exception {
		// Trace for the red area: x 10 px becomes 1 and the size 50 by 40 px becomes 5 by 4. y is
		// flipped from the top, so 10 minus (20 + 40) times 0.1 gives 4.
		MapLayers map = parse("<object name=\"spawnarea_red\" x=\"10\" y=\"20\" width=\"50\" height=\"40\"/>"
				+ "<object name=\"spawnarea_blu\" x=\"140\" y=\"20\" width=\"50\" height=\"40\"/>"
				+ "<object name=\"fliezone\" x=\"0\" y=\"0\" width=\"10\" height=\"10\"/>"
				+ "<object name=\"fliezone\" x=\"10\" y=\"0\" width=\"10\" height=\"10\"/>");
		// The map size comes from the tile counts times the tile size times the scale.
		assertEquals(20, map.width, 0.001f);
		assertEquals(10, map.height, 0.001f);
		// The blue area differs only in x: 140 px becomes 14.
		assertEquals(new Rectangle(1, 4, 5, 4), map.redSpawnArea);
		assertEquals(new Rectangle(14, 4, 5, 4), map.bluSpawnArea);
		// Both objects named fliezone are kept, so a repeated name adds an entry and does not
		// replace the first.
		assertEquals(2, map.flyZones.size);
		// 50 and 30 px are scaled to 5 and 3 but not flipped. A flipped y would be 10 minus 3,
		// which is 7.
		assertEquals(5, map.indicatorPosition.x, 0.001f);
		assertEquals(3, map.indicatorPosition.y, 0.001f);
		// The box hangs from its top-left corner at (0, 2), turned a quarter clockwise; then the borders.
		assertEquals(5, map.actors.size);
		BodyEntity box = map.actors.first();
		assertEquals(0, box.getX(), 0.001f);
		assertEquals(2, box.getY(), 0.001f);
		assertEquals(270 * MathUtils.degreesToRadians, box.getRotationRad(), 0.001f);
	}

	@Test
	public void aMapWithoutBothSpawnAreasStillLoadsWithItsBoxesAndBorders() throws Exception {
		// Only the red spawn area is given. The blue one stays null, and parsing still reaches the
		// collision box and the four borders.
		MapLayers map = parse("<object name=\"spawnarea_red\" x=\"10\" y=\"20\" width=\"50\" height=\"40\"/>");
		assertNotNull(map.redSpawnArea);
		assertNull(map.bluSpawnArea);
		assertEquals(5, map.actors.size);
	}
}
