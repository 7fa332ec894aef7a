/*
 * Full-screen splash that a RepaintTask repaints once a second, counting paints in frameCount. The
 * first two paints show mainImage and later ones show splashImage. Once frameCount passes
 * minFrames and dismissEnabled is set, a prompt appears, and a key or touch stops the timer and
 * hands over to the midlet's main canvas. The timer runs only while the canvas is shown.
 */
package com.dortavex.boyt;

import java.util.Timer;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import unnamed.ImageUtils;

/**
 * Splash sceen
 */
public final class SplashCanvas extends Canvas{

    private Image splashImage;
    private Image mainImage;
    private Timer timer;
    private int screenHeight ; 
    private int screenWidth ;
    private  BoyTeaserMidlet midlet;
    private  Font font =  Font.getFont(Font.FACE_SYSTEM, 
            Font.STYLE_PLAIN, Font.SIZE_SMALL);
    private int frameCount = 0;
    /**
     * Public so the midlet's background thread can turn dismissal on after the main canvas exists.
     */
    public boolean dismissEnabled = false;
    private int minFrames = 5;
    
    public SplashCanvas(BoyTeaserMidlet midlet, boolean dismissEnabled) {
        setFullScreenMode(true);
        this.dismissEnabled = dismissEnabled;
        this.midlet = midlet;
        this.screenHeight = getHeight();
        this.screenWidth = getWidth();
        try{
            this.splashImage =  Image.createImage("/splash.jpg");
            this.mainImage =   Image.createImage("/res/splash/main.png");
            // Both images are taken as sized for 240x320; any other screen resizes them to the
            // full screen. A failed load is ignored, and paint skips a null image.
            if(screenHeight == 320 && screenWidth == 240){
                    
            }else{
                System.out.println("scale image");
                this.splashImage = ImageUtils.resize(splashImage, screenWidth, screenHeight);
                this.mainImage = ImageUtils.resize(mainImage, screenWidth, screenHeight);
            }
           
            
        }catch(Exception ie){
        }    
        // start timer
        if (timer == null) {
            timer = new Timer();
            timer.schedule(new RepaintTask(this), 0, 1000);
        }             
    }

    protected final void showNotify() {
        // Restarts repaints after hideNotify cancelled them; the null check stops a second timer
        // from starting when the constructor already made one.
        if (timer == null) {
            timer = new Timer();
            timer.schedule(new RepaintTask(this), 0, 1000);
        }
    }

    protected final void hideNotify() {
        stopTimer();
    }

    private void stopTimer() {
        System.out.println("call logo");
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }   
    
    /**
     * Paints this element.
     * @param   g   the graphics object
     */
    public final void paint(final Graphics g) {
        g.setFont(font);
        // Counted per paint: paints 1 and 2 show mainImage, from paint 3 on splashImage is shown,
        // and with minFrames at 5 the prompt first appears on paint 6.
        frameCount++;
        g.setColor(0xffffff);
        g.fillRect(0, 0, screenWidth, screenHeight);
        if(splashImage != null && frameCount >  2){
            g.drawImage(splashImage,screenWidth/2, 0,Graphics.HCENTER | Graphics.TOP);
        }
        if(frameCount <=  2){
            if(mainImage != null){
                g.drawImage(mainImage, screenWidth/2, screenHeight, Graphics.HCENTER | Graphics.BOTTOM);
            }
        }
        
        if(dismissEnabled && frameCount > minFrames){
            // Wider screens get a bar of font height + 20 with text 10 pixels below its top;
            // narrower ones get a bar of font height + 5 with text starting 3 pixels above it.
            if(screenWidth > 128){
                g.setColor(0x000000);
                g.fillRect(0, screenHeight - (font.getHeight() + 20), 
                    screenWidth,  font.getHeight() + 20);
                g.setColor(0xffffff);
                g.drawString("Press Any Key/Touch Screen",screenWidth/2, screenHeight - (font.getHeight() + 10),
                    Graphics.HCENTER | Graphics.TOP);
                 
             }else{
                g.setColor(0x000000);
                g.fillRect(0, screenHeight - (font.getHeight() + 5), 
                    screenWidth,  font.getHeight() + 5);
                g.setColor(0xffffff);
                g.drawString("Press Any Key",screenWidth/2, screenHeight - (font.getHeight() + 8),
                    Graphics.HCENTER | Graphics.TOP);
             }           
        }
       

    }

    protected final  void pointerPressed(final int x, final int y) {
        // Same gate as the prompt, so earlier input is ignored; the timer is stopped before
        // leaving so no repaints remain.
        if(frameCount > minFrames && dismissEnabled){
            stopTimer();            
            midlet.callMainCanvas();
        }
     
    }

    protected final void keyPressed(final int keyCode) {
        if(frameCount > minFrames && dismissEnabled){
            stopTimer();
            midlet.callMainCanvas();
        }
    }
}
