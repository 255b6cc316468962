/*
 * Mutable pooled entry; RecordPool reuses it once active is false.
 */
package unnamed;

public class Record {
	public long time;
	public float value;
	public int type, id;
	public boolean active;
}
