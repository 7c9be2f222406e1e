package Raldeno;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

public final class HintScreen extends BaseScreen {

   /**
    * Public hint indices into hintKeys. For example, hintGold = 21 selects
    * "ID_HINT_GOLD_IN_CHAMPIONSHIPS" and hintWatchTyres = 29 selects "ID_HINT_WATCH_YOUR_TYRES".
    */
   public static int hintHotseat = 0;
   public static int hintChampionships = 1;
   public static int hintSingleRace = 5;
   public static int hintTimeAttack = 6;
   public static int hintLocalResults = 7;
   public static int hintEndOfChampionships = 10;
   public static int hintGold = 21;
   public static int hintSponsoredKart1 = 24;
   public static int hintSponsoredKart2 = 25;
   public static int hintSilver = 26;
   public static int hintBronze = 27;
   public static int hintNoTrophy = 28;
   public static int hintWatchTyres = 29;
   public static int hintWatchDamages = 30;
   public static int hintYouDestroyedCar = 31;
   public static int hintTyresExploded = 32;
   /**
    * The seen flags are indexed like hintKeys. saveSeen and loadSeen hard-code the length 33, so
    * adding a hint means changing all three tables and both loops together.
    */
   private static boolean[] hintSeen = new boolean[33];
   private static String[] hintKeys = new String[]{"ID_HINT_HOTSEAT", "ID_HINT_ENTER_CHAMPIONSHIPS", "ID_HINT_ENTER_CAREER_SCREEN", "ID_HINT_ENTER_GARAGE", "ID_HINT_MULTIPLAYER", "ID_HINT_ENTER_SINGLE_RACE", "ID_HINT_ENTER_TIME_ATTACK", "ID_HINT_LOCAL_RESULTS", "ID_HINT_WORLD_RESULTS", "ID_HINT_ENTER_SYNCHRONIZATION", "ID_HINT_END_OF_CHAMPIONSHIPS", "ID_GAME_OVER", "ID_HINT_START_LEAGUE1", "ID_HINT_START_LEAGUE2", "ID_HINT_START_LEAGUE3", "ID_HINT_PROMOTED_TO_NEXT_LEAGUE1", "ID_HINT_PROMOTED_TO_NEXT_LEAGUE2", "ID_HINT_FAILED_TO_PROMOTE", "ID_HINT_PROMOTED_TO_NEXT_LEAGUE1B", "ID_HINT_PROMOTED_TO_NEXT_LEAGUE2B", "ID_HINT_FAILED_CHAMPIONSHIPS", "ID_HINT_GOLD_IN_CHAMPIONSHIPS", "ID_HINT_NOT_IN_DEMO", "ID_HINT_QUALIFICATIONS", "ID_HINT_SPONSORED_KART1", "ID_HINT_SPONSORED_KART2", "ID_HINT_SILVER_IN_CHAMPIONSHIPS", "ID_HINT_BRONZE_IN_CHAMPIONSHIPS", "ID_HINT_NO_TROPHY_IN_CHAMPIONSHIPS", "ID_HINT_WATCH_YOUR_TYRES", "ID_HINT_WATCH_YOUR_DAMAGES", "ID_HINT_YOU_DESTROYED_CAR", "ID_HINT_YOUR_TYRES_EXPLODED"};
   // hints that offer the "don't show again" choice
   private static boolean[] hintRepeatable = new boolean[]{true, true, true, true, true, true, true, true, true, true, false, false, true, true, true, false, false, false, false, false, false, false, false, true, false, false, false, false, false, true, true, false, false};
   /**
    * The screen shown again by close(), which happens on OK, Fire or Cancel.
    */
   private BaseScreen returnScreen;
   private int hintIndex;
   private Vector repeatLines;
   private Vector bodyLines;
   private boolean scrolling = false;
   /**
    * Vertical scroll shift added to every body line's y. It stays at or below zero, apart from the
    * overshoot of a single update step.
    */
   private float scrollOffset = 0.0F;
   /**
    * The body height in pixels, counted with one extra line of padding.
    */
   private int contentHeight3;
   /**
    * The pixels reserved at the bottom for the repeat box. It stays 0 for hints that are not
    * repeatable.
    */
   private int boxHeight = 0;
   /**
    * The part of the layout height left for the body after the repeat box is taken off.
    */
   private int viewHeight;


   /**
    * The hint must be in 0–32, or the array lookup throws. The navigator is always given a screen:
    * the new hint when it is unseen, and returnTo unchanged when it is seen.
    */
   public static void showHint(BaseScreen returnTo, int hint) {
      if(!hintSeen[hint]) {
         Application.navigator.show(new HintScreen(returnTo, hint));
      } else {
         Application.navigator.show(returnTo);
      }

   }

