package unnamed;

/**
 * Menu events: closing, opening a named panel, a toggle's new state, a chosen index.
 */
public interface MenuCallbacks {
	void onClose();
	void onOpen(PanelKind panelKind, String menuName);
	void onToggle(boolean checked);
	void onSelect(int selection);
}
