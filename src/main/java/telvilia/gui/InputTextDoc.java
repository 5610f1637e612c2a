package telvilia.gui;

import java.awt.Toolkit;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

import telvilia.coll.Util;
import telvilia.util.UTIL_;
import telvilia.util.UTIL_Text;

public class InputTextDoc extends PlainDocument {

	private boolean	DEBUG = false;

	protected InputTextField TextField;

	protected int CaretPos ;

	public InputTextDoc(InputTextField textfield) {
		this.TextField = textfield;
	}

	protected InputTextDoc() {
	}

	protected void setTextField(InputTextField textfield) {
		this.TextField = textfield;
	}

	public void insertString(int offs, String str, AttributeSet a) throws BadLocationException {
		if (this.TextField == null) { // no text field attached yet: plain insertion
			super.insertString(offs, str, a);
			return;
		}
		if (UTIL_.Empty(this.TextField.FormatMask)) {
			super.insertString(offs, str, a);
			return;
		}
		// Once the field text reaches Length, every masked insert is refused with a beep, even one
		// that would replace characters.
		if (this.TextField.getText().length() >= this.TextField.Length) {
			Toolkit.getDefaultToolkit().beep();
			return ;
		}
		// Numeric masks rebuild the whole text: splice accepted chars into the old text at offs,
		// strip to digits, sign and decimal point, then reformat from scratch.
		if (this.TextField.isNumeric()) {
			// Decimal point management
			int index = offs + 1;
			String pat = str;
			int patlen = str.length();
			char decimalchar = GetDecimalChar(this.TextField.getText());
			char commachar = GetCommaChar(this.TextField.getText());
			int decposinmask = this.TextField.FormatMask.lastIndexOf("" + decimalchar);
			StringBuffer olds = new StringBuffer(this.TextField.getText());
			StringBuffer news = new StringBuffer(UTIL_.Substr(olds.toString(), 1, index - 1));
			int decc = 0; // Count of decimal points
			// If the old text already holds a decimal point, no further one
			// is accepted from str.
			if (olds.toString().lastIndexOf("" + decimalchar) >= 0) decc++; // Don't insert a second decimal point
			
			//traiter chaque chiffre inséré indépendemment, puis fusionner les chiffres avec le texte initial
			
			int i;
			for(i = 0;i < patlen;i++) {
				char ch = str.charAt(i);
				if (Character.isDigit(ch)) { // new character is a digit, authorize it
					news.append(UTIL_.Substr(pat, i + 1, 1));
				} else if (ch == '-' && news.length() == 0 && i == 0 && maybeNegativ()) {
					// '-' at the beginning of the line
					news.append(UTIL_.Substr(pat, i + 1, 1));
				} else if (ch == decimalchar && decc == 0 && decposinmask >= 0) { // insert decimal point only if there exists one in the mask
					decc++;
					news.append(UTIL_.Substr(pat, i + 1, 1));
				}
			}
			// Substr is 1-based, so index = offs + 1 takes the old text from offs onward.
			news.append(UTIL_.Substr(olds.toString(), index)); // add the rest from the old string

			String now = StripNumeric(news.toString());
			if (DEBUG) {
				Util.Out("");
				Util.Out("INSERT: offs="+offs+"   str="+str);
				Util.Out("olds="+olds);
				Util.Out("news="+news);
				Util.Out("now ="+now);
			}

			// Format the text to be put inside
			String ret = this.formatNumeric(now);
			// remove old string and insert formatted version
			super.remove(0, olds.length());
			super.insertString(0, ret, a);
			// Compute new caret position
			if (offs == olds.length()) this.CaretPos = ret.length(); else {
				this.CaretPos = offs + patlen;
				// get the number of occurences before and after the position of new character, stored in CaretPos
				// if they are different, then we need to increment the position
				i = UTIL_Text.CountOfOccurence(UTIL_.Substr(olds.toString(), 1, offs + 1), "" + commachar);
				int j = UTIL_Text.CountOfOccurence(UTIL_.Substr(ret, 1, offs + 1), "" + commachar);
				if (i != j) this.CaretPos ++;
				// Never leave the caret sitting right before a grouping char.
				if (this.CaretPos >= 0 && this.CaretPos < ret.length() && ret.charAt(this.CaretPos) == commachar) this.CaretPos++;
			}
			// Clamp the caret into 0..ret.length() so setCaretPosition does not throw.
			if (this.CaretPos < 0) this.CaretPos = 0; else
				if (this.CaretPos > ret.length()) this.CaretPos = ret.length();
			// Update caret position
			this.TextField.setCaretPosition(this.CaretPos);

		} else if (str.length() == 1) { // add the new character afterwards
			StringBuffer after = new StringBuffer();
			StringBuffer later = new StringBuffer(); // characters beyond the current "_" signs
			StringBuffer before = new StringBuffer(); // pattern characters before the next "_" sign
			StringBuffer ret = new StringBuffer();
			int index = offs + 1; // convert offset into index for string functions
			// Mask char at the insertion point; it is replaced by the mask char at the first "_"
			// of FormatPatt reached below.
			char maskch = UTIL_.Substr(this.TextField.FormatMask, index, 1).charAt(0); // mask character at this position
			char actuch = str.charAt(0);
			int masklen = this.TextField.FormatPatt.length();
			index = offs + 1; // convert offset into index for string functions
			String content = this.TextField.getText();
			int contentlen = content.length();
			// Get characters beyond the current "_" signs
			int aflen = 0;
			// Collects the content chars at "_" slots from offs to the end, so they can be shifted
			// right after the new char is placed.
			while (index <= masklen && index <= contentlen) {
			    String actu = UTIL_.Substr(this.TextField.FormatPatt, index, 1);
			    String letter = UTIL_.Substr(content, index, 1);
			    if (actu.equals("_")) {
			      later.append(letter);
			    }
			    index++;
				aflen++;
			}
			// Get the part of the pattern from the current caret position
			// until a sign "_" is found
			index = offs + 1; // index is 1-based for string functions
			String actu = UTIL_.Substr(this.TextField.FormatPatt, index, 1);
			// Literal pattern chars up to the next "_" are re-emitted ahead of the new char, so
			// typing over a separator lands in the next slot.
			while (! actu.equals("_") && index <= this.TextField.FormatPatt.length()) {
			    before.append(actu);
			    index++;
			    actu = UTIL_.Substr(this.TextField.FormatPatt, index, 1);
				maskch = UTIL_.Substr(this.TextField.FormatMask, index, 1).charAt(0);
			}
			index++;
			String now = "";
			// This '9' test is not chained to the else-if list below; a '9' mask whose digit fails
			// ends with now empty.
			if (maskch == '9' && Character.isDigit(actuch) ) now = str;
			if (maskch == '#' && (Character.isDigit(actuch) || actuch == '-') ) now = str;
			else if (maskch == 'U' && Character.isLetter(actuch) ) now = str.toUpperCase();
			else if (maskch == 'L' && Character.isLetter(actuch) ) now = str.toLowerCase();
			else if (maskch == 'A' && (Character.isLetter(actuch) || Character.isDigit(actuch)) ) now = str;
			else if (maskch == '?' && Character.isLetter(actuch) ) now = str;
			else if (maskch == '*' ) now = str;
			else if (maskch == 'X' && (Character.isLetter(actuch) || Character.isDigit(actuch) || Character.isSpaceChar(actuch)) ) now = str;

			else if (maskch == 'B' && Character.isLetter(actuch)) {
				now = UTIL_Text.ToNonAccent(str); // no accent
			} else if (maskch == 'C' && Character.isLetter(actuch)) {
				now = UTIL_Text.ToNonAccent(str).toUpperCase(); // no accent, upercase
			} else if (maskch == 'D' && Character.isLetter(actuch)) {
				now = UTIL_Text.ToNonAccent(str).toLowerCase(); // no accent, lowercase
			} else if (maskch == 'E') {
				now = UTIL_Text.ToNonAccent(str); // no accent
			} else if (maskch == 'F'){
				now = UTIL_Text.ToNonAccent(str).toUpperCase(); // no accent, uppercase
			} else if (maskch == 'G'){
				now = UTIL_Text.ToNonAccent(str).toLowerCase(); // no accent, lowercase
			}
			// Get the part of the pattern after the current caret position
			// until a sign "_" is found
			after.setLength(0);
			actu = UTIL_.Substr(this.TextField.FormatPatt, index, 1);
			while (! actu.equals("_") && index <= this.TextField.FormatPatt.length()) {
			    after.append(actu);
			    index++;
			    actu = UTIL_.Substr(this.TextField.FormatPatt, index, 1);
			}
			// Repositionner les lettres à la fin
			if (! UTIL_.Empty(now)) {
			    if (! UTIL_.Empty(later)) {
			        content = this.TextField.getText();
			        contentlen = content.length();
			        // The tail is removed and then re-inserted one char at a time through
			        // insertString, so each trailing char is validated against its new slot.
			        super.remove(offs, contentlen - offs);
			    }
			    ret.append(before);
			    ret.append(now);
			    ret.append(after);
			    super.insertString(offs, ret.toString(), a);
			    // Re-insert trailing characters, if any
			    if (! UTIL_.Empty(later)) {
			        contentlen = later.length();
			        for(int i = 0;i < contentlen;i++) {
			            String letter = UTIL_.Substr(later.toString(), i + 1, 1);
			            // Always append at the current real end, since each recursive insert may
			            // also add literal pattern chars.
			            index = this.TextField.getText().length(); // put this rather than i+1 because we should get the real length
			            if (DEBUG) Util.Out(UTIL_.TAB + " (insert) inserting letter=" + letter + " at " + index);
			            insertString(index, letter, null);
			        }
			    }
			    this.CaretPos = offs;
			    this.CaretPos += ret.length();
			    if (this.CaretPos < 0) this.CaretPos = 0; else
					if (this.CaretPos > this.TextField.getText().length()) this.CaretPos = this.TextField.getText().length();
			    this.TextField.setCaretPosition(this.CaretPos);
			}
		} else { // insert each character separately
		    // Multi-char strings are inserted one char at a time, so every char goes through the
		    // single-char mask logic above.
		    int n = str.length();
		    int pos = offs;
		    for(int i = 0;i < n;i++) {
				String letter = UTIL_.Substr(str, i + 1, 1);
				this.CaretPos = pos;
				insertString(pos, letter, a);
				pos = this.CaretPos;
		    }
		}
	}

