/*
 * Builds a fixed navigation graph for one map in its constructor. It registers waypoints by id and
 * position, links them with movement types, then marks camp spots. At query time the overrides tie
 * the graph to the live cart of a BombGamemode: points near the cart are blocked, and the cart's
 * position serves as the default position.
 */
package unnamed;

import com.badlogic.gdx.math.Vector2;

class NavGraphLevel extends WaypointGraph
{
	/**
	 * This is used to reach the gamemode. isBlocked and getDefaultPosition cast it to
	 * BombGamemode, so the level must hold one or a ClassCastException follows.
	 */
	final MapLevel host;

	public NavGraphLevel(MapLevel host)
	{
		this.host = host;

		// Waypoint ids run from 1 to 60, except 27. Positions are map coordinates, and every later
		// call refers to these ids.
		addWaypoint(1, 2.8795953F, 14.3109F);
		addWaypoint(2, 10.035824F, 15.702021F);
		addWaypoint(3, 15.288377F, 16.746597F);
		addWaypoint(4, 18.635853F, 16.746597F);
		addWaypoint(5, 23.662582F, 15.539051F);
		addWaypoint(6, 29.17989F, 12.755733F);
		addWaypoint(7, 34.45662F, 10.412799F);
		addWaypoint(8, 40.37403F, 10.4128F);
		addWaypoint(9, 45.805595F, 10.412801F);
		addWaypoint(10, 51.556664F, 10.412802F);
		addWaypoint(11, 55.703087F, 12.225979F);
		addWaypoint(12, 62.40234F, 15.61502F);
		addWaypoint(13, 68.27699F, 18.586882F);
		addWaypoint(14, 73.78612F, 18.619473F);
		addWaypoint(15, 77.98913F, 16.711998F);
		addWaypoint(16, 82.94144F, 16.711998F);
		addWaypoint(17, 88.66041F, 16.711998F);
		addWaypoint(18, 93.35353F, 16.821709F);
		addWaypoint(19, 96.06358F, 18.192675F);
		addWaypoint(20, 99.88808F, 20.127413F);
		addWaypoint(21, 102.4356F, 21.416157F);
		addWaypoint(22, 106.26502F, 22.810196F);
		addWaypoint(23, 108.33595F, 22.810196F);
		addWaypoint(24, 114.0351F, 22.815294F);
		addWaypoint(25, 92.78835F, 23.245897F);
		addWaypoint(26, 98.136246F, 23.245901F);
		addWaypoint(28, 56.89321F, 17.432499F);
		addWaypoint(29, 51.97855F, 17.432499F);
		addWaypoint(30, 46.23969F, 17.432499F);
		addWaypoint(31, 38.89316F, 17.432499F);
		addWaypoint(32, 33.63813F, 17.432495F);
		addWaypoint(33, 28.913029F, 17.432499F);
		addWaypoint(34, 34.889637F, 18.645397F);
		addWaypoint(35, 36.37945F, 17.432499F);
		addWaypoint(36, 37.90617F, 20.511292F);
		addWaypoint(37, 31.923935F, 20.607998F);
		addWaypoint(38, 29.064201F, 21.022795F);
		addWaypoint(39, 20.39886F, 23.455996F);
		addWaypoint(40, 14.551622F, 23.464296F);
		addWaypoint(41, 12.924959F, 24.651796F);
		addWaypoint(42, 10.987545F, 23.464296F);
		addWaypoint(43, 41.407322F, 21.033018F);
		addWaypoint(44, 45.092922F, 22.289791F);
		addWaypoint(45, 49.480095F, 24.509186F);
		addWaypoint(46, 52.67052F, 25.755829F);
		addWaypoint(47, 54.35091F, 26.96293F);
		addWaypoint(48, 55.58872F, 28.15043F);
		addWaypoint(49, 59.760094F, 23.940695F);
		addWaypoint(50, 61.452934F, 23.940695F);
		addWaypoint(51, 63.19824F, 25.166595F);
		addWaypoint(52, 66.1822F, 26.872513F);
		addWaypoint(53, 68.38727F, 26.87574F);
		addWaypoint(54, 72.222435F, 25.24885F);
		addWaypoint(55, 76.13144F, 23.276873F);
		addWaypoint(56, 79.529526F, 23.227995F);
		addWaypoint(57, 85.55401F, 23.245897F);
		addWaypoint(58, 5.793849F, 19.326397F);
		addWaypoint(59, 27.521608F, 22.235577F);
		addWaypoint(60, 24.39261F, 23.455996F);

		// This is the main floor route, from x 2.9 to x 114, climbing from y 14.3 to 22.8; it can
		// be walked in both directions until the last step.
		connectWith(1, 2, JumpType.Walk, JumpType.Walk);
		connectWith(2, 3, JumpType.Walk, JumpType.Walk);
		connectWith(3, 4, JumpType.Walk, JumpType.Walk);
		connectWith(4, 5, JumpType.Walk, JumpType.Walk);
		connectWith(5, 6, JumpType.Walk, JumpType.Walk);
		connectWith(6, 7, JumpType.Walk, JumpType.Walk);
		connectWith(7, 8, JumpType.Walk, JumpType.Walk);
		connectWith(8, 9, JumpType.Walk, JumpType.Walk);
		connectWith(9, 10, JumpType.Walk, JumpType.Walk);
		connectWith(10, 11, JumpType.Walk, JumpType.Walk);
		connectWith(11, 12, JumpType.Walk, JumpType.Walk);
		connectWith(12, 13, JumpType.Walk, JumpType.Walk);
		connectWith(13, 14, JumpType.Walk, JumpType.Walk);
		connectWith(14, 15, JumpType.Walk, JumpType.Walk);
		connectWith(15, 16, JumpType.Walk, JumpType.Walk);
		connectWith(16, 17, JumpType.Walk, JumpType.Walk);
		connectWith(17, 18, JumpType.Walk, JumpType.Walk);
		connectWith(18, 19, JumpType.Walk, JumpType.Walk);
		connectWith(19, 20, JumpType.Walk, JumpType.Walk);
		// 19 reaches both 20 and 21, and 20 links only back to 19.
		connectWith(19, 21, JumpType.Walk, JumpType.Walk);
		connectWith(21, 22, JumpType.Walk, JumpType.Walk);
		connectWith(22, 23, JumpType.Walk, JumpType.Walk);
		connectWith(23, 24, JumpType.Jump, JumpType.Jump);

		connect(22, 26, JumpType.DoubleJump500);
		connectWith(21, 26, JumpType.Jump, JumpType.Walk);
		connectWith(26, 25, JumpType.Walk, JumpType.Walk);
		// This is a one-way drop from 57 (y 23.2) to the floor at 16 (y 16.7); connect adds a
		// single direction, as each one-way drop here shows.
		connect(57, 16, JumpType.Walk);

		// For connectWith, the first type fits travel from the first id to the second, and the
		// second type the way back: 12 to 28 climbs from y 15.6 to 17.4 with Jump, and the return
		// drop walks.
		connectWith(12, 28, JumpType.Jump, JumpType.Walk);

		// 28 to 31, with 32, 33 and 35, all sit at y 17.43, a platform crossed by walking.
		connectWith(28, 29, JumpType.Walk, JumpType.Walk);
		connectWith(29, 30, JumpType.Walk, JumpType.Walk);
		connectWith(30, 31, JumpType.Walk, JumpType.Walk);

		connectWith(32, 33, JumpType.Walk, JumpType.Walk);
		connectWith(5, 33, JumpType.Jump, JumpType.Walk);
		// 34 (y 18.6) is climbed to from 32 and 35 and left by walking; 36 and 37, near y 20.5,
		// branch off it the same way.
		connectWith(32, 34, JumpType.JumpWait300, JumpType.Walk);
		connectWith(35, 34, JumpType.JumpWait300, JumpType.Walk);
		connectWith(31, 35, JumpType.Walk, JumpType.Walk);
		connectWith(34, 36, JumpType.JumpWait300, JumpType.Walk);
		connectWith(34, 37, JumpType.JumpWait300, JumpType.Walk);
		connectWith(36, 43, JumpType.Walk, JumpType.Walk);
		connectWith(43, 44, JumpType.Walk, JumpType.Walk);
		connectWith(44, 45, JumpType.Walk, JumpType.Walk);
		connectWith(45, 46, JumpType.Walk, JumpType.Walk);
		connectWith(46, 47, JumpType.JumpWait300, JumpType.Walk);
		connectWith(47, 48, JumpType.JumpWait300, JumpType.Walk);

		// 48, at y 28.2, is the highest point. It drops one way to 49 (y 23.9), and no direct edge
		// leads back up.
		connect(48, 49, JumpType.Walk);

		connectWith(49, 50, JumpType.Walk, JumpType.Walk);
		connectWith(50, 51, JumpType.JumpWait300, JumpType.Walk);
		connectWith(51, 52, JumpType.JumpWait300, JumpType.Walk);
		connectWith(52, 53, JumpType.Walk, JumpType.Walk);
		connectWith(53, 54, JumpType.Walk, JumpType.Walk);
		connectWith(54, 55, JumpType.Walk, JumpType.Walk);
		connectWith(55, 56, JumpType.Walk, JumpType.Walk);
		connectWith(56, 57, JumpType.Jump, JumpType.Jump);

		// left passage
		connectWith(37, 38, JumpType.Walk, JumpType.Walk);
		connectWith(38, 59, JumpType.JumpWait300, JumpType.Walk);
		connectWith(59, 60, JumpType.JumpWait300, JumpType.Walk);
		connectWith(60, 39, JumpType.Walk, JumpType.Walk);
		connectWith(39, 40, JumpType.Jump, JumpType.Jump);
		connectWith(40, 41, JumpType.JumpWait300, JumpType.Walk);
		connectWith(42, 41, JumpType.JumpWait300, JumpType.Walk);
		// These are one-way drops out of the left passage: 42 (y 23.5) to 58 (y 19.3), then 58
		// down to floor points 2 and 3.
		connect(42, 58, JumpType.Walk);
		connect(58, 2, JumpType.Walk);
		connect(58, 3, JumpType.Walk);

		/**
		 * Add jumps and double jumps (1)
		 */
		connectWith(37, 36, JumpType.Jump, JumpType.Jump);
		connectWith(25, 57, JumpType.Walk, JumpType.Walk);
		// This is a one-way climb from 57 (y 23.2) up to 53 (y 26.9).
		connect(57, 53, JumpType.DoubleJump1000);
		connectWith(52, 48, JumpType.DoubleJump500, JumpType.DoubleJump500);
		connectWith(60, 41, JumpType.DoubleJump500, JumpType.DoubleJump500);
		connectWith(37, 45, JumpType.DoubleJump1000, JumpType.DoubleJump1000);
		connectWith(38, 44, JumpType.DoubleJump1000, JumpType.DoubleJump1000);
		connectWith(36, 59, JumpType.DoubleJump500, JumpType.DoubleJump500);
		connectWith(3, 58, JumpType.DoubleJump500, JumpType.Walk);

		/**
		 * Add some double jumps (2)
		 */
		connect(49, 28, JumpType.Walk);
		connect(49, 29, JumpType.Walk);
		// This is a one-way link from 14 across about 17 units of x to the platform end at 28.
		connect(14, 28, JumpType.DoubleJump1000);
		connect(36, 60, JumpType.DoubleJump500);
		connect(59, 5, JumpType.Walk);
		connect(51, 13, JumpType.Walk);
		connectWith(54, 56, JumpType.Jump, JumpType.Jump);
		connect(51, 48, JumpType.DoubleJump500);
		connect(39, 3, JumpType.Walk);
		// A one-way shortcut from 17 to 19 that skips 18.
		connect(17, 19, JumpType.Jump);
		connect(56, 17, JumpType.Walk);

		/**
		 * Add goals
		 */
		addCampSpot(14, 1, true, false);
		addCampSpot(28, 1, true, false);
		addCampSpot(53, 1, true, false);
		addCampSpot(52, 1, true, false);
		addCampSpot(48, 2, true, false);
		addCampSpot(38, 2, true, true);
		addCampSpot(60, 2, true, true);
		addCampSpot(39, 2, true, true);
		addCampSpot(40, 2, true, true);
		addCampSpot(58, 2, true, true);
		addCampSpot(4, 2, true, false);
		addCampSpot(5, 2, true, false);
		addCampSpot(35, 2, true, false);
		addCampSpot(7, 2, true, false);
		addCampSpot(10, 1, true, false);
		addCampSpot(11, 1, true, false);
		addCampSpot(13, 1, true, false);
	}

	@Override
	public int getTargetType(int id)
	{
		// Any id other than 1 and 2 maps to 0.
		if (id == 2)
			return 1;
		else if (id == 1)
			return 25;
		else
			return 0;
	}

	@Override
	public boolean isBlocked(float x, float y)
	{
		// Any point within 1.7 units of the cart counts as blocked: a point 1.5 from the cart is
		// blocked, and one 2.0 away is not.
		return ((BombGamemode) host.getGamemode()).getCartPosition().dst(x, y) < 1.7F;
	}

	@Override
	public float getMinDistance()
	{
		return 1.5F;
	}

	@Override
	public Vector2 getDefaultPosition()
	{
		// The default position follows the cart wherever it currently is.
		return ((BombGamemode) host.getGamemode()).getCartPosition();
	}
}
