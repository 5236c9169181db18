// Stand-in for the com.common.core library's ControllerManager (outside code): hands out one
// shared controller per controller class, made with its (Context) constructor on first request,
// until it is released.
package com.common.core.controller;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class ControllerManager {
	private static ControllerManager instance;

	private final Map<Class<?>, Object> controllers = new HashMap<Class<?>, Object>();

	public static synchronized ControllerManager getInstance() {
		if (instance == null) {
			instance = new ControllerManager();
		}
		return instance;
	}

	public synchronized Object getController(Class<?> controllerClass, Context context) {
		Object controller = controllers.get(controllerClass);
		if (controller == null) {
			try {
				controller = controllerClass.getConstructor(Context.class).newInstance(context);
			} catch (Exception e) {
				throw new IllegalArgumentException("cannot make " + controllerClass.getName(), e);
			}
			controllers.put(controllerClass, controller);
		}
		return controller;
	}

	public synchronized void releaseController(Object controller) {
		if (controller != null && controllers.get(controller.getClass()) == controller) {
			controllers.remove(controller.getClass());
		}
	}
}
