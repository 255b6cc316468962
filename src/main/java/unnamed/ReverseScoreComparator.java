/*
 * Sorts Player objects from highest to lowest score by returning the second score minus the first,
 * so scores 30 and 10 give -20.
 */
package unnamed;

import java.util.Comparator;

class ReverseScoreComparator implements Comparator {
   final RoundOverDialog dialog;

   ReverseScoreComparator(RoundOverDialog dialog) {
      this.dialog = dialog;
   }

   public int compare(Object first, Object second) {
      return this.compareRank((Player)first, (Player)second);
   }

   public int compareRank(Player first, Player second) {
      return second.getScore() - first.getScore();
   }
}
