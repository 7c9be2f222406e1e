package Raldeno;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public final class ResourceCache {

   /**
    * Null until the load methods succeed.
    */
   private static Image gradientImage = null;
   private static Image timeImage = null;
   private static Image positionImage = null;
   private static Image lapsImage = null;
   /**
    * speed is shown as speed·350. gauge drives both the needle and the gear number, and draw
    * clamps it to 0–1.
    */
   private static float speed = 0.0F;
   private static float gauge = 0.0F;
   /**
    * A value of −1 means no position. draw shows the position only when it is 0 or more, adding 1
    * for display.
    */
   private static int position = 0;
   private static int lap;
   private static int lapCount;
   private static float nitro = 0.0F;
   private static long elapsedTime = 0L;
   /**
    * Built only in showLap and showBestTime, when their inputs change, so draw never formats text
    * itself.
    */
   private static String lapText = "";
   private static String bestLapText = "";
   /**
    * The pixel width of a " 00:00:00 " template. It gives the time column a fixed width, used as
    * its right-hand margin.
    */
   private static int timeTextWidth = 0;
   private static float blinkTime = 0.0F;
   private static float nitroReadyTime = 0.0F;
   /**
    * The running sum and sample count for the smoothed position.
    */
   private static int positionSum = 0;
   private static int positionSamples = 0;
   /**
    * The best-lap value last formatted. showBestTime compares against it to skip reformatting.
    */
   private static long bestLapTime = 0L;


   /**
    * showBestTime(0) only reformats when the stored best time was not 0, and bestLapText is
    * cleared straight after in either case. lap and lapCount are kept, so a later showLap call
    * with the same values leaves lapText unchanged. The cockpit image is chosen by
    * CareerData.playerIndex, which must be a valid index into kartImages.
    */
   public static void reset() {
      speed = 0.0F;
      gauge = 0.0F;
      position = -1;
      nitro = 0.0F;
      elapsedTime = 0L;
      showBestTime(0L);
      bestLapText = "";
      blinkTime = 0.0F;
      positionSamples = 0;
      positionSum = 0;
      TrackAssets.cockpitImage = ImageLoader.loadImage(GarageScreen.kartImages[CareerData.playerIndex]);
   }

   public static void showSpeed(float gaugeValue, float speedValue) {
      speed = speedValue;
      gauge = gaugeValue;
   }

   /**
    * −1 is stored as is and leaves the average untouched. Other values are averaged in groups of
    * five. For example, samples 2, 2, 3, 3, 3 give 2, 2, 7/3 = 2, 10/4 = 2 and 13/5 = 2, and then
    * the sum and count restart, so the sixth sample is shown unsmoothed.
    */
   public static void showPosition(int value) {
      position = value;
      if(value != -1) {
         // running average, restarted after five samples
         ++positionSamples;
         positionSum += value;
         position = positionSum / positionSamples;
         if(positionSamples > 4) {
            positionSamples = 0;
            positionSum = 0;
         }
      }

   }

   public static void showBoost(float value) {
      nitro = value;
   }

   /**
    * blinkTime always grows and drives the nitro blinking in draw. nitroReadyTime grows only while
    * nitro is exactly 1.0 and drops to 0 otherwise.
    */
   public static void advanceBlink(float delta) {
      blinkTime += delta;
      if(nitro == 1.0F) {
         nitroReadyTime += delta;
      } else {
         nitroReadyTime = 0.0F;
      }
   }

   public static void showBestTime(long time) {
      if(bestLapTime != time) {
         bestLapTime = time;
         bestLapText = Application.smallFont.convert(formatTime(time));
      }
   }

   /**
    * The text is rebuilt only when the current lap or the lap count changes. A negative lap is
    * treated as 0. The display is 1-based and capped at the total: current 1 of 3 shows "2/3", and
    * current 3 of 3 still shows "3/3".
    */
   public static void showLap(int current, int total) {
      if(current != lap || total != lapCount) {
         if(current < 0) {
            current = 0;
         }

         lapText = Application.smallFont.convert(new StringBuffer().append(Math.min(current + 1, total)).append("/").append(total).toString());
         lap = current;
         lapCount = total;
      }

   }

   public static void showTotalTime(long time) {
      elapsedTime = time;
   }

   /**
    * Exceptions are swallowed, so an image that fails to load stays as it was, null on a first
    * call.
    */
   public static void loadImages() {
      try {
         timeImage = Image.createImage("/hud_time.png");
         positionImage = Image.createImage("/hud_position.png");
         lapsImage = Image.createImage("/hud_laps.png");
         Image.createImage("/hud_posDigits.png");
         Image.createImage("/hud_speedDigits.png");
      } catch (Exception ignored) {
      }

   }

   /**
    * Must run after Application.smallFont is ready, because timeTextWidth is measured with it even
    * when the images fail to load.
    */
   public static void loadOverlayImages() {
      try {
         gradientImage = Image.createImage("/hud_gradient.png");
         Image.createImage("/hud_down.png");
      } catch (Exception ignored) {
      }

      timeTextWidth = BaseScreen.measureText(Application.smallFont.convert(" 00:00:00 "), 0);
   }

   /**
    * The position is hidden in modes 5 and 1, and in mode 3 during a qualification lap.
    */
   public static void draw(Graphics graphics) {
      boolean showPosition = true;
      if(GameModeMenu2.currentMode == 5 || GameModeMenu2.currentMode == 1) {
         showPosition = false;
      }

      if(GameModeMenu2.currentMode == 3 && CareerData.qualificationLap) {
         showPosition = false;
      }

      graphics.setClip(0, 0, Application.width, Application.height);
      int tileWidth = gradientImage.getWidth();
      // The loop runs up to tiles inclusive, so one extra tile covers the remainder. For example,
      // a 240 px width with 50 px tiles gives tiles = 4 and draws 5 tiles, covering 250 px.
      int tiles = Application.width / tileWidth;

      for(int tile = 0; tile <= tiles; ++tile) {
         graphics.drawImage(gradientImage, tileWidth * tile, 6, Graphics.TOP | Graphics.LEFT);
      }

      int lapsX = Application.width / 4;
      if(showPosition) {
         graphics.drawImage(positionImage, 0, 1, Graphics.TOP | Graphics.LEFT);
      }

      graphics.drawImage(lapsImage, lapsX, 1, Graphics.TOP | Graphics.LEFT);
      graphics.drawImage(timeImage, Application.width - timeTextWidth, 1, Graphics.TOP | Graphics.RIGHT);
      BaseScreen.drawText(graphics, lapText, lapsX + lapsImage.getWidth(), lapsImage.getHeight() / 2, 0, 0);
      BaseScreen.drawNumber(graphics, elapsedTime, Application.width - timeTextWidth, timeImage.getHeight() / 2, Graphics.TOP | Graphics.LEFT, 0);
      // The best lap appears only after the first lap, once the stored lap is above 0.
      if(lap > 0) {
         BaseScreen.drawText(graphics, bestLapText, Application.width - timeTextWidth, timeImage.getHeight() / 2 + Application.smallFont.getHeight(), Graphics.TOP | Graphics.LEFT, 0);
      }

      // The position digits wait until the player's total time exceeds 3000 in the units
      // getTotalTime uses, so the smoothed value has samples first.
      if(showPosition && position >= 0 && GameWorld.getPlayer().getTotalTime() > 3000L) {
         graphics.setClip(0, 0, Application.width, Application.height);
         Application.font.drawNumber(graphics, position + 1, positionImage.getWidth(), positionImage.getHeight() / 2 + 1);
      }

      graphics.drawImage(TrackAssets.cockpitImage, Application.width >> 1, Application.height, Graphics.HCENTER | Graphics.BOTTOM);
      int kartWidth = TrackAssets.cockpitImage.getWidth();
      // Steering picks the tyre frames. Pressing left uses frame 0 on the right tyre and mirrored
      // frame 2 on the left; pressing right swaps these, and no input uses frame 1 on both. Every
      // region is sized from frame 0, so the three frames must share its dimensions.
      if(Application.isLeftPressed()) {
         graphics.drawRegion(TrackAssets.steeringTyreImages[0], 0, 0, TrackAssets.steeringTyreImages[0].getWidth(), TrackAssets.steeringTyreImages[0].getHeight(), Sprite.TRANS_NONE, (Application.width + kartWidth) / 2, Application.height, Graphics.HCENTER | Graphics.BOTTOM);
      } else if(Application.isRightPressed()) {
         graphics.drawRegion(TrackAssets.steeringTyreImages[2], 0, 0, TrackAssets.steeringTyreImages[0].getWidth(), TrackAssets.steeringTyreImages[0].getHeight(), Sprite.TRANS_NONE, (Application.width + kartWidth) / 2, Application.height, Graphics.HCENTER | Graphics.BOTTOM);
      } else {
         graphics.drawRegion(TrackAssets.steeringTyreImages[1], 0, 0, TrackAssets.steeringTyreImages[0].getWidth(), TrackAssets.steeringTyreImages[0].getHeight(), Sprite.TRANS_NONE, (Application.width + kartWidth) / 2, Application.height, Graphics.HCENTER | Graphics.BOTTOM);
      }

      if(Application.isLeftPressed()) {
         graphics.drawRegion(TrackAssets.steeringTyreImages[2], 0, 0, TrackAssets.steeringTyreImages[0].getWidth(), TrackAssets.steeringTyreImages[0].getHeight(), Sprite.TRANS_MIRROR, (Application.width - kartWidth) / 2, Application.height, Graphics.HCENTER | Graphics.BOTTOM);
      } else if(Application.isRightPressed()) {
         graphics.drawRegion(TrackAssets.steeringTyreImages[0], 0, 0, TrackAssets.steeringTyreImages[0].getWidth(), TrackAssets.steeringTyreImages[0].getHeight(), Sprite.TRANS_MIRROR, (Application.width - kartWidth) / 2, Application.height, Graphics.HCENTER | Graphics.BOTTOM);
      } else {
         graphics.drawRegion(TrackAssets.steeringTyreImages[1], 0, 0, TrackAssets.steeringTyreImages[0].getWidth(), TrackAssets.steeringTyreImages[0].getHeight(), Sprite.TRANS_MIRROR, (Application.width - kartWidth) / 2, Application.height, Graphics.HCENTER | Graphics.BOTTOM);
      }

      if(Application.isLeftPressed()) {
         graphics.drawImage(TrackAssets.wheelImages[0], Application.width >> 1, Application.height, Graphics.HCENTER | Graphics.BOTTOM);
      } else if(Application.isRightPressed()) {
         graphics.drawImage(TrackAssets.wheelImages[2], Application.width >> 1, Application.height, Graphics.HCENTER | Graphics.BOTTOM);
      } else {
         graphics.drawImage(TrackAssets.wheelImages[1], Application.width >> 1, Application.height, Graphics.HCENTER | Graphics.BOTTOM);
      }

      int gaugeRight = Application.width - 5;
      int gaugeBottom = Application.height - 5;
      graphics.drawImage(TrackAssets.speedBackgroundImage, gaugeRight, gaugeBottom, Graphics.BOTTOM | Graphics.RIGHT);
      int centerX = gaugeRight - TrackAssets.speedBackgroundImage.getWidth() / 2;
      int centerY = gaugeBottom - TrackAssets.speedBackgroundImage.getHeight() / 2;
      if(gauge < 0.0F) {
         gauge = 0.0F;
      }

      if(gauge > 1.0F) {
         gauge = 1.0F;
      }

      // the needle sweeps again for each eighth of the gauge
      float scaled = gauge * 8.0F;
      float fraction = scaled - (int)scaled;
      float angle;
      // For example, gauge 0.3 gives scaled 2.4 and fraction 0.4, so the angle is −150 − 64 =
      // −214°. Gauge 0.05 takes the first-eighth branch: fraction 0.4 gives −50 − 104 = −154°. At
      // gauge 1.0 the fraction is 0, which gives −150°.
      if(gauge < 0.125F) {
         angle = (float)Math.toRadians(-50.0F - fraction * 260.0F);
      } else {
         angle = (float)Math.toRadians(-150.0F - fraction * 160.0F);
      }

      float needleLength = TrackAssets.speedBackgroundImage.getWidth() / 3.0F;
      graphics.setColor(-28528);
      // The tip uses sin for x and cos for y, so the angle is measured from the downward y axis.
      // The needle is a third of the dial's width long.
      graphics.drawLine(centerX, centerY, (int)(centerX + needleLength * Math.sin(angle)), (int)(centerY + needleLength * Math.cos(angle)));
      int speedValue = (int)(speed * 350.0F);
      Application.font.drawNumber(graphics, speedValue, gaugeRight - TrackAssets.speedBackgroundImage.getWidth() / 2 - 11, gaugeBottom - 19, Graphics.HCENTER | Graphics.BOTTOM);
      graphics.setClip(0, 0, Application.width, Application.height);
      // The gear is the whole eighth of the gauge plus one, so 0.3 shows gear 3 and a full gauge
      // shows 9.
      Application.gearFont.drawNumber(graphics, (int)(gauge * 8.0F) + 1, centerX - 4, centerY - 19);
      boolean showNitro = true;
      // While nitro is full, the bar, the "ready" text and the indicator are hidden during even
      // whole units of blinkTime, which makes them blink.
      if(nitro == 1.0F && (int)blinkTime % 2 == 0) {
         showNitro = false;
      }

      if(showNitro) {
         if(nitro == 1.0F && !GameWorld.player.isFinished()) {
            graphics.setClip(0, 0, Application.width, Application.height);
            BaseScreen.drawText(graphics, Application.texts.get(OptionsScreen.language, "ID_NITRO_READY"), Application.width >> 1, Application.height / 6, Graphics.HCENTER | Graphics.TOP, 0);
            graphics.drawImage(TrackAssets.speedKersDiodImage, gaugeRight - TrackAssets.speedBackgroundImage.getWidth() / 2, gaugeBottom - TrackAssets.speedBackgroundImage.getHeight(), Graphics.HCENTER | Graphics.BOTTOM);
         }

         // The bar is revealed from the bottom in proportion to nitro. For example, 0.5 on a 40 px
         // image clips to the lowest 20 px.
         int nitroHeight = (int)(nitro * TrackAssets.speedKersImage.getHeight());
         graphics.setClip(0, gaugeBottom - nitroHeight, Application.width, nitroHeight);
         graphics.drawImage(TrackAssets.speedKersImage, gaugeRight, gaugeBottom, Graphics.BOTTOM | Graphics.RIGHT);
      }

      graphics.setClip(0, 0, Application.width, Application.height);
      graphics.drawImage(TrackAssets.damageBaseImage, 0, Application.height, Graphics.BOTTOM | Graphics.LEFT);
      TrackAssets.damageImages[0].getWidth();
      TrackAssets.damageImages[0].getHeight();
      int bodyY = Application.height - TrackAssets.damageImages[0].getHeight();
      GameObject player = GameWorld.getPlayer();
      graphics.setClip(0, 0, Application.width, Application.height);
      // Counter 4 picks the body damage image, damageImages[0] or [1]. A value of 2 draws nothing.
      if(player.getCounter(4) != 2) {
         graphics.drawImage(TrackAssets.damageImages[player.getCounter(4)], 0, bodyY, Graphics.TOP | Graphics.LEFT);
      }

      int wheelsY = Application.height - TrackAssets.damageImages[2].getHeight();
      int wheelsWidth = TrackAssets.damageImages[2].getWidth();
      int wheelsHeight = TrackAssets.damageImages[2].getHeight();
      // Each wheel counter from 0 to 3 selects damageImages[counter + 2]. That image is drawn
      // whole, but through a 9×15 clip on one corner of the icon: counter 0 top-left, 1 top-right,
      // 2 bottom-left and 3 bottom-right. A counter of 2 leaves that corner empty.
      graphics.setClip(0, wheelsY, 9, 15);
      if(player.getCounter(0) != 2) {
         graphics.drawImage(TrackAssets.damageImages[player.getCounter(0) + 2], 0, wheelsY, Graphics.TOP | Graphics.LEFT);
      }

      graphics.setClip(wheelsWidth + 0 - 9, wheelsY, 9, 15);
      if(player.getCounter(1) != 2) {
         graphics.drawImage(TrackAssets.damageImages[player.getCounter(1) + 2], 0, wheelsY, Graphics.TOP | Graphics.LEFT);
      }

      graphics.setClip(0, wheelsY + wheelsHeight - 15, 9, 15);
      if(player.getCounter(2) != 2) {
         graphics.drawImage(TrackAssets.damageImages[player.getCounter(2) + 2], 0, wheelsY, Graphics.TOP | Graphics.LEFT);
      }

      graphics.setClip(wheelsWidth + 0 - 9, wheelsY + wheelsHeight - 15, 9, 15);
      if(player.getCounter(3) != 2) {
         graphics.drawImage(TrackAssets.damageImages[player.getCounter(3) + 2], 0, wheelsY, Graphics.TOP | Graphics.LEFT);
      }

      graphics.setClip(0, 0, Application.width, Application.height);
   }

   /**
    * Formats as two-digit minutes, seconds and hundredths. For example, 75430 gives 75 s, which is
    * 1 min and 15 s, plus 430/10 = 43 hundredths: "01:15:43". Minutes above 99 simply take more
    * digits.
    */
   public static String formatTime(long millis) {
      StringBuffer buffer = new StringBuffer();
      long seconds = millis / 1000L;
      long minutes = seconds / 60L;
      seconds %= 60L;
      long hundredths = millis % 1000L / 10L;
      if(minutes < 10L) {
         buffer.append(0);
      }

      buffer.append(minutes);
      buffer.append(":");
      if(seconds < 10L) {
         buffer.append(0);
      }

      buffer.append(seconds);
      buffer.append(":");
      if(hundredths < 10L) {
         buffer.append(0);
      }

      buffer.append(hundredths);
      return buffer.toString();
   }
}
