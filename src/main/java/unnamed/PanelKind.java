/*
 * Names panel kinds; design is the only constant.
 */
package unnamed;

public enum PanelKind {
	design
}
