/*
 * Exposes the task list and state of the BatchScheduler singleton as management operations. Tasks
 * are identified by integer ids: getTasks maps id strings to task names, and getAllTaskDetails
 * parses those keys back into Integers to feed getTaskDetail. findTask scans the scheduler's tasks
 * one by one, recording a FatalEvent and throwing a RuntimeException when no id matches.
 * suspendTask and resumeTask move a task between TaskState.SUSPENDED and TaskState.WAITING, and
 * deleteTask removes it from the scheduler, each recording an InformationalEvent.
 */
package cat.cis.tuf.common.scheduler;

import cat.cis.tuf.common.logging.FatalEvent;
import cat.cis.tuf.common.logging.InformationalEvent;
import cat.cis.tuf.mbean.TUFMBeanImpl;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.Properties;

/**
 * MBean for manipulating and monitoring batch backgroud tasks AND/OR the Scheduler itself.
 */
public class BatchSchedulerMBeanImpl extends TUFMBeanImpl implements BatchSchedulerMBean
{

	/**
	 * Constructor. Just calls super().
	 */
	public BatchSchedulerMBeanImpl() { super(NAME); }


	//
	// -- implements BatchSchedulerMBean --
	//


	public Properties getTasks()
	{
		Properties props = new Properties();
		Enumeration tasks = BatchScheduler.getInstance().getTasks();
		while (tasks.hasMoreElements()) {
			Task task = (Task) tasks.nextElement();
			// Task id 7 becomes key "7"; if two tasks share an id, the later one's name replaces
			// the earlier.
			props.setProperty(Integer.toString(task.getTaskId()), task.getName());
		}
		return props;
	}


	public Properties getTaskDetail(Integer taskId)
	{
		Properties props = new Properties();
		Task task = findTask(taskId, "getTaskDetail");
		// The helper turns any null detail into an empty string.
		setProperty(props, "id", taskId);
		setProperty(props, "name", task.getName());
		setProperty(props, "description", task.getDescription());
		setProperty(props, "state", task.getState());
		setProperty(props, "owner", task.getOwner());
		setProperty(props, "nextRun", task.getNextRun());
		setProperty(props, "lastRun", task.getLastRun());
		return props;
	}


	private void setProperty(Properties props, String key, Object value)
	{
		Object theValue = value;
		// Properties is a Hashtable and rejects null values, so null is replaced with "" before
		// setProperty.
		if (theValue == null)
			theValue = "";
		props.setProperty(key, theValue.toString());
	}


	public Properties[] getAllTaskDetails()
	{
		ArrayList al = new ArrayList();
		// Key order comes from the Properties key set, so the details are not sorted by id.
		Iterator it = getTasks().keySet().iterator();
		while (it.hasNext()) {
			al.add(getTaskDetail(new Integer((String) it.next())));
		}
		return (Properties[]) al.toArray(new Properties[al.size()]);
	}


	/**
	 * The parameter is an int, so a null Integer from a caller throws NullPointerException during
	 * unboxing, before any search.
	 */
	private Task findTask(int taskId, String caller)
	{
		Enumeration tasks = BatchScheduler.getInstance().getTasks();
		while (tasks.hasMoreElements()) {
			Task aTask = (Task) tasks.nextElement();
			if (taskId == aTask.getTaskId())
				return aTask;
		}
		new FatalEvent("tuf", 0, getClass().getName(), caller+".findTask", "Task id='"+taskId+"' not found.");
		throw new RuntimeException("TaskId="+taskId+" not found");
	}


	public void suspendTask(Integer taskId)
	{
		Task task = findTask(taskId, "suspendTask");
		// The state is set without checking the current one, so a task in any state is forced to
		// SUSPENDED.
		task.setState(TaskState.SUSPENDED);
		new InformationalEvent("tuf", 0, getClass().getName(), "suspendTask",
			"Task id='"+taskId+"' (name='"+task.getName()+"') suspended.");
	}


	public void resumeTask(Integer taskId)
	{
		Task task = findTask(taskId, "resumeTask");
		// Only a SUSPENDED task resumes; any other state throws IllegalStateException and records
		// no event.
		if (task.getState() == TaskState.SUSPENDED) {
			task.setState(TaskState.WAITING);
			new InformationalEvent("tuf", 0, getClass().getName(), "toggleTaskState",
				"Task id='"+taskId+"' (name='"+task.getName()+"') resumed.");
		}
		else {
			throw new IllegalStateException("Cannot resume task id "+taskId+"("+task.getName()+") expected state=SUSPENDED but was "+task.getState());
		}
	}


	public void deleteTask(Integer taskId)
	{
		Task task = findTask(taskId, "deleteTask");
		// The task found by id is the object passed to removeTask.
		BatchScheduler.getInstance().removeTask(task);
		new InformationalEvent("tuf", 0, getClass().getName(), "deleteTask",
			"Task id='"+taskId+"' (name='"+task.getName()+"') deleted.");
	}


	public Properties getSchedulerDetail()
	{
		Properties props = new Properties();
		// Each value is read through a separate getInstance() call and rendered with toString.
		props.setProperty("state", BatchScheduler.getInstance().getState().toString());
		props.setProperty("nextScan", BatchScheduler.getInstance().getNextScan().toString());
		props.setProperty("lastScan", BatchScheduler.getInstance().getLastScan().toString());
		return props;
	}



}
