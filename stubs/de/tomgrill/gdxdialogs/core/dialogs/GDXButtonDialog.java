// Stand-in for the gdx-dialogs library's GDXButtonDialog.
package de.tomgrill.gdxdialogs.core.dialogs;

import de.tomgrill.gdxdialogs.core.listener.ButtonClickListener;

public interface GDXButtonDialog {
    GDXButtonDialog setTitle(CharSequence title);

    GDXButtonDialog setMessage(CharSequence message);

    GDXButtonDialog addButton(CharSequence label);

    GDXButtonDialog setClickListener(ButtonClickListener listener);

    GDXButtonDialog build();

    GDXButtonDialog show();
}
