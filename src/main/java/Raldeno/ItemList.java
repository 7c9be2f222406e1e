package Raldeno;

import java.util.Vector;

// Prosty kontener elementów.
public final class ItemList {
	public Vector items = new Vector();
}
