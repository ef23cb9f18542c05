package simple.input;

import simple.events.Event;

/**
 * The touch subsystem: it sends Pointer events (iAction 2 pressed, 3 released, 4 dragged).
 */
public class Pointers {
	public static boolean isEventSender(Event event) {
		// The sender is the class itself and is compared by identity.
		return event.getSender() == Pointers.class;
	}

	/**
	 * iAction is stored unchecked, and positions are taken as already logical.
	 */
	public static Event createEvent(int iAction, int iPositionX, int iPositionY) {
		Pointer pPointer = new Pointer();
		pPointer.iAction = iAction;
		pPointer.iPositionX = iPositionX;
		pPointer.iPositionY = iPositionY;
		return new Event(Pointers.class, pPointer);
	}
}
