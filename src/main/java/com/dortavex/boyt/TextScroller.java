package com.dortavex.boyt;

import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * Word-wrapped text in a clipped box with a proportional scroll thumb; setBounds must be called
 * before setText, since wrapping uses viewWidth and the thumb uses viewHeight.
 */
public final class TextScroller {

    public int scrollbarWidth = 4;
    private int textColor;
    private int thumbHeight = 0;
    private int thumbY = 0;
    private int scrollbarColor = 0xff;    
    public int padding = 1;
    private Font font;
    int margin;
    private int lineSpacing;
    int clipWidth, clipHeight;
    int viewWidth, viewHeight;
    private int scrollOffset;
    private int contentHeight;
    private String[] lines;
    private int originX;
    private int originY;
    
    /**
     * Creates an empty Scrolltext.
     */
    public TextScroller() {    
        font = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_PLAIN, Font.SIZE_SMALL);
        textColor = 0xffffff;
        margin = 1; 
        lineSpacing = 2;       
        clipWidth = clipHeight = 0;
        viewWidth = viewHeight = 0;
        scrollOffset = 0;
        contentHeight = 0;
        lines = null;
    }
    
    /**
     * Sets the origin of the coordinate system.
     * @param   x   origin x
     * @param   y   origin y
     */
    public final void setOrigin(int x, int y) {
        originX = x;
        originY = y;
    }
    

    /**
     * Sets the size of this element; the text fills it inside the
     * padding, the margin and the scroll bar.
     * @param   width   the width
     * @param   height  the height
     */
    public final void setBounds(int width, int height) {
        clipWidth = width;
        clipHeight = height;
        // For example, 100x80 with padding 1, margin 1 and a 4 px bar gives a 92x76 text area.
        viewWidth = width - 2 * (padding + margin) - scrollbarWidth;
        viewHeight = height - 2 * (padding + margin);
    }

    
    /**
     * Draws the contents of this element.
     * @param   g   the graphics object
     */
    public final void draw(Graphics g) {
   
        int tx = padding + margin;
        int ty = padding + margin;
        // Both translations are undone at the end in reverse order, so the caller's origin is
        // restored.
        g.translate(originX, originY);
        
        g.setColor(textColor);
        g.setFont(font);
        g.translate(tx, ty);
        
        g.setClip(0, 0, viewWidth, viewHeight);
        if (lines != null) {
            for (int i = 0; i < lines.length; i++) {
                g.drawString(lines[i], 0, i * (font.getHeight() + lineSpacing) - scrollOffset, Graphics.TOP | Graphics.LEFT);
            }
            
        }
        
        g.setClip(0, 0, clipWidth, clipHeight);
        
        // The thumb is hidden when it comes within 15 px of the full height, i.e. when nearly all
        // the text fits.
        if (thumbHeight < clipHeight - 15) {
            g.setColor(scrollbarColor);
            // Drawn just right of the text area, inside the padding and margin offset.
            g.fillRect(viewWidth, thumbY, scrollbarWidth, thumbHeight);
        }       
        
        g.translate(-tx, -ty);
        g.translate(-originX, -originY);
    }  
         
    /**
     * Scroll down        
     */
    public final void scrollDown() {
        scrollBy(25);
    }
        
    /**
     * Scroll up.
     */
    public final void scrollUp() {
        scrollBy(-25);
    }
    
    /**
     * Keeps scrollOffset within 0 to max(0, contentHeight - viewHeight). With 140 px of content in
     * a 76 px view, three scrollDowns give 75, clamped to 64, and the thumb then sits at 76 * 64 /
     * 140 = 34.
     */
    private void scrollBy(int dy) {
        scrollOffset += dy;
        if (scrollOffset < 0) {
            scrollOffset = 0;
        } else if (scrollOffset > contentHeight - viewHeight) {
            scrollOffset = Math.max(0, contentHeight - viewHeight);
        }
       
        thumbY = contentHeight == 0 ? 0 : (viewHeight * scrollOffset) / contentHeight;
    }
    
    /**
     * Sets the text to be displayed in this scroll container. Lines are
     * wrapped at the view width; a word starting with '!' forces a line
     * break and the '!' is skipped.
     * @param   text    the text to be displayed
     */
    public final void setText(final String text) {
        
        final int maxWidth = this.viewWidth;
        String breakMark = "!";
        // Split the display text into words
        final Vector vLines = new Vector();
        StringBuffer line = new StringBuffer();
        int wordStart = 0;
        // A text with no space is a single word; a null text throws here.
        int wordEnd = text.indexOf(' ');
        String nextChar = "";
        if (wordEnd == -1) {
            wordEnd = text.length();
        }
        int lineWidth = 0;
        
        final int spaceW = font.stringWidth(" ");
        // Set each word
        while(wordEnd != -1) {                    
            final String word = text.substring(wordStart, wordEnd);
            nextChar = "";
            if(wordEnd < (text.length() - 1)){
                // The character after the space that follows the word. The bounds check ensures
                // that character exists. For example, "one two !three" gives the lines "one two"
                // and "three".
                nextChar = text.substring(wordEnd + 1, wordEnd + 2) ;
            }
            final int wordWidth = font.stringWidth(word);
            if (line.length() > 0) {
                lineWidth += wordWidth + spaceW;
            } else {
                lineWidth += wordWidth;
            }
            // Set line if it is greater then maximum width
            if (line.length() > 0 &&  lineWidth > maxWidth || breakMark.equalsIgnoreCase(nextChar)) {
                if(breakMark.equalsIgnoreCase(nextChar)){
                     if (line.length() > 0) {
                         line.append(' ');
                     }
                     line.append(word);
                }               

                vLines.addElement(line.toString());
                line.setLength(0);
                if(!breakMark.equalsIgnoreCase(nextChar)){
                     line.append(word);
                }               
                // After a forced break the line is empty; otherwise it restarts with the word that
                // did not fit.
                lineWidth = breakMark.equalsIgnoreCase(nextChar) ? 0 : wordWidth;
            } else {
                if (line.length() > 0) {
                    line.append(' ');
                }
                line.append(word);
               
            }
            // wordEnd equals the length only after the last word, which is what ends the loop.
            if(wordEnd == text.length()){                
                break;
            }  
            if(breakMark.equalsIgnoreCase(nextChar)){
                // Skips the space and the '!' so the marker never appears in the output.
                wordStart = wordEnd + 2;
            }else{
                wordStart = wordEnd + 1;
            }
            wordEnd = text.indexOf(' ', wordStart);
            if (wordEnd == -1) {
                wordEnd = text.length();             
            }
        }
        // Add the last line
        if (line.length() > 0) {
            vLines.addElement(line.toString());
        }
        
        // set lines
        String[] sLines = new String[vLines.size()];
        vLines.copyInto(sLines);
        lines = sLines;
        
        // For example, 10 lines with a 12 px font give 10 * (2 + 12) = 140 px.
        contentHeight = lines.length * (lineSpacing + font.getHeight());
        // The thumb is view² / content, capped at the view height: 76 * 76 / 140 = 41. Empty text
        // gets a full-height thumb, which draw then hides.
        thumbHeight = contentHeight == 0 ? viewHeight : Math.min(viewHeight, (viewHeight * viewHeight) / contentHeight);
        thumbY = 0;
        // New text always starts scrolled to the top.
        scrollOffset = 0;
        
    }

    
  
}
