/*
 * Bundles a title panel and a table with the title, subtitle and document file name that go with
 * them. Title starts as an empty string, while the other two texts start as null.
 */
package telvilia.ext.client;

import javax.swing.JPanel;

import telvilia.gui.Table;

public class MiddleOutput {
	
	public JPanel TitlePanel;
	public Table Table;

  public String Title = null;
  public String SubTitle = null;
  public String DocFileName = null;
	
	public MiddleOutput(JPanel titlepanel , Table table) {
		TitlePanel = titlepanel;
		Table = table;
    Title = new String();
	}
  
  /**
   * Each setter stores a new copy of its argument, so passing null throws a NullPointerException.
   */
  public void setTitle(String title) {
    Title = new String(title);
  }
  
  public void setSubTitle(String subtitle) {
    SubTitle = new String(subtitle);
  }
  
  public void setDocFileName(String docfilename) {
    DocFileName = new String(docfilename);
  }
}
