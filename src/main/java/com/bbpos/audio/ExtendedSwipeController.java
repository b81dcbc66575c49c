/*
 * Keeps a single Messages2 controller whose listener adds card data, status and secondary
 * callbacks. The first getInstance call builds the controller, later calls just install the new
 * listener on DeviceTransport, and each call also stores the controller in the inherited instance
 * field.
 */
package com.bbpos.audio;

import android.content.Context;

import java.util.Hashtable;

public class ExtendedSwipeController extends Messages2 {

	private static ExtendedSwipeController instance2 = null;

	public ExtendedSwipeController(Context context, ExtendedSwipeController.ExtendedListener listener) {
		super(context, listener);
	}

	/**
	 * The listener is checked on every call, but the context is checked and used only when the
	 * controller is first built.
	 */
	public static ExtendedSwipeController getInstance (Context context, ExtendedSwipeController.ExtendedListener listener) {
		if (listener == null) {
			throw new IllegalArgumentException("PayfunEmvSwipeControllerListener cannot be null");
		}
		else if (instance2 == null) {
			if (context == null) {
				throw new IllegalArgumentException("Context cannot be null");
			}
			instance2 = new ExtendedSwipeController(context, listener);
		}
		else {
			DeviceTransport.listener = listener;
		}
		instance = instance2;
		return instance2;
	}

	/**
	 * Clearing instance2 after destroy() makes the next getInstance build a new controller.
	 */
	public void deleteInstance() {
		Log.writeEmvLog("[PayfunEmvSwipeController] [deletePayfunEmvSwipeController]");
		destroy();
		instance2 = null;
	}

	public interface ExtendedListener extends Messages2.EmvSwipeControllerListener {

		public void onCardDataResult(boolean flag, Hashtable<String, String> decodeData);

		public void onStatusResult(boolean flag);

		public void onSecondaryResult(boolean flag, Hashtable<String, String> decodeData);

	}
}
