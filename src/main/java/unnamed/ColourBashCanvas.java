/*
 * Runs a key- and touch-driven throwing game on a full-screen canvas as a state machine held in
 * the state field: logo (0), splash (1), menu (2), play (3), mode choice (4), game over (5, 6),
 * scrolling credits (7), pause (8) and a full-screen ad (9). A background thread repaints in a
 * tight loop, and paint both draws the current state and, during play, advances every animation
 * counter, position, collision and score by one step per painted frame. Key and pointer callbacks
 * only change fields and the state. Transitions that go through an ad set pendingState together
 * with state 9, and onAdsError later moves on to pendingState. The AdScreen overlay is painted
 * after every screen and also receives key and tap events, while high scores go through
 * SaveStore's static methods.
 */
package unnamed;

import com.dortavex.boyt.BoyTeaserMidlet;

import java.util.Hashtable;
import java.util.Random;
import java.util.Timer;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Serves as its own game loop through run and as the ad listener whose onAdsError and
 * onAdsReceived AdScreen calls; the constructor passes the canvas twice to AdScreen.getInstance.
 */
public final class ColourBashCanvas extends Canvas implements Runnable, AdsListener {
    private Image logoImage;
    private Image splashImage, backgroundImage, buildingImage, skyImage;
    private Image drop1RedImage, drop2RedImage, baltiDropImage, pichkariDropImage;
    private Image drop1GreenImage, drop1BlueImage, drop2GreenImage, drop2BlueImage;
    private Image terrace1Image, window1Image, terrace2Image, window2Image;
    private Image backImage, gameOverImage, focusImage, bottomImage;
    
    /**
     * Each frame array is filled from index 1 by loadImages, and index 0 stays null; the counters
     * that paint divides to pick a frame start at or above their delay, so lookups land on index 1
     * and up.
     */
    private Image[] girlFrames = new Image[5];
    private Image[] walkFrames = new Image[5];
    private Image[] shoutFrames = new Image[5];
    private Image[] baltiFrames = new Image[4];
    private Image[] pichkariFrames = new Image[4];
    private Image[] boyFrames = new Image[6];
    private Image[] balloonFrames = new Image[5];
    
    /**
     * The loop in run continues only while this field still refers to the running thread;
     * onAdsError sets it to null to end the loop, and showNotify starts a new thread when it finds
     * null.
     */
    private Thread gameThread;
    private Random random;
    /**
     * Drives TickTask once per second. It is first scheduled when the splash ends in run,
     * cancelled when leaving for the main canvas, and replaced by a new Timer in showNotify,
     * because a cancelled java.util.Timer accepts no new tasks.
     */
    private Timer timer = new Timer();
    private BitmapFont textRenderer = new BitmapFont();
    private int selectedIndex = 0;
    private int[] stageTimes = {1, 7, 10};
    /**
     * Misses left before game over. drawDrop takes one for each missed throw, checkHit gives one
     * back for every third hit, and each restart sets it back to 10.
     */
    private int chances = 10;
    /**
     * Counts hits toward the next bonus chance. Only checkHit changes it, resetting it to 0 when
     * it reaches 3, so misses in between do not clear it.
     */
    private int hitStreak = 0;
    private int throwCount = 0;
    private int state = 0;
    private BoyTeaserMidlet midlet;
    /**
     * Set in the constructor when the device reports pointer events; while it is true, the
     * keyboard focus marker on the mode screen is not drawn.
     */
    private boolean pointerSupported = false;
    private int screenWidth;
    private int screenHeight;
    
    // Movement arrays and positions
    private int[] boyXPercents = {19, 47, 75};
    /**
     * Row positions, in percent of screen height, used in lane mode (gameMode 1) and picked by
     * boyYIndex; the three column percentages above are picked by boyLaneIndex.
     */
    private int[] boyYPercents = {30, 51};
    /**
     * Pixel positions, not percentages, where the focus marker is drawn for mode index 0 and 1, so
     * they do not scale with the screen size.
     */
    private int[] modeXs = {185, 125};
    private int[] modeYs = {175, 245};
    /**
     * Pixel distances below the girl's top edge at which a falling projectile counts as landed:
     * dropBaseY for type 0, baltiBaseY and pichkariBaseY for types 1 and 2. dropBaseY also places
     * every splash drawn by drawDrop.
     */
    private int dropBaseY = 50, baltiBaseY = 12, pichkariBaseY = 12;
    /**
     * Base fall step in pixels per frame; while the score is low, the score is added on top, so at
     * score 3 a drop falls 13 pixels per frame.
     */
    private int dropSpeed = 10;
    private int score = 0;
    private int walkClipWidth, walkClipHeight;
    /**
     * dropType picks the thrower animation and dropColor the projectile and splash images. After
     * each miss both are set to the same random value from 0 to 2.
     */
    private int dropType = 0, dropColor = 0;
    /**
     * Stays -1 until a mode is chosen. In mode 0 the player aims: the thrower follows
     * targetPercentX and the held arrow keys. In mode 1 the thrower stands in a random lane taken
     * from the lane tables.
     */
    private int gameMode = -1;
    /**
     * Index of the highlighted main menu item, 0 to 2, which keyPressed keeps in step with the
     * menuSelected flags.
     */
    private int menuSelection = 0;
    /**
     * Highlighted entry on the mode screen, 0 or 1, kept in step with modeSelected.
     */
    private int modeIndex = 0;
    /**
     * Counts frames since the splash appeared; drawDrop advances it once per frame during the
     * first five frames and twice per frame after that.
     */
    private int dropFrameCounter;

    /**
     * Last tap position. Key play also reads pointerX when FIRE is pressed, and several release
     * handlers set both values to -1 after switching state.
     */
    private int pointerX, pointerY;
    /**
     * Horizontal aim in percent of screen width, computed as pointerX * 100 / screenWidth; a tap
     * at x 120 on a 240-pixel-wide screen gives 50.
     */
    private int targetPercentX;
    /**
     * Each flag is true from an arrow key press until any key is released; on every painted frame
     * in aim mode, a held flag moves the thrower 4 pixels.
     */
    private boolean leftHeld, rightHeld;

    // Text scrolling variables
    private int textY;
    /**
     * Grows by 0.04 for every credit line drawn, so with 27 lines the text rises about 1.08 pixels
     * per frame. It wraps back to 0.1 once it passes textHeightFactor screen heights.
     */
    private float textScrollOffset;
    /**
     * Credit lines are centered on 55 percent of the screen width, and scrolling restarts after
     * twice the screen height.
     */
    private int textXPercent = 55, textHeightFactor = 2;
    /**
     * Lines drawn top to bottom on the credits screen (state 7), each one font height below the
     * last; the empty strings leave blank rows.
     */
    private String[] creditLines = {
        "Instructions ", "", "Tap or move on ", "right place to hit the", "girl perpendicularly.",
        "You will get 10 chances", "for every 3 hits you ", "will get 1 extra chance.", "Your score is number of",
        "total hits you achieve.", "", "About Us", "", "Developed By", "Placeholder Games", "",
        "Application name", "Colour Bash", "", "Version", "1.0", "", "Copyright 2013", "",
        "All rights reserved by ", "Placeholder Media", ""
    };
    
    /**
     * Frames spent on the logo screen and on the splash; run moves on once either passes 100.
     */
    private int idleTicks = 0;
    private int splashTicks = 0;

    /**
     * Filled when the third main menu item is chosen in keyReleased; because the field is static,
     * every instance of the canvas shares it.
     */
    private static Hashtable adParams;
    /**
     * Banner and full-screen ad surface; paint draws it after every screen, and key presses and
     * tap releases are forwarded to it.
     */
    private AdScreen adOverlay;
    
