/*
 * Asks the player to confirm leaving the race, with the header, text and soft-key labels all taken
 * from the current language's string table. Yes (primary) saves the game in mode 3, clears the
 * navigator and opens the main menu. No (secondary) goes back to the pause menu.
 */
package Raldeno;

public final class AbortDialog extends TextScreen {

   public AbortDialog() {
      super(false);
      this.resetLayout();
      this.setOverlay(new MessageBar(Application.texts.get(OptionsScreen.language, "ABORT_GAME_HEADER")));
      this.setItemsFromText(Application.texts.get(OptionsScreen.language, "ABORT_GAME_TEXT"));
      this.setSoftKeyLabels(Application.texts.get(OptionsScreen.language, "ID_YES"), Application.texts.get(OptionsScreen.language, "ID_NO"));
      this.setSoftKeyIcons(TrackAssets.sbOkImage, TrackAssets.sbCancelImage);
   }

   protected final void onSecondaryAction() {
      Application.getNavigator().show(new PauseMenu());
   }

   /**
    * The save happens before the navigator is cleared, so a mode 3 race is written while the world
    * still holds it.
    */
   protected final void onPrimaryAction() {
      if(GameModeMenu2.currentMode == 3) {
         GameWorld.saveGame();
      }

      Application.getNavigator().show(null);
      Application.getInstance().showMainMenu();
   }
}
