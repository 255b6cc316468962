package unnamed;

import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.evvevo.game.network.ServerConfig;

/**
 * Keeps one server row's config together with the style instance its labels share; the table and
 * the labels are handed in, but only the config and the style are read back.
 */
class ServerRow {
    final ServerConfig config;
    final Label.LabelStyle style;

    ServerRow(ServerTable table, ServerConfig config, Label title, Label map, Label players, Label.LabelStyle style) {
        this.config = config;
        this.style = style;
    }
}
