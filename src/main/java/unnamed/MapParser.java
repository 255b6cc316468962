/*
 * Builds a MapLayers from a tile-map XML file. It reads the map size, creates a static Box2D body
 * with a CollisionBox for each object in the "collisions" group, and stores named rectangles from
 * the "areas" group. It then reads the indicator position from properties and adds four border
 * boxes and two team spawn walls. Map coordinates are multiplied by scale and flipped so y grows
 * upward from the map's bottom edge. Any exception is printed and the map is returned as filled up
 * to that point.
 */
package unnamed;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.BodyDef.BodyType;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;

import java.io.File;
import java.io.StringReader;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class MapParser {

	public MapLayers loadMap(String filename, GameWorld2 world, float scale) {
		MapLayers map = new MapLayers();
		
		try {
			// Turns off external entities and external DTD loading; a parser that rejects a
			// feature keeps its default for it.
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			try {
				factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
				factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
				factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			} catch (ParserConfigurationException e) {
				// Not every parser supports these features
			}
			factory.setExpandEntityReferences(false);
			DocumentBuilder builder = factory.newDocumentBuilder();
			Document doc = null;
			try {
				// Reads the file through the libGDX internal file handle first; if that read or
				// parse throws for any reason, the name is parsed as a plain file path instead.
				String xml = Gdx.files.internal(filename).readString();
				InputSource is = new InputSource( new StringReader( xml ));
				doc = builder.parse(is);
			} catch (Exception e) {
				doc = builder.parse(new File(filename));
			}
			
			doc.getDocumentElement().normalize();
			
			NamedNodeMap parentAttributes = doc.getDocumentElement().getAttributes();
			// A missing size attribute throws here, and the outer catch then returns a map with
			// none of its fields set.
			int widthInTiles = Integer.parseInt(parentAttributes.getNamedItem("width").getNodeValue());
			int heightInTiles = Integer.parseInt(parentAttributes.getNamedItem("height").getNodeValue());
			int tileWidth = Integer.parseInt(parentAttributes.getNamedItem("tilewidth").getNodeValue());
			int tileHeight = Integer.parseInt(parentAttributes.getNamedItem("tileheight").getNodeValue());

			// Map size in pixels, e.g. 40 tiles × 32 = 1280. width and height are the same values
			// scaled: 1280 × 0.1 = 128.
			map.pixelWidth = widthInTiles * tileWidth;
			map.pixelHeight = tileHeight * heightInTiles;
			
			map.width = map.pixelWidth * scale;
			map.height = map.pixelHeight * scale;


			NodeList objectList = doc.getElementsByTagName("objectgroup");
			
			for (int i = 0; i < objectList.getLength(); i++) {
				Node node = objectList.item(i);
				if (node.getNodeType() == Node.ELEMENT_NODE) {
					final Node attr = node.getAttributes().getNamedItem("name");
					if (attr != null){
						// COLLISIONS
						if (attr.getNodeValue().equals("collisions")){
							final NodeList children = node.getChildNodes();
							
							for (int j = 0; j < children.getLength(); j++) {
								Node n = children.item(j);
								if (n.getNodeType()==Node.ELEMENT_NODE) {
									NamedNodeMap att = n.getAttributes();
									
									float x = Float.valueOf(att.getNamedItem("x").getNodeValue()) * scale;
									// Flips y: with pixelHeight 1280, scale 0.1 and y = 200, the
									// result is 128 − 20 = 108, the object's top edge in world
									// units.
									float y = map.pixelHeight * scale - Float.valueOf(att.getNamedItem("y").getNodeValue()) * scale;
									
									// Rotation stays in degrees and defaults to 0 when the
									// attribute is absent; createBox converts it.
									CollisionBox box = createBox(
														world,
														Float.valueOf(att.getNamedItem("width").getNodeValue()) * scale,
														Float.valueOf(att.getNamedItem("height").getNodeValue()) * scale,
														x, 
														y,
														(att.getNamedItem("rotation") == null ? 0 : Float.valueOf(att.getNamedItem("rotation").getNodeValue()))
											);
									
									map.actors.add(box);
								}
							} // for
						}

						// SPECIAL AREAS
						if (attr.getNodeValue().equals("areas")){
							final NodeList children = node.getChildNodes();
							
							for (int j = 0; j < children.getLength(); j++) {
								Node n = children.item(j);
								// Area objects without a name attribute are skipped before any of
								// their attributes are parsed.
								if (n.getNodeType()==Node.ELEMENT_NODE && n.getAttributes().getNamedItem("name") != null) {
									NamedNodeMap att = n.getAttributes();

									Rectangle	rec = new Rectangle(); 
									// height is set before y because y subtracts it, which makes
									// rec.y the bottom edge; with y = 200, height = 40,
									// pixelHeight 1280 and scale 0.1, rec.y = 128 − 20 − 4 = 104.
									rec.height = Float.valueOf(att.getNamedItem("height").getNodeValue()) * scale; 
									rec.x = Float.valueOf(att.getNamedItem("x").getNodeValue()) * scale; 
									rec.y= map.pixelHeight * scale- Float.valueOf(att.getNamedItem("y").getNodeValue()) * scale - rec.height;
									rec.width = Float.valueOf(att.getNamedItem("width").getNodeValue()) * scale; 
						
									
									// Names for single areas overwrite any earlier match, while
									// list names accumulate. Unknown names, and objects with no
									// name attribute, are ignored.
									if (att.getNamedItem("name").getNodeValue().equals("spawnarea_red")){
										map.redSpawnArea = rec;
									} else if (att.getNamedItem("name").getNodeValue().equals("spawnarea_blu")){
										map.bluSpawnArea = rec;
									} else if (att.getNamedItem("name").getNodeValue().equals("koth_capturepoint")){
										map.capturePoint = rec;
									} else if (att.getNamedItem("name").getNodeValue().equals("fridge_red")){
										map.redFridge = rec;
									} else if (att.getNamedItem("name").getNodeValue().equals("fridge_blu")){
										map.bluFridge = rec;
									} else if (att.getNamedItem("name").getNodeValue().equals("fliezone")){
										map.flyZones.add(rec);
									} else if (att.getNamedItem("name").getNodeValue().equals("birdspawnarea")){
										map.birdSpawnAreas.add(rec);
									} else if (att.getNamedItem("name").getNodeValue().equals("nosentryarea")){
										map.noSentryAreas.add(rec);
									} else if (att.getNamedItem("name").getNodeValue().equals("playerdeatharea")){
										map.playerDeathAreas.add(rec);
									} else if (att.getNamedItem("name").getNodeValue().equals("bombfinisharea")){
										map.bombFinishArea = rec;
									} else if (att.getNamedItem("name").getNodeValue().equals("bombfallarea")){
										map.bombFallArea = rec;
									}
								
								}
							} // for
						}
					}
				}
			}
			
			// Created before the properties are read, so a map without the indicator properties
			// leaves it at (0, 0).
			map.indicatorPosition = new Vector2();
			
			// PROPERTIES
			NodeList list = doc.getElementsByTagName("properties");
			
			// Matches properties elements at any depth, so a matching name on a layer or object
			// also sets the indicator position. The last one read wins.
			for (int i = 0; i < list.getLength(); i++) {
				Node node = list.item(i);
				if (node.getNodeType() == Node.ELEMENT_NODE && node != null) {
					final NodeList children = list.item(i).getChildNodes();
					
					for (int j = 0; j < children.getLength(); j++) {
						final Node n = children.item(j);
						if (n.getNodeType()==Node.ELEMENT_NODE) {
							NamedNodeMap att = n.getAttributes();
							// Every child element of a properties element needs a name attribute;
							// one without it throws, and the outer catch then skips the borders
							// and spawn walls.
							if (att.getNamedItem("name").getNodeValue().equals("koth_cp_indicator_pos_x")){
								map.indicatorPosition.x = Float.valueOf(att.getNamedItem("value").getNodeValue()) * scale;
							}else if (att.getNamedItem("name").getNodeValue().equals("koth_cp_indicator_pos_y")){
								map.indicatorPosition.y = Float.valueOf(att.getNamedItem("value").getNodeValue()) * scale;
							}
						}
					} // for children
				}
			} // for groups

			
			// Create borders
			CollisionBox w = createBox(world, map.width, 1, 0, map.height + 1, 0);
			// Each border is one unit thick and sits just outside the map. Top spans
			// height..height+1, bottom −1..0, left −1..0 and right width..width+1.
			map.actors.add(w);
			
			w = createBox(world, map.width, 1, 0, 0, 0);
			map.actors.add(w);	
			
			// Side borders are placed by their top-left corner at y = height, so they extend down
			// to 0.
			w = createBox(world, 1, map.height, -1, map.height, 0);
			map.actors.add(w);	
			
			w = createBox(world, 1, map.height, map.width, map.height, 0);
			map.actors.add(w);
			
			// Team 1 is red, team 2 is blue
			addSpawnWall(world, map.redSpawnArea, 1);
			addSpawnWall(world, map.bluSpawnArea, 2);

		} catch (Exception e) {
	    	e.printStackTrace();
	    }
		
		return map;
	}

	 /**
	  * Builds a static, frictionless body over a spawn area; unlike the collision boxes it gets no
	  * CollisionBox, no user data and is not added to the actors.
	  */
	 private void addSpawnWall(GameWorld2 world, Rectangle hitbox, int team) {
		BodyDef bd = new BodyDef();
		bd.type = BodyType.StaticBody;
		
		// rec.y is the bottom edge, so adding the height puts the body at the top-left corner,
		// matching createBox's placement.
		bd.position.set(new Vector2(hitbox.x, hitbox.y + hitbox.height));
		
		Body body = world.getWorld().createBody(bd);
		body.setFixedRotation(true);
		
		PolygonShape rect = new PolygonShape();
		// Offsetting the centre by (width/2, −height/2) makes the box extend right and down from
		// the body position.
		rect.setAsBox(hitbox.width/2, hitbox.height/2, new Vector2(hitbox.width* 0.5f , -hitbox.height * 0.5f), 0);

		FixtureDef fixtureDef = new FixtureDef();
		fixtureDef.shape = rect;
		fixtureDef.density = 0.5f; 
		fixtureDef.friction = 0.00f;
		
		// Prevent certain categories to collide
		
		fixtureDef.filter.categoryBits = 128;
		// The mask depends on the team, so the two spawn walls filter different categories.
		fixtureDef.filter.maskBits = (team == 1 ? (short) 8 : (short) 4 ) ;			
		
		body.createFixture(fixtureDef);
		rect.dispose();
	}
	
	
	/**
	 * Creates a static body whose position is the top-left corner, with a box extending right and
	 * down, and wraps it in a CollisionBox given the body and its size.
	 */
	private CollisionBox createBox(GameWorld2 world, float w, float h, float x, float y, float rotDegree) {
		
		CollisionBox box = new CollisionBox(world);
	
		BodyDef bd = new BodyDef();
		bd.type = BodyType.StaticBody;
		
		bd.position.set(new Vector2(x, y));
		// Negates the map's rotation: 90 degrees gives 270, the same as −90. No rotation gives 360
		// degrees, which is 2π radians and equivalent to 0.
		bd.angle = (360 - rotDegree) * MathUtils.degreesToRadians;
		Body body = world.getWorld().createBody(bd);
		body.setFixedRotation(true);
		
		PolygonShape rect = new PolygonShape();
		rect.setAsBox(w/2, h/2, new Vector2(w * 0.5f * 1, -h * 0.5f), 0);
		
		FixtureDef fixtureDef = new FixtureDef();
		fixtureDef.shape = rect;
		fixtureDef.density = 0.5f; 
		fixtureDef.friction = 0.7f;
		
		// Prevent certain categories to collide
		
		fixtureDef.filter.categoryBits = 2;
		fixtureDef.filter.maskBits = 32767;			
		
		body.createFixture(fixtureDef);
		rect.dispose();
		

		// Body and actor reference each other, and the body's user data is the CollisionBox.
		body.setUserData(box);
		box.setBody(body);
		box.setWidth(w);
		box.setHeight(h);
		
		
	    return box;
	}
}