	public void remove(int offs, int len) throws BadLocationException {
		// Unlike insertString, this dereferences TextField without a null check, so a field must
		// be attached before any removal.
		if (UTIL_.Empty(this.TextField.FormatMask)) {
			super.remove(offs, len);
			return;
		}
		if (this.TextField.isNumeric()) {
			int index = offs + 1; // 1 based index in the old string olds
			String olds = this.TextField.getText();
			// Removing the whole text bypasses reformatting, so the field can become empty.
			if (offs == 0 && len == olds.length()) { // All the string to be removed
				super.remove(offs, len);
				return;
			}
			// Builds the text without the removed range (1-based Substr), then strips and
			// reformats it like an insert.
			String news = UTIL_.Substr(olds, 1, index - 1) + UTIL_.Substr(olds, index + len);
			char commachar = GetCommaChar(this.TextField.getText());
			String now = StripNumeric(news);
			if (DEBUG) {
				Util.Out("");
				Util.Out("REMOVE: offs=" + offs + "   len=" + len);
				Util.Out("olds=" + olds);
				Util.Out("news=" + news);
				Util.Out("now =" + now);
			}
			// Compute CaretPos BEFORE we format the string (because string formatting may change
			// the CaretPos)
			this.CaretPos = offs;
			// Format the text to be put inside
			String ret = this.formatNumeric(now);
			// remove old string and insert formatted version
			super.remove(0, olds.length());
			super.insertString(0, ret, null);
			// Compute new caret position
			if (offs == olds.length() - 1) offs = ret.length(); // at the end of the string
			else {
				// Compute caret position
				// get the number of occurences before and after the position of removed character, stored in CaretPos
				int i = UTIL_Text.CountOfOccurence(UTIL_.Substr(olds, 1, offs), "" + commachar);
				int j = UTIL_Text.CountOfOccurence(UTIL_.Substr(ret, 1, offs), "" + commachar);
				if (j > i) {
					// after replacement, there are more commas than before
					// we need to increment the caret position
					this.CaretPos ++;
					if (DEBUG) Util.Out("Decremented CaretPos="+this.CaretPos);
				} else if (j < i) {
					// after replacement, there are fewer commas than before
					// we need to decrement the caret position
					this.CaretPos --;
					if (DEBUG) Util.Out("Incremented CaretPos="+this.CaretPos);
				} else if (DEBUG) {
					Util.Out("Unchanged CaretPos="+this.CaretPos);
				}
				if (this.CaretPos < 0) this.CaretPos = 0; else
					if (this.CaretPos > ret.length()) this.CaretPos = ret.length();
				try {
					// charAt throws when the caret is at the end of ret; the catch leaves the
					// caret unchanged in that case.
					if (ret.charAt(this.CaretPos) == commachar) this.CaretPos++;
				} catch(Exception e) {
					// Do nothing
				}
			}
			if (this.CaretPos < 0) this.CaretPos = 0; else
				if (this.CaretPos > ret.length()) this.CaretPos = ret.length();
			this.TextField.setCaretPosition(this.CaretPos);
		} else if (len == 1) {
			if (DEBUG) {
				Util.Out("TextField.FormatMask="+this.TextField.FormatMask);
				Util.Out("TextField.FormatPatt="+this.TextField.FormatPatt);
			}
			int origlen = len;
			int origoffs = offs;
			int aflen = 0;
			int masklen = this.TextField.FormatPatt.length();
			StringBuffer later = new StringBuffer();
			// Get characters beyond the current "_" signs
			int index = origoffs + len + 1;
			String content = this.TextField.getText();
			int contentlen = content.length();
			// Collects chars at "_" slots after the removed char; they are appended back after the
			// chunk is removed, shifting them left one slot.
			while (index <= masklen && index <= contentlen) {
			    String actu = UTIL_.Substr(this.TextField.FormatPatt, index, 1);
			    String letter = UTIL_.Substr(content, index, 1);
			    if (actu.equals("_")) {
			      later.append(letter);
			    }
			    index++;
				aflen++;
			}
			if (DEBUG) {
				Util.Out("later="+later+", aflen="+aflen+", later.length()="+later.length());
			}
			// Get characters prior to the current "_" signs
			String before = "";
			index = origoffs;
			String actu = UTIL_.Substr(this.TextField.FormatPatt, index, 1);
			// Extends the removal left over literal pattern chars before offs, so deleting a char
			// also drops the separators in front of it.
			while (! actu.equals("_") && index > 0) {
			    index--;
			    offs--;
			    len++;
			    actu = UTIL_.Substr(this.TextField.FormatPatt, index, 1);
			}
			// remove the chunk
			super.remove(offs, len + aflen);
			if (DEBUG) {
				Util.Out("removed " + (len + aflen) + " character at position " + offs + ", after="+this.TextField.getText()+"=");
			}
			// insert trailing letters
		    if (! UTIL_.Empty(later)) {
		        contentlen = later.length();
		        for(int i = 0;i < contentlen;i++) {
		            String letter = UTIL_.Substr(later.toString(), i + 1, 1);
		            index = this.TextField.getText().length(); // put this rather than i+1 because we should get the real length
		            if (DEBUG) Util.Out(UTIL_.TAB + " (remove) inserting letter=" + letter + " at " + index);
		            insertString(index, letter, null);
		        }
		    }
		    this.CaretPos = offs;
		    this.TextField.setCaretPosition(this.CaretPos);
		} else {
			// Multi-char removals are done one char at a time at the same offset, so each goes
			// through the single-char logic.
			for(int i = 0;i < len;i++) {
				remove(offs, 1);
			}
		}
	}
	/**
	* format the text according to the mask of this.TextField
	* @param now a non-formatted string
	*/
	private String formatNumeric(String now) {
		// Only used for numeric masks; the decimal char is searched in the mask to split integer
		// and fraction parts.
		char decimalchar = GetDecimalChar(this.TextField.getText());
		int decposinmask = this.TextField.FormatMask.lastIndexOf("" + decimalchar);
		// Format the text to be put inside
		String rete = "";
		String retu = "";
		// Write the integer part with grouping separators for thousands
		int decposintext = now.lastIndexOf("" + decimalchar);
		int n = decposintext;
		if (n < 0) n = now.length();
		int j = decposinmask;
		if (j < 0) j = this.TextField.FormatMask.length();
		int i;
		// Walks the integer part right to left against the mask from the decimal point leftward. A
		// mask char other than '#' or '9' is a literal (e.g. grouping char): it is emitted after
		// the digit and consumes an extra mask position, so "1234" with mask "#,###" gives
		// "1,234".
		for(i = n;i > 0;i--) {
			String letter = UTIL_.Substr(now, i, 1);
			char ch = j > 0 ? this.TextField.FormatMask.charAt(j - 1) : '#';
			String added = "";
			if (letter.equals("-")) {
				added = letter;
			} else if (ch == '#') {
				added = letter; // put the digit as is
			} else if (ch == '9') {
				added = letter;
			} else {
				added = letter + ch;
				j--;
			}
			rete = added + rete;
			if (DEBUG) Util.Out(UTIL_.TAB + "i=" + i + ", letter=" + letter + ", j-1=" + (j-1) + ", ch=" + ch + UTIL_.TAB + "added=" + added + UTIL_.TAB + "rete=" + rete);
			j--;
		}
		if (decposinmask >= 0 && decposintext >= 0) {
			// there are some characters at the right of the decimal dot in the mask, and some characters in the new string
			// Put decimal character for this part
			retu = "" + decimalchar;
			boolean end = false;
			// i is the 1-based index of the first fraction digit in now; j is the 0-based mask
			// index after the decimal point.
			i = decposintext + 2;
			j = decposinmask + 1;
			if (i > now.length()) end = true;
			if (j > this.TextField.FormatMask.length()) end = true;
			if (DEBUG) {
				Util.Out("");
				Util.Out("decposintext=" + decposintext + ", decposinmask=" + decposinmask);
			}
			while (! end) {
				String letter = UTIL_.Substr(now, i, 1);
				char ch = this.TextField.FormatMask.charAt(j);
				String added = "";
				if (ch == '#') {
					added = letter;
				} else if (ch == '9') {
					added = letter;
				}
				if (j + 1 < this.TextField.FormatMask.length()) {
					ch = this.TextField.FormatMask.charAt(j + 1);
					// A non-digit mask char after the fraction digits ends formatting and appends
					// the rest of the mask as a literal suffix.
					if (ch != '#' && ch != '9') {
						added += UTIL_.Substr(this.TextField.FormatMask, j + 2);
						end = true;
					}
				}
				retu = retu + added;
				if (DEBUG) Util.Out(UTIL_.TAB + "i=" + i + ", letter=" + letter + ", j=" + j + ", ch=" + ch + UTIL_.TAB + "added=" + added + UTIL_.TAB + "retu=" + retu);
				j++;
				i++;
				if (j >= this.TextField.FormatMask.length()) {
					end = true;
					// Beeps when fraction digits remain beyond the mask; the extra digits are
					// dropped.
					if (i <= now.length()) Toolkit.getDefaultToolkit().beep();
				}
				if (i > now.length()) end = true;
			}
		}
		// Concatenate integer part w/ decimal part
		String ret = rete;
		if (! UTIL_.Empty(retu)) ret = rete + retu;

		return ret;
	}
	/**
	* obtenir la valeur du caractere separateur de decimales (celui de GUI_, quel que soit s)
	* @param s chaine representant une valeur numerique
	*/
	public static char GetDecimalChar(String s) {
	    return GUI_.DECIMAL_SEPARATOR;
	}
	/**
	* obtenir la valeur du caractere separateur de milliers (celui de GUI_, quel que soit s)
	* @param s chaine representant une valeur numerique
	*/
	public static char GetCommaChar(String s) {
	    return GUI_.GROUPING_SEPARATOR;
	}
	/**
	* ne garder que les chiffres, le separateur de decimales et le signe '-' d'une chaine
	* (un '0' initial suivi d'un autre '0' est supprime)
	* @param numstring chaine a nettoyer
	*/
	public static String StripNumeric(String numstring) {
	    char decimalchar = GetDecimalChar(numstring);
	    StringBuffer retval = new StringBuffer();

	    int n = numstring.length();
	    for(int i=0;i < n;i++) {
	        char c = numstring.charAt(i);
	        if (Character.isDigit(c) || c == decimalchar || c == '-') {
				// Drops a leading '0' only when it is the first kept char and followed by another
				// '0', so "007" becomes "07"; a single "0" or "0.5" is kept.
				if (retval.length() > 0 || n <= i+1 || c != '0' || numstring.charAt(i+1) != '0') {
					if (c == decimalchar) retval.append(decimalchar); else // decimal point
				        retval.append(numstring.substring(i,i+1));
				}
	        }
	    }
	    return retval.toString();
	}

