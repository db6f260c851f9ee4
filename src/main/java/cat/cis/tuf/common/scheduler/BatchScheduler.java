package cat.cis.tuf.common.scheduler;

import java.util.Date;
import java.util.Enumeration;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

/**
 * Runs background tasks: a scan every SCAN_INTERVAL milliseconds runs each WAITING task whose
 * next run has come.
 */
public class BatchScheduler
{
	private static final long SCAN_INTERVAL = 1000;

	private static BatchScheduler instance;

	private final Vector tasks = new Vector();
	private TaskState state = TaskState.WAITING;
	private Date lastScan = new Date();
	private Date nextScan = new Date(lastScan.getTime() + SCAN_INTERVAL);

	private BatchScheduler()
	{
		new Timer("BatchScheduler", true).schedule(new TimerTask() {
			public void run() { scan(); }
		}, SCAN_INTERVAL, SCAN_INTERVAL);
	}

	public static synchronized BatchScheduler getInstance()
	{
		if (instance == null)
			instance = new BatchScheduler();
		return instance;
	}

	public void addTask(Task task) { tasks.addElement(task); }

	public void removeTask(Task task) { tasks.removeElement(task); }

	/**
	 * @return Enumeration of the tasks, in the order they were added.
	 */
	public Enumeration getTasks() { return ((Vector) tasks.clone()).elements(); }

	/**
	 * @return RUNNING during a scan, WAITING between scans.
	 */
	public synchronized TaskState getState() { return state; }

	public synchronized Date getLastScan() { return lastScan; }

	public synchronized Date getNextScan() { return nextScan; }

	void scan()
	{
		Date now = new Date();
		synchronized (this) {
			state = TaskState.RUNNING;
			lastScan = now;
			nextScan = new Date(now.getTime() + SCAN_INTERVAL);
		}
		Enumeration enumeration = getTasks();
		while (enumeration.hasMoreElements()) {
			Task task = (Task) enumeration.nextElement();
			// a task deleted during this scan does not run
			if (tasks.contains(task))
				task.runIfDue(now);
		}
		synchronized (this) {
			state = TaskState.WAITING;
		}
	}
}
