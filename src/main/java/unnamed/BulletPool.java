/*
 * Recycles ShellCasing objects for one Minigun: obtain reuses the first pooled casing or builds a
 * new one from the owner's game world, and release hides a casing and puts it back in the pool.
 */
package unnamed;

import com.badlogic.gdx.utils.Array;

public class BulletPool {

    final Minigun owner;
    private Array<ShellCasing> pool;

    public BulletPool(Minigun owner) {
        this.owner = owner;
        this.pool = new Array<ShellCasing>();
    }

    public ShellCasing obtain() {
        ShellCasing bullet;
        try {
            if (this.pool.size == 0) {
                bullet = new ShellCasing(this.owner.getGameWorld());
            } else {
                bullet = this.pool.get(0);
                this.pool.removeValue(bullet, true);
            }
        }
        catch(Exception e) {
            // Any exception here makes obtain return null instead of a casing.
            e.printStackTrace();
            return null;
        }
        return bullet;
    }

    public void release(ShellCasing bullet) {
        bullet.setVisible(false);
        this.pool.add(bullet);
    }
}
