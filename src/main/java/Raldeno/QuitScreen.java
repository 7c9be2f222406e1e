// QuitScreen: the main menu's quit confirmation, shaped like AbortDialog.
// Yes saves the settings and ends the MIDlet; No goes back to the main menu.
package Raldeno;

public final class QuitScreen extends TextScreen {

   public QuitScreen() {
      super(false);
      this.resetLayout();
      this.setOverlay(new MessageBar(Application.strings.getString(OptionsScreen.language, "ID_QUIT")));
      this.setItemsFromText(Application.strings.getString(OptionsScreen.language, "QUIT_CONFIRM"));
      this.setSoftKeyLabels(Application.strings.getString(OptionsScreen.language, "ID_YES"), Application.strings.getString(OptionsScreen.language, "ID_NO"));
      this.setSoftKeyIcons(TrackAssets.sbOkImage, TrackAssets.sbCancelImage);
   }

   protected final void onSecondaryAction() {
      Application.getInputHandler().setScreen(new MainMenu());
   }

   protected final void onPrimaryAction() {
      Application.getInstance().quit();
   }
}
