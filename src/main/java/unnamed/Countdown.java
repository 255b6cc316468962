package unnamed;

/**
 * Callers advance it with tick() and poll isExpired(); reset() starts it over.
 */
public interface Countdown {
	public void tick();
	
	public boolean isExpired();
	
	public void reset();
	
	public long getTimeMillis();
}
