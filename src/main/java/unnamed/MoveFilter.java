package unnamed;

/**
 * Passed to the path finder when jumpFilters is true. It reads the bot's class on every call, so a
 * class change affects the next search.
 */
class MoveFilter implements EdgeFilter {
    final PathFollower follower;

    MoveFilter(PathFollower pathFollower) {
        this.follower = pathFollower;
    }

    // Skips the edge into the spawn-side target and double jumps for classes other than 1
    @Override
    public boolean accept(PathNode waypoint, PathEdge edge) {
        return edge.toId != this.follower.bot.getWaypoints().getTargetType(this.follower.bot.getSpawnSide()) && (edge.type != JumpType.DoubleJump1000 || this.follower.bot.getPlayer().getClassId() == 1) && (edge.type != JumpType.DoubleJump500 || this.follower.bot.getPlayer().getClassId() == 1) && (edge.type != JumpType.DoubleJumpMidairOnly700 || this.follower.bot.getPlayer().getClassId() == 1);
    }
}
