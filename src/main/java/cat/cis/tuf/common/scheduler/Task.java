package cat.cis.tuf.common.scheduler;

import cat.cis.tuf.common.logging.FatalEvent;

import java.util.Date;

/**
 * A background task: work that BatchScheduler runs every interval while the task is WAITING.
 */
public class Task
{
	private static int lastTaskId = 0;

	private final int taskId;
	private final String name;
	private final String description;
	private final String owner;
	private final Runnable work;
	private final long interval;
	private TaskState state = TaskState.WAITING;
	private Date nextRun;
	private Date lastRun;

	/**
	 * @param work what the task runs.
	 * @param interval milliseconds from one run to the next; the first run comes one interval
	 * after the task is made.
	 */
	public Task(String name, String description, String owner, Runnable work, long interval)
	{
		synchronized (Task.class) {
			taskId = ++lastTaskId;
		}
		this.name = name;
		this.description = description;
		this.owner = owner;
		this.work = work;
		this.interval = interval;
		nextRun = new Date(System.currentTimeMillis() + interval);
	}

	public int getTaskId() { return taskId; }

	public String getName() { return name; }

	public String getDescription() { return description; }

	public String getOwner() { return owner; }

	public synchronized TaskState getState() { return state; }

	public synchronized void setState(TaskState state) { this.state = state; }

	public synchronized Date getNextRun() { return nextRun; }

	/**
	 * @return when the last run started, null before the first.
	 */
	public synchronized Date getLastRun() { return lastRun; }

	/**
	 * Runs the work if the task is WAITING and its next run has come. A task suspended while it
	 * runs stays SUSPENDED; a failing run is logged and the task stays scheduled.
	 */
	void runIfDue(Date now)
	{
		synchronized (this) {
			if (state != TaskState.WAITING || nextRun.after(now))
				return;
			state = TaskState.RUNNING;
		}
		Date start = new Date();
		try {
			work.run();
		}
		catch (Throwable t) {
			new FatalEvent("tuf", 0, getClass().getName(), "runIfDue", "Task id='"+taskId+"' (name='"+name+"') FAILED.", t);
		}
		synchronized (this) {
			lastRun = start;
			nextRun = new Date(System.currentTimeMillis() + interval);
			if (state == TaskState.RUNNING)
				state = TaskState.WAITING;
		}
	}
}
