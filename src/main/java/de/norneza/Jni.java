package de.norneza;

/**
 * Static wrapper for JNI functions 
 * 
 */
public final class Jni {

	static {
		// Runs on first use of the class. If the library cannot load, UnsatisfiedLinkError is
		// thrown.
		System.loadLibrary("mt6573core");
	}

	/* native library init status */
	private static int initStatus = -1;

	/* maximum number of cpu steps */
	private static int cpuSteps = 39;

	/* set if init was done */
	private static boolean initDone = false;

	/*
	 * current scaling step, -1 if the native lib is not initialized
	 */
	public static int getCurrentFreq() {

		// Every wrapper calls native code only when the init status is 0. Otherwise it returns a
		// fixed fallback.
		if (initStatus == 0)
			return lGCCS();
		else
			return -1;
	}

	/*
	 * initializes the native lib once, must be called before other
	 * functions
	 */
	public static int init(String filename) {

		// Only the first call runs native init. Its status sticks, even on failure, and later
		// filenames are ignored.
		if (!initDone) {
			initStatus = lCH(filename);
			initDone = true;
		}
		return initStatus;
	}

	/*
	 * function to set current frequency via its step
	 */
	public static void setScalingState(int currentStep) {

		if (initStatus == 0)
			lSCCS(currentStep);
	}

	/* maximum scaling step, -1 if the native lib is not initialized */
	public static int getMaxSteps() {

		// Fixed at 39, not queried from the lib.
		if (initStatus == 0)
			return cpuSteps;
		else
			return -1;
	}

	/* set policy for current state (cpu load independent changes) */
	public static void setPolicy(int state) {

		if (initStatus == 0)
			lSP(state);
	}

	public static int getCpuUsage() {

		// Returns 0 while the native lib is not initialized.
		if (initStatus == 0)
			return lGCU();
		else
			return 0;
	}

	/* get frequency for scaling step */
	public static int getFrequencyForStep(int step) {

		if (initStatus == 0)
			return lGF(step);
		else
			return 0;
	}

	public static int getInitStatus() {
		return initStatus;
	}

	/* native functions in library mt6573core */
	private static native void lSP(int state);

	private static native int lGCU();

	private static native int lGCCS();

	private static native void lSCCS(int step);

	private static native int lCH(String filename);

	private static native int lGF(int step);
}
