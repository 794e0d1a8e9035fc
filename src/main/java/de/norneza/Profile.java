/*
 * Holds one profile's settings as plain mutable fields with no range checks; ProfileTimerTask
 * reads them on every tick and Preferences copies them to and from storage.
 */
package de.norneza;

/**
 * One scaling profile; frequencies are scaling steps
 * 
 */
final class Profile {

	private final String name;

	/* 0 dynamic, 1 performance, 2 save energy */
	private int scalingType;
	/**
	 * Lowest and highest scaling step; ProfileTimerTask clamps the current step into this range.
	 */
	private int minFreq, maxFreq;
	private int riseThreshold, riseDelay, riseSteps;
	private int fallThreshold, fallDelay, fallSteps;

	Profile(String n, int type, int min, int max) {
		name = n;
		scalingType = type;
		minFreq = min;
		maxFreq = max;
		// Every profile starts with these defaults: it rises 4 steps after 1 tick of load at 80 or
		// more, and falls 2 steps after 2 ticks at 30 or less.
		riseThreshold = 80;
		riseDelay = 1;
		riseSteps = 4;
		fallThreshold = 30;
		fallDelay = 2;
		fallSteps = 2;
	}

	String getName() {
		return name;
	}

	int getScalingType() {
		return scalingType;
	}

	void setScalingType(int type) {
		scalingType = type;
	}

	int getMinFreq() {
		return minFreq;
	}

	void setMinFreq(int step) {
		minFreq = step;
	}

	int getMaxFreq() {
		return maxFreq;
	}

	void setMaxFreq(int step) {
		maxFreq = step;
	}

	int getRiseThreshold() {
		return riseThreshold;
	}

	void setRiseThreshold(int percent) {
		riseThreshold = percent;
	}

	int getRiseDelay() {
		return riseDelay;
	}

	void setRiseDelay(int ticks) {
		riseDelay = ticks;
	}

	int getRiseSteps() {
		return riseSteps;
	}

	void setRiseSteps(int steps) {
		riseSteps = steps;
	}

	int getFallThreshold() {
		return fallThreshold;
	}

	void setFallThreshold(int percent) {
		fallThreshold = percent;
	}

	int getFallDelay() {
		return fallDelay;
	}

	void setFallDelay(int ticks) {
		fallDelay = ticks;
	}

	int getFallSteps() {
		return fallSteps;
	}

	void setFallSteps(int steps) {
		fallSteps = steps;
	}
}
