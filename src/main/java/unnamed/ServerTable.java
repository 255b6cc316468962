/*
 * Table of servers with one row of three labels per server (title, map and players) and one row
 * selected at a time. addServer appends the cells and a ServerRow holding the config, labels and
 * style, and gives each of its labels a RowClickListener carrying the row's index. selectRow
 * recolors rows through their styles and stores selectedIndex, which getSelectedConfig reads and
 * which clear leaves unchanged.
 */
package unnamed;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.ui.Cell;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.evvevo.game.network.ServerConfig;

class ServerTable extends Table {
    private Array<ServerRow> rows = new Array<ServerRow>();
    float totalWidth;
    float nameWidth;
    float mapWidth;
    float playersWidth;
    /**
     * Starts at 0 and is not reset by clear, so callers keep it below the row count before calling
     * getSelectedConfig.
     */
    private int selectedIndex;
    final ServerBrowserScreen screen;


    public ServerTable(ServerBrowserScreen screen, float width) {
        this.screen = screen;
        totalWidth = width;
        // Column widths are fixed fractions of the table width; e.g. a width of 257 gives a title
        // column of about 166.7 units.
        nameWidth = totalWidth * 0.6486486f;
        mapWidth = totalWidth * 0.22779922f;
        playersWidth = totalWidth * 0.12355212f;
    }

    public void addServer(ServerConfig config) {
        if (config == null)
            return;
        // Anchors the rows at the upper left of the table, so a short list does not sit in the
        // middle of the scroll pane.
        this.top();
        this.left();
        // One style per row, shared by its three labels and handed to ServerRow, so changing it
        // recolors the whole row at once.
        Label.LabelStyle labelStyle = new Label.LabelStyle(ResourceManager.getInstance().getSmallFont(), Color.valueOf("8f846e"));
        // The title is lowercased and given a leading space.
        Label title = new Label(" " + config.title.toLowerCase(), labelStyle);
        title.setFontScale(screen.labelScale);
        title.setAlignment(Align.center);
        Cell<Label> labelCell = add(title);
        labelCell.width(nameWidth);
        labelCell.height(8f);

        Label map = new Label(config.map, labelStyle);
        map.setFontScale(screen.labelScale);
        map.setAlignment(Align.center);
        labelCell = add(map);
        labelCell.width(mapWidth);
        labelCell.height(8f);

        Label players = new Label(config.players + "/" + config.max_players, labelStyle);
        players.setFontScale(screen.labelScale);
        players.setAlignment(Align.center);
        labelCell = add(players);
        labelCell.width(playersWidth);
        labelCell.height(8f);

        this.row();
        rows.add(new ServerRow(this, config, title, map, players, labelStyle));

        // Index of the row just added; it stays valid because rows only grow until clear empties
        // them.
        int rowNumber = rows.size - 1;
        RowClickListener rowClickListener = new RowClickListener(this, rowNumber);
        title.addListener(rowClickListener);
        map.addListener(rowClickListener);
        players.addListener(rowClickListener);
    }

    /**
     * index must lie within rows; every other row is set back to the normal colors, so exactly one
     * row looks selected.
     */
    void selectRow(int index) {
        selectedIndex = index;
        TextureAtlas spriteAtlas = ResourceManager.getInstance().getSpriteAtlas();
        rows.get(index).style.fontColor = Color.valueOf("262322");
        rows.get(index).style.background = new TextureRegionDrawable(spriteAtlas.findRegion("servers_list_selected_bg"));
        for (int i = 0; i < rows.size; i++) {
            if (i != index)
                deselectRow(i);
        }
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    private void deselectRow(int index) {
        rows.get(index).style.fontColor = Color.valueOf("8f846e");
        rows.get(index).style.background = null;
    }

    @Override
    public void clear() {
        super.clear();
        rows.clear();
    }

    /**
     * Needs at least one row, with selectedIndex below the row count.
     */
    final ServerConfig getSelectedConfig() {
        return rows.get(selectedIndex).config;
    }
}
