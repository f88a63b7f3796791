/*
 * Plays animation groups onto an AnimationHandleComponent, keeping one PlayerThread per group id
 * in the threads map. play_all starts a periodic thread for each autostarted group, while
 * play_group runs one pass of a single group and restores its initial display when it ends.
 * shadow_play draws, without any thread, the display as it stands after a given pattern. Each
 * thread walks its group's patterns, waiting per pattern and applying offsets, base surfaces and
 * group layers, and it may start other groups. A group with the exclusive option sets in_exclusive
 * under the Player monitor, which makes the other threads drop their layers until its pass ends,
 * and every event reaches the PlayerListeners on a thread of its own.
 */
package jalveza.gui.surfaceeditor.animation;

import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import jalveza.core.Shell;
import jalveza.core.Surface;
import jalveza.core.animation.AnimGroup;
import jalveza.core.animation.AnimPattern;

public
class Player {

	/**
	 * Source of surface images, looked up by Integer id in get_surfaces().
	 */
	Shell	shell;
	/**
	 * Surface shown when no base pattern applies or when a pattern's surface id has no entry.
	 */
	int	base_surface_id;
	AnimationHandleComponent	ahc;
	/**
	 * Every PlayerThread is created in this group, so count_active_threads can find them.
	 */
	ThreadGroup	thread_group;
	/**
	 * Maps a group id (Integer) to its PlayerThread, at most one per id; it is also locked
	 * explicitly wherever a read and a change must go together.
	 */
	Map		threads;
	List		player_listeners;
	/**
	 * Set while an exclusive group plays a pass; it is written under the Player monitor and makes
	 * non-exclusive threads skip or abandon their passes.
	 */
	boolean		in_exclusive;


	/*****************/
	public void
	addPlayerListener(PlayerListener listener)
	{
		// Duplicates are ignored, so a listener gets each event once.
		if (!player_listeners.contains(listener))
			player_listeners.add(listener);
	}
	/*****************/



	/*****************/
	public void
	removePlayerListener(PlayerListener listener)
	{
		player_listeners.remove(listener);
	}
	/*****************/



	/*****************/
	public void
	play_all()
	{
		// With no group, this ends every thread, removes all group layers and resets the offset to
		// 0,0 and the base to base_surface_id.
		shadow_play(-1,-1); /// to reset some stuff

		emit_event(new PlayerEvent(this, PlayerEvent.BEGAN_ALL));
		Iterator ite = ahc.animation().iterator();
		while (ite.hasNext()) {
			AnimGroup group = (AnimGroup) ite.next();
			// Only autostarted groups run here; the others wait for a start or alternativestart
			// pattern.
			if (!group.is_autostarted()) continue;

			// Periodic is only a request, as the constructor turns it off for a group that is not
			// periodic; these threads may start further groups.
			PlayerThread thread = new PlayerThread(group,
							       false/*no start*/,
							       false/*no cleanup*/,
							       true/*periodic*/);
			threads.put(new Integer(group.id()), thread);
			thread.start();
		}
		cleanup_dead_threads();
	}
	/*****************/



	/*****************/
	public void
	play_group(int group_id)
	{
		AnimGroup group = ahc.animation().group(group_id);
		// Ends all threads and shows the group as before its first pattern, keeping only this
		// group's layer.
		shadow_play(group_id,-1);

		emit_event(new PlayerEvent(this, PlayerEvent.BEGAN_ALL));

		// With no_start true this thread starts no other groups; it restores the initial display
		// at its end and plays a single pass, then holds the last pattern until terminated.
		PlayerThread thread = new PlayerThread(group,
						       true/*no start*/,
						       true/*cleanup*/,
						       false/*not periodic*/);
		threads.put(new Integer(group_id), thread);
		thread.start();
		cleanup_dead_threads();
	}
	/*****************/



	/*****************/
	public void
	stop_group(int group_id)
	{
		// The entry is taken out under the map lock, and the thread joined outside it, as the
		// thread may wait for that lock to start another group.
		PlayerThread thread;
		synchronized (threads) {
			Integer id = new Integer(group_id);
			thread = (PlayerThread) threads.remove(id);
		}
		if (thread != null) {
			thread.terminate();
		}
	}
	/*****************/



