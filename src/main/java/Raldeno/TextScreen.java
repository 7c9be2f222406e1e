/*
 * Full-screen text page. setWrappedText splits text at a token and wraps it to the screen width;
 * when the lines are taller than layoutHeight it turns scrolling on and rewraps narrower to leave
 * room for the arrows. update moves scrollOffset while up or down is held, and drawContent centres
 * short text or offsets scrolled text. FIRE, the primary and the secondary action return to the
 * parent screen when one was given.
 */
package Raldeno;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

public class TextScreen extends BaseScreen {
	private Vector items = new Vector();
    private int textColor = 0xffffffff;
    /**
     * Total height in pixels of the wrapped lines.
     */
    private int contentHeight2 = 0;
    private float scrollOffset = 0;
    private boolean scrollable = false;
    /**
     * Screen to return to; set only by the two-argument constructor.
     */
    private BaseScreen backScreen = null;
    
    public TextScreen(boolean noContents) {
        super();
        backgroundStyle= 2;
        scrollable = false;
        this.setArrows(scrollable);
    }

    /**
     * Unlike the one-argument constructor, this one starts with scrolling and arrows on.
     */
    public TextScreen(boolean noContents, BaseScreen parent) {
        super();
        backgroundStyle= 2;
        scrollable = true;
        backScreen = parent;
        setArrows(scrollable);

    }

    public final void resetLayout() {
        layoutX = 0;
        layoutWidth = layoutWidth;
        layoutY = 0;
        layoutHeight = layoutHeight;
    }
    

    
    public final void update(float time) {
        super.update(time);
        if ( scrollable ) {
            // Scrolls content down at 30 pixels per time unit until the offset reaches 0; the last
            // step may pass 0 slightly.
            if ( Application.isUpPressed() && scrollOffset < 0 ) {
                scrollOffset += 30.0f * time;
            }
            if ( Application.isDownPressed() ) {
                // Lowest offset, where the last page is shown: line height 20, 30 lines,
                // layoutHeight 200 gives -20 * (30 - 10) = -400.
                int maxScroll = -Application.font.getHeight() * ( items.size() - ( layoutHeight / Application.font.getHeight() ) );
                if ( scrollOffset > maxScroll )
                    scrollOffset -= 30.0f * time;
            }
        }
    }

	protected final void handleKey(int key) {
		
	}
	protected final void handleGameAction(int action) {
		// The raw key code is mapped to a game action here; only FIRE is handled.
		switch( canvas.getGameAction(action) ) {
		 	case Canvas.FIRE: 
		 		if( backScreen != null ) {
		 			Application.getNavigator().show( backScreen );
		 			backScreen.onEnter();
		 		}
		 		else
		 			onPrimaryAction();
		 		break;
		 		
		}
    }
    
    protected void onSecondaryAction() {
        if( backScreen != null ) {
            Application.getNavigator().show( backScreen );
            backScreen.onEnter();
        }
    }

    public final void setWrappedText( String p1, String p2 ) {
        items = Utils.splitText( p1, p2 );
        contentHeight2 = items.size() * Application.font.getHeight() -2;
        // Scrolling is on only when the wrapped text is taller than the layout area.
        if( contentHeight2 > layoutHeight ) {
            scrollable = true;
        }
        else
            scrollable = false;
        // showArrows follows scrollable, so drawContent shifts text left by half the arrow width
        // when arrows show.
        showArrows = scrollable;
        if ( scrollable ) {
            // leave room for the scroll arrows
            items = Utils.splitTextWidth( p1, p2, Application.screenWidth - GameConstants.arrowWidth );
            contentHeight2 = items.size() * Application.font.getHeight();
        }
        
    }

    public final void setItemsFromText( String text ) {
        setWrappedText( text, "+" );
    }

    public final void drawContent( Graphics g ) {
        int h = Application.font.getHeight();
        int start = 0;
        if (!scrollable) {
            // Short text is centred vertically: layoutHeight 200, line height 20 and 4 lines give
            // start 60.
            start = (layoutHeight - (h * items.size())) / 2;
        }
        g.setColor(textColor);
        // Clipping to the layout area keeps scrolled lines from drawing outside it.
        g.setClip(0, layoutY, layoutWidth, layoutHeight);
        for (int i = 0; i < items.size(); i++) {
            int y = layoutY + layoutY + (i * h) + (int) scrollOffset + start;
            // Lines whose top falls outside the screen are skipped.
            if ( y >= 0 && y <= Application.screenHeight ) {
                if ( !showArrows )
                    drawText( g, (String) items.elementAt(i), 0 + layoutWidth /2,
                            y, Graphics.TOP | Graphics.HCENTER, 0);
                else
                    drawText( g, (String) items.elementAt(i), 0 + layoutWidth /2 - GameConstants.arrowWidth/2,
                        y, Graphics.TOP | Graphics.HCENTER, 0);
            }
        }
    }
    
    protected void onPrimaryAction() {
        if( backScreen != null ) {
            Application.getNavigator().show( backScreen );
            backScreen.onEnter();
        }
    }
    
    public final void handlePointerEvent( PointerEvent e ) {
        super.handlePointerEvent( e );
        
        // A press sets touchTop or touchBottom by comparing y with the midpoint between the 3D
        // viewport's bottom and the screen's bottom, e.g. (320 - 178 + 320) / 2 = 231 on a
        // 320-pixel screen; a release clears all four touch flags.
        if ( e.pressed ) {
            int y = e.y;
            // presses below this line scroll down, above it scroll up
            int arrowLimit = ( Application.screenHeight - 18 - 160 + Application.screenHeight ) / 2;
            if ( y < arrowLimit ) {
                GameWorld.touchTop = true;
            }
            else
                GameWorld.touchBottom = true;
        }
        else {
            GameWorld.touchBottom = false;
            GameWorld.touchTop = false;
            GameWorld.touchRight = false;
            GameWorld.touchLeft = false;
        }
            
    }
}
