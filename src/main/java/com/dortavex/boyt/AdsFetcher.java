/*
 * Asks a fixed server by HTTP POST, sending the app id from AppConfig and a "get" request code,
 * whether ads are enabled, and returns the VservAppAdsEnabled response header. getInstance lazily
 * creates one shared instance, and each fetchAdsFlag call opens and closes its own connection.
 */
package com.dortavex.boyt;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;

public final class AdsFetcher {
    
    private static AdsFetcher instance;
    private String serverUrl ="http://www.appmaker.example/vAppAdsController";
    public static AdsFetcher getInstance(){
        if(instance == null){
            instance = new AdsFetcher();    
        }
        return instance;
    }
    
    public final String fetchAdsFlag() throws IOException {
        HttpConnection c = null;
        InputStream is = null;
        OutputStream os = null;
        String data = null;
        try {
            c = (HttpConnection)Connector.open(serverUrl);
            c.setRequestMethod(HttpConnection.POST);
            c.setRequestProperty("smAppId",AppConfig.smId);
            c.setRequestProperty("RequestCode","get");          
            //open OutputStream
            os = c.openOutputStream();
            StringBuffer buffer= new StringBuffer();           
            is = c.openDataInputStream();
            int ch;
            // The body is read byte by byte to its end before the header is read.
            while ((ch= is.read()) != -1)
            {
                    buffer.append((char) ch);
            }
            data = c.getHeaderField( "VservAppAdsEnabled" );

        }finally {
            if (is != null) {
                is.close();
            }
            if (os != null) {
                os.close();
            }
            
            if (c != null) {
                c.close();
            }
        }
        return data;
    }
}
