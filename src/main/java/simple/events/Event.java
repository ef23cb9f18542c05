package simple.events;

/**
 * An input event: the subsystem that sent it and its data (a Pointer or a Key).
 */
public class Event {
	private final Object pSender;
	private final Object pData;

	/**
	 * The sender is a Keys object or the Pointers class itself.
	 */
	public Event(Object pSender, Object pData) {
		this.pSender = pSender;
		this.pData = pData;
	}

	public Object getSender() {
		return pSender;
	}

	public Object getData() {
		return pData;
	}
}