	/*****************/
	public boolean
	is_playing(int group_id)
	{
		// True only if the group has a map entry and its thread is still running; a finished
		// thread whose entry remains counts as not playing.
		PlayerThread thread = (PlayerThread) threads.get(new Integer(group_id));
		boolean playing = false;
		if (thread != null) {
			if (thread.isAlive()) {
				playing = true;
			}
		}

		return playing;
	}
	/*****************/



	/*****************/
	public boolean
	is_playing()
	{
		boolean playing = false;

		if (count_active_threads() > 0)
			playing = true;

		return playing;
	}
	/*****************/



	/*****************/
	public void
	cleanup_dead_threads()
	{
		// Locked so the iteration does not race with threads that put new entries when starting
		// other groups.
		synchronized (threads) {
			Iterator ite = threads.entrySet().iterator();
			while (ite.hasNext()) {
				Map.Entry entry = (Map.Entry) ite.next();
				PlayerThread thread = (PlayerThread) entry.getValue();
				if (!thread.isAlive()) ite.remove();
			}
		}
	}
	/*****************/



	/*****************/
	public int
	count_active_threads()
	{
		// Thread.enumerate drops threads that do not fit and activeCount is only an estimate, so
		// ten spare slots are added; unused slots stay null.
		Thread [] array = new Thread [thread_group.activeCount()+10];
		thread_group.enumerate(array);
		int count = 0;
		for (int i = 0; i < array.length; i++) {
			// Event dispatch threads started from a PlayerThread inherit this thread group, so
			// only PlayerThread instances are counted.
			if (array[i] != null
			    && array[i] instanceof PlayerThread)
				count++;
		}

		return count;
	}
	/*****************/



	/*****************/
	public void
	stop_all()
	{
		terminate_threads();
	}
	/*****************/



	/*****************/
	protected void
	terminate_threads()
	{
		// Each terminate joins its thread outside the map lock, which the thread may wait for;
		// the map is taken again until no thread that an ending one started is left.
		while (true) {
			Vector list;
			synchronized (threads) {
				if (threads.isEmpty()) break;
				list = new Vector(threads.values());
				threads.clear();
			}
			Iterator ite = list.iterator();
			while (ite.hasNext()) {
				PlayerThread thread = (PlayerThread) ite.next();
				thread.terminate();
			}
		}
	}
	/*****************/



	/*****************/
	protected synchronized void
	acquire_exclusive_lock()
	{
		// Called with the Player monitor held from PlayerThread.run; the flag is set before the
		// interrupts so each woken thread sees it.
		in_exclusive = true;
		synchronized (threads) {
			Iterator ite = threads.values().iterator();
			while (ite.hasNext()) {
				PlayerThread thread = (PlayerThread) ite.next();
				// The exclusive thread itself is not interrupted.
				if (Thread.currentThread() != thread)
					thread.interrupt();
			}
		}
	}
	/*****************/



	/*****************/
	public void
	shadow_play(int group_id, final int pattern_id)
	{
		shadow_play(group_id,pattern_id,true);
	}
	/*****************/



	//////////
	//////////

