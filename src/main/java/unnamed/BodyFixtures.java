/*
 * Adds one fixture to a body per polygon, each given as a flat x,y array scaled by 0.1 and then
 * shifted by the offset, with shared density and collision filter.
 */
package unnamed;

import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;

public class BodyFixtures {
	public static void addPolygonFixtures(Body body, float[][] polygons, float density, short category, short mask, float xOffset, float yOffset) {
		for (float[] p : polygons) {
			FixtureDef f = new FixtureDef();
			float[] poly = new float[p.length];
			PolygonShape box = new PolygonShape();
	
			for (int i = 0; i < poly.length; i++) {
				// Even indices are x and odd are y, e.g. p = {10, 20} with offsets (1, 2) gives
				// {2, 4}.
				poly[i] = (i % 2 == 0 ? xOffset : yOffset) + (p[i] *  0.1f);
			}
			
			box.set(poly);
			
			f.shape = box;
			f.density= density;
			f.filter.categoryBits = category;
			f.filter.maskBits = mask;
			
			body.createFixture(f);
			// The shape can be disposed here because the fixture has already been created from it.
			box.dispose();
		}
	}
}
