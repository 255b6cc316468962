package unnamed;

import java.util.Comparator;

class XOrderComparator implements Comparator {
    final WaypointGraph graph;

    XOrderComparator(WaypointGraph visGraph) {
        this.graph = visGraph;
    }

    @Override
    public int compare(Object point1, Object point2) {
        return compareByX((CampSpot) point1, (CampSpot) point2);
    }

    public int compareByX(CampSpot point1, CampSpot point2) {
        // Ascending by waypoint x. Equal x returns 0, so the sort keeps the order of adding.
        return Float.compare(point1.node.position.x, point2.node.position.x);
    }
}
