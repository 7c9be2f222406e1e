package Raldeno;

public final class AbortDialog extends TextScreen {

   public AbortDialog() {
      super(false);
      this.resetLayout();
      this.setOverlay(new MessageBar(Application.strings.getString(OptionsScreen.language, "ABORT_GAME_HEADER")));
      this.setItemsFromText(Application.strings.getString(OptionsScreen.language, "ABORT_GAME_TEXT"));
      this.setSoftKeyLabels(Application.strings.getString(OptionsScreen.language, "ID_YES"), Application.strings.getString(OptionsScreen.language, "ID_NO"));
      this.setSoftKeyIcons(TrackAssets.sbOkImage, TrackAssets.sbCancelImage);
   }

   protected final void onSecondaryAction() {
      Application.getMenuManager().setMenu(new PauseMenu());
   }

   protected final void onPrimaryAction() {
      if(GameModeMenu2.currentMode == 3) {
         GameWorld.saveGame();
      }

      Application.getMenuManager().setMenu((BaseScreen)null);
      Application.getInstance().showMainMenu();
   }
}
