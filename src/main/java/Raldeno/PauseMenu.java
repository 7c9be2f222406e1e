package Raldeno;

public final class PauseMenu extends ScrollingMenu {

   public PauseMenu() {
      // icons
      this.addItem(Application.strings.getString(OptionsScreen.language, "ID_MENU_RESUME"), "/play.png");
      this.addItem(Application.strings.getString(OptionsScreen.language, "ID_MENU_RESTART"), "/icon_options_reset.png");
      this.addItem(Application.strings.getString(OptionsScreen.language, "ID_HELP"), "/help.png");
      this.addItem(Application.strings.getString(OptionsScreen.language, "ID_OPTIONS"), "/options.png");
      this.addItem(Application.strings.getString(OptionsScreen.language, "ID_MAIN_MENU"), "/exit.png");

      this.setSoftKeyIcons(TrackAssets.sbOkImage, TrackAssets.sbBackImage);
      this.setSoftKeyLabels(Application.strings.getString(OptionsScreen.language, "SOFT_BUTTON_SELECT"), Application.strings.getString(OptionsScreen.language, "SOFT_BUTTON_EXIT"));
      this.setOverlay(new MessageBar(Application.strings.getString(OptionsScreen.language, "ID_PAUSE_MENU")));
      this.backgroundStyle = 1;

      // icons
      this.overlayImage = ImageLoader.loadImage("/icon_options_sound.png");
   }

   protected final void onEnter() {
      this.setSoftKeyIcons(TrackAssets.sbOkImage, TrackAssets.sbCancelImage);
      this.setSoftKeyLabels(Application.strings.getString(OptionsScreen.language, "SOFT_BUTTON_SELECT"), Application.strings.getString(OptionsScreen.language, "SOFT_BUTTON_EXIT"));
   }

   public final void onItemChosen(int index) {
      switch(index) {
      case 0:
         this.onSecondaryAction();
         return;
      case 1:
         Application.getGameCanvas().loadLevel(GameWorld.levelIndex);
         Application.getGameCanvas().setScreen(new CountdownScreen(GameWorld.levelIndex));
         GameWorld.updateAll();
         this.onSecondaryAction();
         return;
      case 2:
         Application.getMenuManager().setMenu(new HelpMenu());
         return;
      case 3:
         Application.getMenuManager().setMenu(new OptionsScreen());
         return;
      case 4:
         Application.getMenuManager().setMenu(new AbortDialog());
      default:
         return;
      }
   }

   protected final void onSecondaryAction() {
      if(GameModeMenu2.currentMode == 4) {
         BluetoothManager manager;
         if((manager = Application.getInstance().getBluetoothManager()) != null) {
            manager.sendMessage(new IntMessage(2));
         }
      }

      Application.getGameCanvas().resume();
      Application.getMenuManager().setMenu((BaseScreen)null);
   }

   protected final void onPrimaryAction() {
      this.onItemChosen(this.selectedIndex);
   }
}
