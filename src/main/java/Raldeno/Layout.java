package Raldeno;

// Layout: GameConstants under the name HintScreen uses (Layout.arrowWidth is GameConstants.arrowWidth).
public final class Layout extends GameConstants {
}
