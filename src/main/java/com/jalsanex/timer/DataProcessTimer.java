package com.jalsanex.timer;

import com.jalsanex.a.processing.DataCollector;

/**
 * The <code>DataProcessTimer</code> is a basic Timer which schedules a TimerTask
 * working on a <code>DataCollector</code>
 */
public interface DataProcessTimer {
	
	/**
	 * Schedules timer to be executed after the specified delay milliseconds,
	 * using the internal <code>DataCollector</code>
	 * @param delay in milliseconds
	 */
	void start(long delay);

	/**
	 * Schedules timer to be executed after the specified delay milliseconds,
	 * and repeat periodically , using the internal <code>DataCollector</code>, 
	 * with the specified period.
	 * @param delay in milliseconds
	 * @param period in milliseconds
	 */
	void start(long delay, long period);	

	/**
	 * Stops the timer.
	 * To start again the timer the start method should be invoked
	 */
	void cancel();

	/**
	 * Sets the <code>DataCollector</code> used by the scheduled tasks
	 *  
	 * @param dataProcessor the <code>DataCollector</code>
	 */
	void setDataProcessor(DataCollector dataProcessor);
	
}
