/*
 * Timer task that ping-pongs an AnimatedScreen's frameIndex through its frames and repaints after
 * each step.
 */
package Raldeno;

import java.util.TimerTask;

final class AnimationTask extends TimerTask {
	private final AnimatedScreen screen;

	public AnimationTask(AnimatedScreen screen) {
		this.screen = screen;
	} 

	public final void run() {
		// plays the frames forward, then backward, and repeats
		if( !screen.flagSet ) {
			// With 3 frames the shown index runs 1, 2, 2, 1, 0, 0, 1: each end frame appears
			// twice.
			if( ++screen.frameIndex == screen.frames.length) {
				--screen.frameIndex;
				screen.flagSet = true;
			}
		}
		else {
			if( --screen.frameIndex < 0) {
				screen.frameIndex = 0;
				screen.flagSet = false;
			}
		}
		screen.paint(Application.canvas.getClippedGraphics());
	}
}
