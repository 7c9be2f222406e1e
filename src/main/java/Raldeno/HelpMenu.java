package Raldeno;

public final class HelpMenu extends ScrollingMenu {

   public HelpMenu() {
      this.backgroundStyle = 1;
      this.addItem(Application.texts.get(OptionsScreen.language, "HELP_MENU_CONTROLS"), "/icon_help_controls.png");
      this.addItem(Application.texts.get(OptionsScreen.language, "HELP_MENU_GAME_MODES"), "/icon_help_modes.png");
      this.addItem(Application.texts.get(OptionsScreen.language, "HELP_MENU_OTHERS"), "/icon_help_more.png");
      this.setSoftKeyIcons(TrackAssets.sbOkImage, TrackAssets.sbBackImage);
      this.setOverlay(new MessageBar(Application.texts.get(OptionsScreen.language, "ID_HELP")));
      // Selection starts on item 0, the controls entry, which matches the controls icon loaded
      // into overlayImage on the next line.
      this.selectedIndex = 0;
      this.overlayImage = ImageLoader.loadImage("/icon_help_controls.png");
   }

   /**
    * Index 1 (game modes) does not get a text screen and opens the GameModeMenu submenu instead.
    * Any other index builds a TextScreen, and an index other than 0 or 2 leaves that screen with
    * no header and empty text.
    */
   public final void onItemChosen(int index) {
      if(index != 1) {
         TextScreen screen = new TextScreen(true, this);
         String text = "";
         // Case 1 shares the default branch and cannot be reached in either switch, because the
         // outer if has already sent index 1 elsewhere.
         switch(index) {
         case 0:
            screen.setOverlay(new MessageBar(Application.texts.get(OptionsScreen.language, "HELP_MENU_CONTROLS")));
            break;
         case 1:
         default:
            break;
         case 2:
            screen.setOverlay(new MessageBar(Application.texts.get(OptionsScreen.language, "HELP_MENU_OTHERS")));
         }

         switch(index) {
         case 0:
            // The key is chosen by input type: HELP_CONTROLS_TS when the canvas reports pointer
            // events, so touch devices get touch instructions, and HELP_CONTROLS otherwise.
            text = Application.texts.get(OptionsScreen.language, !Application.canvas.hasPointerEvents()?"HELP_CONTROLS":"HELP_CONTROLS_TS");
            break;
         case 1:
         default:
            break;
         case 2:
            text = Application.texts.get(OptionsScreen.language, "HELP_OTHERS");
         }

         screen.setSoftKeyIcons(null, TrackAssets.sbBackImage);
         screen.setSoftKeyLabels("", Application.texts.get(OptionsScreen.language, "SOFT_BUTTON_BACK"));
         screen.resetLayout();
         screen.setWrappedText(text, "+");
         Application.getNavigator().show(screen);
      } else {
         Application.getNavigator().show(new GameModeMenu());
      }

   }

   /**
    * Back leads to MainMenu in canvas state 3 and to PauseMenu in any other state, the reverse
    * test of GameModeMenu's Back.
    */
   protected final void onSecondaryAction() {
      if(Application.canvas.state != 3) {
         Application.getNavigator().show(new PauseMenu());
      } else {
         Application.getNavigator().show(new MainMenu());
      }

   }

   protected final void onPrimaryAction() {
      this.onItemChosen(this.selectedIndex);
   }
}
