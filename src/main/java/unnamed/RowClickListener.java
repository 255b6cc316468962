/*
 * Selects one server row whenever any of its labels is clicked, using the index fixed when the row
 * was added, then lets ClickListener do its usual handling.
 */
package unnamed;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

class RowClickListener extends ClickListener {
    final int row;
    final ServerTable table;

    RowClickListener(ServerTable table, int row) {
        this.table = table;
        this.row = row;
    }

    @Override
    public void clicked(InputEvent event, float x, float y) {
        table.selectRow(row);

        super.clicked(event, x, y);
    }
}
