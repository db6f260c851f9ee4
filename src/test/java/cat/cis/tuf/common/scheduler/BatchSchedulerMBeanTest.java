/*
 * Exercises the batch scheduler: a task that counts its runs is added to the BatchScheduler
 * singleton directly, and its state is then read and changed through the scheduler MBean. Because
 * runs happen only on scans, the tests poll until a later scan has finished before checking
 * counts. The scheduler is shared by all tests in the JVM, so each test deletes or removes the
 * task it added.
 */
package cat.cis.tuf.common.scheduler;

import cat.cis.tuf.mbean.Started;

import java.util.Properties;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class BatchSchedulerMBeanTest
{
	/**
	 * The counter is written by the scheduler's thread, so both the increment and runs() lock this
	 * array; a one-element array lets the anonymous Runnable change it.
	 */
	private final int[] runs = new int[1];

	private final Task task = new Task("counter", "counts its runs", "test", new Runnable() {
		public void run() {
			synchronized (runs) {
				runs[0]++;
			}
		}
	}, 10);

	private int runs()
	{
		synchronized (runs) {
			return runs[0];
		}
	}

	private Properties detail() throws Exception
	{
		return (Properties) Started.call(BatchSchedulerMBean.NAME, "getTaskDetail", new Object[] { new Integer(task.getTaskId()) });
	}

	/**
	 * Polls every 50 ms until the last scan started strictly after time and no scan is running,
	 * and fails after 10 s. Passing now + 20 needs a scan that begins at least 21 ms from now;
	 * passing now only lets a scan in progress finish, so a count taken afterwards is settled.
	 */
	private void waitForScanAfter(long time) throws Exception
	{
		long deadline = System.currentTimeMillis() + 10000;
		while (BatchScheduler.getInstance().getLastScan().getTime() <= time || BatchScheduler.getInstance().getState() == TaskState.RUNNING) {
			assertTrue("no scan", System.currentTimeMillis() < deadline);
			Thread.sleep(50);
		}
	}

	private void call(String operation) throws Exception
	{
		Started.call(BatchSchedulerMBean.NAME, operation, new Object[] { new Integer(task.getTaskId()) });
	}

	@Test
	public void runsSuspendsResumesAndDeletesATask() throws Exception
	{
		Properties scheduler = (Properties) Started.get(BatchSchedulerMBean.NAME, "SchedulerDetail");
		assertTrue(scheduler.containsKey("state") && scheduler.containsKey("nextScan") && scheduler.containsKey("lastScan"));

		BatchScheduler.getInstance().addTask(task);
		String id = Integer.toString(task.getTaskId());
		assertEquals("counter", ((Properties) Started.get(BatchSchedulerMBean.NAME, "Tasks")).getProperty(id));
		waitForScanAfter(System.currentTimeMillis() + 20);
		assertTrue(runs() > 0);
		assertFalse(detail().getProperty("lastRun").length() == 0);

		call("suspendTask");
		assertEquals("SUSPENDED", detail().getProperty("state"));
		// The first wait settles any scan already under way, so the count taken next includes runs
		// from before the suspend took effect.
		waitForScanAfter(System.currentTimeMillis());
		int suspended = runs();
		waitForScanAfter(System.currentTimeMillis() + 20);
		assertEquals(suspended, runs());

		call("resumeTask");
		assertEquals("WAITING", detail().getProperty("state"));
		// Resuming a task that is already WAITING throws IllegalStateException, which failure
		// unwraps from the MBean server's wrapper.
		assertTrue(Started.failure(BatchSchedulerMBean.NAME, "resumeTask", new Object[] { new Integer(task.getTaskId()) }) instanceof IllegalStateException);
		waitForScanAfter(System.currentTimeMillis() + 20);
		assertTrue(runs() > suspended);

		call("deleteTask");
		assertFalse(((Properties) Started.get(BatchSchedulerMBean.NAME, "Tasks")).containsKey(id));
		waitForScanAfter(System.currentTimeMillis());
		int deleted = runs();
		waitForScanAfter(System.currentTimeMillis() + 20);
		assertEquals(deleted, runs());
		// Once deleted, the id is unknown to getTaskDetail and the call fails with this exact
		// message.
		assertEquals("TaskId=" + task.getTaskId() + " not found", Started.failure(BatchSchedulerMBean.NAME, "getTaskDetail", new Object[] { new Integer(task.getTaskId()) }).getMessage());
	}

	@Test
	public void aFailingTaskStaysScheduled() throws Exception
	{
		Task failing = new Task("failing", "throws", "test", new Runnable() {
			public void run() {
				throw new IllegalStateException("task failure");
			}
		}, 10);
		// The task's exception must not stop it: after a scan it has a last run time and is back
		// in WAITING.
		BatchScheduler.getInstance().addTask(failing);
		waitForScanAfter(System.currentTimeMillis() + 20);
		assertTrue(failing.getLastRun() != null);
		assertEquals(TaskState.WAITING, failing.getState());
		// Removed here because the singleton would otherwise keep running it in later tests.
		BatchScheduler.getInstance().removeTask(failing);
	}
}
