/*
 * Declares the colours a gradient theme supplies: reflection and shadow pairs for components and
 * text components, plus an integer background shadow.
 */
package telvilia.gui.plaf.kunststoff;

import javax.swing.plaf.ColorUIResource;

public interface GradientTheme
{
  public ColorUIResource getComponentGradientColorReflection();
  	
  public ColorUIResource getComponentGradientColorShadow();
  	
  public int getBackgroundGradientShadow();
  	
  public ColorUIResource getTextComponentGradientColorReflection();
  	
  public ColorUIResource getTextComponentGradientColorShadow();
}
