/*
 * Document for InputDateField that keeps typed characters aligned with the field's date mask. A
 * single typed character is combined with the fixed mask characters next to it and kept only if
 * the field accepts the result at that offset. A paste exactly as long as the mask is taken as is,
 * and other multi-character strings are dropped. Removal always cuts from the deletion point to
 * the end of the text.
 */
package telvilia.gui;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

public class InputDateDoc extends PlainDocument
{
	InputDateField DateField;

	
	public InputDateDoc(InputDateField datefield)
	{  DateField = datefield; }

	
	public void insertString(int offs, String str, AttributeSet a) throws BadLocationException 
	{	
		int len = DateField.getText().length();
		int ml = DateField.getMask().length();
		if (str == null || str.length()==0) return;
		// Typing inside existing text first truncates everything
		// from offs onward.
		if (offs != len) super.remove(offs,len - offs);
		if (str.length() == 1) // 1 Buchstabe
		{
			String letter = str;
			StringBuffer mask = new StringBuffer();
			StringBuffer now = new StringBuffer();
			String m = "";
			int o = 0;
			try
			{
				if (offs+1 <= ml) // link von(!) Maske
				{
					o = offs;
					mask.setLength(0);
					while (o+1 <= ml && DateField.isMaskPos(o))
					{
						m = DateField.getMask().substring(o,o+1);
						mask.append(m);
						o++;
					}
					now.append(mask);
					now.append(letter);
					o++;
					if (o+1 <= ml && DateField.isMaskPos(o)) // genau 1 Stelle feste Maske rechts  -->  Block rechts-rechts vergessen
					{
						m = DateField.getMask().substring(o,o+1);
						now.append(m);
					}
				} 
				else // rechts von Maske
				{
					if (offs+2 <= ml) 
					{
						o = offs+1;
						mask.setLength(0);
						while (o+1 <= ml && DateField.isMaskPos(o))
						{
							m = DateField.getMask().substring(o,o+1);
							mask.append(m);
							o++;
						}
						now.append(letter);
						now.append(mask);
					}
					else 
					{
						now.append(letter);
					}
				}
				if (DateField.isValidStringAt(now.toString(), offs))
				{
					super.insertString(offs,now.toString(), a);
					DateField.validateContent();
				}
			}
			catch (Exception e) {}
		}
		else 
		{
			// A multi-character insert is taken only if its length equals the mask length, and
			// validateContent runs only after it is inserted.
			if (str.length() == ml)
			{
				super.insertString(offs,str, a);
				DateField.validateContent();
		}
		}

		if (DateField.validateContentOnlyDate())
		{
			DateField.updatePopup();
		}
	}	  
		  
	public void remove(int offs, int len) throws BadLocationException 
	{
		String s = DateField.getText();
		int newlen = s.length() - offs;
		int o = offs;
		try
		{
			// A single-character delete steps back over adjacent mask characters. For example,
			// with mask positions 2 and 5, deleting at 3 moves back to 2, and everything from 2
			// onward is removed.
			if (len == 1)
			{
				if (!DateField.isMaskPos(o)) o--;
					 
					while (o >= 0 && DateField.isMaskPos(o))	// bis 0 oder bis keine Maske mehr hinten
					{
						newlen++;
						offs--;
						o--;
					}
			}
			super.remove(offs, newlen);
		}
		catch (Exception e) {}
	}
}
