/*
 * Rejects a path edge whose destination is blocked in the bot's waypoint graph, or is the waypoint
 * closest to the nav decider's default position.
 */
package unnamed;

class CoverEdgeFilter implements EdgeFilter {
    final CoverBrain owner;

    CoverEdgeFilter(CoverBrain owner) {
        this.owner = owner;
    }

    @Override
    public boolean accept(PathNode node, PathEdge edge) {
        return !owner.bot.getWaypoints().isBlocked(edge.to.position.x, edge.to.position.y) &&
                owner.bot.getWaypoints().getClosestWaypointTo(owner.bot.getWorld().getGameMode().getNavDecider().getDefaultPosition()).id != edge.toId;
    }
}
