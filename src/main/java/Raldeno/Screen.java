/*
 * Declares screen callbacks for showing, hiding, timed updates, drawing, and key, record and
 * pointer input.
 */
package Raldeno;

import javax.microedition.lcdui.Graphics;

public interface Screen {
   void onShow();

   void onHide();

   void update(float delta);

   void render(Graphics graphics);

   void onKey(int keyCode);

   void onRecord(SaveRecord message);

   boolean onPointer(int x, int y);
}
