/*
 * Orders Player objects by descending score: compare casts both to Player and subtracts the first
 * score from the second.
 */
package unnamed;

import java.util.Comparator;

class ReverseScoreComparatorAlt implements Comparator {
   final RoundOverDialog dialog;

   ReverseScoreComparatorAlt(RoundOverDialog dialog) {
      this.dialog = dialog;
   }

   public int compare(Object first, Object second) {
      return this.compareRank((Player)first, (Player)second);
   }

   public int compareRank(Player first, Player second) {
      return second.getScore() - first.getScore();
   }
}
