/*
 * Sorts map entries by value, largest first, for MathUtil.sortByValue.
 */
package unnamed;

import java.util.Comparator;
import java.util.Map;

/** Orders map entries by descending value. **/
final class ValueComparator implements Comparator<Map.Entry<?, ?>> {
	@Override
	public int compare(Map.Entry<?, ?> arg0, Map.Entry<?, ?> arg1) {
		return compareValues(arg0, arg1);
	}

	@SuppressWarnings("unchecked")
	public int compareValues(Map.Entry<?, ?> arg0, Map.Entry<?, ?> arg1) {
		// The arguments are swapped for descending order; values must be Comparable to each other,
		// or a ClassCastException follows.
		return ((Comparable<Object>)arg1.getValue()).compareTo(arg0.getValue());
	}
}
