/*
 * Each tick writes the service's current step back to the cpu, so a step set from elsewhere is
 * replaced, then samples the load for the icon.
 */
package de.norneza;

import java.util.TimerTask;

/**
 * Timer task for static profiles: keeps the service's step set and shows the cpu load 
 * 
 */
final class FrequencyTimerTask extends TimerTask {
	
	final ControlService service;
	
	FrequencyTimerTask(ControlService s) {
		service = s;
	}

	@Override
	public final void run() {
		Jni.setScalingState(service.currentFreq);
		service.cpuLoad = Jni.getCpuUsage();
		service.updateStatusIcon();
	}
}
