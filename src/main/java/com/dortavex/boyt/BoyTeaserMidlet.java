/*
 * Starts the application and decides whether ads run. After copying JAD properties into AppConfig,
 * the constructor reads a record-store flag. If the flag matches pasString, the canvases are built
 * and start ads are shown at once. Otherwise a splash stays up while a background thread asks
 * AdsFetcher, and the canvases are built either way. registeredFlag also decides in midpStop
 * whether exit ads come before the app is destroyed.
 */
package com.dortavex.boyt;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

import unnamed.ColourBashCanvas;
import unnamed.MainAppListener;
import unnamed.TimerCanvas;

/**
 * Application entry point. The main Display object is stored in a
 * static field.
 */
public class BoyTeaserMidlet extends MIDlet implements MainAppListener {
    
    /**
     * Set once in the constructor before any canvas exists; callMainCanvas and callGameCanvas
     * switch screens through it.
     */
    public static Display display;
    public MainCanvas mainCanvas;
    
    public static BoyTeaserMidlet midlet;
    private String storeUrl = "http://store.ovi.com/publisher/Example%20Publisher";
    public static String pasString = "Yes";
    private String checkTag = "CheckADD";
    /**
     * Value read back from the record store, compared case-insensitively with pasString here, in
     * startMainApp and in midpStop.
     */
    public static String registeredFlag = "";
    private boolean serverApproved = false;
    private TimerCanvas adLauncher;
    
    public static int adsCallbackTarget = -1;
    public static boolean isRFWP;
    
    ColourBashCanvas gameCanvas;
    
    public BoyTeaserMidlet() {
        display = Display.getDisplay(this);
        
        // read application properties
        try {
            // Fields are assigned in this order, so a missing or non-numeric SMID makes parseInt
            // throw after the string fields are already set, leaving smIdNumber unchanged.
            AppConfig.aboutSubtitle = "Version " + getAppProperty("MIDlet-Version");
            AppConfig.developerName = getAppProperty("MIDlet-Vendor");
            AppConfig.aboutTitle = getAppProperty("MIDlet-Name");
            AppConfig.smId = getAppProperty("SMID");
            AppConfig.stats = getAppProperty("STATS");
            AppConfig.iofFlag = getAppProperty("IOF");
            AppConfig.smIdNumber = Integer.parseInt(AppConfig.smId);
        } catch (Exception e) {
        }       
        midlet = this;
        // check the stored registration flag
        try {
            // With IOF set to No the flag is written first, so the read just below matches and the
            // server check is skipped.
            if(AppConfig.iofFlag.equalsIgnoreCase("No")){
                registeredFlag = pasString;
                RecordStoreHelper.writeValue(checkTag, pasString);
            }
            
            registeredFlag = RecordStoreHelper.readValue(checkTag);
            if(registeredFlag.equalsIgnoreCase(pasString)){
                // create main canvas and start ads
                this.mainCanvas = new MainCanvas();
                createGameCanvas();
                startAds();
                return;
            }
            // check the status of the app from server, off the system thread
            final SplashCanvas splash = new SplashCanvas(this,false);
            // The splash starts with dismissal off; the thread turns it on only after mainCanvas
            // exists, so a key press cannot switch to an unset canvas.
            display.setCurrent(splash);
            new Thread() {
                public void run() {
                    String check = "";
                    try {
                        AdsFetcher fetcher = AdsFetcher.getInstance();
                        // Any exception leaves check empty, which takes the same path as a
                        // refusal.
                        check = fetcher.fetchAdsFlag();
                    } catch (Exception e) {
                    }
                    // A null answer becomes an empty string so the comparison below cannot throw.
                    if(check == null){
                        check = "";
                    }
                    if(check.equalsIgnoreCase(pasString)){
                        serverApproved = true;
                        registeredFlag = pasString;
                        // Persisting the flag lets the next launch skip the server check and show
                        // ads directly.
                        RecordStoreHelper.writeValue(checkTag, pasString);
                        // create main canvas and start ads
                        mainCanvas = new MainCanvas();
                        createGameCanvas();
                        startAds();
                        return;
                    }
                    mainCanvas = new MainCanvas();
                    createGameCanvas();
                    splash.dismissEnabled = true;
                }
            }.start();
        } catch (Exception e) {
        }
    }

    public void startApp() {
      
    }

    protected void destroyApp(boolean unconditional) {
        notifyDestroyed();
    }

    protected void pauseApp() {
       
    }
    
    // this method creates the game canvas
    private void createGameCanvas() {
        gameCanvas = new ColourBashCanvas(this);
    }
    
    public void iOpenUrl(String url) {
    	
    	System.out.println("iOpenUrl "+url);
    	
        // Any url not starting with http, including an empty one or a bare host name, is replaced
        // by storeUrl before the request.
        if(url.length() == 0 || !url.startsWith("http")){
            url = storeUrl;
        }
        try {
        	System.out.println("iOpenUrl "+url);
        	
            platformRequest(url);
        } catch (Exception e) {
        }
    }
    
    /**
     * call main canvas
     */
    public void callMainCanvas(){
        display.setCurrent(mainCanvas);
    }
    
    /**
     * call game canvas
     */
    public void callGameCanvas(){
       
       display.setCurrent(gameCanvas);
    }
    
    /**
     * Shows the exit ads when registered, otherwise exits.
     */
    public void midpStop (){
        // With the flag set, exit ads are shown and the app is not destroyed here; otherwise it
        // ends at once.
        if(registeredFlag.equalsIgnoreCase(pasString)){
            adLauncher = new TimerCanvas(this, AppConfig.smIdNumber,AppConfig.stats,this);
            adLauncher.showExitAds();
        }else{
            destroyApp(true);
        }
    }
    /**
     * Start Ads
     */
    private void startAds() {
        adLauncher = new TimerCanvas(this,AppConfig.smIdNumber,AppConfig.stats,this);
        adLauncher.showStartAds();
    }
    public void startMainApp() {
        // Either branch shows a splash with dismissal enabled, so a key or touch then leads to the
        // main canvas.
        if(registeredFlag.equalsIgnoreCase(pasString) && !serverApproved){
            SplashCanvas splash = new SplashCanvas(this, true);
            display.setCurrent(splash);
        }else{
            // show splash screen
            SplashCanvas splash = new SplashCanvas(this, true);
            display.setCurrent(splash);
        }
    }

    public void ExisMainApp() {
        destroyApp(true);
    }
}
