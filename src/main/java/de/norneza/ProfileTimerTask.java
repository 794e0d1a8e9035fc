/*
 * Each tick samples the cpu load, moves the service's current step by the profile's rules, clamps
 * the step into the profile's range and applies it. The tick counters belong to the task, so a new
 * task starts counting from zero.
 */
package de.norneza;

import java.util.TimerTask;

/**
 * Timer task for dynamic profiles: raises or lowers the scaling step with the cpu load 
 * 
 */
final class ProfileTimerTask extends TimerTask {
	
	final ControlService service;
	
	final Profile profile;

	/* ticks the load has stayed at or above the rise / at or below the fall threshold */
	private int riseTicks, fallTicks;
	
	ProfileTimerTask(ControlService s, Profile p) {
		service = s;
		profile = p;
	}

	@Override
	public final void run() {

		int load = Jni.getCpuUsage();
		service.cpuLoad = load;

		// A load at or above the rise threshold counts toward a rise; with the defaults of 80,
		// delay 1 and 4 steps, a load of 85 raises step 20 to 24 on that tick.
		if (load >= profile.getRiseThreshold()) {
			fallTicks = 0;
			if (++riseTicks >= profile.getRiseDelay()) {
				service.currentFreq += profile.getRiseSteps();
				riseTicks = 0;
			}
		} else if (load <= profile.getFallThreshold()) {
			riseTicks = 0;
			// With fall delay 2, two ticks in a row at or below the threshold lower the step by
			// the fall steps, and then counting restarts.
			if (++fallTicks >= profile.getFallDelay()) {
				service.currentFreq -= profile.getFallSteps();
				fallTicks = 0;
			}
		} else {
			// A load between the thresholds clears both counters, so only consecutive ticks count
			// toward a delay.
			riseTicks = fallTicks = 0;
		}

		// keep the step within the profile's range
		service.currentFreq = Math.max(profile.getMinFreq(),
				Math.min(profile.getMaxFreq(), service.currentFreq));

		// The step is applied only after clamping, so in a 0 to 39 profile 37 plus 4 is written as
		// 39.
		Jni.setScalingState(service.currentFreq);
		service.updateStatusIcon();
	}
}
