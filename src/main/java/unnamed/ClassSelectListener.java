/*
 * Callback that receives the id of the class the player picked.
 */
package unnamed;

public interface ClassSelectListener {
    public void onClassSelected(short clazz);
}
