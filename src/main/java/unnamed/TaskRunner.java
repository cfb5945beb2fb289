/*
 * Runs tasks from many queues on a shared thread pool. A queue is in readyQueues while it has
 * future tasks and no active task, and in executingQueues while one of its tasks runs, so a queue
 * runs one task at a time. awaitTask hands out a due task or lets one thread wait for the earliest
 * due time. kickCoordinator wakes that waiting thread or starts another executeRunnable. awaitTask
 * and kickCoordinator call wait and notify, so callers must hold this runner's lock.
 */
package unnamed;

import java.util.ArrayList;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.logging.Logger;

public final class TaskRunner {
	
	public static final TaskRunner INSTANCE;
	public static final Logger LOGGER;
	
	static {
		TaskBackend backend = new TaskBackend();
		// With no core threads and a SynchronousQueue, each execute either reuses an idle thread
		// or starts a new one, and idle threads end after 60 seconds.
		backend.executor = new ThreadPoolExecutor(0, Integer.MAX_VALUE, 60, TimeUnit.SECONDS, new SynchronousQueue<Runnable>(), new NamedThreadFactory(Util.NAME_PREFIX + " TaskRunner", true));
		INSTANCE = new TaskRunner(backend);
		LOGGER = Logger.getLogger(TaskRunner.class.getName());
	}
	
	
	public final TaskBackend backend;
	public final ArrayList executingQueues;
	public boolean coordinatorWaiting;
	/** 
	 * Guarded by {@code this}.
	 */
	public int nextQueueId;
	public final ArrayList readyQueues;
	public final TaskRunnable executeRunnable;
	public long nextExecuteNanoTime;
	
	public TaskRunner(TaskBackend backend) {
		this.backend = backend;
		// Queue ids count up from 10000, and newQueue takes the next one under the lock.
		this.nextQueueId = 10000;
		this.executingQueues = new ArrayList();
		this.readyQueues = new ArrayList();
		this.executeRunnable = new TaskRunnable(6, this);
	}

	public final TaskQueue newQueue() {
		int id;
		synchronized (this) {
			id = nextQueueId++;
		}
		return new TaskQueue(this, StringFormatter.format(id, "Q"));
	}

	public final void kickCoordinator(TaskQueue queue) {
		queue.getClass();
		// A queue with a running task is kept out of readyQueues, and finishTask adds it back when
		// that task ends.
		if (queue.activeTask == null) {
			if (!queue.futureTasks.isEmpty()) {
				if (!readyQueues.contains(queue)) {
					readyQueues.add(queue);
				}
			}
			else {
				readyQueues.remove(queue);
			}
		}
		// A waiting coordinator is woken so it recomputes its wait. Otherwise a pool thread is
		// started to run executeRunnable.
		if (coordinatorWaiting) {
			notify();
		}
		else {
			backend.executor.execute(executeRunnable);
		}
	}

	public final Task awaitTask() {
		while (!readyQueues.isEmpty()) {
			long now = System.nanoTime();
			long delayNanos = Long.MAX_VALUE;
			int i = 0;
			Task readyTask = null;
			int multipleReady = 0;
			int size = readyQueues.size();
			while (i < size) {
				// Only the first future task of each ready queue is a candidate.
				Task candidate = (Task) ((TaskQueue) readyQueues.get(i)).futureTasks.get(0);
				i++;
				// Clamped at 0, so a task due at or before now counts as ready. Due time 50 with
				// now 80 gives 0.
				long maxDelayNanos = Math.max(0, candidate.nextExecuteNanoTime - now);
				if (maxDelayNanos <= 0) {
					// A second due task stops the scan and marks that another thread is needed.
					if (readyTask != null) {
						multipleReady = 1;
						break;
					}
					readyTask = candidate;
				}
				else delayNanos = Math.min(maxDelayNanos, delayNanos);
			}
			
			if (readyTask != null) {
				readyTask.nextExecuteNanoTime = -1L;
				TaskQueue queue = readyTask.queue;
				queue.getClass();
				queue.futureTasks.remove(readyTask);
				readyQueues.remove(queue);
				queue.activeTask = readyTask;
				executingQueues.add(queue);
				// Another executeRunnable starts when a second task was due, or when other queues
				// are ready and no thread is waiting on them.
				if (multipleReady != 0 || !coordinatorWaiting && !readyQueues.isEmpty()) {
					backend.executor.execute(executeRunnable);
				}
				return readyTask;
			}
			else {
				if (coordinatorWaiting) {
					// Another thread is already waiting. It is woken only if the new earliest due
					// time comes before the time it waits for, and this thread returns null.
					if (delayNanos < nextExecuteNanoTime - now) {
						notify();
					}
					return null;
				}
				coordinatorWaiting = true;
				nextExecuteNanoTime = now + delayNanos;
				try {
					// Splits the delay for wait(millis, nanos): 2,500,000 ns becomes 2 ms and
					// 500,000 ns.
					long waitMillis = delayNanos / 1000000L;
					long waitNanos = delayNanos - 1000000L * waitMillis;
					if (waitMillis > 0 || delayNanos > 0) {
						wait(waitMillis, (int) waitNanos);
					}
				}
				catch (InterruptedException e) {
					// When interrupted, cancelAll is called on every executing and ready queue,
					// and ready queues left with no future tasks are dropped.
					int i1 = executingQueues.size() - 1;
					while (-1 < i1) {
						((TaskQueue) executingQueues.get(i1)).cancelAll();
						--i1;
					}
					i1 = readyQueues.size() - 1;
					while (-1 < i1) {
						TaskQueue readyQueue = (TaskQueue) readyQueues.get(i1);
						readyQueue.cancelAll();
						if (readyQueue.futureTasks.isEmpty()) {
							readyQueues.remove(i1);
						}
						--i1;
					}
				}
				finally {
					// The flag clears however the wait ends, and the outer loop then scans again.
					coordinatorWaiting = false;
				}
			}
		}
		return null;
	}

	public final void runTask(Task task) {
		Thread thread = Thread.currentThread();
		String threadName = thread.getName();
		// The thread carries the task's name while the task runs, and its earlier name is restored
		// afterwards, whether the task returns or throws.
		thread.setName(task.name);
		long delayNanos;
		try {
			delayNanos = task.runOnce();
		}
		catch (Throwable th) {
			synchronized (this) {
				// A throwing task is finished with -1 under the lock, so it is not rescheduled and
				// its queue is released before the throwable propagates.
				finishTask(task, -1L);
			}
			thread.setName(threadName);
			throw th;
		}
		synchronized (this) {
			finishTask(task, delayNanos);
		}
		thread.setName(threadName);
	}

	public final void finishTask(Task task, long delayNanos) {
		TaskQueue queue = task.queue;
		queue.getClass();
		// Only the queue's active task may be finished. Any other task fails the check.
		if (queue.activeTask == task) {
			boolean cancelActive = queue.cancelRequested;
			queue.cancelRequested = false;
			queue.activeTask = null;
			executingQueues.remove(queue);
			// A returned delay of -1, a cancel requested while the task ran, or a shut-down queue
			// ends the task. Otherwise it is rescheduled after delayNanos.
			if (delayNanos != -1L && !cancelActive && !queue.shutdown) {
				queue.reschedule(task, delayNanos, true);
			}
			// The queue returns to readyQueues only while it still has future tasks.
			if (!queue.futureTasks.isEmpty()) {
				readyQueues.add(queue);
			}
			return;
		}
		ErrorLog.fail("Check failed.");
	}

}
