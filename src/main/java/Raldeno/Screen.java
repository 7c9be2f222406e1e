package Raldeno;

import javax.microedition.lcdui.Graphics;

public interface Screen {
   void show();

   void hide();

   void action(float delta);

   void paintAll(Graphics graphics);

   void keyPressed(int keyCode);

   void onMessage(SaveRecord message);

   boolean handleEvent(int code, int value);
}
