package cat.cis.tuf.common.scheduler;

/**
 * States of a task, and of the scheduler itself. Compare them with ==.
 */
public class TaskState
{
	/** Due to run when its next run comes. */
	public static final TaskState WAITING = new TaskState("WAITING");
	/** Running now. */
	public static final TaskState RUNNING = new TaskState("RUNNING");
	/** Not run until resumed. */
	public static final TaskState SUSPENDED = new TaskState("SUSPENDED");

	private final String name;

	private TaskState(String name) { this.name = name; }

	public String toString() { return name; }
}
