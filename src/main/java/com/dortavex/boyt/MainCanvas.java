/*
 * Draws a full-screen menu of scaled image buttons over a splash picture and a translucent blue
 * layer, plus scrolling help and disclaimer text, a five-row score table and an about screen, with
 * ad banners from AdScreen painted on top. The screen shown is chosen by the int state: 1 menu, 2
 * and 3 text, 4 scores, 5 about, 7 full-screen ad. Choosing help, disclaimer or about stores the
 * target screen in pendingState and switches to state 7; onAdsError then moves state to
 * pendingState, either when paint finds no full-screen ad drawn or when the ad layer calls it.
 * Taps and drags are turned into the same key codes keyPressed handles, and every key is then
 * passed on to the ad overlay.
 */
package com.dortavex.boyt;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import unnamed.AdScreen;
import unnamed.AdsListener;
import unnamed.ImageUtils;

public final class MainCanvas extends Canvas  implements AdsListener{

    private Font menuFont = Font.getFont(
        Font.FACE_SYSTEM,
        Font.STYLE_PLAIN,
        Font.SIZE_SMALL
    );

    /**
     * Order is play, help, disclaimer, about, exit; the index matches selectedIndex and the
     * branches in keyPressed.
     */
    private Image[] menuImages = new Image[5];
    private Image selectedImage;
    private Image unselectedImage;
    private Image splashImage;
    private Image privacyImage, privacyImageSelected;
    /**
     * Static, but rebuilt by each constructor call at the current screen size.
     */
    private static Image backgroundImage;

    private static Image backImage;

    private int menuY = 0;
    private int screenWidth, screenHeight, menuGap = 5;

    private AdScreen adOverlay;

    private int topHeight, bottomHeight;
    private TextScroller textPanel;

    private boolean privacyFocused = false;
    private int selectedIndex = 0;

    /**
     * Screen to show once the state 7 ad finishes; -1 means nothing is waiting.
     */
    private int pendingState = -1;
    private int state = 1;

    /**
     * These three arrays are the rows drawn by state 4 and are filled with placeholders by
     * resetScores.
     */
    private String[] names = new String[5];
    private String[] tags = new String[5];
    private long[] scores = new long[5];

    /**
     * Width of the scaled highlight image, used by findMenuItem so taps match the drawn row width.
     */
    private int selectedWidth = 0;

    /**
     * Set only while the about screen is painted, so pointerPressed hit-tests the privacy image
     * where it was last drawn; it stays 0 until then.
     */
    private int privacyY = 0;
    private int lastPointerY = 0;
    /**
     * Counts drag events since the last press; pointerDragged acts on every fourth one.
     */
    private int dragCount = 0;

