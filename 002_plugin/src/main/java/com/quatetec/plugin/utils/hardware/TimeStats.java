/*
 * Holds user, system and idle time counters as plain public fields.
 */
package com.quatetec.plugin.utils.hardware;

public class TimeStats {
	public long userTime;
	
	public long systemTime;	
	
	public long idleTime;
	
}
