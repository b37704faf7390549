/*
 * Queues events for sending on a dedicated handler thread. start loads stored events through
 * StorageLoader, saveEvent persists and appends, and sendNext sends the head of pending. Sender
 * results come back as onSendSucceeded or onSendFailed, which post further work to the same
 * handler. The retry delay is shared with EventSender, which sleeps for it before each request.
 */
package com.eltanor.sdk;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.HandlerThread;

import java.util.ArrayList;

final class EventManager {
	static void start(Context context) {
		synchronized (lock) {
			started = true;
			HandlerThread thread = new HandlerThread("EventManager");
			thread.start();
			
			handler = new Handler(thread.getLooper());
			handler.post(new StorageLoader(context));
		}
	}
	
	static void enqueue(Event event) {
		synchronized (lock) {
			// Events enqueued before start are discarded.
			if (!started) {
				return;
			}
			handler.post(new SaveEventRunnable(event));
		}
	}
	
	static void saveEvent(Event event) {
		// A storage failure is ignored; the event is still kept in memory.
		try {
			storage.insertEvent(event);
		} catch (Throwable e) {}
		pending.add(event);
	}
	
	static void sendNext() {
		if (pending.size() > 0) {
			send((Event) pending.get(0));
		}
	}
	
	static void removeEvent(Event event) {
		try {
			storage.deleteEvent(event);
		} catch (Throwable e) {}
		pending.remove(event);
	}
	
	static void onSendFailed() {
		synchronized (lock) {
			// Double the delay before the next attempt, up to 32 seconds
			retryDelayMs = Math.min(retryDelayMs * 2L, 32000L);
			handler.post(new RetryRunnable());
		}
	}
	
	static void onSendSucceeded(Event event) {
		synchronized (lock) {
			retryDelayMs = 1000L;
			handler.post(new SendEventRunnable(event));
		}
	}
	
	static void send(Event event) {
		// Not on the shared serial executor, which the sender's retry delay would hold up.
		new EventSender().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, event);
	}
	
	static long retryDelayMs = 1000L;
	static Handler handler;
	static ArrayList pending;
	static EventStorage storage;
	static final Object lock = new Object();
	
	private static boolean started = false;
}
