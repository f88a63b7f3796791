/*
 * Carries a source object and a new x and y offset, set by the constructor and read through
 * accessors, for delivery to a PatternOffsetListener's offsetChanged.
 */
package jalveza.gui.surfaceeditor.animation;

public final
class PatternOffsetEvent  {

	Object	source;
	int	new_offset_x;
	int	new_offset_y;


	//////////
	//////////

	public final
	Object	source() { return source; }

	public final
	int	new_offset_x() { return new_offset_x; }

	public final
	int	new_offset_y() { return new_offset_y; }


	/*****************/
	public
	PatternOffsetEvent(Object source, int new_offset_x,int new_offset_y)
	{
		this.source		= source;
		this.new_offset_x	= new_offset_x;
		this.new_offset_y	= new_offset_y;
	}
	/*****************/

} /// class PatternOffsetEvent
