/*
 * A JButton with two constructors that also publishes four translucent colors: white going from
 * half to zero alpha, and black from zero to quarter alpha.
 */
package telvilia.gui;

import java.awt.Color;

import javax.swing.Icon;
import javax.swing.JButton;

public class Button3D extends JButton {

	public Button3D() {
	}

	public Button3D(Icon icon) {
		super(icon);
	}
	
	public static final Color COL_1TOP  = new Color(255,255,255,128); //ALPHA=50%
	public static final Color COL_1END  = new Color(255,255,255,0);   //ALPHA=0%
	public static final Color COL_2TOP  = new Color(0,0,0,0);         //ALPHA=0%
	public static final Color COL_2END  = new Color(0,0,0,64);        //ALPHA=25%

}