    public MainCanvas() {
        // Full-screen mode is set before reading the size so the stored width and height cover the
        // whole display.
        setFullScreenMode(true);

        screenWidth = getWidth();
        screenHeight = getHeight();

        adOverlay = AdScreen.getInstance(
            BoyTeaserMidlet.midlet,
            screenWidth,
            screenHeight,
            this,
            this,
            BoyTeaserMidlet.isRFWP
        );

        textPanel = new TextScroller();

        adOverlay.resetBackground(0xFFFFFF);

        // The highlight row is slightly taller than the label drawn over it, so the label sits
        // inside the highlight.
        int selectedHeight = ImageUtils.percentOf(screenHeight,10);
        int selectedMenuHeight = ImageUtils.percentOf(screenHeight,9);

        // An exception stops loading at that point and leaves the remaining images null; the
        // constructor still goes on to lay out the screen.
        try {
            menuImages[0] = Image.createImage("/res/menu/play.png");
            menuImages[1] = Image.createImage("/res/menu/Help.png");
            menuImages[2] = Image.createImage("/res/menu/Disclamer.png");
            menuImages[3] = Image.createImage("/res/menu/About.png");
            menuImages[4] = Image.createImage("/res/menu/Exit.png");

            selectedImage = Image.createImage("/res/menu/slct.png");
            splashImage = Image.createImage("/splash.jpg");
            splashImage = ImageUtils.resize(
                splashImage,
                screenWidth,
                screenHeight
            );

            selectedImage = ImageUtils.resize(
                selectedImage,
                ImageUtils.percentOf(screenWidth,80),
                selectedHeight
            );

            unselectedImage = Image.createImage("/res/menu/unslct.png");

            backImage = Image.createImage("/res/menu/back.png");
            backImage = ImageUtils.resize(backImage, ImageUtils.percentOf(screenWidth,30), ImageUtils.percentOf(screenHeight,15));

            unselectedImage = ImageUtils.resize(
                unselectedImage,
                ImageUtils.percentOf(screenWidth,80),
                selectedHeight
            );

            backgroundImage = createTransparentImage();

            // Read after the resize so it matches the width actually drawn.
            selectedWidth = selectedImage.getWidth();

            privacyImage = Image.createImage("/res/menu/privacyPolicy.png");
            privacyImageSelected = Image.createImage("/res/menu/privacyPolicy_sel.png");

            for (int i = 0; i < menuImages.length; i++) {
                menuImages[i] = ImageUtils.resize(
                    menuImages[i],
                    ImageUtils.percentOf(screenWidth,65),
                    selectedMenuHeight
                );
            }

        } catch (Exception e) {}

        // The banner heights bound the free area used by both the text panel and the menu.
        topHeight = adOverlay.getTopBannerHeight();
        bottomHeight = adOverlay.getBottomBannerHeight();

        menuGap = ImageUtils.percentOf(screenHeight,2);

        int availableHeight = screenHeight - (topHeight + bottomHeight);

        textPanel.setBounds(
            ImageUtils.percentOf(screenWidth,96),
            availableHeight - 10
        );

        textPanel.setOrigin(
            ImageUtils.percentOf(screenWidth,2),
            topHeight + 6
        );

        // Rows are measured with the highlight height because paint and findMenuItem step by
        // selectedImage height plus menuGap.
        int menuHeight = (selectedHeight + menuGap) * menuImages.length;

        // center the menu vertically between the banners when it fits
        if (availableHeight > menuHeight) {
            // Example: highlight 32 and gap 6 give a menu of 5 × 38 = 190; with 260 free pixels
            // menuY is 35 below the top banner.
            menuY = (availableHeight - menuHeight) / 2;
            menuY += topHeight;
        } else {
            menuY = topHeight;
        }

        resetScores();
    }

    /**
     * Fills all five rows with "***" and a score of 0.
     */
    private void resetScores() {
        for (int i = 0; i < 5; i++) {
            names[i] = "***";
            tags[i] = "***";
            scores[i] = 0;
        }
    }

