/*
 * Receives Player's events: Player.emit_event calls one of these five methods per listener, chosen
 * by the event type, on a thread started for that event rather than the caller's.
 */
package jalveza.gui.surfaceeditor.animation;

public
interface PlayerListener {

	/***********************/
	public void
	playerBeganAll(PlayerEvent ev);
	/***********************/


	/***********************/
	public void
	playerEndedAll(PlayerEvent ev);
	/***********************/


	/***********************/
	public void
	playerBeganGroup(PlayerEvent ev);
	/***********************/


	/***********************/
	public void
	playerEndedGroup(PlayerEvent ev);
	/***********************/


	/***********************/
	public void
	playerChangedPattern(PlayerEvent ev);
	/***********************/

} /// interface PlayerListener