    /**
     * Per-item highlight flags for the menu and the mode screen; the arrow handlers move the
     * single true entry along with menuSelection and modeIndex.
     */
    private boolean[] menuSelected = {true, false, false};
    private boolean[] modeSelected = {true, false};
    /**
     * showTerrace1 and showWindow1 draw the pressed image of each mode button. girlShouting plays
     * the shout frames after a hit, and girlFleeing then swaps in the running frames and a fixed
     * 7-pixel step until she leaves past the right edge.
     */
    private boolean showTerrace1 = true, showWindow1, girlFleeing, girlShouting;
    /**
     * dropFalling is true while a projectile is in the air, and dropVisible while its splash shows
     * after landing. A new throw needs dropY back at 0, which only a hit or the end of a splash
     * restores.
     */
    private boolean dropVisible, boyAnimating, dropFalling; 
    
    /**
     * Thrower animation counter. It starts near the end of the longest cycle, so play reaches the
     * idle pose within a frame, and a throw sets it to walkFrameDelay so that the next frame shows
     * image 1.
     */
    private int animFrame = 33;
    /**
     * Frames per thrower image. With 6, a type 0 throw runs animFrame 7 to 34 through images 1 to
     * 5, and a type 1 or 2 throw runs 7 to 22 through images 1 to 3.
     */
    private int walkFrameDelay = 6;
    private int shoutFrameDelay = 6;
    private int walkFrameCounter = 6;
    /**
     * The mode buttons are placed by percentage of the screen, and the pointer handlers hit-test
     * the same rectangles.
     */
    private int terraceXPercent = 44, terraceYPercent = 44;
    private int windowXPercent = 18, windowYPercent = 65;
    /**
     * Girl position is a percent of screen width plus a pixel offset that grows every frame; -30
     * parks her 30 percent of a screen width left of the edge, so she walks in from off screen.
     */
    private int girlXPercent = 0, girlYPercent = 68;
    private int girlOffsetX = 0, boyXPercent, boyYPercent = 8;
    /**
     * boyYBase restores the thrower's row on returning to the mode screen, and dropOffsetX shifts
     * the projectile 10 pixels left of the thrower's anchor.
     */
    private int boyYBase = 8, boyOffsetX = 0, dropOffsetX = 10, dropY = 0;
    /**
     * dropOriginX holds boyOffsetX at the moment of a throw, so the projectile keeps its launch
     * column while the thrower keeps moving with the arrow keys.
     */
    private int dropOriginX, gameOverOffsetY = 50;
    private int scoreXPercent = 45, scoreYPercent = 70;
    private int highScoreXPercent = 45, highScoreYPercent = 90;
    /**
     * Frames per girl walk image; it is also the divisor that decides when the thrower animation
     * releases the drop.
     */
    private int frameLength = 6;
    private int shoutFrameCounter = 6;
    /**
     * Girl walk step in pixels per frame, truncated to int when applied; updateWalkSpeed raises it
     * as the score grows.
     */
    private float walkSpeed = 2.0F;
    private int boyLaneIndex, boyYIndex;
    /**
     * State to enter once the full-screen ad (state 9) ends in onAdsError; 14 means leave this
     * canvas for the main one, and -1 means nothing is pending.
     */
    private int pendingState = -1;

    /**
     * Sets the screen to full size, picks the girl's row for the screen height, creates the ad
     * overlay and loads every image before starting the loop thread, so the first repaint already
     * has the logo.
     */
    public ColourBashCanvas(BoyTeaserMidlet midlet) {
        // The new SaveStore is not kept; all later high score access goes through SaveStore's
        // static methods.
        new SaveStore();
        
        this.midlet = midlet;
        this.setFullScreenMode(true);
        
        int screenHeight = this.getHeight();
        // Screens 400 or 240 pixels tall put the girl lower, at 78 percent of the height instead
        // of 68.
        if (screenHeight == 400) {
            this.girlYPercent = 78;
        } else if (screenHeight == 240) {
            this.girlYPercent = 78;
        } else {
            this.girlYPercent = 68;
        }

        // AdScreen.getInstance receives the canvas size and this canvas; its callbacks come back
        // through onAdsError and onAdsReceived.
        this.adOverlay = AdScreen.getInstance(this.midlet, this.getWidth(), this.getHeight(), this, this, BoyTeaserMidlet.isRFWP);
        this.loadImages();
        this.random = new Random();
        
        if (this.gameThread == null) {
            this.gameThread = new Thread(this);
            this.gameThread.start();
        }

        if (this.hasPointerEvents()) {
            this.pointerSupported = true;
        }
    }

