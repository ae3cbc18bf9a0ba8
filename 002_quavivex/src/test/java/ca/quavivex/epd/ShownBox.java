package ca.quavivex.epd;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Button;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.EventQueue;
import java.awt.Label;
import java.awt.TextComponent;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/** Reads the EPD tool's message boxes on the display (Xvfb in the tests) as a person does */
public class ShownBox {

	/**
	 * Runs the client in a thread of its own, running whileWaiting until the client shows a box; presses the box's
	 * other buttons (Details >>), reads its texts, closes it with OK and waits for the client to end. Returns what
	 * the box showed.
	 */
	public static String readAndClose(Runnable client, Callable<?> whileWaiting) throws Exception {
		Thread thread = new Thread(client);
		thread.start();
		Dialog box;
		// The poll runs every 50 ms. whileWaiting may run several times before a box shows.
		while ((box = shown()) == null) {
			// Fails instead of looping forever when the client ends without a box.
			assertTrue("the client ended without showing a box", thread.isAlive());
			whileWaiting.call();
			Thread.sleep(50);
		}
		// The other buttons are pressed before reading, so texts that Details >> reveals are read
		// too.
		for (Component button : components(box, Button.class)) {
			if (!((Button) button).getLabel().equals("OK")) {
				press((Button) button);
			}
		}
		StringBuilder shown = new StringBuilder(box.getTitle());
		for (Component label : components(box, Label.class)) {
			shown.append('\n').append(((Label) label).getText());
		}
		for (Component text : components(box, TextComponent.class)) {
			shown.append('\n').append(((TextComponent) text).getText());
		}
		// OK is pressed only after reading, because closing the box lets the client go on and end.
		for (Component button : components(box, Button.class)) {
			if (((Button) button).getLabel().equals("OK")) {
				press((Button) button);
			}
		}
		// Waits at most 10 s. A client still running after that fails the next assert.
		thread.join(10000);
		assertFalse("the client still waits after OK", thread.isAlive());
		return shown.toString();
	}

	/**
	 * Returns the first showing dialog in Window.getWindows order, or null if none shows.
	 */
	private static Dialog shown() {
		for (Window window : Window.getWindows()) {
			if (window instanceof Dialog && window.isShowing()) {
				return (Dialog) window;
			}
		}
		return null;
	}

	private static void press(Button button) throws Exception {
		// invokeAndWait returns only after the button's listeners ran on the event thread.
		EventQueue.invokeAndWait(() -> button.dispatchEvent(
				new ActionEvent(button, ActionEvent.ACTION_PERFORMED, button.getLabel())));
	}

	/** The components of the given kind in the container and the panels it holds, in their order */
	private static List<Component> components(Container container, Class<?> kind) {
		List<Component> found = new ArrayList<>();
		for (Component component : container.getComponents()) {
			if (kind.isInstance(component)) {
				found.add(component);
			} else if (component instanceof Container) {
				// The search goes depth-first in component order. A container that is itself of
				// the kind is not searched inside.
				found.addAll(components((Container) component, kind));
			}
		}
		return found;
	}
}