    /**
     * Draws in layers: white fill, splash, translucent layer, state content, ad layer, then the
     * back image. Setting adsCallbackTarget to 1 keeps ad callbacks in onAdsError on this canvas
     * instead of the game canvas.
     */
    protected final void paint(Graphics g) {
        BoyTeaserMidlet.adsCallbackTarget = 1;
        g.setColor(0xFFFFFF);
        g.fillRect(0, 0, getWidth(), getHeight());

           g.drawImage(splashImage, screenWidth / 2, 0, Graphics.TOP | Graphics.HCENTER);


        if (backgroundImage != null) {
            g.drawImage(backgroundImage, screenWidth / 2, screenHeight / 2, Graphics.VCENTER | Graphics.HCENTER);
        }

        if (state == 1) {

            int y = menuY;

            for (int i = 0; i < menuImages.length; i++) {

                if (i == selectedIndex) {
                    g.drawImage(selectedImage, screenWidth / 2, y, Graphics.TOP | Graphics.HCENTER);
                } else {
                    g.drawImage(unselectedImage, screenWidth / 2, y, Graphics.TOP | Graphics.HCENTER);
                }
                g.drawImage(menuImages[i], screenWidth / 2, y, Graphics.TOP | Graphics.HCENTER);
                // Steps by the highlight height, not the label height, so the rows stay aligned
                // with findMenuItem.
                y += selectedImage.getHeight() + menuGap;
            }

        } else if (state == 2) {

            textPanel.draw(g);
            // The clip is reset after the text panel draws so the ad layer and back image can
            // paint over the whole screen.
            g.setClip(0, 0, screenWidth, screenHeight);

        } else if (state == 3) {

            textPanel.draw(g);
            g.setClip(0, 0, screenWidth, screenHeight);

        } else if (state == 4) {

            int x = 5;
            int y = topHeight + 10;

            g.setFont(menuFont);
            g.setColor(0xFFFFFF);

            g.drawString("Name", x, y, 0);
            g.drawString("Score", screenWidth - x, y, Graphics.RIGHT | Graphics.TOP);

            y += menuFont.getHeight() + 10;

            for (int i = 0; i < 5; i++) {

                // Names of 15 or more characters are cut to 12 plus "...": a 16-character name
                // shows as 15 characters, while a 14-character name shows whole.
                String name  = (names[i].length() >= 15 ? names[i].substring(0, 12) + "..." : names[i]);

                g.drawString(name, x, y, 0);
                g.drawString("" + scores[i], screenWidth - x, y, Graphics.RIGHT | Graphics.TOP);

                y += menuFont.getHeight() + menuGap;
            }

        } else if (state == 5) {

            if (privacyImage != null) {

                // Four text lines and the image are spaced by font height plus 5; with a font
                // height of 14 the lines sit at startY, +19, +38 and +57, and the image at +76.
                int blockHeight = menuFont.getHeight() * 2 + privacyImage.getHeight();
                int startY = screenHeight / 2 - blockHeight;

                g.drawString(AppConfig.aboutTitle,screenWidth / 2,startY,Graphics.TOP | Graphics.HCENTER);

                g.drawString(AppConfig.aboutSubtitle, screenWidth / 2, startY + menuFont.getHeight() + 5, Graphics.TOP | Graphics.HCENTER);

                g.drawString("Developed By", screenWidth / 2, startY + 2 * (menuFont.getHeight() + 5), Graphics.TOP | Graphics.HCENTER);

                g.drawString(AppConfig.developerName, screenWidth / 2, startY + 3 * (menuFont.getHeight() + 5), Graphics.TOP | Graphics.HCENTER);
                // Stored for the tap test in pointerPressed.
                privacyY = startY + 4 * (menuFont.getHeight() + 5);

                if (!privacyFocused) {
                    g.drawImage(privacyImage, screenWidth / 2, startY + 4 * (menuFont.getHeight() + 5), Graphics.TOP | Graphics.HCENTER);
                } else {
                    g.drawImage(privacyImageSelected, screenWidth / 2, startY + 4 * (menuFont.getHeight() + 5), Graphics.TOP | Graphics.HCENTER);
                }
            } else {
                // Without the privacy image only the four text lines are drawn, starting two font
                // heights above the middle.
                int startY = screenHeight / 2 - menuFont.getHeight() * 2;

                g.drawString(AppConfig.aboutTitle,screenWidth / 2,startY,Graphics.TOP | Graphics.HCENTER);

                g.drawString(AppConfig.aboutSubtitle, screenWidth / 2, startY + menuFont.getHeight() + 5, Graphics.TOP | Graphics.HCENTER);

                g.drawString("Developed By", screenWidth / 2, startY + 2 * (menuFont.getHeight() + 5), Graphics.TOP | Graphics.HCENTER);

                g.drawString(AppConfig.developerName, screenWidth / 2, startY + 3 * (menuFont.getHeight() + 5), Graphics.TOP | Graphics.HCENTER);
            }

            g.setClip(0, 0, screenWidth, screenHeight);
        }

        // state 7 shows a full-screen ad before switching to pendingState
        if (state == 7) {

            // State 7 gives the whole screen to the ad layer.
            adOverlay.setFullScreenMode(true);
            boolean fullDrawn = adOverlay.paintFullScreen(g);

            if (!fullDrawn) {
                // When no full-screen ad is drawn, the pending screen is entered straight away
                // during this paint.
                onAdsError(AdScreen.ACTION_SKIP);
            }

        } else {

            adOverlay.setFullScreenMode(false);
            adOverlay.paint(g, 0, 0);
        }
        // The back image sits bottom right on every screen except the menu and the ad.
        if (state != 1 && state != 7) {
            g.drawImage(backImage, screenWidth, screenHeight, Graphics.BOTTOM | Graphics.RIGHT);
        }
    }

