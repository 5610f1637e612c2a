/*
 * Edits a color as three decimal text fields for red, green and blue inside a popup tied to an
 * InputColorField. Edits in any field go to the inner DAC through one shared DocumentAdapter, and
 * DAC reparses all three fields and pushes the resulting Color to the linked field. In the other
 * direction, updateGUI writes a Color into the linked field and then into the three text fields.
 * Focus listeners keep one flag per field, and isFocused combines these flags with the panel's
 * visibility.
 */
package telvilia.gui;

import java.awt.Color;
import java.awt.Component;
import java.awt.GridLayout;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import telvilia.ext.Callback;

/**
 * A special popup <code>InputColorField</code>-related
 * <code>JPanel</code>-ted GUI-aware <code>Component</code>.
 * @see telvilia.gui.InputColorField
 */
public class PopupColorInputPanel extends PopupPanel
    {
    /**
     * Each flag is true only while its own text field holds the keyboard focus; isFocused reads
     * them together.
     */
    InputColorField ColorField; boolean IsRedFocused = false;
    boolean IsGreenFocused=false; boolean IsBlueFocused=false;
    InputTextField Red, Green, Blue; DAC DocuCallback;

    /**
     * Literal constructor, initializing GUI atoms according to
     * assigned <code>InputColorField</code>.
     * @param colorfield the <code>InputColorField</code> which
     * has requested this <code>PopupPanel</code> assembly.
     * @see #setColorField
     */
    PopupColorInputPanel(final InputColorField colorfield)
        {
        // Both grids have one row and three columns with 10 pixel horizontal and 5 pixel vertical
        // gaps; grid1 holds the R, G, B labels and grid2 the matching fields, so each label sits
        // directly above its field.
        super(); JPanel grid1=new JPanel(new GridLayout(1,3,10,5));
	JPanel grid2=new JPanel(new GridLayout(1,3,10,5));
        
        /** Initialize the color-originating component. */
	ColorField=colorfield;

	/** Initialize the <code>Document</code>'s event handler. */
        DocuCallback=this.new DAC(); 
        // The same adapter is registered on all three documents, so edits in every field reach the
        // same DAC instance.
        DocumentAdapter da=new DocumentAdapter(DocuCallback);

	/** Initialize field-specific <code>FocusListener</code>s. */
        FocusListener flred=new FocusListener() { 
            // In all three listeners the null check guards only showPopup; the focus flag is set
            // even when no color field is linked.
            public void focusGained(FocusEvent e)
                { if(getColorField()!=null)
                  getColorField().showPopup();
                  IsRedFocused=true; }
            public void focusLost(FocusEvent e)
                { IsRedFocused=false; }};
        FocusListener flblue=new FocusListener() { 
            public void focusGained(FocusEvent e)
               { if(getColorField()!=null)
                 getColorField().showPopup();
                 IsBlueFocused=true; }
            public void focusLost(FocusEvent e)
                { IsBlueFocused=false; }};
        FocusListener flgreen=new FocusListener() { 
            public void focusGained(FocusEvent e)
                { if(getColorField()!=null)
                  getColorField().showPopup();
                  IsGreenFocused=true; }
            public void focusLost(FocusEvent e)
                { IsGreenFocused=false; }};

        Red=new InputTextField(3); 
        Green=new InputTextField(3); 
        Blue=new InputTextField(3);
	// The editable state is copied only once, here; a field assigned later through setColorField
	// does not change it.
	if(getColorField()!=null)
	    { boolean editable=getColorField().isEditableState();
	    Red.setEditableState(editable); Green.setEditableState(editable);
	    Blue.setEditableState(editable); }
        Red.addFocusListener(flred); Green.addFocusListener(flgreen);
        Blue.addFocusListener(flblue);
        // the focus leaving for neither the colour field nor another of these fields closes the popup
        FocusAdapter leave=new FocusAdapter() { public void focusLost(FocusEvent e)
            { Component to=e.getOppositeComponent();
            if(getColorField()!=null&&to!=getColorField()&&(to==null||!SwingUtilities.isDescendingFrom(to,PopupColorInputPanel.this)))
                getColorField().hidePopup(); }};
        Red.addFocusListener(leave); Green.addFocusListener(leave); Blue.addFocusListener(leave);
        Red.getDocument().addDocumentListener(da);
        Green.getDocument().addDocumentListener(da);
        Blue.getDocument().addDocumentListener(da);

        grid1.add(new JLabel("R"));
 	grid1.add(new JLabel("G"));
	grid1.add(new JLabel("B"));

	grid2.add(Red); grid2.add(Green);
        grid2.add(Blue);

        setLayout(new GridLayout(2,1,10,5)); 	
	add(grid1);
	add(grid2);
        setBorder(GUI_.GetCompoundBorder());
        }

    /**
     * The <code>ColorField</code> getter.
     * @return the <code>InputColorField</code> which
     * has requested this <code>PopupPanel</code> assembly.
     * @see #setColorField
     */
    public synchronized InputColorField getColorField() 
	{ return ColorField; }

    /**
     * The <code>ColorField</code> setter.
     * @param colorfield the <code>InputColorField</code> 
     * component which has requested 
     * this <code>PopupPanel</code> assembly.
     * @see #getColorField
     */
    synchronized void setColorField(final InputColorField colorfield) 
	{ ColorField=colorfield; }


    /**
     * The <code>this</code>'s focused property <code>isXFocused</code>
     * aggregating accesor.
     * @return true/false if the <code>this</code> has the input focus/not.
     */
    public synchronized boolean isFocused()
        { boolean retval=IsRedFocused||IsBlueFocused||IsGreenFocused;
        // A hidden panel never counts as focused, even if a flag was left true.
        if(!isVisible()) retval=false;
        return retval; }

    /**
     * The color triplet update GUI method.
     * @param c a <code>Color</code> giving the current option.
     */
    void updateGUI(final Color c)
        { updateGUI(c,false); }

    /**
     * The color triplet update GUI method.
     * @param c a <code>Color</code> giving the current option.
     * @param innerusing currently not used.
     */
    void updateGUI(final Color c, final boolean innerusing)
        { /** Update the linked <code>InputColorField</code> display. */
        // The linked field gets the color before the text fields are rewritten.
        if(getColorField()!=null)
	    getColorField().setColor(c); 
	
	/** Update the panel's textboxes. */
        boolean wasenabled=DocuCallback.isEnabled();
        DocuCallback.setEnabled(false);
        try { Red.setText(""+c.getRed()); 
	Green.setText(""+c.getGreen());
        Blue.setText(""+c.getBlue()); }
        finally { DocuCallback.setEnabled(wasenabled); } }

    /**
     * The color triplet registrar Callback class. 
     */
    class DAC implements Callback
        {
	/**
	 * Gates only the final setColor call; the fields are still parsed while disabled.
	 */
	boolean IsEnabled; 
	
        /** Literal constructor. */ 
        DAC() { setEnabled(true); }
	
        public synchronized boolean isEnabled()
	    { return IsEnabled; }

	public synchronized void setEnabled(boolean enabled)
	    { IsEnabled=enabled; }

        /**
         * This two-argument form ignores its input; only the three-argument callback updates the
         * color.
         */
        public void callback(int flag, String msg)
            { }
 
        /**
         * Updates the color displayed bu the enclosing 
         * <code>InputColorField</code>.
         */
        public void callback(int flag, String msg, Object obj)
            { Color c=InputColorField.NOT_KNOWN_COLOR;
            // All three fields are reparsed on every call. An empty or non-numeric field throws
            // NumberFormatException, and a value outside 0..255 makes the Color constructor throw
            // IllegalArgumentException; either is swallowed, so the linked color stays as it was.
            // For example "255", "0", "12" yields Color(255,0,12), while "300", "0", "12" changes
            // nothing.
            try { int r=Integer.parseInt(Red.getText());
                int g=Integer.parseInt(Green.getText());
                int b=Integer.parseInt(Blue.getText());
                c=new Color(r,g,b); 
		if(getColorField()!=null&&isEnabled())
                    getColorField().setColor(c); }
            catch(Exception e) {} }
        }
    }
