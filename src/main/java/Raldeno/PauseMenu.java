/*
 * In-race pause menu with five entries in fixed order: resume, restart, help, options and main
 * menu. onItemChosen() maps the selected index to an action. Resume and restart both finish
 * through onSecondaryAction(), which tells the peer in Bluetooth mode 4, resumes the world and
 * clears the navigator. Help, options and main menu replace this screen with another screen; main
 * menu leads to AbortDialog.
 */
package Raldeno;

public final class PauseMenu extends ScrollingMenu {

   public PauseMenu() {
      // icons
      this.addItem(Application.texts.get(OptionsScreen.language, "ID_MENU_RESUME"), "/play.png");
      this.addItem(Application.texts.get(OptionsScreen.language, "ID_MENU_RESTART"), "/icon_options_reset.png");
      this.addItem(Application.texts.get(OptionsScreen.language, "ID_HELP"), "/help.png");
      this.addItem(Application.texts.get(OptionsScreen.language, "ID_OPTIONS"), "/options.png");
      this.addItem(Application.texts.get(OptionsScreen.language, "ID_MAIN_MENU"), "/exit.png");

      this.setSoftKeyIcons(TrackAssets.sbOkImage, TrackAssets.sbBackImage);
      this.setSoftKeyLabels(Application.texts.get(OptionsScreen.language, "SOFT_BUTTON_SELECT"), Application.texts.get(OptionsScreen.language, "SOFT_BUTTON_EXIT"));
      this.setOverlay(new MessageBar(Application.texts.get(OptionsScreen.language, "ID_PAUSE_MENU")));
      // Background style 1 is the value this menu uses for its backdrop.
      this.backgroundStyle = 1;

      // icons
      this.overlayImage = ImageLoader.loadImage("/icon_options_sound.png");
   }

   /**
    * Resets the soft keys to select and cancel whenever the menu is entered again, for example
    * when returning from AbortDialog.
    */
   protected final void onEnter() {
      this.setSoftKeyIcons(TrackAssets.sbOkImage, TrackAssets.sbCancelImage);
      this.setSoftKeyLabels(Application.texts.get(OptionsScreen.language, "SOFT_BUTTON_SELECT"), Application.texts.get(OptionsScreen.language, "SOFT_BUTTON_EXIT"));
   }

   /**
    * The case numbers must match the order of the addItem() calls in the constructor.
    */
   public final void onItemChosen(int index) {
      switch(index) {
      case 0:
         this.onSecondaryAction();
         return;
      case 1:
         // Restart order: the level is reloaded, a countdown state is installed and speeds are
         // reset, and only then is the world resumed and the menu closed.
         Application.getWorld().startLevel(GameWorld.levelIndex);
         Application.getWorld().setCurrentState(new CountdownScreen(GameWorld.levelIndex));
         GameWorld.resetSpeeds();
         this.onSecondaryAction();
         return;
      case 2:
         Application.getNavigator().show(new HelpMenu());
         return;
      case 3:
         Application.getNavigator().show(new OptionsScreen());
         return;
      case 4:
         Application.getNavigator().show(new AbortDialog());
      default:
         return;
      }
   }

   /**
    * In mode 4, message 2 is sent only when a Bluetooth manager exists; in any case the world
    * resumes and the navigator is cleared.
    */
   protected final void onSecondaryAction() {
      if(GameModeMenu2.currentMode == 4) {
         BluetoothManager manager;
         if((manager = Application.getInstance().getBluetoothManager()) != null) {
            manager.sendMessage(new IntMessage(2));
         }
      }

      Application.getWorld().resume();
      Application.getNavigator().show(null);
   }

   protected final void onPrimaryAction() {
      this.onItemChosen(this.selectedIndex);
   }
}
