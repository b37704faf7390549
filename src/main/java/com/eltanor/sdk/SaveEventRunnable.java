package com.eltanor.sdk;

/**
 * Saves a new event on the handler thread. If nothing was queued, nothing is being sent, so the
 * send starts here.
 */
final class SaveEventRunnable implements Runnable {
	SaveEventRunnable(Event event) {
		this.event = event;
	}
	
	@Override
	public final void run() {
		boolean idle = EventManager.pending.isEmpty();
		EventManager.saveEvent(this.event);
		if (idle) {
			EventManager.sendNext();
		}
	}
	
	private Event event;
}
