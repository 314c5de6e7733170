package com.zallario.game;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.microedition.lcdui.Displayable;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;
import org.microemu.device.ui.CommandUI;

/** The game started on MicroEmulator's headless phone, with a fresh record store, as a new install; its keys and screen. */
final class Phone {
	/**
	 * The negative codes are the emulator's direction and soft keys. FIVE is Canvas.KEY_NUM5, the
	 * character '5'.
	 */
	static final int SELECT = -5, UP = -1, DOWN = -2, LEFT_SOFT = -6, RIGHT_SOFT = -7, FIVE = 53;

	final GameMidlet midlet;
	private final DisplayAccess display;

	Phone() {
		GameMidlet.soundEnabled = true; // as a new start loads the class: sound on
		// The system class loader makes the MIDlet share this test's GameMidlet class, so the cast
		// below works and changes to static fields are seen on both sides.
		Headless.main(new String[] {"--appclassloader", "system", GameMidlet.class.getName()});
		midlet = (GameMidlet) MIDletBridge.getCurrentMIDlet();
		display = MIDletBridge.getMIDletAccess(midlet).getDisplayAccess();
		// Waits until the first screen is set before any test looks at it.
		settle();
	}

	/** Presses the keys one by one, each handled before the next. */
	void press(int... keys) {
		for (int key : keys) {
			display.keyPressed(key);
			settle();
		}
	}

	/** Chooses the command with this label on the current Form or Alert. */
	void command(String label) {
		// Screens change asynchronously, so this looks for the command for up to 20 x 100 ms = 2
		// s.
		for (int wait = 0; wait < 20; wait++) {
			settle();
			for (Object ui : display.getCurrentUI().getCommandsUI()) {
				if (((CommandUI) ui).getCommand().getLabel().equals(label)) {
					display.commandAction(((CommandUI) ui).getCommand(), display.getCurrent());
					settle();
					return;
				}
			}
			sleep(100);
		}
		throw new AssertionError("no command " + label);
	}

	Displayable current() {
		settle();
		return display.getCurrent();
	}

	/** Paints the current screen on the phone's event thread, as the phone does on each repaint, and returns what it drew. */
	Screen frame() {
		Screen screen = new Screen();
		midlet.display.callSerially(() -> display.paint(screen));
		settle();
		return screen;
	}

	/** The high-score table, read on the phone's event thread, where the high-score screen reads it too. */
	String[] scores() {
		// A one-element array, because the lambda cannot assign to a local variable.
		String[][] table = new String[1][];
		midlet.display.callSerially(() -> table[0] = midlet.highScores.getHighScores());
		settle();
		return table[0];
	}

	/**
	 * Once the game exits, the bridge's current MIDlet is no longer this one.
	 */
	boolean ended() {
		return MIDletBridge.getCurrentMIDlet() != midlet;
	}

	/** Waits for the phone's events queued so far, screen changes among them. */
	void settle() {
		// callSerially runs after every event queued before it, so the latch counting down means
		// those events are handled. The result of await is ignored, so a queue still busy after 5
		// s raises no error here.
		CountDownLatch done = new CountDownLatch(1);
		midlet.display.callSerially(done::countDown);
		try {
			done.await(5, TimeUnit.SECONDS);
		} catch (InterruptedException e) {
			throw new AssertionError(e);
		}
	}

	static void sleep(long millis) {
		try {
			Thread.sleep(millis);
		} catch (InterruptedException e) {
			throw new AssertionError(e);
		}
	}

	/** Waits up to four seconds for the condition, then asserts it. */
	static void waitFor(Callable<Boolean> condition) throws Exception {
		for (int i = 0; i < 40 && !condition.call(); i++) {
			sleep(100);
		}
		// Checked once more after the loop, so a condition met during the last sleep still passes.
		if (!condition.call()) {
			throw new AssertionError("condition not met");
		}
	}

	private static Field declared(Object owner, String name) throws ReflectiveOperationException {
		// getDeclaredField finds only fields declared on the owner's own class, not on its
		// superclasses.
		Field field = owner.getClass().getDeclaredField(name);
		field.setAccessible(true);
		return field;
	}

	static Object field(Object owner, String name) throws ReflectiveOperationException {
		return declared(owner, name).get(owner);
	}

	static void setField(Object owner, String name, Object value) throws ReflectiveOperationException {
		declared(owner, name).set(owner, value);
	}
}