	/*****************/
	public void
	shadow_play(int group_id, final int pattern_id,
		    boolean cleanup_all)
	{
		AnimGroup	group = null;
		AnimPattern	pattern = null;

		// A negative group id means no group; a pattern id is used only with a group, and must
		// then be a valid index in it.
		if (group_id >= 0) {
			group = ahc.animation().group(group_id);

			if (pattern_id >= 0)
				pattern = group.get(pattern_id);
		}

		// With cleanup_all false, as when a finishing thread restores its own group, other threads
		// and layers are left alone.
		if (cleanup_all) {
			terminate_threads();

			if (group_id >= 0)
				ahc.remove_group_layers_except(group_id);
			else
				ahc.remove_group_layers();
		}


		/// offset
		{
			int base_x = 0;
			int base_y = 0;

			// Scans back from pattern_id for the latest move: for patterns move(5,3), a layer
			// pattern and move(7,0), pattern_id 1 gives 5,3, and pattern_id -1 skips the loop and
			// gives 0,0.
			for (int i = pattern_id; i >= 0; i--) {
				AnimPattern pat = group.get(i);

				if (pat.method().equals("move")) {
					base_x = pat.offset_x();
					base_y = pat.offset_y();
					break;
				}
			}

			ahc.offset(base_x,base_y);
		}


		/// base
		{
			int surface_id = base_surface_id;

			// The latest base pattern up to pattern_id picks the surface; an id with no entry
			// falls back to base_surface_id.
			for (int i = pattern_id; i >= 0; i--) {
				AnimPattern pat = group.get(i);

				if (pat.method().equals("base")) {
					surface_id = pat.surface_id();
					break;
				}
			}

			Surface surface = (Surface) shell.
				get_surfaces().get(new Integer(surface_id));
			if (surface == null)
				surface = (Surface) shell.
					get_surfaces().get(new Integer(base_surface_id));

			ahc.base_surface(surface.image());
		}


		/// group layer
		{
			int layer_surface_id = -1;
			int x = 0;
			int y = 0;

			// The latest layer-making pattern up to pattern_id gives surface and position; without
			// one, id -1 is looked up and a missing surface clears the layer.
			for (int i = pattern_id; i >= 0; i--) {
				AnimPattern pat = group.get(i);

				if (pat.does_make_group_layer()) {
					layer_surface_id = pat.surface_id();
					x = pat.offset_x();
					y = pat.offset_y();
					break;
				}
			}

			Surface layer_surface = (Surface) shell.
				get_surfaces().get(new Integer(layer_surface_id));
			if (layer_surface == null) {
				ahc.group_layer(group_id,null,0,0);
			}
			else {
				ahc.group_layer(group_id,
						layer_surface.image(),
						x,y);
			}
		}


		// Chooses which layer is active from the kind of pattern shown.
		if (pattern != null && pattern.method().equals("move")) {
			ahc.activate_base_surface();
		}
		else if (pattern != null && pattern.does_make_group_layer()) {
			ahc.activate_group_layer(group_id);
		}
		else {
			ahc.active(AnimationHandleComponent.NOTHING_IS_ACTIVE);
		}
	}
	/*****************/



	/*****************/
	protected void
	emit_event(final PlayerEvent ev)
	{
		// Each event runs on a new thread, so listeners never block the player and two events may
		// reach a listener in either order; an unknown type throws on that thread, not the
		// caller's.
		Runnable runnable = new Runnable() {
			public final void
			run()
			{
				// A copy, as listeners may be added or removed meanwhile.
				Iterator ite = new Vector(player_listeners).iterator();
				while (ite.hasNext()) {
					PlayerListener listener = (PlayerListener) ite.next();

					if (ev.type() == PlayerEvent.BEGAN_ALL) {
						listener.playerBeganAll(ev);
					}
					else if (ev.type() == PlayerEvent.ENDED_ALL) {
						listener.playerEndedAll(ev);
					}
					else if (ev.type() == PlayerEvent.BEGAN_GROUP) {
						listener.playerBeganGroup(ev);
					}
					else if (ev.type() == PlayerEvent.ENDED_GROUP) {
						listener.playerEndedGroup(ev);
					}
					else if (ev.type() == PlayerEvent.CHANGED_PATTERN) {
						listener.playerChangedPattern(ev);
					}
					else {
						throw new RuntimeException("Unknown type: "+
									   ev.type());
					}
				}
			}
		};
		Thread thread = new Thread(runnable);
		thread.start();
	}
	/*****************/



	//////////
	//////////

	/*****************/
	protected
	class PlayerThread extends Thread {

		final Player	player;
		/**
		 * Volatile, as terminate sets it from another thread and run polls it between sleeps.
		 */
		volatile boolean  flag_term;

		AnimGroup	group;
		/**
		 * When true, start and alternativestart patterns are skipped.
		 */
		boolean		no_start;
		/**
		 * When true, run calls shadow_play with pattern -1 at its end to restore the group's
		 * initial display.
		 */
		boolean		cleanup;
		boolean		periodic;

