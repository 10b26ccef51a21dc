/*
 * Runs one delayed Runnable at a time, where each runTask call cancels the pending task and starts
 * a fresh delay. A burst of calls inside the delay therefore runs only the last task, once. The
 * timer kind is chosen at construction. The synchronized methods keep starts and stops on the
 * shared timer in order.
 */
package com.rendato.util;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.TimerTask;

public class BatchedTask
{
	public enum TimerType
	{
		JAVA_UTIL_TIMER,
		JAVAX_SWING_TIMER
	};

	private static interface BatchedTimer
	{
		
		public void start(Runnable task);
		public void stop();
		
	}

	private static class UtilTimer
		implements BatchedTimer
	{
		private java.util.Timer timer = null;
		private int delay = 0;

		public UtilTimer(int delay)
		{
			this.delay = delay;
		}

		@Override
		public void start(final Runnable task)
		{
			stop();
			// The task cancels the local oneShot, not the field, because a later start or stop may
			// already have replaced or cleared the field.
			final java.util.Timer oneShot = timer = new java.util.Timer(false);
			timer.schedule(new TimerTask(){
				@Override
				public void run()
				{
					// One shot: the timer thread ends after this run, so it keeps no program alive.
					oneShot.cancel();
					task.run();
				}
			}, delay);
		}

		@Override
		public void stop()
		{
			if (timer != null)
			{
				timer.cancel();
				timer = null;
			}
		}
	}

	private static class SwingTimer
		implements BatchedTimer
	{
		private javax.swing.Timer timer = null;
		private int delay = 0;

		public SwingTimer(int delay)
		{
			this.delay = delay;
		}

		@Override
		public void start(final Runnable task)
		{
			stop();

			ActionListener al = new ActionListener(){
				@Override
				public void actionPerformed(ActionEvent e)
				{
					task.run();
				}
			};

			timer = new javax.swing.Timer(delay, al);
			// Without this the Swing timer would fire the task again after every delay.
			timer.setRepeats(false);
			timer.start();
		}

		@Override
		public void stop()
		{
			if (timer != null)
			{
				timer.stop();
				timer = null;
			}
		}
	}

	private BatchedTimer batchedTimer = null;


	public BatchedTask(TimerType type, int delay)
	{
		switch(type)
		{
		case JAVA_UTIL_TIMER:
			batchedTimer = new UtilTimer(delay);
			break;
		case JAVAX_SWING_TIMER:
			batchedTimer = new SwingTimer(delay);
			break;
		}
	}

	/**
	 * With a delay of 200 ms, calls at 0 and 150 ms cancel the first task, and only the second
	 * runs, at 350 ms.
	 */
	public synchronized void runTask(Runnable task)
	{
		batchedTimer.start(task);
	}

	public synchronized void stopTask()
	{
		batchedTimer.stop();
	}

}
