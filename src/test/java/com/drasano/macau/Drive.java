package com.drasano.macau;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import org.robolectric.Robolectric;

import java.lang.reflect.Method;
import java.time.Duration;
import java.util.concurrent.Callable;

/** Drives the app as the game (through JNI, private or not) and Android would. */
final class Drive {
	/** Calls target's method by name, as JNI calls it. */
	static Object call(Object target, String name, Object... args) throws Exception {
		for (Class<?> type = target.getClass(); type != null; type = type.getSuperclass()) {
			for (Method method : type.getDeclaredMethods()) {
				if (method.getName().equals(name) && method.getParameterCount() == args.length) {
					method.setAccessible(true);
					return method.invoke(target, args);
				}
			}
		}
		throw new NoSuchMethodException(name);
	}

	/** Lets the main looper and real time run until condition holds; false after seconds. */
	static boolean until(Callable<Boolean> condition, int seconds) throws Exception {
		for (long end = System.currentTimeMillis() + seconds * 1000L; System.currentTimeMillis() < end; Thread.sleep(50)) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			if (condition.call()) return true;
		}
		return false;
	}

	/** Runs the last start of service that the app asked for, as Android would. */
	static <T extends Service> T runStartedService(Application app, Class<T> service) {
		Intent last = null;
		for (Intent started; (started = shadowOf(app).getNextStartedService()) != null; ) {
			if (new ComponentName(app, service).equals(started.getComponent())) last = started;
		}
		return Robolectric.buildService(service, last).create().startCommand(0, 1).get();
	}
}
