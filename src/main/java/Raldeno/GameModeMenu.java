/*
 * Shows the four game modes as a help submenu, each entry with its own icon. Picking an entry
 * builds a TextScreen whose header and wrapped body text are looked up by the entry's index, then
 * shows it through the navigator. Back and left/right key releases move to other screens, and some
 * of these targets depend on whether the canvas state is 3.
 */
package Raldeno;

import javax.microedition.lcdui.Canvas;

public final class GameModeMenu extends ScrollingMenu {

   /**
    * The order of the addItem calls fixes the indices that onItemChosen's switches rely on: 0 hot
    * seat, 1 career, 2 single race and 3 time attack. The overlay image starts as the icon of the
    * first item.
    */
   public GameModeMenu() {
      this.backgroundStyle = 1;
      this.addItem(Application.texts.get(OptionsScreen.language, "HELP_MENU_HOT_SEAT"), "/icon_mode_hotseat.png");
      this.addItem(Application.texts.get(OptionsScreen.language, "HELP_MENU_CAREER"), "/icon_mode_career.png");
      this.addItem(Application.texts.get(OptionsScreen.language, "HELP_MENU_SINGLE_RACE"), "/icon_mode_singlerace.png");
      this.addItem(Application.texts.get(OptionsScreen.language, "HELP_MENU_TIME_ATTACK"), "/icon_mode_timeattack.png");
      this.setSoftKeyIcons(TrackAssets.sbOkImage, TrackAssets.sbBackImage);
      this.setOverlay(new MessageBar(Application.texts.get(OptionsScreen.language, "ID_HELP")));
      this.overlayImage = ImageLoader.loadImage("/icon_mode_hotseat.png");
   }

   /**
    * Releasing Right opens CreditsScreen and releasing Left opens OptionsScreen, but only while
    * the canvas state is 3. Every other key, and any release in another state, is ignored.
    */
   public final void onKeyReleased(int key) {
      if(Application.canvas.state == 3) {
         if(key == Canvas.RIGHT) {
            Application.getNavigator().show(new CreditsScreen());
         } else if(key == Canvas.LEFT) {
            Application.getNavigator().show(new OptionsScreen());
         }
      }

   }

   /**
    * Both switches use the same index, so the header and the body always describe the same mode.
    * An index outside 0–3 matches no case, which leaves the screen with no header overlay and with
    * the initial empty body text.
    */
   public final void onItemChosen(int index) {
      TextScreen screen = new TextScreen(true, this);
      String text = "";
      switch(index) {
      case 0:
         screen.setOverlay(new MessageBar(Application.texts.get(OptionsScreen.language, "HELP_MENU_HOT_SEAT")));
         break;
      case 1:
         screen.setOverlay(new MessageBar(Application.texts.get(OptionsScreen.language, "HELP_MENU_CAREER")));
         break;
      case 2:
         screen.setOverlay(new MessageBar(Application.texts.get(OptionsScreen.language, "HELP_MENU_SINGLE_RACE")));
         break;
      case 3:
         screen.setOverlay(new MessageBar(Application.texts.get(OptionsScreen.language, "HELP_MENU_TIME_ATTACK")));
      }

      switch(index) {
      case 0:
         text = Application.texts.get(OptionsScreen.language, "HELP_HOT_SEAT");
         break;
      case 1:
         text = Application.texts.get(OptionsScreen.language, "HELP_CAREER");
         break;
      case 2:
         text = Application.texts.get(OptionsScreen.language, "HELP_SINGLE_RACE");
         break;
      case 3:
         text = Application.texts.get(OptionsScreen.language, "HELP_TIME_ATTACK");
      }

      // The left soft key gets no icon and an empty label, so Back is the only labelled soft key.
      screen.setSoftKeyIcons(null, TrackAssets.sbBackImage);
      screen.setSoftKeyLabels("", Application.texts.get(OptionsScreen.language, "SOFT_BUTTON_BACK"));
      // The layout is reset before the body is wrapped with "+" as the separator argument, and the
      // screen is shown only once its text is set.
      screen.resetLayout();
      screen.setWrappedText(text, "+");
      Application.getNavigator().show(screen);
   }

   /**
    * Back returns to HelpMenu in canvas state 3 and to PauseMenu in every other state.
    */
   protected final void onSecondaryAction() {
      if(Application.canvas.state == 3) {
         Application.getNavigator().show(new HelpMenu());
      } else {
         Application.getNavigator().show(new PauseMenu());
      }

   }

   protected final void onPrimaryAction() {
      this.onItemChosen(this.selectedIndex);
   }
}
