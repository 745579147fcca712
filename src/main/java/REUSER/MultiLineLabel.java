/*
 * Draws text on an AWT canvas, one line under the other. The constructor splits the text at every
 * newline. getPreferredSize measures the widest line and the line count and adds both margins
 * twice. paint draws each line at the left margin, stepping down one font height per line.
 */
package REUSER;

import java.awt.Canvas;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;

/**
 * Shows a text broken at its newlines, one line under the other, inside the given margins.
 */
public class MultiLineLabel extends Canvas
{
    private String[] lines ;
    private int marginWidth, marginHeight ;

    public MultiLineLabel (String text, int marginWidth, int marginHeight)
    {
        // The -1 limit keeps trailing empty strings, so "a\n" gives two lines and the size counts
        // the empty second one.
        lines = text.split ("\n", -1) ;
        this.marginWidth = marginWidth ;
        this.marginHeight = marginHeight ;
    }

    public Dimension getPreferredSize ()
    {
        FontMetrics fm = getFontMetrics (getFont ()) ;
        int width = 0 ;
        for (int i = 0; i < lines.length; i++)
            width = Math.max (width, fm.stringWidth (lines[i])) ;
        // With 3 lines, a font height of 15 and a margin height of 20, the height is 3*15 + 2*20 =
        // 85.
        return new Dimension (width + 2 * marginWidth,
                              lines.length * fm.getHeight () + 2 * marginHeight) ;
    }

    public void paint (Graphics g)
    {
        FontMetrics fm = g.getFontMetrics () ;
        // drawString takes the baseline, so adding the ascent puts the top of the first line at
        // the top margin.
        int y = marginHeight + fm.getAscent () ;
        for (int i = 0; i < lines.length; i++)
        {
            g.drawString (lines[i], marginWidth, y) ;
            y += fm.getHeight () ;
        }
    }
}
