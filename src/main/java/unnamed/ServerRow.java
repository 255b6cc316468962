package unnamed;

import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.evvevo.game.network.ServerConfig;

/**
 * Keeps one server row's config and labels together with the style instance they share.
 */
class ServerRow {
    final ServerTable table;
    final ServerConfig config;
    final Label title;
    final Label map;
    final Label players;
    final Label.LabelStyle style;

    ServerRow(ServerTable table, ServerConfig config, Label title, Label map, Label players, Label.LabelStyle style) {
        this.table = table;
        this.config = config;
        this.title = title;
        this.map = map;
        this.players = players;
        this.style = style;
    }
}
