// QuitScreen: the main menu's quit confirmation, shaped like AbortDialog.
// Yes saves the settings and ends the MIDlet; No goes back to the main menu.
package Raldeno;

public final class QuitScreen extends TextScreen {

   public QuitScreen() {
      // resetLayout runs before the overlay and items are set.
      super(false);
      this.resetLayout();
      this.setOverlay(new MessageBar(Application.texts.get(OptionsScreen.language, "ID_QUIT")));
      this.setItemsFromText(Application.texts.get(OptionsScreen.language, "QUIT_CONFIRM"));
      this.setSoftKeyLabels(Application.texts.get(OptionsScreen.language, "ID_YES"), Application.texts.get(OptionsScreen.language, "ID_NO"));
      this.setSoftKeyIcons(TrackAssets.sbOkImage, TrackAssets.sbCancelImage);
   }

   /**
    * No builds a new MainMenu rather than returning to an earlier one.
    */
   protected final void onSecondaryAction() {
      Application.getNavigator().show(new MainMenu());
   }

   /**
    * Yes is the primary action, labelled with ID_YES and the OK icon.
    */
   protected final void onPrimaryAction() {
      Application.getInstance().quit();
   }
}
