/*
 * Carries one Player notification: its type, plus the group id for group events and also the
 * pattern index for CHANGED_PATTERN, with fields a constructor does not set left at 0.
 */
package jalveza.gui.surfaceeditor.animation;

public final
class PlayerEvent  {

	Player	player;
	int	type;
	int	group_id;
	int	pattern_id;

	//////////
	//////////

	public final
	Player	player() { return player; }

	/**
	 * One of the five constants below; Player.emit_event throws on any other value.
	 */
	public final
	int	type() { return type; }

	public final
	int	group_id() { return group_id; }

	/**
	 * Index of the pattern within its group, set only for CHANGED_PATTERN events.
	 */
	public final
	int	pattern_id() { return pattern_id; }


	//////////
	//////////

	public static final int BEGAN_ALL	= 0;
	public static final int ENDED_ALL	= 1;
	public static final int BEGAN_GROUP	= 2;
	public static final int ENDED_GROUP	= 3;
	public static final int CHANGED_PATTERN	= 4;


	/*****************/
	public
	PlayerEvent(Player player, int type)
	{
		this.player	= player;
		this.type	= type;
	}
	/*****************/



	/*****************/
	public
	PlayerEvent(Player player, int type, int group_id)
	{
		this.player	= player;
		this.type	= type;
		this.group_id	= group_id;
	}
	/*****************/



	/*****************/
	public
	PlayerEvent(Player player, int type,
		    int group_id, int pattern_id)
	{
		this.player	= player;
		this.type	= type;
		this.group_id	= group_id;
		this.pattern_id	= pattern_id;
	}
	/*****************/

} /// class PlayerEvent
