/*
 * Callback taking a PatternOffsetEvent, which holds a source and new offsets.
 */
package jalveza.gui.surfaceeditor.animation;

public
interface PatternOffsetListener {

	/***********************/
	public void
	offsetChanged(PatternOffsetEvent ev);
	/***********************/

} /// interface PatternOffsetListener
