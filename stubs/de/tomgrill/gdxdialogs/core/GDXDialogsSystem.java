// Stand-in for the gdx-dialogs library's GDXDialogsSystem (not served by a registry): dialogs are drawn with scene2d on the running application's stage.
package de.tomgrill.gdxdialogs.core;

public class GDXDialogsSystem {
    public static GDXDialogs install() {
        return new GDXDialogs();
    }
}
