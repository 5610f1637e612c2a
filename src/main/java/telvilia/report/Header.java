/*
 * Contract for a titled element with a font definition; the style constants are names for the
 * String that setFont takes as fontStyle.
 */
package telvilia.report;

public interface Header
{
	public static final String PLAIN="plain";
  public static final String BOLD="bold";
  public static final String ITALIC="italic";
  public static final String BOLDITALIC="bolditalic";

  
  public void setTitle(String title);
  public String getTitle();
  
  public void setFont(String fontName, String fontStyle, String fontSize);   
  
  public String getFontDef();
      
}
