package cat.cis.tuf.common.scheduler;

import cat.cis.tuf.mbean.TUFMBean;

import java.util.Properties;

/**
 * MBean for manipulating and monitoring batch backgroud tasks AND/OR the Scheduler itself.
 */
public interface BatchSchedulerMBean extends TUFMBean {

	/**
	 * BatchSchedulerMBeanImpl passes this to the TUFMBeanImpl constructor. getTasks() returns task
	 * ids as decimal String keys, while the per-task methods take an Integer. Callers must convert
	 * each key, for example with Integer.valueOf, before calling them.
	 */
	public static final String NAME = "TUFBatchSchedulerMBean";

	/**
	 * @return Properties containing details about this Scheduler.
	 */
	public Properties getSchedulerDetail();


	/**
	 * @return Properties list of tasks the Scheduler is managing, mapping task id to task name.
	 */
	public Properties getTasks();


	/**
	 * Retrieves specified task details.
	 * @param taskId Integer task id.
	 * @return Properties containing details about specified task.
	 */
	public Properties getTaskDetail(Integer taskId);


	/**
	 * Convenience method to get details on all current managed tasks.
	 * @return Properties[] containing details for each task.
	 * @see #getTaskDetail(Integer)
	 */
	public Properties[] getAllTaskDetails();


	/**
	 * Suspends specified task from executing.
	 * @param taskId Integer task id of task to suspend.
	 */
	public void suspendTask(Integer taskId);


	/**
	 * Resumes specified suspended task.
	 * @param taskId Integer task id of task to resume.
	 * @throws IllegalStateException if specified task is not in SUSPENDED state.
	 */
	public void resumeTask(Integer taskId);


	/**
	 * Removes task from background queue completely.
	 * @param taskId Integer task id of task to remove.
	 */
	public void deleteTask(Integer taskId);


}