    /**
     * Loads and scales every sprite inside one try block. If any resource fails, the stack trace
     * is printed and every image after it stays null. Sizes are percentages of the current canvas
     * size, so this runs after full-screen mode is set in the constructor.
     */
    private void loadImages() {
        try {
            this.logoImage = Image.createImage("/logo.png");
            this.splashImage = Image.createImage("/splash.jpg");
            this.backgroundImage = Image.createImage("/splash.jpg");
            this.buildingImage = Image.createImage("/building.png");
            this.skyImage = Image.createImage("/sky.png");
            
            this.drop1RedImage = Image.createImage("/drop1Red.png");
            this.drop2RedImage = Image.createImage("/drop2Red.png");
            this.backImage = Image.createImage("/back.png");
            // The back button is scaled to 30 percent of the width and 15 percent of the height;
            // that size also defines the bottom-right tap area and the bottom band that aiming
            // taps ignore.
            this.backImage = ImageUtils.resize(this.backImage, ImageUtils.percentOf(this.getWidth(), 30), ImageUtils.percentOf(this.getHeight(), 15));
            this.focusImage = Image.createImage("/focus.png");
            this.terrace1Image = Image.createImage("/terrace1.png");
            this.window1Image = Image.createImage("/window1.png");
            this.terrace2Image = Image.createImage("/terrace2.png");
            this.window2Image = Image.createImage("/window2.png");
            this.drop1BlueImage = Image.createImage("/drop1Blue.png");
            this.drop2BlueImage = Image.createImage("/drop2Blue.png");
            this.drop1GreenImage = Image.createImage("/drop1Green.png");
            this.drop2GreenImage = Image.createImage("/drop2Green.png");
            this.baltiDropImage = Image.createImage("/balti_drop.png");
            this.pichkariDropImage = Image.createImage("/pichkari_drop.png");
            
            this.gameOverImage = Image.createImage("/gameoverbg.png");
            this.bottomImage = Image.createImage("/splash.jpg");
            Image.createImage("/girlscore.png");
            Image.createImage("/balloonscore.png");
            
            // Clip box for the thrower sprite, so only one frame-sized window of the image is
            // drawn at its position.
            this.walkClipWidth = ImageUtils.percentOf(this.getWidth(), 22);
            this.walkClipHeight = ImageUtils.percentOf(this.getHeight(), 16);
            
            // Full-screen backdrops are scaled to the canvas only when it is not 240 by 320; at
            // that size they are drawn as loaded.
            if (this.getWidth() != 240 || this.getHeight() != 320) {
                this.splashImage = ImageUtils.resize(this.splashImage, this.getWidth(), this.getHeight());
                this.backgroundImage = ImageUtils.resize(this.backgroundImage, this.getWidth(), this.getHeight());
                this.buildingImage = ImageUtils.resize(this.buildingImage, this.getWidth(), this.getHeight());
                this.skyImage = ImageUtils.resize(this.skyImage, this.getWidth(), this.getHeight());
            }
            
            // Frames are numbered from 1 to match the resource names, and the null check skips any
            // frame already loaded.
            for (int i = 1; i < this.girlFrames.length; ++i) {
                if (this.girlFrames[i] == null) {
                    this.girlFrames[i] = Image.createImage("/girlWalk/girl" + i + ".png");
                    this.girlFrames[i] = ImageUtils.resize(this.girlFrames[i], ImageUtils.percentOf(this.getWidth(), 18), ImageUtils.percentOf(this.getHeight(), 20));
                }
            }
            
            for (int i = 1; i < this.shoutFrames.length; ++i) {
                if (this.shoutFrames[i] == null) {
                    this.shoutFrames[i] = Image.createImage("/girlWalk/shout" + i + ".png");
                    this.shoutFrames[i] = ImageUtils.resize(this.shoutFrames[i], ImageUtils.percentOf(this.getWidth(), 22), ImageUtils.percentOf(this.getHeight(), 20));
                }
            }
            
            for (int i = 1; i < this.baltiFrames.length; ++i) {
                if (this.baltiFrames[i] == null) {
                    this.baltiFrames[i] = Image.createImage("/girlWalk/balti" + i + ".png");
                    this.baltiFrames[i] = ImageUtils.resize(this.baltiFrames[i], ImageUtils.percentOf(this.getWidth(), 26), ImageUtils.percentOf(this.getHeight(), 16));
                }
            }
            
            for (int i = 1; i < this.pichkariFrames.length; ++i) {
                if (this.pichkariFrames[i] == null) {
                    this.pichkariFrames[i] = Image.createImage("/girlWalk/pichkari" + i + ".png");
                    this.pichkariFrames[i] = ImageUtils.resize(this.pichkariFrames[i], ImageUtils.percentOf(this.getWidth(), 26), ImageUtils.percentOf(this.getHeight(), 16));
                }
            }
            
            for (int i = 1; i < this.walkFrames.length; ++i) {
                if (this.walkFrames[i] == null) {
                    this.walkFrames[i] = Image.createImage("/girlWalk/walk" + i + ".png");
                    this.walkFrames[i] = ImageUtils.resize(this.walkFrames[i], ImageUtils.percentOf(this.getWidth(), 18), ImageUtils.percentOf(this.getHeight(), 20));
                }
            }
            
            for (int i = 1; i < this.boyFrames.length; ++i) {
                if (this.boyFrames[i] == null) {
                    this.boyFrames[i] = Image.createImage("/girlWalk/boy" + i + ".png");
                    this.boyFrames[i] = ImageUtils.resize(this.boyFrames[i], ImageUtils.percentOf(this.getWidth(), 26), ImageUtils.percentOf(this.getHeight(), 16));
                }
            }
            
            // Balloon frame 1 is the small projectile used both for drawing and for hit tests, so
            // it gets a smaller size than the other balloon frames.
            for (int i = 1; i < this.balloonFrames.length; ++i) {
                if (this.balloonFrames[i] == null) {
                    this.balloonFrames[i] = Image.createImage("/girlWalk/balloon" + i + ".png");
                    if (i == 1) {
                        this.balloonFrames[i] = ImageUtils.resize(this.balloonFrames[i], ImageUtils.percentOf(this.getWidth(), 5), ImageUtils.percentOf(this.getHeight(), 4));
                    } else {
                        this.balloonFrames[i] = ImageUtils.resize(this.balloonFrames[i], ImageUtils.percentOf(this.getWidth(), 16), ImageUtils.percentOf(this.getHeight(), 10));
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Tests two axis-aligned rectangles for overlap, counting touching edges: a drop at y 100 with
     * height 20 reaches 120 and overlaps a girl box that starts at y 120. Each hit also advances
     * hitStreak and can add a chance, so calling it changes game state.
     */
    private boolean checkHit(int x1, int y1, int w1, int h1, int x2, int y2, int w2, int h2) {
        boolean collision = false;
        if (y1 + h1 >= y2 && y1 <= y2 + h2 && x1 + w1 >= x2 && x1 <= x2 + w2) {
            collision = true;
            this.hitStreak++;
            // Every third hit grants an extra chance
            if (this.hitStreak == 3) {
                this.hitStreak = 0;
                this.chances++;
            }
        }
        return collision;
    }

    /**
     * Integer division halves the score before adding 2, so score 5 gives 4.0 pixels per frame.
     * Paint calls it before score++ on a hit, so the speed reflects the score before that hit.
     */
    private void updateWalkSpeed() {
        this.walkSpeed = 2 + this.score / 2;
    }

    /**
     * Chooses one of 3 columns and one of 2 rows for lane mode.
     */
    private void randomizeLanes() {
        this.boyLaneIndex = this.random.nextInt(3);
        this.boyYIndex = this.random.nextInt(2);
    }

    /**
     * Called when the projectile passes its landing line: stops the fall and starts the splash.
     * dropY is left unchanged, so no new throw can start until drawDrop resets it.
     */
    private void endDrop() {
        this.dropFalling = false;
        this.dropVisible = true;
        System.out.println("when does it call dheer");
    }

    /**
     * Draws the splash at the landing point and times out the throw. The counter rises once per
     * frame for counts 1 to 5 with the first splash image, then twice per frame with the second
     * image (6-7, 8-9, 10-11), so on the eighth frame it passes 10 and the throw counts as a miss.
     */
    private void drawDrop(Graphics g) {
        this.dropFrameCounter++;
        
        if (this.dropFrameCounter <= 5) {
            if (this.dropColor == 0) {
                // The x is the thrower column at throw time, centered using the red splash width
                // for every colour; the y is a fixed dropBaseY below the girl's top, whatever the
                // projectile type.
                g.drawImage(this.drop1RedImage, (this.screenWidth * this.boyXPercent / 100) + this.dropOriginX - this.dropOffsetX - (this.drop2RedImage.getWidth() / 2), this.screenHeight * this.girlYPercent / 100 + this.dropBaseY, 0);
            } else if (this.dropColor == 1) {
                g.drawImage(this.drop1BlueImage, (this.screenWidth * this.boyXPercent / 100) + this.dropOriginX - this.dropOffsetX - (this.drop2RedImage.getWidth() / 2), this.screenHeight * this.girlYPercent / 100 + this.dropBaseY, 0);
            } else if (this.dropColor == 2) {
                g.drawImage(this.drop1GreenImage, (this.screenWidth * this.boyXPercent / 100) + this.dropOriginX - this.dropOffsetX - (this.drop2RedImage.getWidth() / 2), this.screenHeight * this.girlYPercent / 100 + this.dropBaseY, 0);
            }
        } else {
            if (this.dropColor == 0) {
                g.drawImage(this.drop2RedImage, (this.screenWidth * this.boyXPercent / 100) + this.dropOriginX - this.dropOffsetX - (this.drop2RedImage.getWidth() / 2), this.screenHeight * this.girlYPercent / 100 + this.dropBaseY, 0);
            } else if (this.dropColor == 1) {
                g.drawImage(this.drop2BlueImage, (this.screenWidth * this.boyXPercent / 100) + this.dropOriginX - this.dropOffsetX - (this.drop2RedImage.getWidth() / 2), this.screenHeight * this.girlYPercent / 100 + this.dropBaseY, 0);
            } else if (this.dropColor == 2) {
                g.drawImage(this.drop2GreenImage, (this.screenWidth * this.boyXPercent / 100) + this.dropOriginX - this.dropOffsetX - (this.drop2RedImage.getWidth() / 2), this.screenHeight * this.girlYPercent / 100 + this.dropBaseY, 0);
            }
            
            this.dropFrameCounter++;
            
            if (this.dropFrameCounter > 10) {
                // A miss spends one chance and chooses a new random projectile type and colour for
                // the next throw; in lane mode the thrower also moves to a new lane.
                System.out.println("Miss");
                this.chances--;
                this.dropFrameCounter = 0;
                this.dropVisible = false;
                this.dropType = this.random.nextInt(3);
                this.dropColor = this.dropType;
                this.dropY = 0;
                if (this.gameMode == 1) {
                    this.randomizeLanes();
                }
                if (this.chances == 0) {
                    // The high score in slot 0 is only overwritten by a larger score, and state 5
                    // then shows both numbers.
                    if (this.score > SaveStore.getHighScore(0)) {
                        SaveStore.setHighScore(0, this.score);
                    }
                    this.state = 5;
                }
            }
        }
    }

    /**
     * Draws the current state and, during play, also advances the simulation by one step, so game
     * speed follows the rate at which frames are painted. The ad overlay is painted after the
     * state, and the back button is drawn last, over everything.
     */
    public final void paint(Graphics g) {
        // Marks this canvas as the ad callback target on every frame; onAdsError forwards to the
        // main canvas only when the target is 1.
        BoyTeaserMidlet.adsCallbackTarget = 2;
        // The screen size is cached here, and the event handlers use the values from the last
        // painted frame.
        this.screenWidth = this.getWidth();
        this.screenHeight = this.getHeight();
        
        switch (this.state) {
            case 0:
                g.setColor(255, 255, 255);
                g.fillRect(0, 0, this.screenWidth, this.screenHeight);
                g.drawImage(this.logoImage, (this.screenWidth / 2), (this.screenHeight / 2), Graphics.HCENTER | Graphics.VCENTER);
                break;
            case 1:
                g.drawImage(this.splashImage, 0, 0, 0);
                break;
            // Play: the thrower is drawn first and covered by the building, then the girl is drawn
            // in front, followed by the projectile, the splash and the hit test.
            case 3:
                g.drawImage(this.skyImage, 0, 0, 0);
                
                // dropType selects the thrower sprite set; the three cases place the sprite the
                // same way and differ in frame count.
                switch (this.dropType) {
                    case 0:
                        // In aim mode the column follows the last target, and held arrow keys
                        // nudge the pixel offset by 4 per frame; a tap resets that offset to 0.
                        if (this.gameMode == 0) {
                            this.boyXPercent = this.targetPercentX;
                            if (this.leftHeld) {
                                this.boyOffsetX -= 4;
                            }
                            if (this.rightHeld) {
                                this.boyOffsetX += 4;
                            }
                        } else {
                            this.boyXPercent = this.boyXPercents[this.boyLaneIndex];
                            this.boyYPercent = this.boyYPercents[this.boyYIndex];
                        }
                        
                        this.animFrame++;
                        // With walkFrameDelay 6 the limit is 35, so animFrame 7 to 34 shows images
                        // 1 to 5; the drop is released while animFrame / frameLength equals 3,
                        // that is, for animFrame 18 to 23.
                        if (this.animFrame < this.walkFrameDelay * 6 - 1) {
                            int x = this.screenWidth * this.boyXPercent / 100 + this.boyOffsetX - this.boyFrames[1].getWidth() / 3;
                            int y = this.screenHeight * this.boyYPercent / 100;
                            // The clip limits drawing to one frame-sized box at the sprite
                            // position and is reset to the full screen right after the draw.
                            g.setClip(x, y, this.walkClipWidth, this.walkClipHeight);
                            g.drawImage(this.boyFrames[this.animFrame / this.walkFrameDelay], x, y, 0);
                            g.setClip(0, 0, this.screenWidth, this.screenHeight);
                            
                            if (this.animFrame / this.frameLength == 3) {
                                this.dropFalling = true;
                            }
                        } else {
                            int x = this.screenWidth * this.boyXPercent / 100 + this.boyOffsetX - this.boyFrames[1].getWidth() / 3;
                            int y = this.screenHeight * this.boyYPercent / 100;
                            g.setClip(x, y, this.walkClipWidth, this.walkClipHeight);
                            g.drawImage(this.boyFrames[1], x, y, 0);
                            g.setClip(0, 0, this.screenWidth, this.screenHeight);
                            this.boyAnimating = false;
                        }
                        
                        // Once the thrower passes the right edge by more than half a frame width,
                        // it restarts 30 percent of a screen width left of the edge.
                        if (this.screenWidth * this.boyXPercent / 100 + this.boyOffsetX > this.boyFrames[1].getWidth() / 2 + this.screenWidth) {
                            this.boyXPercent = -30;
                            this.boyOffsetX = 0;
                        }
                        break;
                        
                    case 1:
                        if (this.gameMode == 0) {
                            this.boyXPercent = this.targetPercentX;
                            if (this.leftHeld) {
                                this.boyOffsetX -= 4;
                            }
                            if (this.rightHeld) {
                                this.boyOffsetX += 4;
                            }
                        } else {
                            this.boyXPercent = this.boyXPercents[this.boyLaneIndex];
                            this.boyYPercent = this.boyYPercents[this.boyYIndex];
                        }
                        
                        this.animFrame++;
                        // Type 1 limit: (6 << 2) - 1 = 23, so animFrame 7 to 22 shows images 1 to
                        // 3, and the drop is released at 18 to 22.
                        if (this.animFrame < (this.walkFrameDelay << 2) - 1) {
                            int x = this.screenWidth * this.boyXPercent / 100 + this.boyOffsetX - this.boyFrames[1].getWidth() / 3;
                            int y = this.screenHeight * this.boyYPercent / 100;
                            g.setClip(x, y, this.walkClipWidth, this.walkClipHeight);
                            g.drawImage(this.baltiFrames[this.animFrame / this.walkFrameDelay], x, y, 0);
                            g.setClip(0, 0, this.screenWidth, this.screenHeight);
                            
                            if (this.animFrame / this.frameLength == 3) {
                                this.dropFalling = true;
                            }
                        } else {
                            int x = this.screenWidth * this.boyXPercent / 100 + this.boyOffsetX - this.boyFrames[1].getWidth() / 3;
                            int y = this.screenHeight * this.boyYPercent / 100;
                            g.setClip(x, y, this.walkClipWidth, this.walkClipHeight);
                            g.drawImage(this.baltiFrames[1], x, y, 0);
                            g.setClip(0, 0, this.screenWidth, this.screenHeight);
                            this.boyAnimating = false;
                        }
                        
                        if (this.screenWidth * this.boyXPercent / 100 + this.boyOffsetX > this.boyFrames[1].getWidth() / 2 + this.screenWidth) {
                            this.boyXPercent = -30;
                            this.boyOffsetX = 0;
                        }
                        break;
                        
                    case 2:
                        if (this.gameMode == 0) {
                            this.boyXPercent = this.targetPercentX;
                            
                            if (this.leftHeld) {
                                this.boyOffsetX -= 4;
                            }
                            
                            if (this.rightHeld) {
                                this.boyOffsetX += 4;
                            }
                        } else {
                            this.boyXPercent = this.boyXPercents[this.boyLaneIndex];
                            this.boyYPercent = this.boyYPercents[this.boyYIndex];
                        }
                        
                        this.animFrame++;
                        if (this.animFrame < (this.walkFrameDelay << 2) - 1) {
                            int x = this.screenWidth * this.boyXPercent / 100 + this.boyOffsetX - this.boyFrames[1].getWidth() / 3;
                            int y = this.screenHeight * this.boyYPercent / 100;
                            g.setClip(x, y, this.walkClipWidth, this.walkClipHeight);
                            g.drawImage(this.pichkariFrames[this.animFrame / this.walkFrameDelay], x, y, 0);
                            g.setClip(0, 0, this.screenWidth, this.screenHeight);
                            
                            if (this.animFrame / this.frameLength == 3) {
                                this.dropFalling = true;
                            }
                        } else {
                            // Type 2 holds animFrame at 25 while idle, so this counter stays
                            // bounded between throws.
                            this.animFrame = (this.walkFrameDelay << 2) + 1;
                            int x = this.screenWidth * this.boyXPercent / 100 + this.boyOffsetX - this.boyFrames[1].getWidth() / 3;
                            int y = this.screenHeight * this.boyYPercent / 100;
                            g.setClip(x, y, this.walkClipWidth, this.walkClipHeight);
                            g.drawImage(this.pichkariFrames[1], x, y, 0);
                            g.setClip(0, 0, this.screenWidth, this.screenHeight);
                            this.boyAnimating = false;
                        }
                        break;
                }
                
                // Drawn over the sky and the thrower, so the building covers whatever part of the
                // thrower it overlaps.
                g.drawImage(this.buildingImage, 0, 0, 0);
                this.walkFrameCounter++;
                
                // Walk cycle: walkFrameCounter 7 to 28 divided by frameLength 6 gives images 1 to
                // 4, and at 29 the last branch below sets it back to 6. A hit switches to the
                // shout cycle instead.
                if (this.walkFrameCounter < this.frameLength * 5 - 1 && !this.girlShouting) {
                    if (this.girlFleeing) {
                        g.drawImage(this.walkFrames[this.walkFrameCounter / this.frameLength], this.screenWidth * this.girlXPercent / 100 + this.girlOffsetX, this.screenHeight * this.girlYPercent / 100, 0);
                    } else {
                        g.drawImage(this.girlFrames[this.walkFrameCounter / this.frameLength], this.screenWidth * this.girlXPercent / 100 + this.girlOffsetX, this.screenHeight * this.girlYPercent / 100, 0);
                    }
                } else if (this.girlShouting) {
                    // Any drop release that falls during the shout is cancelled in the same frame,
                    // before the projectile code runs.
                    this.dropFalling = false;
                    this.shoutFrameCounter++;
                    
                    // Shout images 1 to 4 play for counters 7 to 28; when the cycle ends she
                    // starts fleeing, and lane mode picks a new lane.
                    if (this.shoutFrameCounter < this.shoutFrameDelay * 5 - 1) {
                        g.drawImage(this.shoutFrames[this.shoutFrameCounter / this.shoutFrameDelay], this.screenWidth * this.girlXPercent / 100 + this.girlOffsetX, this.screenHeight * this.girlYPercent / 100, 0);
                    } else {
                        this.shoutFrameCounter = this.shoutFrameDelay;
                        g.drawImage(this.shoutFrames[1], this.screenWidth * this.girlXPercent / 100 + this.girlOffsetX, this.screenHeight * this.girlYPercent / 100, 0);
                        this.girlFleeing = true;
                        this.girlShouting = false;
                        
                        if (this.gameMode == 1) {
                            this.randomizeLanes();
                        }
                    }
                } else {
                    // Restarts the walk cycle at 6, so the next frame's increment lands on image
                    // 1.
                    this.walkFrameCounter = this.frameLength;
                    if (this.girlFleeing) {
                        g.drawImage(this.walkFrames[1], this.screenWidth * this.girlXPercent / 100 + this.girlOffsetX, this.screenHeight * this.girlYPercent / 100, 0);
                    } else {
                        g.drawImage(this.girlFrames[1], this.screenWidth * this.girlXPercent / 100 + this.girlOffsetX, this.screenHeight * this.girlYPercent / 100, 0);
                    }
                }
                
                // She stands still while shouting, walks walkSpeed pixels per frame, and runs 7
                // pixels per frame while fleeing.
                if (!this.girlShouting) {
                    if (!this.girlFleeing) {
                        if (this.walkSpeed < 8.0F) {
                            this.girlOffsetX += (int)this.walkSpeed;
                        } else {
                            this.girlOffsetX += (int)this.walkSpeed;
                        }
                    } else {
                        this.girlOffsetX += 7;
                    }
                }
                
                // Once she leaves past the right edge by more than half a frame width, she is
                // reset 30 percent of a screen width off the left, the walk speed is recalculated,
                // and the flight ends.
                if (this.screenWidth * this.girlXPercent / 100 + this.girlOffsetX > this.girlFrames[1].getWidth() / 2 + this.screenWidth) {
                    this.girlXPercent = -30;
                    this.girlOffsetX = 0;
                    this.updateWalkSpeed();
                    this.girlFleeing = false;
                }
                
                // dropColor picks the projectile image, the score at which the fall speed bonus
                // stops, and the landing line.
                switch (this.dropColor) {
                    case 0:
                        if (this.dropFalling) {
                            // The projectile is drawn at the thrower's row plus dropY, in the
                            // column recorded at throw time.
                            g.drawImage(this.balloonFrames[1], this.screenWidth * this.boyXPercent / 100 + this.dropOriginX - this.dropOffsetX, this.screenHeight * this.boyYPercent / 100 + this.dropY, 0);
                            
                            // Below score 8 the score is added to each step, so a drop falls 13
                            // pixels per frame at score 3 and 17 at score 7, but only 10 from
                            // score 8 on.
                            if (this.score < 8) {
                                this.dropY = this.dropY + this.dropSpeed + this.score;
                            } else {
                                this.dropY += this.dropSpeed;
                            }
                            
                            // The projectile lands once its top passes dropBaseY pixels below the
                            // girl's top edge.
                            if (this.screenHeight * this.boyYPercent / 100 + this.dropY > this.screenHeight * this.girlYPercent / 100 + this.dropBaseY) {
                                this.endDrop();
                            }
                        }
                        
                        if (this.dropVisible) {
                            this.drawDrop(g);
                        }
                        
                        // Hit box: the small balloon frame at the projectile's position, tested
                        // against the girl's standing frame moved 10 pixels down; the balloon size
                        // is used for every projectile type.
                        if (this.checkHit(this.screenWidth * this.boyXPercent / 100 + this.dropOriginX - this.dropOffsetX, this.screenHeight * this.boyYPercent / 100 + this.dropY, this.balloonFrames[1].getWidth(), this.balloonFrames[1].getHeight(), this.screenWidth * this.girlXPercent / 100 + this.girlOffsetX, this.screenHeight * this.girlYPercent / 100 + 10, this.girlFrames[1].getWidth(), this.girlFrames[1].getHeight())) {
                            this.dropY = 0;
                            this.dropFalling = false;
                            // The speed is updated before score++, so it uses the score from
                            // before this hit.
                            this.updateWalkSpeed();
                            this.score++;
                            this.girlFleeing = true;
                            this.girlShouting = true;
                            System.out.println("collison happend");
                        }
                        break;
                        
                    case 1:
                        if (this.dropFalling) {
                            if (this.dropColor == 1) {
                                g.drawImage(this.baltiDropImage, this.screenWidth * this.boyXPercent / 100 + this.dropOriginX - this.dropOffsetX, this.screenHeight * this.boyYPercent / 100 + this.dropY, 0);
                            } else if (this.dropColor == 2) {
                                g.drawImage(this.pichkariDropImage, this.screenWidth * this.boyXPercent / 100 + this.dropOriginX - this.dropOffsetX, this.screenHeight * this.boyYPercent / 100 + this.dropY, 0);
                            }
                            
                            // Types 1 and 2 stop adding the score from 7 on, one point earlier
                            // than type 0.
                            if (this.score < 7) {
                                this.dropY = this.dropY + this.dropSpeed + this.score;
                            } else {
                                this.dropY += this.dropSpeed;
                            }
                            
                            // The landing line baltiBaseY (12) lies much closer to the girl's top
                            // than the type 0 line of 50.
                            if (this.screenHeight * this.boyYPercent / 100 + this.dropY > this.screenHeight * this.girlYPercent / 100 + this.baltiBaseY) {
                                this.endDrop();
                            }
                        }
                        
                        if (this.dropVisible) {
                            this.drawDrop(g);
                        }
                        
                        if (this.checkHit(this.screenWidth * this.boyXPercent / 100 + this.dropOriginX - this.dropOffsetX, this.screenHeight * this.boyYPercent / 100 + this.dropY, this.balloonFrames[1].getWidth(), this.balloonFrames[1].getHeight(), this.screenWidth * this.girlXPercent / 100 + this.girlOffsetX, this.screenHeight * this.girlYPercent / 100 + 10, this.girlFrames[1].getWidth(), this.girlFrames[1].getHeight())) {
                            this.dropY = 0;
                            this.dropFalling = false;
                            this.updateWalkSpeed();
                            this.score++;
                            this.girlFleeing = true;
                            this.girlShouting = true;
                            System.out.println("collison happend");
                        }
                        break;
                        
                    case 2:
                        if (this.dropFalling) {
                            g.drawImage(this.pichkariDropImage, this.screenWidth * this.boyXPercent / 100 + this.dropOriginX - this.dropOffsetX, this.screenHeight * this.boyYPercent / 100 + this.dropY, 0);
                            
                            if (this.score < 7) {
                                this.dropY = this.dropY + this.dropSpeed + this.score;
                            } else {
                                this.dropY += this.dropSpeed;
                            }
                            
                            if (this.screenHeight * this.boyYPercent / 100 + this.dropY > this.screenHeight * this.girlYPercent / 100 + this.pichkariBaseY) {
                                this.endDrop();
                            }
                        }
                        
                        if (this.dropVisible) {
                            this.drawDrop(g);
                        }
                        
                        if (this.checkHit(this.screenWidth * this.boyXPercent / 100 + this.dropOriginX - this.dropOffsetX, this.screenHeight * this.boyYPercent / 100 + this.dropY, this.balloonFrames[1].getWidth(), this.balloonFrames[1].getHeight(), this.screenWidth * this.girlXPercent / 100 + this.girlOffsetX, this.screenHeight * this.girlYPercent / 100 + 10, this.girlFrames[1].getWidth(), this.girlFrames[1].getHeight())) {
                            this.dropY = 0;
                            this.dropFalling = false;
                            this.updateWalkSpeed();
                            this.score++;
                            this.girlFleeing = true;
                            this.girlShouting = true;
                            System.out.println("collison happend");
                        }
                        break;
                }
                break;
            case 4:
                // Mode screen: each button draws its normal image, with the pressed image on top
                // while its show flag is set, and the focus marker appears only on devices without
                // pointer input.
                g.drawImage(this.backgroundImage, 0, 0, 0);
                g.drawImage(this.terrace2Image, this.screenWidth * this.terraceXPercent / 100, this.screenHeight * this.terraceYPercent / 100, 0);
                if (this.showTerrace1) {
                    g.drawImage(this.terrace1Image, this.screenWidth * this.terraceXPercent / 100, this.screenHeight * this.terraceYPercent / 100, 0);
                }
                g.drawImage(this.window2Image, this.screenWidth * this.windowXPercent / 100, this.screenHeight * this.windowYPercent / 100, 0);
                if (this.showWindow1) {
                    g.drawImage(this.window1Image, this.screenWidth * this.windowXPercent / 100, this.screenHeight * this.windowYPercent / 100, 0);
                }
                if (this.modeSelected[this.modeIndex] && !this.pointerSupported) {
                    g.drawImage(this.focusImage, this.modeXs[this.modeIndex], this.modeYs[this.modeIndex], 0);
                }
                break;
            case 5:
                // Game over: the final score and the saved best are drawn as bitmap text at fixed
                // screen percentages.
                g.drawImage(this.backgroundImage, 0, 0, 0);
                g.drawImage(this.bottomImage, 0, this.screenHeight - this.bottomImage.getHeight(), 0);
                g.drawImage(this.gameOverImage, this.screenWidth / 2, this.screenHeight / 2 + this.gameOverOffsetY, Graphics.HCENTER | Graphics.VCENTER);
                this.textRenderer.drawText(g, "" + this.score, this.screenWidth * this.scoreXPercent / 100, this.screenHeight * this.scoreYPercent / 100, 1);
                this.textRenderer.drawText(g, "" + SaveStore.getHighScore(0), this.screenWidth * this.highScoreXPercent / 100, this.screenHeight * this.highScoreYPercent / 100, 1);
                break;
            case 6:
                g.drawImage(this.backgroundImage, 0, 0, 0);
                g.drawImage(this.gameOverImage, this.screenWidth / 2, this.screenHeight / 2 + this.gameOverOffsetY, Graphics.HCENTER | Graphics.VCENTER);
                this.textRenderer.drawText(g, "0", this.screenWidth * this.scoreXPercent / 100, this.screenHeight * this.scoreYPercent / 100, 1);
                this.textRenderer.drawText(g, "" + SaveStore.getHighScore(0), this.screenWidth * this.highScoreXPercent / 100, this.screenHeight * this.highScoreYPercent / 100, 1);
                break;
            case 7:
                // Credits: the layout is rebuilt from the bottom of the screen on every frame,
                // each line one font height below the last and shifted up by textScrollOffset;
                // lines that would sit above 1 percent of the height are skipped.
                g.setColor(255, 255, 0);
                g.fillRect(0, 0, this.screenWidth, this.screenHeight);
                g.drawImage(this.backImage, this.screenWidth - this.backImage.getWidth(), this.screenHeight - this.backImage.getHeight(), 0);
                
                this.textY = this.screenHeight;
                for (int i = 0; i < this.creditLines.length; ++i) {
                    if (this.textY - this.textScrollOffset > this.screenHeight / 100) {
                        this.textRenderer.drawText(g, this.creditLines[i], this.textXPercent * this.screenWidth / 100 - this.textRenderer.getTextWidth(this.creditLines[i], 1) / 2, (int)(this.textY - this.textScrollOffset), 1);
                    }
                    this.textY += this.textRenderer.getFontHeight(1);
                    this.textScrollOffset += 0.04F;
                    
                    // With 27 lines the offset grows about 1.08 per frame, so on a 320-pixel-tall
                    // screen it passes 640 and wraps after roughly 593 frames.
                    if (this.textScrollOffset > this.screenHeight * this.textHeightFactor) {
                        this.textScrollOffset = 0.1F;
                        this.textY = this.screenHeight;
                    }
                }
                break;
            // Pause: shows two centered words; any key or tap release resumes play.
            case 8:
                g.drawImage(this.backgroundImage, 0, 0, 0);
                this.textRenderer.drawText(g, "Game", (this.screenWidth - this.textRenderer.getTextWidth("Game", 1)) / 2, this.screenHeight * 45 / 100, 1);
                this.textRenderer.drawText(g, "Paused", (this.screenWidth - this.textRenderer.getTextWidth("Paused", 1)) / 2, this.screenHeight * 50 / 100, 1);
                break;
        }
        
        // Every screen except the ad state shows the banner overlay. In state 9 the ad fills the
        // screen, and if it cannot be drawn, onAdsError runs at once with a skip action so the
        // pending transition still happens.
        if (this.state != 9) {
            this.adOverlay.setFullScreenMode(false);
            this.adOverlay.paint(g, 0, 0);
        } else {
            this.adOverlay.setFullScreenMode(true);
            boolean adDrawn = this.adOverlay.paintFullScreen(g);
            if (!adDrawn) {
                this.onAdsError(AdScreen.ACTION_SKIP);
            }
        }
        
        // The back button is drawn on every screen, above the overlay.
        g.drawImage(this.backImage, this.screenWidth - this.backImage.getWidth(), this.screenHeight - this.backImage.getHeight(), 0);
    }

    /**
     * Handles arrow and FIRE presses for the menu, play and mode screens, while choices are
     * confirmed in keyReleased; every press is also passed to the ad overlay.
     */
    public final void keyPressed(int keyCode) {
        int gameKey = this.getGameAction(keyCode);
        System.out.println("currentState " + this.state + " gameKey " + gameKey);
        
        switch (this.state) {
            case 2:
                // Increment first, then clear the old entry at index - 1, and only then wrap: from
                // 2 the index becomes 3, flag 2 is cleared, and the index wraps to 0.
                if (gameKey == Canvas.DOWN) {
                    this.menuSelection++;
                    this.menuSelected[this.menuSelection - 1] = false;
                    if (this.menuSelection > 2) {
                        this.menuSelection = 0;
                    }
                    this.menuSelected[this.menuSelection] = true;
                }
                
                if (gameKey == Canvas.UP) {
                    // Mirror of DOWN: from 0 the index becomes -1, flag 0 is cleared, and the
                    // index wraps to 2.
                    this.menuSelection--;
                    this.menuSelected[this.menuSelection + 1] = false;
                    if (this.menuSelection < 0) {
                        this.menuSelection = 2;
                    }
                    this.menuSelected[this.menuSelection] = true;
                }
                break;
            case 3:
                if (gameKey == Canvas.FIRE) {
                    // A throw starts only when nothing is in flight or splashing (dropY at 0). It
                    // restarts the thrower animation at image 1, and records the launch column
                    // unless a drop is already falling.
                    if (this.dropY == 0) {
                        this.animFrame = this.walkFrameDelay;
                        if (!this.dropFalling) {
                            this.dropOriginX = this.boyOffsetX;
                            this.throwCount++;
                        }
                    }
                    // With no splash showing, the aim moves to the last tap's x; in key play that
                    // is an old tap or -1, and -1 * 100 / 240 gives 0 percent.
                    if (this.dropY == 0 && !this.dropVisible) {
                        this.targetPercentX = this.pointerX * 100 / this.screenWidth;
                    }
                }
                if (gameKey == Canvas.LEFT) {
                    this.leftHeld = true;
                    // During play the arrow keys also set the ad banner flags: left and right
                    // clear both, up sets the first, and down sets the second.
                    this.adOverlay.setBannerFlags(false, false);
                }
                if (gameKey == Canvas.RIGHT) {
                    this.rightHeld = true;
                    this.adOverlay.setBannerFlags(false, false);
                }
                if (gameKey == Canvas.UP) {
                    this.adOverlay.setBannerFlags(true, false);
                } else if (gameKey == Canvas.DOWN) {
                    this.adOverlay.setBannerFlags(false, true);
                }
                break;
            case 4:
                // DOWN shows the pressed terrace button and UP the pressed window button, whatever
                // index results, and each sets the matching ad banner flag.
                if (gameKey == Canvas.DOWN) {
                    this.modeIndex++;
                    this.modeSelected[this.modeIndex - 1] = false;
                    if (this.modeIndex > 1) {
                        this.modeIndex = 0;
                    }
                    this.modeSelected[this.modeIndex] = true;
                    this.showTerrace1 = true;
                    this.showWindow1 = false;
                    this.adOverlay.setBannerFlags(false, true);
                }
                
                if (gameKey == Canvas.UP) {
                    this.modeIndex--;
                    this.modeSelected[this.modeIndex + 1] = false;
                    if (this.modeIndex < 0) {
                        this.modeIndex = 1;
                    }
                    this.modeSelected[this.modeIndex] = true;
                    this.showTerrace1 = false;
                    this.showWindow1 = true;
                    this.adOverlay.setBannerFlags(true, false);
                }
                
                if (gameKey == Canvas.LEFT || gameKey == Canvas.RIGHT) {
                    this.adOverlay.setBannerFlags(false, false);
                }
                break;
        }
        
        this.adOverlay.keyPressed(keyCode);
    }

    /**
     * Confirms choices when a key is released. Releasing any key clears both held arrow flags, so
     * releasing one key while holding an arrow stops the movement.
     */
    public final void keyReleased(int keyCode) {
        this.leftHeld = false;
        this.rightHeld = false;
        int gameKey = this.getGameAction(keyCode);
        System.out.println("keyReleased  gameKey " + gameKey);
        
        switch (this.state) {
            case 2:
                if (gameKey == Canvas.FIRE) {
                    // Menu items 0 and 1 show a full-screen ad first, and onAdsError then
                    // continues to the mode screen or the credits.
                    if (this.menuSelection == 0) {
                        this.state = 9;
                        this.pendingState = 4;
                    }
                    
                    if (this.menuSelection == 1) {
                        this.state = 9;
                        this.pendingState = 7;
                    }
                    
                    // Item 2 only fills the static ad parameter table; the state does not change.
                    if (this.menuSelection == 2) {
                        adParams = new Hashtable();
                        adParams.put("cache", "YOUR_ZONE_ID");
                        adParams.put("staticAdOnlyOnFailure", "false");
                        adParams.put("viewMandatory", "false");
                        adParams.put("zoneId", "YOUR_ZONE_ID");
                        adParams.put("showAt", "both");
                        adParams.put("supportedScreens", "352x288|300x250|216x162|168x126|120x90");
                        adParams.put("staticAdPosition", "0");
                        adParams.put("showAds", "true");
                    }
                }
                return;
            case 3:
                // The right soft key during play returns to the mode screen and resets the score,
                // chances and the shared TickTask counter, with the girl parked off the left edge.
                if (keyCode == SoftKeyCodes.findRightSoftKey(this)) {
                    this.state = 4;
                    this.score = 0;
                    this.throwCount = 0;
                    TickTask.tickCount = 0;
                    this.chances = 10;
                    this.girlXPercent = -30;
                    this.girlOffsetX = 0;
                    this.boyYPercent = this.boyYBase;
                }
                return;
            case 4:
                // FIRE starts play in the highlighted mode: aim mode places the thrower at 10
                // percent, and lane mode clears the key offset.
                if (gameKey == Canvas.FIRE) {
                    if (this.modeIndex == 0) {
                        this.gameMode = 0;
                        this.boyXPercent = 10;
                        this.state = 3;
                    }
                    
                    if (this.modeIndex == 1) {
                        this.gameMode = 1;
                        this.boyOffsetX = 0;
                        this.state = 3;
                    }
                }
                
                // pendingState 14 makes onAdsError stop the loop and open the main canvas once the
                // ad ends.
                if (keyCode == SoftKeyCodes.findRightSoftKey(this)) {
                    this.pendingState = 14;
                    this.state = 9;
                }
                return;
            case 5:
                // The left soft key returns to the mode screen; the right soft key replays in aim
                // mode with speed, score and chances reset.
                if (keyCode == SoftKeyCodes.findLeftSoftKey(this)) {
                    this.state = 4;
                    this.score = 0;
                    this.throwCount = 0;
                    TickTask.tickCount = 0;
                    this.chances = 10;
                    this.girlXPercent = -30;
                    this.girlOffsetX = 0;
                }
                
                if (keyCode == SoftKeyCodes.findRightSoftKey(this)) {
                    this.gameMode = 0;
                    this.boyXPercent = 10;
                    this.walkSpeed = 2.0F;
                    this.state = 3;
                    this.score = 0;
                    this.chances = 10;
                    TickTask.tickCount = 0;
                    this.pointerX = -1;
                    this.pointerY = -1;
                }
                return;
            case 7:
                if (keyCode == SoftKeyCodes.findRightSoftKey(this)) {
                    this.state = 4;
                    this.textScrollOffset = 0.1F;
                    this.textY = this.screenHeight;
                }
                return;
            // Any key release on the pause screen resumes play.
            case 8:
                this.state = 3;
                break;
        }
    }

    /**
     * Records the tap. During play it aims and throws; on the mode screen it shows the pressed
     * image of the button under the finger, and the choice itself happens on release.
     */
    public final void pointerPressed(int x, int y) {
        this.pointerX = x;
        this.pointerY = y;
        
        switch (this.state) {
            case 2:
                return;
            case 3:
                // A tap drops any arrow-key offset, so the thrower stands exactly at the tapped
                // column.
                this.boyOffsetX = 0;
                
                // Taps count only right of x 10, left of x 330, and above the back button's band
                // at the bottom of the screen.
                if (this.pointerX > 10 && this.pointerY > 0 && this.pointerY < this.screenHeight - this.backImage.getHeight() && this.pointerX < 330) {
                    if (this.dropY == 0) {
                        this.animFrame = this.walkFrameDelay;
                        if (!this.dropFalling) {
                            this.dropOriginX = this.boyOffsetX;
                            this.throwCount++;
                        }
                    }
                    if (this.dropY == 0 && !this.dropVisible) {
                        // A tap at x 60 on a 240-pixel-wide screen aims at 25 percent.
                        this.targetPercentX = this.pointerX * 100 / this.screenWidth;
                    }
                }
                return;
            case 4:
                if (this.pointerX > this.screenWidth * this.terraceXPercent / 100 && this.pointerX < this.screenWidth * this.terraceXPercent / 100 + this.terrace1Image.getWidth() && this.pointerY > this.screenHeight * this.terraceYPercent / 100 && this.pointerY < this.screenHeight * this.terraceYPercent / 100 + this.terrace1Image.getHeight()) {
                    this.showTerrace1 = true;
                    System.out.println("mode1");
                }
                
                if (this.pointerX > this.screenWidth * this.windowXPercent / 100 && this.pointerX < this.screenWidth * this.windowXPercent / 100 + this.window1Image.getWidth() && this.pointerY > this.screenHeight * this.windowYPercent / 100 && this.pointerY < this.screenHeight * this.windowYPercent / 100 + this.window1Image.getHeight()) {
                    this.showWindow1 = true;
                    System.out.println("mode2");
                    return;
                }
                return;
            default:
                return;
        }
    }

    /**
     * Clears both pressed button images, then acts on the release position for the current state.
     * Releases that do not return early are passed to the ad overlay as a press.
     */
    public final void pointerReleased(int x, int y) {
        this.pointerX = x;
        this.pointerY = y;
        this.showTerrace1 = false;
        this.showWindow1 = false;
        
        switch (this.state) {
            case 3:
                // Bottom-right back button area, sized by backImage.
                if (this.pointerX > this.screenWidth - this.backImage.getWidth() && this.pointerX < this.screenWidth && this.pointerY > this.screenHeight - this.backImage.getHeight() && this.pointerY < this.screenHeight) {
                    this.state = 4;
                    this.score = 0;
                    this.throwCount = 0;
                    TickTask.tickCount = 0;
                    this.chances = 10;
                    this.girlXPercent = -30;
                    this.girlOffsetX = 0;
                    this.boyYPercent = this.boyYBase;
                    return;
                }
                break;
                
            case 4:
                // Releasing over the terrace button starts aim mode at 10 percent.
                if (this.pointerX > this.screenWidth * this.terraceXPercent / 100 && this.pointerX < this.screenWidth * this.terraceXPercent / 100 + this.terrace1Image.getWidth() && this.pointerY > this.screenHeight * this.terraceYPercent / 100 && this.pointerY < this.screenHeight * this.terraceYPercent / 100 + this.terrace1Image.getHeight()) {
                    this.gameMode = 0;
                    this.boyXPercent = 10;
                    this.walkSpeed = 2.0F;
                    this.state = 3;
                    System.out.println("bgmusic on ho");
                }
                
                if (this.pointerX > this.screenWidth * this.windowXPercent / 100 && this.pointerX < this.screenWidth * this.windowXPercent / 100 + this.window1Image.getWidth() && this.pointerY > this.screenHeight * this.windowYPercent / 100 && this.pointerY < this.screenHeight * this.windowYPercent / 100 + this.window1Image.getHeight()) {
                    this.gameMode = 1;
                    this.walkSpeed = 2.0F;
                    this.state = 3;
                    // Setting the pointer to -1 keeps the back-button test just below from
                    // matching this same release.
                    this.pointerX = -1;
                    this.pointerY = -1;
                }
                
                if (this.pointerX > this.screenWidth - this.backImage.getWidth() && this.pointerX < this.screenWidth && this.pointerY > this.screenHeight - this.backImage.getHeight() && this.pointerY < this.screenHeight) {
                    this.pendingState = 14;
                    this.state = 9;
                    return;
                }
                break;
                
            case 5:
                if (this.pointerX > this.screenWidth - this.backImage.getWidth() && this.pointerX < this.screenWidth && this.pointerY > this.screenHeight - this.backImage.getHeight() && this.pointerY < this.screenHeight) {
                    System.out.println("this is the back to game button");
                    this.gameMode = 0;
                    this.boyXPercent = 10;
                    this.walkSpeed = 2.0F;
                    this.state = 3;
                    this.score = 0;
                    this.chances = 10;
                    TickTask.tickCount = 0;
                    // With the pointer at -1, the full-width band test below fails for this
                    // release, so the bottom-right button does not also send the player to the
                    // mode screen.
                    this.pointerX = -1;
                    this.pointerY = -1;
                }
                
                // A release in the bottom band across the backdrop width returns to the mode
                // screen.
                if (this.pointerX > 0 && this.pointerX < this.backgroundImage.getWidth() && this.pointerY > this.screenHeight - this.backImage.getHeight() && this.pointerY < this.screenHeight) {
                    this.state = 4;
                    this.selectedIndex = 0;
                    this.score = 0;
                    this.chances = 10;
                    TickTask.tickCount = 0;
                }
                break;
                
            case 6:
                if (this.pointerX > this.screenWidth - this.backImage.getWidth() && this.pointerX < this.screenWidth && this.pointerY > this.screenHeight - this.backImage.getHeight() && this.pointerY < this.screenHeight) {
                    this.state = 4;
                    this.score = 0;
                    this.throwCount = 0;
                    TickTask.tickCount = 0;
                    this.chances = 10;
                    this.girlXPercent = -30;
                    this.girlOffsetX = 0;
                    return;
                }
                break;
                
            case 7:
                if (this.pointerX > this.screenWidth - this.backImage.getWidth() && this.pointerX < this.screenWidth && this.pointerY > this.screenHeight - this.backImage.getHeight() && this.pointerY < this.screenHeight) {
                    this.state = 4;
                    this.textScrollOffset = 0.1F;
                    this.textY = this.screenHeight;
                }
                break;
                
            // Any release on the pause screen resumes play.
            case 8:
                this.state = 3;
                break;
        }
        
        this.adOverlay.pointerPressed(x, y);
    }

    /**
     * When the canvas is hidden during play, the game goes through the full-screen ad and then to
     * the pause screen.
     */
    public final void hideNotify() {
        if (this.state == 3) {
            this.pendingState = 8;
            this.state = 9;
        }
    }

    /**
     * Restarts the loop and the one-second TickTask only after onAdsError has cleared gameThread;
     * on first display the constructor's thread is still set, so nothing happens.
     */
    public final void showNotify() {
        if (this.gameThread == null) {
            this.gameThread = new Thread(this);
            this.gameThread.start();
            this.timer = new Timer();
            this.timer.schedule(new TickTask(), 0L, 1000L);
        }
    }

    /**
     * Frame loop: counts logo and splash frames, then repaints and waits 4 milliseconds, so each
     * pass takes at least that long. It exits once gameThread no longer refers to this thread.
     */
    public final void run() {
        Thread currentThread = Thread.currentThread();
        while (currentThread == gameThread) {
            if (this.state == 0) {
                ++this.idleTicks;
            }
            // After 101 logo frames the splash appears; the counter rises only in state 0.
            if (this.idleTicks > 100) {
                this.idleTicks = 0;
                this.state = 1;
            }
            if (this.state == 1) {
                ++this.splashTicks;
            }
            // After 101 splash frames the TickTask starts ticking once a second and the mode
            // screen opens.
            if (this.splashTicks > 100) {
                this.splashTicks = 0;
                this.timer.schedule(new TickTask(), 0L, 1000L);
                this.state = 4;
            }
            
            // wait needs the monitor of this object, which the synchronized block holds.
            synchronized (this) {
                try {
                    this.repaint();
                    this.wait(4L);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Completes a transition through the ad screen. If the midlet's callback target is 1, the call
     * belongs to the main canvas and is passed on. With pendingState 14 it stops the loop thread
     * and the timer and hands control to the main canvas; any other pending value becomes the new
     * state.
     */
    public final void onAdsError(int errorType) {
        if (BoyTeaserMidlet.adsCallbackTarget == 1) {
            BoyTeaserMidlet.midlet.mainCanvas.onAdsError(errorType);
            return;
        }
        if (this.pendingState == 14) {
            this.state = 4;
            this.pendingState = -1;
            this.gameThread = null;
            this.timer.cancel();
            this.midlet.callMainCanvas();
        } else {
            this.state = this.pendingState;
            this.pendingState = -1;
        }
        this.repaint();
    }

    /**
     * Repaints so that newly received ad content appears.
     */
    public final void onAdsReceived() {
        this.repaint();
    }
}
