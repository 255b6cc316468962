/*
 * Pools Record objects: add refills the first inactive record or appends a new one, and clearAll
 * only marks records inactive. The array therefore grows to the peak number active at once, and
 * readers of getRecords must skip inactive entries.
 */
package unnamed;

import com.badlogic.gdx.utils.Array;

import java.util.Iterator;

public class RecordPool {
	private Array<Record> records;

	public RecordPool() {
		records = new Array<Record>();
	}

	public void add(long time, float value, int type, int id) {
		Record rec = null;
		for (Iterator<Record> iter = records.iterator(); iter.hasNext();) {
			Record record = iter.next();
			if (!record.active) {
				rec = record;
				break;
			}
		}
		if (rec == null) {
			rec = new Record();
			records.add(rec);
		}
		rec.value = value;
		rec.time = time;
		rec.type = type;
		rec.id = id;
		rec.active = true;
	}

	public void clearAll() {
		for (Iterator<Record> iter = records.iterator(); iter.hasNext();)
			iter.next().active = false;
	}

	public Array<Record> getRecords() {
		return records;
	}
}