    // full-screen semi-transparent overlay
    private Image createTransparentImage() {

        // One int per pixel, so a 240 by 320 screen needs 76,800 entries.
        int[] rgb = new int[screenWidth * screenHeight];

        for (int i = rgb.length; i-- != 0;) {
            // ARGB with alpha 0x55 out of 0xFF, so the blue layer is about one third opaque.
            rgb[i] = 0x550000FF;
        }

        return Image.createRGBImage(
            rgb,
            screenWidth,
            screenHeight,
            true
        );
    }


    /**
     * Key -5 activates, -7 returns to the menu, -1 moves or scrolls up and -2 moves or scrolls
     * down. In the menu the first banner flag is raised only at the top item and the second only
     * at the bottom item.
     */
    protected final void keyPressed(int key) {

        switch (key) {

        case -5:

            if (state == 1) {


                // While the overlay reports an ad type other than -1, selection does nothing here,
                // but the key still reaches the overlay below.
                if (adOverlay.getAdType() != -1) { break; }

                if (selectedIndex == 0) {
                    // Play goes straight to the game canvas with no full-screen ad first.
                    BoyTeaserMidlet.midlet.callGameCanvas();

                } else if (selectedIndex == 1) {

                    textPanel.setText(AppInfo.helpText);
                    pendingState = 2;
                    // Text is set before the switch so the text panel is ready when the ad
                    // finishes.
                    state = 7;

                } else if (selectedIndex == 2) {

                    textPanel.setText(AppInfo.description);
                    pendingState = 3;
                    state = 7;

                }
                else if (selectedIndex == 3) {
                    // The about screen always opens with the privacy image unfocused.
                    privacyFocused = false;
                    pendingState = 5;
                    state = 7;
                }
                else if (selectedIndex == 4) {

                    BoyTeaserMidlet.midlet.midpStop();
                }

            } else if (state == 5) {

                // On the about screen select opens the privacy link only while the privacy image
                // has focus.
                if (privacyFocused) {
                    BoyTeaserMidlet.midlet.iOpenUrl(AppInfo.privacyUrl);
                }
            }

            break;
        case -7:

            if (state != 1) {
                state = 1;
            }
            break;
        case -2:
                if (state == 1) {
                    // The selection stops at the last item instead of wrapping.
                    if (selectedIndex < menuImages.length - 1) {
                        selectedIndex++;
                        adOverlay.setBannerFlags(false, false);
                    } else {
                        adOverlay.setBannerFlags(false, true);
                    }
                } else if (
                    state == 2
                    || state == 3
                )
                {
                    textPanel.scrollDown();
                    adOverlay.setBannerFlags(false, true);

                } else if (state == 4) {
                        adOverlay.setBannerFlags(false, true);
                } else if (state == 5) {
                    // Down toggles privacy focus on the about screen; leaving focus raises the
                    // second banner flag.
                    if (privacyFocused) {
                        privacyFocused = false;
                                            adOverlay.setBannerFlags(false, true);
                    } else {
                        privacyFocused = true;
                        adOverlay.setBannerFlags(false, false);
                    }
                }
            break;

        case -1:
                if (state == 1) {
                    if (selectedIndex > 0) {
                        selectedIndex--;
                        adOverlay.setBannerFlags(false, false);
                    } else {
                        adOverlay.setBannerFlags(true, false);
                    }
                } else if (
                    state == 2
                    || state == 3
                ) {
                    textPanel.scrollUp();
                    adOverlay.setBannerFlags(true, false);

                } else if (state == 4) {
                    adOverlay.setBannerFlags(true, false);
                } else if (state == 5) {
                    // Up toggles privacy focus the same way; leaving focus raises the first banner
                    // flag.
                    if (privacyFocused) {
                        privacyFocused = false;
                        adOverlay.setBannerFlags(true, false);
                    } else {
                        privacyFocused = true;
                        adOverlay.setBannerFlags(false, false);
                    }
                }
            break;

        }

        // Every key, including unmatched ones, is forwarded to the overlay before the repaint.
        adOverlay.keyPressed(key);

        repaint();
    }

