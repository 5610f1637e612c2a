/*
 * Paints an internal frame's title bar the Metal way, then lays two gradients over it. The upper
 * half fades out from the look and feel's reflection colour, and the lower half fades into its
 * shadow colour; both colours are read again on every paint.
 */
package telvilia.gui.plaf.kunststoff;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;

import javax.swing.JInternalFrame;
import javax.swing.plaf.metal.MetalInternalFrameTitlePane;

import com.incors.plaf.kunststoff.KunststoffLookAndFeel;
import com.incors.plaf.kunststoff.KunststoffUtilities;

public class KunststoffInternalFrameTitlePane 
extends MetalInternalFrameTitlePane
{
	public KunststoffInternalFrameTitlePane(JInternalFrame frame)
	{
		super(frame);
	}

	public void paintComponent(Graphics g)
	{
		// The Metal painting must come first so the gradients are drawn on top of it.
		super.paintComponent(g);

		Graphics2D g2D = (Graphics2D)g;

		Color colorReflection = KunststoffLookAndFeel.getComponentGradientColorReflection();
		Color colorReflectionFaded = KunststoffUtilities.getTranslucentColor(colorReflection, 0);
		Rectangle rectReflection = new Rectangle(0, 1, getWidth(), getHeight() / 2);

		KunststoffUtilities.drawGradient(g, colorReflection, colorReflectionFaded, rectReflection, true);

		Color colorShadow = KunststoffLookAndFeel.getComponentGradientColorShadow();
		Color colorShadowFaded = KunststoffUtilities.getTranslucentColor(colorShadow, 0);
		// With integer halves, a height of 21 gives a reflection band over rows 1 to 10 and a
		// shadow band from row 10 with height 11, so the two bands share row 10.
		Rectangle rectShadow = new Rectangle(0, getHeight() / 2, getWidth(), getHeight() / 2 + 1);

		KunststoffUtilities.drawGradient(g, colorShadowFaded, colorShadow, rectShadow, true);
	}
}
