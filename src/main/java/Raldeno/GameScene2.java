/*
 * Per-tick driver for the 3D scene. update advances the navigator, scrolls a logo banner, steps
 * the camera while a world exists and, during loading, takes Bluetooth messages with id 66 as load
 * requests. render draws the world through M3G into the area above a 160-pixel strip and the
 * 18-pixel footer, then paints the logo banner, the black footer with its image, and finally the
 * navigator's UI on top.
 */
package Raldeno;

import javax.microedition.lcdui.Graphics;
import javax.microedition.m3g.Graphics3D;

public final class GameScene2 {
	public static boolean showLogoBanner = true;
    private float scrollOffset = 0;

	public GameScene2() {
		CameraController.setMode(4);
	}

	public void update(float time) {
		
		Application.getNavigator().update(time);
        // The logo moves left 25 pixels per time unit; once fully off the left edge it jumps right
        // one screen width, e.g. logo 100 wide, screen 240: -101 becomes 139. render draws a
        // second copy one screen width further right so the banner wraps.
        scrollOffset -= 25.0f * time;
        if (scrollOffset < -TrackAssets.raldenoLogo.getWidth()) 
                scrollOffset += Application.screenWidth;
		
		if (Application.world != null) {
			CameraController.addTime(time);
			CameraController.update();
		}
		if( GameWorld.loading ) {
            // Peeking first leaves messages with other ids queued; only an id-66 message is
            // removed with pollMessage.
            SaveRecord message = Application.getInstance().getBluetoothManager().peekMessage();
            if (message != null && message.getId() == 66) {
                message = Application.getInstance().getBluetoothManager().pollMessage();
                Application.world.onLoadRequest( message );
            }
		}
	}

	public void render(Graphics g) {
		Graphics g2 = g;
        // Render mode 1 draws only the backdrop; any other mode draws the full world.
        if( GameWorld.renderMode == 1 ) {
            Graphics3D g3d = Graphics3D.getInstance();
            g3d.setCamera(CameraController.getCamera(), CameraController.getCameraTransform());

            g3d.bindTarget(g2, true, 0);
            g3d.setViewport(0,0, Application.screenWidth, Application.screenHeight - 18 - 160 );

            try {
                // Rendering exceptions are caught so releaseTarget still runs and Graphics3D is
                // not left bound to this Graphics.
                if( Application.world != null )
                    Application.world.renderBackdrop(g3d);
            } catch (Exception e) {
            }
            g3d.releaseTarget();
        }
        else {
            Graphics3D g3d = Graphics3D.getInstance();
            g3d.setCamera(CameraController.getCamera(), CameraController.getCameraTransform());

            g3d.bindTarget(g2, true, 0);
            g3d.setViewport(0,0, Application.screenWidth, Application.screenHeight - 18 - 160 );

            try {
                if( Application.world != null )
                    Application.world.render(g3d);
            } catch (Exception e) {
            }
            g3d.releaseTarget();
        }
		
		if( showLogoBanner) {
            g.setColor( 0x00 );
            // Eleven black lines at y = 4, 6, ... 24 form a band behind the logo, which is centred
            // on y = 13.
            for ( int i = 1; i <= 11; i++ ) 
                g.drawLine( 0, 2 + ( i << 1 ), Application.screenWidth, 2 + ( i << 1 ) );
            g.drawImage( TrackAssets.raldenoLogo, (int) scrollOffset, 13, Graphics.VCENTER | Graphics.LEFT );
            g.drawImage( TrackAssets.raldenoLogo, (int) ( scrollOffset + Application.screenWidth ),
                        13, Graphics.VCENTER | Graphics.LEFT );
		}
        g.setColor( 0 );
        g.fillRect( 0, Application.screenHeight - 18, Application.screenWidth, 18 );
        g.drawImage( TrackAssets.footerImage, Application.screenWidth / 2, Application.screenHeight, Graphics.HCENTER| Graphics.BOTTOM );
		Application.getNavigator().paint(g);
	}


}