   /**
    * Works like showHint, but the caller supplies the text key for the header overlay in place of
    * "ID_HINT_HEADER".
    */
   public static void showHintText(BaseScreen returnTo, int hint, String header) {
      if(!hintSeen[hint]) {
         Application.navigator.show(new HintScreen(null, hint, header));
      } else {
         Application.navigator.show(null);
      }

   }

   private HintScreen(BaseScreen returnTo, int hint) {
      this.init(returnTo, hint, "ID_HINT_HEADER");
   }

   private HintScreen(BaseScreen returnTo, int hint, String header) {
      this.init(returnTo, hint, header);
   }

   /**
    * The order matters here. boxHeight has to be known before viewHeight is taken from the reset
    * layout, and viewHeight decides whether the body scrolls. The body is wrapped twice: first at
    * full width to decide whether scrolling is needed, then narrower by the arrow width so the
    * text clears the arrows.
    */
   private void init(BaseScreen returnTo, int hint, String header) {
      this.returnScreen = returnTo;
      this.hintIndex = hint;
      // A hint opened in canvas state 4 pauses the world. close() resumes it under the same state
      // test.
      if(Application.canvas.state == 4) {
         Application.world.pause();
      }

      this.setSoftKeyIcons(TrackAssets.sbOkImage, hintRepeatable[this.hintIndex]?TrackAssets.sbCancelImage:null);
      this.setOverlay(new MessageBar(Application.texts.get(OptionsScreen.language, header)));
      if(hintRepeatable[this.hintIndex]) {
         this.repeatLines = Utils.wrapText(Application.texts.get(OptionsScreen.language, "ID_HINT_REPEAT"), "+", Application.width, 0);
      } else {
         this.repeatLines = null;
      }

      if(this.repeatLines != null) {
         int halfLine = Application.smallFont.getHeight() >> 1;
         // With a small-font height of 12, halfLine is 6; with 2 repeat lines and a 4 px line
         // image, boxHeight is 12·2 + 12 + 4 = 40. The arrows are then shifted up by 20. An odd
         // font height rounds down to the even value below it.
         this.boxHeight = (halfLine << 1) * this.repeatLines.size() + (halfLine << 1) + TrackAssets.lineImage.getHeight();
         this.arrowOffset = -this.boxHeight / 2;
      }

      this.resetLayout();
      this.viewHeight = this.layoutHeight - this.boxHeight;
      this.bodyLines = Utils.wrapText(Application.texts.get(OptionsScreen.language, hintKeys[this.hintIndex]), "+", Application.width, 2);
      // For example, 9 wrapped lines at a 16 px font give (9+1)·16 = 160 px. That exceeds a 150 px
      // view, so the body scrolls.
      this.contentHeight3 = (this.bodyLines.size() + 1) * Application.font.getHeight();
      this.scrolling = this.contentHeight3 > this.viewHeight;
      this.showArrows = this.scrolling;
      // wrap again leaving room for the scroll arrows
      this.bodyLines = Utils.wrapText(Application.texts.get(OptionsScreen.language, hintKeys[this.hintIndex]), "+", Application.width - GameConstants.arrowWidth, 2);
      // The narrower wrap can produce more lines than the first one. The scrolling decision is not
      // revisited after it.
      this.contentHeight3 = (this.bodyLines.size() + 1) * Application.font.getHeight() - 2;
   }

   /**
    * A repeatable hint draws its repeat text just above height − 18 and the divider image above
    * that, then the body. A non-repeatable hint that fits draws its body directly, anchored 80 px
    * above that bottom line, and returns without using drawBody's clipping.
    */
   public final void drawContent(Graphics graphics) {
      int bottom = Application.height - 18;
      if(hintRepeatable[this.hintIndex]) {
         int halfLine = Application.font.getHeight() >> 1;
         BaseScreen.drawLines(graphics, this.repeatLines, Application.width >> 1, bottom - halfLine, 33, 2);
         // For example, with halfLine 8, 2 repeat lines and a 320 px screen, bottom is 302. lineY
         // is then 302 − 8 − 32 = 262, and the divider's bottom edge sits at 254.
         int lineY = bottom - halfLine - (halfLine << 1) * this.repeatLines.size();
         graphics.drawImage(TrackAssets.lineImage, Application.width >> 1, lineY - halfLine, Graphics.HCENTER | Graphics.BOTTOM);
         TrackAssets.lineImage.getHeight();
      } else if(!this.scrolling) {
         BaseScreen.drawLines(graphics, this.bodyLines, Application.width >> 1, bottom - 80, 3, 2);
         return;
      }

      this.drawBody(graphics);
   }

