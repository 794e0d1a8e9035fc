/*
 * Gives binding clients this service instance, which they read from the service field.
 */
package de.norneza;

import android.os.Binder;

/**
 * Binder that gives the service to its clients 
 * 
 */
final class ServiceBinder extends Binder {
	
	final ControlService service;
	
	ServiceBinder(ControlService s) {
		service = s;
	}
}
