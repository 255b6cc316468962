// Stand-in for the gdx-dialogs library's GDXDialogs: makes the scene2d button dialog below.
package de.tomgrill.gdxdialogs.core;

import de.tomgrill.gdxdialogs.core.dialogs.GDXButtonDialog;
import de.tomgrill.gdxdialogs.core.dialogs.StageButtonDialog;

public class GDXDialogs {
    public <T> T newDialog(Class<T> type) {
        if (type == GDXButtonDialog.class) {
            return type.cast(new StageButtonDialog());
        }
        throw new IllegalArgumentException("no dialog of type " + type.getName());
    }
}