   /**
    * Drawing is clipped to the body area above the repeat box. A body that fits is centred
    * vertically, for example (200 − 5·16)/2 = 60 px for 5 lines in a 200 px view. Lines with y
    * outside the screen are skipped. While arrows show, each line's centre moves left by half the
    * arrow width to match the narrower wrap.
    */
   private void drawBody(Graphics graphics) {
      int lineHeight = Application.font.getHeight();
      int centering = 0;
      if(!this.scrolling) {
         centering = (this.viewHeight - lineHeight * this.bodyLines.size()) / 2;
      }

      graphics.setClip(0, this.layoutY, this.layoutWidth, this.viewHeight);

      for(int line = 0; line < this.bodyLines.size(); ++line) {
         int y = this.layoutY + this.offsetY + line * lineHeight + (int)this.scrollOffset + centering;
         if(y >= 0 && y <= Application.height) {
            if(!this.showArrows) {
               BaseScreen.drawText(graphics, (String)this.bodyLines.elementAt(line), 0 + this.layoutWidth / 2, y, Graphics.HCENTER | Graphics.TOP, 2);
            } else {
               BaseScreen.drawText(graphics, (String)this.bodyLines.elementAt(line), 0 + this.layoutWidth / 2 - GameConstants.arrowWidth / 2, y, Graphics.HCENTER | Graphics.TOP, 2);
            }
         }
      }

   }

   private void close() {
      if(Application.canvas.state == 4) {
         Application.world.resume();
      }

      Application.navigator.show(this.returnScreen);
   }

   /**
    * Cancel only acts on repeatable hints, which are also the only ones that get the Cancel icon.
    * It marks the hint seen, so later showHint calls skip it, and then closes.
    */
   protected final void onSecondaryAction() {
      if(hintRepeatable[this.hintIndex]) {
         hintSeen[this.hintIndex] = true;
         this.close();
      }

   }

   /**
    * OK closes without marking the hint seen, so it is shown again next time.
    */
   protected final void onPrimaryAction() {
      this.close();
   }

   /**
    * Writes the 33 flags in index order. loadSeen reads them back in the same order and count. A
    * stream that is too short makes readBoolean throw EOFException, leaving the flags read so far
    * already overwritten.
    */
   public static void saveSeen(DataOutputStream stream) throws IOException {
      for(int index = 0; index < 33; ++index) {
         stream.writeBoolean(hintSeen[index]);
      }

   }

   public static void loadSeen(DataInputStream stream) throws IOException {
      for(int index = 0; index < 33; ++index) {
         hintSeen[index] = stream.readBoolean();
      }

   }

   /**
    * Scrolling runs at 30 px per unit of delta and only while the body scrolls. Up stops once the
    * offset reaches 0. Down stops at −lineHeight·(lines + 1 − viewHeight/lineHeight); with 12
    * lines, 16 px lines and a 150 px view that is −16·(13 − 9) = −64. Both bounds are checked
    * before the step, so the offset can pass them by one step.
    */
   public final void update(float delta) {
      super.update(delta);
      if(this.scrolling) {
         if(Application.isUpPressed() && this.scrollOffset < 0.0F) {
            this.scrollOffset += delta * 30.0F;
         }

         if(Application.isDownPressed()) {
            int lineHeight = Application.font.getHeight();
            int limit = -lineHeight * (this.bodyLines.size() + 1 - this.viewHeight / lineHeight);
            if(this.scrollOffset > limit) {
               this.scrollOffset -= delta * 30.0F;
            }
         }
      }

   }

   /**
    * Fire closes the screen the same way OK does, without marking the hint seen.
    */
   protected final void handleGameAction(int key) {
      if(Canvas.FIRE == Application.canvas.getGameAction(key)) {
         this.close();
      }

   }

   protected final void handleKey(int key) {}

   /**
    * Only the offsets are zeroed. The layout width and height keep their current values.
    */
   public final void resetLayout() {
      this.offsetX = 0;
      this.layoutWidth = this.layoutWidth;
      this.offsetY = 0;
      this.layoutHeight = this.layoutHeight;
   }

   public final void handlePointerEvent(PointerEvent event) {
      super.handlePointerEvent(event);
      if(event.pressed) {
         int y = event.y;
         int hintTop = Application.height - 18 - 160;
         if(y >= (Application.height + hintTop) / 2) {
            GameWorld.touchBottom = true;
         } else {
            GameWorld.touchTop = true;
         }
      } else {
         GameWorld.touchRight = GameWorld.touchLeft = GameWorld.touchBottom = GameWorld.touchTop = false;
      }

   }
}
