/*
 * Predicate that PathFinder uses to skip edges; returning false excludes the edge from the search.
 */
package unnamed;

public interface EdgeFilter {
    public boolean accept(PathNode node, PathEdge edge);
}
