/*
 * Achievements menu with three entries sharing one icon. Choosing an entry, or the primary action
 * on the selection, opens BestResultsScreen through HintScreen.showHint, AchievementsScreen2 or
 * AchievementsScreen; the secondary action shows GameModeMenu2.
 */
package Raldeno;

public final class ScoreMenu extends ScrollingMenu {
	
	public ScoreMenu() {
		backgroundStyle = 1;
		addItem( Application.texts.get(OptionsScreen.language, "ID_BEST_RESULTS" ), "/hi_score.png" );
		addItem(  Application.texts.get(OptionsScreen.language, "ACHIEVEMENTS_TRACK_MEDALS" ), "/hi_score.png" );
		addItem( Application.texts.get(OptionsScreen.language, "ACHIEVEMENTS_OTHERS" ), "/hi_score.png" );
		
		setSoftKeyIcons(TrackAssets.sbOkImage, TrackAssets.sbBackImage );
		setSoftKeyLabels( Application.texts.get(OptionsScreen.language, "SOFT_BUTTON_SELECT" ),
				Application.texts.get(OptionsScreen.language, "SOFT_BUTTON_BACK") );
		setOverlay(new MessageBar(Application.texts.get(OptionsScreen.language, "ACHIEVEMENTS_MENU")));
		overlayImage = ImageLoader.loadImage( "/hi_score.png" );
	}


	/**
	 * index follows the addItem order in the constructor; any index outside 0 to 2 does nothing.
	 */
	public final void onItemChosen(int index) {
        switch ( index ) {
            case 0: 
                HintScreen.showHint( new BestResultsScreen(),HintScreen.hintLocalResults );
                break;
            case 1: 
                Application.getNavigator().show( new AchievementsScreen2() );
                break;
            case 2:
                Application.getNavigator().show( new AchievementsScreen() );
        }
    }

	protected final void onSecondaryAction() {
		Application.getNavigator().show( new GameModeMenu2() );
	}

	protected final void onPrimaryAction() {
		onItemChosen(selectedIndex);
	}
}
