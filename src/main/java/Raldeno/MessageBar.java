/*
 * Draws a one-line caption bar 160 pixels above the 18-pixel footer: a row of gradient tiles, then
 * a row of frame tiles where the first run uses one image and the rest another, then the text at
 * the title margin.
 */
package Raldeno;

import javax.microedition.lcdui.Graphics;

public class MessageBar{

	private String text;
	public int offsetFromBottom = 160;

	public MessageBar(String text) { this.text = text; }
	
	public void paint(Graphics g) {
        g.setClip( 0,0, Application.screenWidth, Application.screenHeight );
		int tw = Application.font.getTextWidth(text);
		int cw = TrackAssets.miscFrameImages[0].getWidth();
        int w =  Application.screenWidth / cw;
		// i is the count of first-image tiles: one more than the text covers, raised to half the
		// screen's tile count; e.g. screen 240, tile 16, text 50 gives w 15 and i 4, raised to 7.
		int i = 1 + tw/cw;
        if( i < w / 2 )
            i =  w / 2;
		int x, y = Application.screenHeight - 18 -  offsetFromBottom;
        int iw = TrackAssets.gradientImage.getWidth();
        int count = Application.screenWidth / iw;
        for ( x = 0; x <= count; x++ )
            g.drawImage( TrackAssets.gradientImage, x * iw, y, Graphics.TOP| Graphics.LEFT );
		for (x=0; x<i; x++ )
            g.drawImage(TrackAssets.miscFrameImages[0], x*cw, y, 0 );
		for (;x<w; x++ )
            g.drawImage(TrackAssets.miscFrameImages[1], x*cw, y, 0 );
		
		Application.font.drawText(g, text, GameConstants.titleMargin, y, 0);
	}
	
	public int getHeight() {
		return 2* Application.font.getHeight();
	}

}
