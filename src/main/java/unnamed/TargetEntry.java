/*
 * Holds an entity tracked by the aim controller, with a score and the active and visible flags
 * that the bot controllers read.
 */
package unnamed;

class TargetEntry {
    public Entity entity;
    
    public float score;
    public boolean active;
    public boolean visible;
    
    public TargetEntry(Entity entity) {
        this.entity = entity;
    }
}
