package telvilia.gui;

import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.JLabel;

/**
 * A label painted with a "3D" background: its background colour with a translucent white
 * highlight fading out over the upper half and a black shadow fading in over the lower half
 * (Button3D's COL_* stops). The inverse gradient turns it upside down.
 */
public class LabelWithGradientPaint extends JLabel
{
	protected boolean InverseGradient;

	public LabelWithGradientPaint()
	{
		super();
		setOpaque(false);
	}

	public LabelWithGradientPaint(String text)
	{
		super(text);
		setOpaque(false);
	}

	public void setInverseGradient(boolean inverse)
	{
		InverseGradient = inverse;
		repaint();
	}

	/** Paints the gradient background, then the text and icon over it. */
	protected void paintComponent(Graphics g)
	{
		int w = getWidth();
		int h = getHeight();
		int half = h / 2;
		Graphics2D g2 = (Graphics2D)g.create();
		try
		{
			g2.setColor(getBackground());
			g2.fillRect(0, 0, w, h);
			if(!InverseGradient)
			{
				g2.setPaint(new GradientPaint(0, 0, Button3D.COL_1TOP, 0, half, Button3D.COL_1END));
				g2.fillRect(0, 0, w, half);
				g2.setPaint(new GradientPaint(0, half, Button3D.COL_2TOP, 0, h, Button3D.COL_2END));
				g2.fillRect(0, half, w, h - half);
			}
			else
			{
				g2.setPaint(new GradientPaint(0, 0, Button3D.COL_2END, 0, half, Button3D.COL_2TOP));
				g2.fillRect(0, 0, w, half);
				g2.setPaint(new GradientPaint(0, half, Button3D.COL_1END, 0, h, Button3D.COL_1TOP));
				g2.fillRect(0, half, w, h - half);
			}
		}
		finally
		{
			g2.dispose();
		}
		super.paintComponent(g);
	}
}
