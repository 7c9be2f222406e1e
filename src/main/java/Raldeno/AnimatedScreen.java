/*
 * Shows a modal yes/no dialog with a title, wrapped text and a looping frame animation, and sends
 * soft-key, FIRE and touch input to the subclass's onYes or onNo. The constructor loads frames
 * named base0.png, base1.png and so on, starts a Timer whose AnimationTask steps frameIndex and
 * repaints, and registers the screen as the canvas dialog. Either answer clears the dialog and
 * cancels the timer before the callback runs, so the timer stops repainting this screen.
 */
package Raldeno;

import java.util.Timer;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public abstract class AnimatedScreen {
	private Vector items = new Vector();
	private Image currentImage;
	private Timer timer;
	/**
	 * frames, frameIndex and flagSet are package-visible so AnimationTask can step them; flagSet
	 * true means the animation is playing backwards.
	 */
	Image frames[];
	int frameIndex = 0;
	boolean flagSet = false;
	private int backgroundColor;
	private String title;
	private int width;
	private int height;
	public AnimatedScreen( String title, String text, int bgColor, String base, int numberOfFrames, long delay) {
	    this.width = Application.canvas.getWidth();
        this.height = Application.canvas.getHeight();
	    backgroundColor = bgColor;
	    this.title = title;
	    // The text is split at "+" markers and wrapped to the full canvas width.
	    items = Utils.wrapText(text, "+", width, 0 );	  	
	    frames = new Image[numberOfFrames];
	    try {
	    	for (int i=0; i<numberOfFrames; i++)
	    		frames[i] = Image.createImage(base + i + ".png");
	    } catch (Exception e) {
	    	
	    	// If any frame fails to load, a one-element array holding only frame 0 replaces the
	    	// list; if that load also fails, frames[0] stays null and paint draws no image.
	    	frames = new Image[1];
	    	try {
	    		frames[0] = Image.createImage(base + 0 + ".png");
	    	} catch (Exception e2) {
	    		
	    	}
	    }
	    timer = new Timer(); 
	    // The first tick comes after delay ms and then one every delay ms, on the Timer's own
	    // thread.
	    timer.schedule(new AnimationTask(this), delay,delay);
	    Application.canvas.setDialog(this);
	}
	
	public final void paint(Graphics g ) {
	    // The canvas size is read again on every paint and copied into Application's shared size
	    // fields, so a change in screen size is picked up.
	    this.width = Application.width = Application.screenWidth =  Application.canvas.getWidth();
        this.height = Application.height = Application.screenHeight = Application.canvas.getHeight();
		if (frames != null)
			currentImage = frames[frameIndex];
		g.setColor( backgroundColor );
		g.fillRect( 0,0, width, height );
		BaseScreen.drawText(g, title , width>>1, 0,Graphics.TOP|Graphics.HCENTER, 0 );
		int h = Application.font.getHeight();
		// Centres the text block and image together vertically, e.g. height 320, line height 20, 3
		// lines, image 60 tall gives (320 - 60 - 60) / 2 = 100.
		int start = (height - (h * items.size()) - (currentImage !=null? currentImage.getHeight() : 0)) / 2;
		int i, y = 0;
		for( i=0; i < items.size(); i++ ) {
			y = i*h + start;
			BaseScreen.drawText( g, (String) items.elementAt(i), width >> 1, y,Graphics.TOP|Graphics.HCENTER, 0 );
		}
		// The image's top is one line height below the last line's top, directly under the text.
		if (currentImage != null)
			g.drawImage(currentImage, width >> 1, y + h, Graphics.TOP | Graphics.HCENTER);
	
		KeyInput.drawSoftKeyLabels(g, Application.texts.get(OptionsScreen.language, "ID_YES"),  Application.texts.get(OptionsScreen.language, "ID_NO") );
		Application.canvas.flushGraphics();

	}
	
	private void stopTimer() {
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
	}

	/**
	 * On non-standard-width screens the bottom half acts as the left soft key and the top half as
	 * the right; otherwise the right half is the right soft key and the left half the left.
	 */
	public final void onPointer(int x, int y) {
        int x2 = Application.canvas.getWidth()/2 ;
        int y2 = Application.canvas.getHeight()/2;
        
        if ( KeyInput.isNonStandardWidth() ) {
            if ( y >= y2 )
                onKey(Application.leftSoftKey );
            else
                onKey(Application.rightSoftKey );
        }
        else {
            if ( x >= x2 )
                onKey(Application.rightSoftKey );
            else
                onKey(Application.leftSoftKey );
        }
    }
	/**
	 * The right soft key answers no; the left soft key or a FIRE game action answers yes; any
	 * other key is ignored.
	 */
	protected final void onKey(int keyCode) {
		if (Application.rightSoftKey == keyCode) {
			Application.canvas.setDialog(null);
			stopTimer();
			onNo();
        }
        else if (Application.leftSoftKey == keyCode
                || Canvas.FIRE == Application.canvas.getGameAction(keyCode) ) {
			Application.canvas.setDialog(null);
			stopTimer();
			onYes();		
		}	
	}
	
	public abstract void onNo();
	public abstract void onYes();	
}