	/**
	 * Lists every mask char that insertString handles for a single char; any other char matches
	 * none of its cases.
	 */
	public static boolean IsNormalMaskChar(char ch) {
		boolean retval = false;
		if (ch == '9') retval = true; else
		if (ch == '#') retval = true; else
		if (ch == 'U') retval = true; else
		if (ch == 'L') retval = true; else
		if (ch == 'A') retval = true; else
		if (ch == '?') retval = true; else
		if (ch == 'X') retval = true; else
		if (ch == '*') retval = true; else
		if (ch == 'B') retval = true; else // replace all letters with non-accentuated ones, for instance for names
		if (ch == 'C') retval = true; else // replace with non-accentuated uppercase letters
		if (ch == 'D') retval = true; else // replace with non-accentuated lowercase letters
		if (ch == 'E') retval = true; else // replace with non-accentuated letters, preserve case
		if (ch == 'F') retval = true; else // replace with non-accentuated uppercase letters
		if (ch == 'G') retval = true; // replace with non-accentuated lowercase letters
		return retval;
	}

	/**
	 * Non-numeric fields always allow '-'; numeric ones only when the mask contains '#'.
	 */
	boolean maybeNegativ() {
		boolean retval = true;
		if (TextField.isNumeric()) {
			if (TextField.FormatMask.indexOf("#") >= 0)
				retval=true;
			else
				retval =false;
		}
		return retval;
	}
}
