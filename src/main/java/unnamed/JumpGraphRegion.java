/*
 * Builds a fixed navigation graph for one level. The constructor places numbered waypoints at map
 * coordinates, links them with JumpType movement kinds and marks camp spots for the two target
 * values. The overrides tie the graph to the host level's capture rectangle: its center is the
 * default position, its width is the minimum distance and its area counts as blocked.
 * getTargetType maps target values 1 and 2 to the outermost waypoints 79 and 78. All data is
 * hardcoded, so a map change means editing coordinates and links together.
 */
package unnamed;

import static unnamed.JumpType.*;

import com.badlogic.gdx.math.Vector2;

class JumpGraphRegion extends WaypointGraph {
    final GantownLevel host;
    /**
     * Buffer returned by getDefaultPosition and rewritten on each call.
     */
    Vector2 center = new Vector2();

    public JumpGraphRegion(final GantownLevel host) {
        this.host = host;

        // Ids run from 2 to 86, with no 0 or 1, and the links below refer to them. Coordinates
        // roughly mirror around x ≈ 58; for example 61 (49.19, 19.56) and 69 (67.38, 19.58) sum to
        // about 116.6 in x.
        addWaypoint(2, 11.806995f, 18.918612f);
        addWaypoint(3, 14.941499f, 17.302374f);
        addWaypoint(4, 19.133753f, 18.256298f);
        addWaypoint(5, 30.464867f, 19.543995f);
        addWaypoint(6, 15.977650f, 16.052696f);
        addWaypoint(7, 20.121480f, 13.524361f);
        addWaypoint(8, 25.475452f, 10.8234215f);
        addWaypoint(9, 29.852663f, 8.615241f);
        addWaypoint(10, 35.22957f, 7.9406986f);
        addWaypoint(11, 40.19919f, 8.627198f);
        addWaypoint(12, 43.542217f, 9.364328f);
        addWaypoint(13, 47.842697f, 8.453980f);
        addWaypoint(14, 52.64421f, 7.3695974f);
        addWaypoint(15, 65.27778f, 7.372639f);
        addWaypoint(16, 68.26862f, 8.369541f);
        addWaypoint(17, 72.05001f, 9.345898f);
        addWaypoint(18, 75.661560f, 8.693993f);
        addWaypoint(19, 83.73024f, 7.9756174f);
        addWaypoint(20, 88.01047f, 9.558976f);
        addWaypoint(21, 94.55157f, 12.868020f);
        addWaypoint(22, 98.010345f, 14.617776f);
        addWaypoint(23, 99.9975f, 16.447596f);
        addWaypoint(24, 101.538660f, 17.561373f);
        addWaypoint(25, 97.0738f, 18.250704f);
        addWaypoint(26, 104.33088f, 18.973904f);
        addWaypoint(27, 99.488655f, 21.488455f);
        addWaypoint(28, 95.13362f, 23.181198f);
        addWaypoint(29, 99.35792f, 25.641388f);
        addWaypoint(30, 103.165924f, 27.452646f);
        addWaypoint(31, 109.89239f, 28.130026f);
        addWaypoint(32, 93.79401f, 28.222483f);
        addWaypoint(33, 90.42011f, 29.372267f);
        addWaypoint(34, 79.71872f, 29.56466f);
        addWaypoint(35, 73.339775f, 29.668638f);
        addWaypoint(36, 66.06515f, 30.860016f);
        addWaypoint(37, 89.28173f, 23.181198f);
        addWaypoint(38, 83.104904f, 22.084631f);
        addWaypoint(39, 77.28715f, 23.648895f);
        addWaypoint(40, 71.757576f, 22.655533f);
        addWaypoint(41, 64.02609f, 23.846275f);
        addWaypoint(42, 58.39107f, 21.868795f);
        addWaypoint(43, 52.5584f, 23.844395f);
        addWaypoint(44, 45.59816f, 22.150784f);
        addWaypoint(45, 39.28994f, 23.657598f);
        addWaypoint(46, 33.502472f, 22.232613f);
        addWaypoint(47, 26.966702f, 23.152998f);
        addWaypoint(48, 21.330145f, 23.152996f);
        addWaypoint(49, 17.04338f, 25.65529f);
        addWaypoint(50, 22.196747f, 27.988625f);
        addWaypoint(51, 26.050653f, 29.375147f);
        addWaypoint(52, 36.573387f, 29.563606f);
        addWaypoint(53, 43.393715f, 29.683077f);
        addWaypoint(54, 50.518955f, 30.844055f);
        addWaypoint(55, 17.185055f, 21.567698f);
        addWaypoint(56, 13.204269f, 27.471485f);
        addWaypoint(57, 7.022946f, 28.151487f);
        addWaypoint(58, 28.748486f, 18.246298f);
        addWaypoint(59, 32.01992f, 18.246298f);
        addWaypoint(60, 47.46164f, 18.246302f);
        addWaypoint(61, 49.188766f, 19.559896f);
        addWaypoint(62, 51.283028f, 18.256304f);
        addWaypoint(63, 55.28848f, 15.550697f);
        addWaypoint(64, 58.024662f, 10.559199f);
        addWaypoint(65, 87.82965f, 18.250704f);
        addWaypoint(66, 85.874740f, 19.456596f);
        addWaypoint(67, 84.60243f, 18.240702f);
        addWaypoint(68, 68.957146f, 18.2407f);
        addWaypoint(69, 67.382256f, 19.577097f);
        addWaypoint(70, 64.04514f, 18.250698f);
        addWaypoint(71, 60.68161f, 15.5493965f);
        addWaypoint(72, 106.65347f, 21.541994f);
        addWaypoint(73, 9.509073f, 21.435196f);
        addWaypoint(74, 29.24931f, 29.375149f);
        addWaypoint(75, 31.404781f, 28.375916f);
        addWaypoint(76, 87.25284f, 29.372267f);
        addWaypoint(77, 85.167854f, 28.377155f);
        // 79 at x 3.71 and 78 at x 112.42 are the farthest points on each side and are what
        // getTargetType returns; 79 is added before 78.
        addWaypoint(79, 3.706008f, 23.068296f);
        addWaypoint(78, 112.42198f, 22.984495f);

        // 80 to 86 sit between waypoints that are also linked otherwise. 80 at x 57.94 lies
        // between 14 (52.64) and 15 (65.28), 83 lies between 53 and 54, 81 between 35 and 36, and
        // 85 and 86 flank 42 at a height of about 21.86.
        addWaypoint(80, 57.93769f, 7.3595986f);
        addWaypoint(81, 68.02881f, 29.658636f);
        addWaypoint(82, 81.98201f, 28.367153f);
        addWaypoint(83, 48.33924f, 29.673077f);
        addWaypoint(84, 34.867080f, 28.365915f);
        addWaypoint(85, 60.76222f, 21.858795f);
        addWaypoint(86, 55.96966f, 21.858795f);

        connectWith(2, 3, Walk, Walk);
        connectWith(3, 4, Jump, Walk);
        connectWith(4, 58, Walk, Walk);
        connectWith(58, 5, JumpWait300, Walk);
        connectWith(5, 59, Walk, JumpWait100);

        connectWith(59, 60, Walk, Walk);
        connectWith(60, 61, JumpWait100, Walk);
        connectWith(61, 62, Walk, JumpWait100);

        // 3 leads into the lower route, 6 through 23, which spans x from about 16 to 100 at y
        // between about 7.4 and 16.4.
        connectWith(3, 6, Walk, JumpWait100);
        connectWith(6, 7, Walk, Walk);
        connectWith(7, 8, Walk, Walk);
        connectWith(8, 9, Walk, Walk);
        connectWith(9, 10, Walk, Walk);
        connectWith(10, 11, Walk, Walk);
        connectWith(11, 12, Walk, Walk);
        connectWith(12, 13, Walk, Walk);
        connectWith(13, 14, Walk, Walk);
        // 14 and 15 are joined both directly and through 80.
        connectWith(14, 80, Walk, Walk);
        connectWith(80, 15, Walk, Walk);
        connectWith(14, 15, Walk, Walk);
        connectWith(15, 16, Walk, Walk);
        connectWith(16, 17, Walk, Walk);
        connectWith(17, 18, Walk, Walk);
        connectWith(18, 19, Walk, Walk);
        connectWith(19, 20, Walk, Walk);
        connectWith(20, 21, Walk, Walk);
        connectWith(21, 22, Walk, Walk);
        connectWith(22, 23, Walk, Walk);

        // The right-hand climb runs from 23 through 24 to 31. 23 reaches 24 and 25 with different
        // waits, JumpWait100 and JumpWait300.
        connectWith(23, 24, JumpWait100, Walk);
        connectWith(23, 25, JumpWait300, Walk);
        connectWith(24, 25, Jump, Walk);
        connectWith(24, 26, Walk, Walk);
        connectWith(26, 27, Jump, Walk);
        connectWith(27, 28, Walk, Walk);
        connectWith(28, 29, Jump, Walk);
        connectWith(29, 30, Walk, Walk);
        connectWith(30, 31, Jump, Jump);
        connectWith(29, 32, Jump, Walk);

        connectWith(32, 33, Walk, Walk);

        // The top route on the right runs 32, 33, 76, 34, 35, 81, 36 at y about 28.2 to 30.9; its
        // mirror on the left is 51, 74, 52, 53, 83, 54, added further down.
        connectWith(34, 35, Jump, Jump);
        connectWith(35, 81, Walk, Walk);
        connectWith(81, 36, JumpWait100, Walk);    // jump

        // The middle route at y about 21.9 to 23.9 runs from 28 through 37–41, across 85, 42 and
        // 86, then on through 43–48.
        connectWith(28, 37, Walk, Walk);
        connectWith(37, 38, Jump, Jump);
        connectWith(38, 39, Walk, Walk);
        connectWith(39, 40, JumpWait300, JumpWait300);

        connectWith(40, 41, Jump, Jump);
        connectWith(41, 85, Walk, JumpWait300);
        connectWith(86, 43, JumpWait300, Walk);

        // 42 at (58.39, 21.87) lies near the mirror axis and is reached from both 85 and 86.
        connectWith(86, 42, Walk, Walk);
        connectWith(85, 42, Walk, Walk);

        connectWith(43, 44, Jump, Jump);
        connectWith(44, 45, JumpWait300, Walk);
        connectWith(45, 46, Walk, Walk);
        connectWith(46, 47, Jump, Jump);
        connectWith(47, 48, Walk, Walk);
        connectWith(48, 49, Jump, Walk);
        connectWith(49, 50, Jump, Walk);
        connectWith(50, 51, Walk, Walk);

        connectWith(52, 53, Jump, Jump);
        connectWith(53, 83, Walk, Walk);
        connectWith(83, 54, JumpWait100, Walk); // jump

        // The top-route ends 54 and 36 reach 42, 85 and 86 through single-type links, and no call
        // here links those three back to 54 or 36.
        connect(54, 42, Walk);
        connect(54, 86, Walk);
        connect(54, 85, Walk);

        connect(36, 42, Walk);
        connect(36, 85, Walk);
        connect(36, 86, Walk);

        connectWith(2, 55, Jump, Walk);
        connectWith(55, 48, Jump, Walk);


        connectWith(49, 56, Walk, Walk);
        connectWith(56, 57, Jump, Jump); // jump
        // 62 to 63 and its mirror 70 to 71 both lead to y 15.55 with DoubleJump1000 in the second
        // slot, and 63 and 71 are joined by Jump both ways.
        connectWith(62, 63, Walk, DoubleJump1000);
        // 63 and 71 both pass through 64 at x 58.02, which fans out to 13, 14, 15 and 16 on the
        // lower route.
        connect(63, 64, Walk);
        connect(64, 14, Walk);
        connect(64, 15, Walk);

        // The right-side row 25 to 70 repeats the left row's pattern, with 68–69–70 using the same
        // JumpWait100 slots as 60–61–62.
        connectWith(25, 65, Walk, Walk);
        connectWith(65, 66, JumpWait100, Walk); // jump
        connectWith(66, 67, Walk, JumpWait100); // jump
        connectWith(67, 68, Walk, Walk);
        connectWith(68, 69, JumpWait100, Walk); // jump
        connectWith(69, 70, Walk, JumpWait100); // jump
        connectWith(70, 71, Walk, DoubleJump1000);
        connect(71, 64, Walk);
        connectWith(63, 71, Jump, Jump);

        connect(56, 73, Walk);
        connectWith(73, 3, Walk, Walk);

        // These two links, from 52 and 53 to 45, mirror the links from 34 and 35 to 39 below.
        connect(52, 45, Walk);
        connect(53, 45, Walk);

        // Both cross the mirror axis: 54 at x 50.52 jumps to 41 at 64.03, and 36 at 66.07 jumps to
        // 43 at 52.56.
        connect(54, 41, Jump);
        connect(36, 43, Jump);

        connect(34, 39, Walk);
        connect(35, 39, Walk);

        connect(30, 72, Walk);
        connect(31, 26, Walk);
        connect(31, 24, Walk);
        connect(27, 24, Walk);

        connect(57, 2, Walk);
        connect(57, 3, Walk);

        connect(50, 56, Jump);
        connect(64, 16, Walk);
        connect(64, 13, Walk);


        connectWith(72, 26, Walk, Walk);
        connectWith(73, 2, Walk, Walk);

        // 74 and 76 sit at gaps in the top routes; each joins its outer neighbor by Walk and the
        // next top waypoint by Jump both ways.
        connectWith(51, 74, Walk, Walk);
        connectWith(74, 52, Jump, Jump);
        connectWith(74, 75, Walk, JumpWait300);
        connectWith(52, 84, Walk, JumpWait100);
        connectWith(84, 75, Walk, Walk);

        connectWith(33, 76, Walk, Walk);
        connectWith(76, 34, Jump, Jump);
        connectWith(76, 77, Walk, JumpWait100); // jump
        connectWith(77, 82, Walk, Walk);
        connectWith(82, 34, JumpWait100, Walk); // jump

        connect(55, 3, Walk);

        connect(32, 30, Jump);

        // These four link the y ≈ 19.5 row to the middle route, two on each side: 5 to 46 and 61
        // to 44 on the left, mirrored by 66 to 38 and 69 to 40. Each has JumpWait300 in the first
        // slot and Walk in the second.
        connectWith(5, 46, JumpWait300, Walk);
        connectWith(61, 44, JumpWait300, Walk);
        connectWith(69, 40, JumpWait300, Walk);
        connectWith(66, 38, JumpWait300, Walk);

        // 54 and 36 share a y of about 30.85 and are 15.55 apart in x; this is the only
        // connectWith with DoubleJump1000 in both slots.
        connectWith(54, 36, DoubleJump1000, DoubleJump1000);

        // DoubleJumpMidairOnly700 appears only in single-type connect calls, apart from the 62–70
        // link below.
        connect(73, 55, DoubleJumpMidairOnly700);
        connect(72, 27, DoubleJumpMidairOnly700);
        connect(57, 50, DoubleJumpMidairOnly700);
        connect(57, 51, DoubleJumpMidairOnly700);
        connect(31, 32, DoubleJumpMidairOnly700);
        connect(31, 33, DoubleJumpMidairOnly700);
        connect(47, 49, DoubleJumpMidairOnly700);
        connect(41, 39, DoubleJump1000);

        // 62 and 70 face each other at y ≈ 18.25, about 12.8 apart in x, and are joined in both
        // slots by midair-only double jumps.
        connectWith(62, 70, DoubleJumpMidairOnly700, DoubleJumpMidairOnly700);

        // Each outermost target hangs off one neighbor: 79 off 73 and 78 off 72.
        connectWith(73, 79, Walk, Walk);
        connectWith(72, 78, Walk, Walk);

        connect(34, 40, Walk);
        connect(35, 38, Walk);
        connect(53, 46, Walk);
        connect(52, 44, Walk);

        connectWith(43, 41, Jump, Jump);

        connect(41, 69, Walk);
        connect(37, 66, Walk);

        connect(43, 61, Walk);
        connect(47, 5, Walk);

        // The second argument of addCampSpot uses the values that getTargetType maps: 1 to 79, 2 to
        // 78. Waypoints given 1 all lie at x ≤ about 52.6, and those given 2 at x ≥ about 64.
        addCampSpot(57, 1, true, true);
        addCampSpot(56, 1, true, true);
        addCampSpot(49, 1, true, true);

        addCampSpot(47, 1, false, true);
        addCampSpot(62, 1, false, true);

        addCampSpot(59, 1, false, true);
        addCampSpot(52, 1, false, true);
        addCampSpot(54, 1, false, true);

        addCampSpot(12, 1, false, true);
        addCampSpot(13, 1, false, true);
        addCampSpot(14, 1, false, true);

        // 29, 30 and 31 are the only camp spots with both flags false, while 57, the mirror of 31,
        // has both flags true.
        addCampSpot(31, 2, false, false);
        addCampSpot(30, 2, false, false);
        addCampSpot(29, 2, false, false);

        addCampSpot(37, 2, false, true);
        // 70 is the only camp spot whose flags are true and false.
        addCampSpot(70, 2, true, false);
        addCampSpot(67, 2, false, true);
        addCampSpot(34, 2, false, true);
        addCampSpot(36, 2, false, true);

        addCampSpot(17, 2, false, true);
        addCampSpot(16, 2, false, true);
        addCampSpot(15, 2, false, true);
    }

    @Override
    public int getTargetType(final int type) {
        // Any type other than 1 or 2 gives 0, which is not the id of any waypoint added here.
        if (type == 2) return 78;
        if (type == 1) return 79;
        return 0;
    }

    @Override
    public Vector2 getDefaultPosition() {
        // Gives the capture rectangle's center; for example, x 50 with width 16 yields 58. Because
        // the result goes into the shared center field, each call overwrites the vector an earlier
        // caller received.
        center.x = host.getMapData().capturePoint.x + host.getMapData().capturePoint.width / 2f;
        center.y = host.getMapData().capturePoint.y + host.getMapData().capturePoint.height / 2f;
        return center;
    }

    @Override
    public float getMinDistance() {
        // Uses the capture rectangle's width alone, whatever its height.
        return host.getMapData().capturePoint.width;
    }

    @Override
    public boolean isBlocked(final float x, final float y) {
        // Any point inside the capture rectangle, as decided by Rectangle.contains, counts as
        // blocked.
        return host.getMapData().capturePoint.contains(x, y);
    }
}