    /**
     * In the menu, tapping a row selects it and tapping the selected row again activates it
     * through keyPressed(-5). On other screens, a tap inside the back image's bottom-right area
     * acts as key -7.
     */
    protected final void pointerPressed(int x, int y) {

        lastPointerY = y;
        dragCount = 0;

        if(state == 1){
            int item;

            if ((item = findMenuItem(x, y)) != -1) {

                adOverlay.setBannerFlags(false, false);

                if (selectedIndex == item) {

                    // Runs before selectedIndex is assigned, but both hold the same value here, so
                    // the tapped item is the one activated.
                    keyPressed(-5);
                }
                selectedIndex = item;
            }

            repaint();

        }
        else if (x > screenWidth - backImage.getWidth() && y > screenHeight - backImage.getHeight()) {
            System.out.println(" Touch On Back Button ");
            keyPressed(-7);
            repaint();
            // Back-button taps return early and are not passed to the overlay.
            return;
        }

        // Uses the privacyY recorded by the last paint of the about screen.
        if (state == 5 && privacyImage != null) {

            if (
                x > screenWidth / 2 - privacyImage.getWidth() / 2
                && x < screenWidth / 2 + privacyImage.getWidth() / 2
                && y > privacyY
                && y < privacyY + privacyImage.getHeight())
            {
                BoyTeaserMidlet.midlet.iOpenUrl(AppInfo.privacyUrl);
            }
        }
        adOverlay.pointerPressed(x, y);
    }

    /**
     * Every fourth drag event becomes one up or down key. Direction is measured against the press
     * point, since lastPointerY is set only on press: dragging upward gives y below lastPointerY
     * and so key -1.
     */
    protected final void pointerDragged(int x, int y) {
        dragCount++;
        if (dragCount % 4 == 0) {
            if (lastPointerY > y) {
                keyPressed(-1);
            } else {
                keyPressed(-2);
            }
            return;
        }
    }

    /**
     * Steps through the rows the same way paint does; the bounds are strict, so row edges and the
     * gaps between rows return -1. An exception, such as a null image, also gives -1.
     */
    private int findMenuItem(int px, int py) {

        try {
            int y = menuY;

            for (byte i = 0; i < menuImages.length; i++) {

                if (
                    px > (screenWidth / 2 - selectedWidth / 2)
                    && px < (screenWidth / 2 + selectedWidth / 2)
                    && py > y
                    && py < y + selectedImage.getHeight())
                {
                    return i;
                }

                y += selectedImage.getHeight() + menuGap;
            }
        }catch (Exception ex) {
            return -1;
        }
            return -1;
    }

    /**
     * When adsCallbackTarget is 2 the callback belongs to the game canvas and is forwarded there;
     * otherwise it completes the pending switch out of state 7.
     */
    public final void onAdsError(int flag) {

        if (BoyTeaserMidlet.adsCallbackTarget == 2) {
            BoyTeaserMidlet.midlet.gameCanvas.onAdsError(flag);
            return;
        }

        // pendingState is used once and then cleared.
        state = pendingState;
        pendingState = -1;
        repaint();
    }


    /**
     * serviceRepaints makes the repaint finish before returning, so a newly received ad is drawn
     * at once.
     */
    public final void onAdsReceived() {
        repaint();
        serviceRepaints();
    }
}
