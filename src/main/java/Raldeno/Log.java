package Raldeno;

import java.util.Vector;

// ---------------------------------------------------------------------
/*
 * Implementation of some kind of logger for the application
 */
public final class Log {
	public static final int ERROR = 4;
	public static final int WARNING = 8;
	public static final int INFO = 16;
	public static final int GAMEDATA = 32;
	public static final int BT = 64;
	public static final int SCREEN = 128;
	private static Vector buffer = new Vector();

	/*
	 * Writes log message to standard output and/or into the buffer,
	 * depending on the message type bits
	 */
	public static void log(int messageType, String message) {
		// A type matching no case, such as several bits combined, gets an empty prefix but is
		// still routed by its bits below.
		String prefix = "";
		switch (messageType) {
		case ERROR:
			prefix = "Error: ";
			break;
		case WARNING:
			prefix = "Warning: ";
			break;
		case INFO:
			prefix = "Info: ";
			break;
		case GAMEDATA:
			prefix = "Game data: ";
			break;
		case BT:
			prefix = "BT: ";
			break;
		case SCREEN:
			prefix = "Screen: ";
			break;
		}

		// Console stamps keep the low 16 bits of the milliseconds and wrap about every 65 s;
		// buffered ones keep 20 bits, about 17 minutes.
		if ((messageType & (ERROR | WARNING | INFO | BT)) != 0) {
			System.out.println(prefix
					+ (System.currentTimeMillis() & 0xffffL) + ": " + message);
		}
		if ((messageType & SCREEN) != 0) {
			// Newest entries go first in the buffer.
			buffer.insertElementAt(prefix
					+ (System.currentTimeMillis() & 0xfffffL) + ": " + message,
					0);
		}
	}
}