		public final boolean
		periodic() { return periodic; }


		public
		PlayerThread(AnimGroup group,
			     boolean no_start,
			     boolean cleanup,
			     boolean periodic)
		{
			super(thread_group,
			      "PlayerThread (Group: "+
			      group.id()+
			      ')');

			this.player	= Player.this;
			this.group	= group;
			this.no_start	= no_start;
			this.cleanup	= cleanup;
			this.periodic	= periodic;

			// A group that is not periodic is never looped, whatever was asked.
			if (!group.is_periodic()) this.periodic = false;

			setPriority(Thread.MIN_PRIORITY);
		}


		/*****************/
		public void
		run()
		{
			emit_event(new PlayerEvent(player, PlayerEvent.BEGAN_GROUP,
						   group.id()));

			/// check an option
			boolean is_exclusive = false;
			// The option string exclusive makes each pass of this group hold in_exclusive.
			if (group.option() != null) {
				if (group.option().equals("exclusive"))
					is_exclusive = true;
			}
			boolean played_once = false;

			// Each turn of this loop is one pass over the group's patterns.
			while (!flag_term) {
				if (periodic) {
					/// check an interval parameter
					String interval = group.interval();
					double prob = 0;

					// Waits in one-second steps, drawing once a second against the interval's
					// chance: sometimes 0.5, rarely 0.25, random 1 over interval_arg (4 gives
					// 0.25, while 0 or less never fires) and always 1.0.
					while (!flag_term) {
						if (interval.equals("sometimes"))
							prob = 0.5;
						else if (interval.equals("rarely"))
							prob = 0.25;
						else if (interval.equals("random")) {
							if (group.interval_arg() <= 0) {
								prob = 0;
							}
							else {
								prob = 1.0/(group.interval_arg());
							}
						}
						else if (interval.equals("always"))
							prob = 1.0;
						else {
							throw new RuntimeException("Unknown interval: "+
										   interval);
						}

						if (Math.random() < prob) break;
						try { sleep(1000); } catch (InterruptedException ex) {}
					}

					// While another group holds the exclusive flag, the pass is skipped and the
					// wait starts again.
					synchronized (player) {
						if (player.in_exclusive) continue;
						if (is_exclusive) {
							// Interrupts every other player thread, so that sleeping players
							// notice in_exclusive.
							player.acquire_exclusive_lock();
						}
					}
				}
				else if (played_once) {
					// A non-periodic group plays only one pass.
					break;
				}
				played_once = true;

				for (int i = 0; i < group.size(); i++) {
					AnimPattern pattern = group.get(i);
					String method = pattern.method();

					if (flag_term) break;
					// An exclusive pass elsewhere makes this group clear its layer and give up the
					// rest of its pass.
					if (!is_exclusive && player.in_exclusive) {
						player.ahc.group_layer(group.id(),null,0,0);
						break;
					}

					// The pattern's index is announced before its delay, and its effect is applied
					// after it.
					emit_event(new PlayerEvent(player, PlayerEvent.CHANGED_PATTERN,
								   group.id(), i));

					/// sleep
					if (pattern.does_sleep()) {
						try {
							sleep(pattern.interval());
						}
						catch (InterruptedException ex) {
							// An interrupt without termination, as from acquire_exclusive_lock,
							// cuts the delay short, and the pattern is still applied.
							if (flag_term) break;
						}
					}

					if (method.equals("move")) {
						/// offset
						player.ahc.offset(pattern.offset_x(),pattern.offset_y());
					}
					else if (method.equals("base")) {
						/// base
						Surface surface = (Surface) player.shell.
							get_surfaces().get(new Integer(pattern.surface_id()));
						if (surface == null)
							surface = (Surface) player.shell.
								get_surfaces().get(new Integer(player.base_surface_id));
						player.ahc.base_surface(surface.image());
					}
					else if (pattern.does_make_group_layer()) {
						// Id -1 clears the layer and ends this pass.
						if (pattern.surface_id() == -1) {
							/// q.v. pseudo group surfaces
							player.ahc.group_layer(group.id(),null,0,0);
							break;
						}
						else if (pattern.surface_id() == -2) {
							/// q.v. pseudo group surfaces
							player.ahc.group_layer(group.id(),null,0,0);
							// Id -2 also ends every thread, this one included: terminate on itself
							// only sets the flag, and the other threads are joined.
							player.terminate_threads();
							break;
						}
						else {
							Surface surface = (Surface) player.shell.
								get_surfaces().get(new Integer(pattern.surface_id()));
							player.ahc.group_layer(group.id(),
									       (surface == null) ?
									       (null) : (surface.image()),
									       pattern.offset_x(),
									       pattern.offset_y());
						}
					}
					else if (method.equals("start")) {
						// A started group replaces any running thread of the same id.
						if (!no_start) start(pattern.start_id());
					}
					else if (method.equals("alternativestart")) {
						if (!no_start) {
							Vector ids = pattern.alternative_ids();
							if (ids != null && ids.size() > 0) {
								// Integer.MAX_VALUE times a value in [0,1) never exceeds int, so
								// the index stays in 0..size-1; the group started is the id
								// that stands at that index.
								int index = (int) (Integer.MAX_VALUE * Math.random())
									% ids.size();
								start(((Integer) ids.get(index)).intValue());
							}
						}
					}

					// A non-periodic group holds its last pattern on screen, waking every ten
					// seconds, until terminated.
					if (!periodic && i == group.size()-1) {
						while (!flag_term) {
							try {
								sleep(10000);
							}
							catch (InterruptedException ex) {}
						}
					}
				} /// for


				// Cleared after each pass so the other threads resume.
				if (is_exclusive) {
					synchronized (player) {
						player.in_exclusive = false;
					}
				}
			} /// while (!flag_term)


			if (cleanup) {
				/// restore the group's initial display
				player.shadow_play(group.id(),-1,false);
			}

			emit_event(new PlayerEvent(player, PlayerEvent.ENDED_GROUP,
						   group.id()));

			// This thread is still alive here, so a count of one means it is the last player
			// thread.
			if (player.count_active_threads() == 1) {
				emit_event(new PlayerEvent(player, PlayerEvent.ENDED_ALL));
			}
		}
		/*****************/



