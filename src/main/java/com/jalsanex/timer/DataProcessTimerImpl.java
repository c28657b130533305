package com.jalsanex.timer;

import com.jalsanex.a.logging.Logger;
import com.jalsanex.a.processing.DataCollector;
import com.jalsanex.a.processing.NoOpProcessor;

import java.util.Timer;

import unnamed.DataProcessTask;

/**
 * This wraps one lazily created java.util.Timer. Each start adds another task, so two starts
 * without cancel run both tasks.
 */
public class DataProcessTimerImpl implements DataProcessTimer {
    
	protected Timer timer;
	protected DataCollector dataProcessor;
	
	@Override
	public void setDataProcessor(DataCollector dataProcessor) {
		this.dataProcessor = dataProcessor;
	}
	
	/**
	 * The timer is created on demand so start works again after cancel drops it; a cancelled
	 * java.util.Timer rejects new tasks.
	 */
	protected Timer getTimer() {
		if (timer == null) {
			timer = new Timer(); 
		}
		return timer;
	}
	
	/**
	 * This falls back to NoOpProcessor so tasks always get a collector.
	 */
	protected DataCollector getDataProcessor() {
		if (dataProcessor == null) {
			dataProcessor =  new NoOpProcessor();	 
		}
		return dataProcessor;
	}
	
	/**
	 * Schedules the specified task for execution after the specified delay.
	 * The specified task is scheduled for execution after the specified delay.
	 * 
	 *  @param delay delay in milliseconds before task is to be executed.
	 */
	@Override
	public void start(long delay,long period) {
		Logger.debug("DataProcessTimerImpl | start | Start timer. Time: " + delay + " milliseconds. Interval: " +period + " milliseconds");
		// The collector is captured now, so a later setDataProcessor affects only later starts.
		getTimer().schedule(new DataProcessTask(getDataProcessor()), delay, period);
	}
	
	
	/**
	 * Schedules the specified task for execution after the specified delay.
	 * The specified task is scheduled for execution after the specified delay.
	 * 
	 *  @param delay delay in milliseconds before task is to be executed.
	 */
	@Override
	public void start(long delay) {

		
		Logger.debug("DataProcessTimerImpl | start | Start timer. Time: " + delay + " milliseconds");
		getTimer().schedule(new DataProcessTask(getDataProcessor()), delay);
	}

	/**
	 * Stops the timer
	 */
	@Override
	public void cancel() {
		if (timer != null) {
			Logger.debug("DataProcessTimerImpl | cancel | Cancel timer");
			timer.cancel();	
			timer = null;
		}
	}
}
