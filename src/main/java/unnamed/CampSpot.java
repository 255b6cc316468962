package unnamed;

/**
 * A waypoint where a bot of one team camps (SniperBrain), with the facing that each team keeps
 * there. WaypointGraph.addCampSpot creates them and keeps them sorted by x.
 */
class CampSpot {
    public PathNode node;
    public int team;
    private boolean redFacingRight;
    private boolean bluFacingRight;

    CampSpot(PathNode node, int team, boolean redFacingRight, boolean bluFacingRight) {
        this.node = node;
        this.team = team;
        this.redFacingRight = redFacingRight;
        this.bluFacingRight = bluFacingRight;
    }

    /**
     * Team 2 is red and team 1 is blu; any other team faces left.
     */
    public boolean facingRightFor(int team) {
        return team == 2 ? redFacingRight : team == 1 && bluFacingRight;
    }
}
