/*
 * Runs on a timer thread, so it hands the label update to the UI thread, the only thread where
 * views may be touched.
 */
package de.norneza;

import java.util.TimerTask;

/**
 * Timer task to refresh the current frequency label on the UI thread 
 * 
 */
final class MainUpdateTask extends TimerTask {
	
	final ControlMain main;
	
	MainUpdateTask(ControlMain m) {
		main = m;
	}

	@Override
	public final void run() {
		main.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				main.updateCurrentFreqLabel();
			}
		});
	}
}