		/*****************/
		private final void
		start(int id)
		{
			AnimGroup target = player.ahc.animation().group(id);
			if (target != null) {
				// A running thread for the target group is ended, so each group id has at most
				// one thread; the new one replaces it and starts under the map lock, and the old
				// one is joined outside it.
				PlayerThread old;
				// Periodic is dropped by the constructor for a group that is not periodic;
				// no_start false lets chains of starts continue.
				PlayerThread thread = new PlayerThread(target,
								       false/*no start*/,
								       false/*no cleanup*/,
								       true);
				synchronized (player.threads) {
					old = (PlayerThread) player.threads.put(new Integer(target.id()), thread);
					thread.start();
				}
				if (old != null) {
					old.terminate();
				}
			}
		}
		/*****************/




		/*****************/
		public void
		terminate()
		{
			// A thread that has already finished is left alone, so a second call returns at once.
			if (!isAlive()) return;

			flag_term = true;

			// Another thread interrupts and joins, retrying if its own wait is interrupted, so on
			// return this thread has ended.
			if (this != Thread.currentThread()) {
				while (true) {
					interrupt();  /// wake it from sleep
					try {
						join();
						break;
					}
					catch (InterruptedException ex) {}
				}
			}
			else {
				/// the thread terminates itself
				interrupt();
			}
		}
		/*****************/

	} /// class PlayerThread
	/*****************/



	//////////
	//////////

	/*****************/
	public
	Player(Shell shell, int base_surface_id, AnimationHandleComponent ahc)
	{
		this.shell 	= shell;
		this.base_surface_id	= base_surface_id;
		this.ahc	= ahc;
		// The map and listener list are a Hashtable and a Vector, whose single calls are
		// synchronized.
		this.thread_group = new ThreadGroup("Player Threads");
		this.threads = new Hashtable();
		this.player_listeners = new Vector();
	}
	/*****************/

} /// class Player
