/*
 * Cross-checks the game's assets against lists kept in the repository. tools/regions.txt names
 * each atlas in brackets, followed by its regions. The ResourceManager source is scanned with a
 * regex for the sound names it builds. The checks cover regions, nine-patches, the glyphs of the
 * three fonts, the sounds, the music, the aim mask and two shaders. They run in one desktop
 * application with audio on, because textures, sounds and shaders need a GL context. The test ends
 * by disposing the manager and checking that a font texture was released.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;

import org.junit.Test;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Loads every run-time file through the desktop backend (needs a display: .ci/run starts Xvfb). */
public class ResourceManagerTest {

    @Test
    public void loadsEveryFileTheGameLooksUp() throws Exception {
        // Both files are read before the application starts, by paths relative to the working
        // directory.
        List<String> regions = Files.readAllLines(Paths.get("tools/regions.txt"));
        String source = new String(Files.readAllBytes(Paths.get("src/main/java/unnamed/ResourceManager.java")), StandardCharsets.UTF_8);
        TestSetup.onDesktop(true, () -> {
            ResourceManager resources = ResourceManager.getInstance();
            String atlas = null;
            for (String line : regions) {
                // Only the first space-separated word of a line counts. It either starts a new
                // atlas or names a region in the current one.
                String name = line.split(" ")[0];
                if (name.startsWith("[")) {
                    // The brackets are stripped and "res/" is prefixed.
                    atlas = "res/" + name.substring(1, name.length() - 1);
                } else {
                    assertNotNull(atlas + " " + name, resources.getAtlas(atlas).findRegion(name));
                }
            }
            // createPatch fails if the region is missing or has no nine-patch split data.
            resources.getSpriteAtlas().createPatch("servers_listbg");
            resources.getSpriteAtlas().createPatch("servers_username_input_bg");

            // Every character the game draws, Chinese class names included, has a glyph in each font.
            String text = "abcdefghijklmnopqrstuvwxyz 1234567890.'_#()/:!," + String.join("", AssetNames.LOCALIZED_CLASS_NAMES);
            for (BitmapFont font : new BitmapFont[] {resources.getSmallFont(), resources.getMediumFont(), resources.getLargeFont()}) {
                // The generator names each glyph's page as its last one, so a second page draws blanks (the credits title).
                assertEquals("pages", 1, font.getRegions().size);
                for (char c : text.toCharArray()) {
                    // getGlyph returns null for a character the font has no glyph for.
                    assertNotNull("glyph " + c, font.getData().getGlyph(c));
                }
            }
            assertNotNull(resources.getGlyph('q'));

            // Matches every sndDir + "name" + ext expression in the source. The count of 29 must
            // change when a sound is added or removed.
            Matcher sound = Pattern.compile("sndDir \\+ \"(\\w+)\" \\+ ext").matcher(source);
            int sounds = 0;
            while (sound.find()) {
                assertNotNull(sound.group(1), resources.getSound(sound.group(1)));
                sounds++;
            }
            assertEquals(29, sounds);
            assertNotNull(resources.getThemeMusic());
            assertEquals(512, resources.getAimMask().getWidth());

            for (String shader : new String[] {"vignette", "sniperaim"}) {
                ShaderProgram program = new ShaderProgram(Gdx.files.internal("res/shaders/" + shader + ".vert"),
                        Gdx.files.internal("res/shaders/" + shader + ".frag"));
                // If a shader does not compile, the assertion message shows its log.
                assertTrue(program.getLog(), program.isCompiled());
                program.dispose();
            }

            BitmapFont large = resources.getLargeFont();
            resources.dispose();
            assertFalse(ResourceManager.isLoaded());
            // After disposal, the large font's texture handle must read 0.
            assertEquals("large font texture released", 0, large.getRegion().getTexture().getTextureObjectHandle());
        });
    }
}
