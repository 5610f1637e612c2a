/*
 * Splits a MiddleOutput's title panel and table into fixed page-size pages and paints them,
 * serving both an on-screen preview and java.awt.print printing. paginate derives rows per page
 * from the page format, the chosen scale and the component heights, and stores the page count.
 * paintComponent then draws the current page: the footer in page units, and the title, header and
 * row band under the scale. print reuses the same painting by switching CurrentPage for one call,
 * and the scale combo, when given, repaginates on every selection.
 */
package telvilia.gui;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.geom.Rectangle2D;
import java.awt.print.PageFormat;
import java.awt.print.Printable;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.table.JTableHeader;

import telvilia.ext.client.AppAssistant;
import telvilia.ext.client.MiddleOutput;
import telvilia.util.UTIL_;

public class PrintPreviewRenderer 
    extends JComponent implements Printable
    {
    AppAssistant Ass; InputComboField ScaleCombo;
    MiddleOutput Middle;
    PageFormat ThePageFormat;
    /**
     * CurrentPage is zero-based; the footer shows it plus one.
     */
    private int CurrentPage, NumberOfPages; 
    Font FooterFont;
    double PageHeight, PageWidth, OneRowHeight, HeaderHeight,
	TitleHeight, FooterHeight;
    int NumberOfRowsOnFirstPage, NumberOfRowsOnOtherPage;
    double Scale, ScaledPageWidth; JComponent Comp;

    /**
     * paginate runs at the end of construction, so Middle's Table and TitlePanel and the page
     * format must already be non-null.
     */
    public PrintPreviewRenderer(final AppAssistant ass,
				final InputComboField scalecombo,
				final MiddleOutput middle,
				final PageFormat pageformat, 
				final JComponent comp)
	{ 
	Ass=ass; ScaleCombo=scalecombo;
	Middle=middle; ThePageFormat=pageformat; Scale=1.0; Comp=comp;

	/** Initialize the scale combo. */
	if(scalecombo!=null)
	    { ScaleCombo.addItem("0.25","25 %"); 
	    ScaleCombo.addItem("0.50","50 %");
	    ScaleCombo.addItem("0.75","75 %");
	    ScaleCombo.addItem("1.0","100 %"); 
	    ScaleCombo.addItem("1.25","125 %"); 
	    ScaleCombo.addItem("1.50","150 %");
	    ScaleCombo.addItem("1.75","175 %");
	    ScaleCombo.addItem("2.00","200 %");
	    ScaleCombo.setSelectedID("1.0");
	    
	    ScaleCombo.addItemListener(new ItemListener()
		{ public void itemStateChanged(ItemEvent e)
		    { if(e.getStateChange()==ItemEvent.SELECTED)
			{ 
			// The selected id is itself the scale factor, e.g. "0.75" gives 0.75.
			Scale=Double.parseDouble
			    (ScaleCombo.getSelectedID());
			paginate(); } } }); }
	
	/** Initialize miscellania. */
	JLabel label=new JLabel();
	Font oldfont=label.getFont();
	FooterFont=new Font(oldfont.getName(),Font.PLAIN,8);

	/** Paginate. */
	paginate();
	}
    

    /**
     * Repaginator method.
     * @param pageformat the <code>PageFormat</code> to use.
     */
    public void paginate(PageFormat pageformat)
	{ ThePageFormat=pageformat;
	paginate(); }
    
    /**
     * Repaginator method.
     */
    public void paginate()
	{ PageHeight=ThePageFormat.getImageableHeight();
	PageWidth=ThePageFormat.getImageableWidth(); 
	// Content drawn under the scale spans PageWidth/Scale units; with a width of 500 and a scale
	// of 0.5 the clip covers 1000 table units.
	ScaledPageWidth=Math.ceil(PageWidth*1.0/Scale);

	/** Study the <code>Middle.Table</code> dimensions. */
	OneRowHeight=Middle.Table.getRowHeight(); 
	double onerowheight=Math.ceil(OneRowHeight*Scale);
	HeaderHeight=Middle.Table.getTableHeader().getHeight();
	double headerheight=Math.ceil(HeaderHeight*Scale);
	TitleHeight=Middle.TitlePanel.getSize().getHeight(); 
	double titleheight=Math.ceil(TitleHeight*Scale);
	// The footer is two lines of the 8 point footer font and stays unscaled, because it is painted
	// before the scale is applied.
	FooterHeight=2*Middle.TitlePanel.getFontMetrics
	    (FooterFont).getHeight(); double footerheight=FooterHeight;

	// Heights here are in page units after scaling. Example: a 720 page, title 40, header 20,
	// footer 20 and row 16 at scale 1 give (720-80)/16 = 40 rows on the first page and (720-40)/16
	// = 42 on each later page.
	NumberOfRowsOnFirstPage=(int)((PageHeight-
	    (titleheight+headerheight+footerheight))/onerowheight);
	NumberOfRowsOnOtherPage=(int)((PageHeight-
	    (headerheight+footerheight))/onerowheight);
	
	/** Prepare instance variables. */
	CurrentPage=0; NumberOfPages=0; int rowcount=Middle.Table.getRowCount();
	int n=rowcount;
	// With 100 rows the first page takes 40, leaving 60, and pages two and three take 42 each,
	// ending at 3 pages. With 10 rows the branch is skipped and the loop alone counts 1 page; with
	// 0 rows the count stays 0.
	if(rowcount>=NumberOfRowsOnFirstPage)
	    { NumberOfPages=1; n-=NumberOfRowsOnFirstPage; }
	while(n>0) { NumberOfPages++; 
	    n-=NumberOfRowsOnOtherPage; }

	repaint();
	}


    /**
     * Comp is repainted too, so the hosting component refreshes along with this one.
     */
    public void repaint()
	{ super.repaint();
	if(Comp!=null) Comp.repaint(); }

    /**
     * Sends update straight to paintComponent rather than through paint.
     */
    public void update(Graphics g) { paintComponent(g); }

    public void paintComponent(Graphics g)
	{ super.paintComponent(g);

	/** Disable double buffering possibilities. */
	boolean wasbuffered0=disableDoubleBuffering(this);
	// Double buffering is switched off so the components paint directly into the given Graphics,
	// which may be a printer's; the previous states are kept and restored at the end.
	boolean wasbuffered1=disableDoubleBuffering(Middle.TitlePanel);
	boolean wasbuffered2=disableDoubleBuffering(Middle.Table);

	Graphics2D g2=(Graphics2D)g; double delta=0.0;
	
	/** Initialize. */
	Dimension d=getPreferredSize();
	Rectangle2D r=new Rectangle2D.Float(0,0,d.width,d.height);
        g2.setPaint(Color.white); g2.fill(r);
	// e.g. the second of three pages reads "2/3".
	String footer=""+(CurrentPage+1)+"/"+NumberOfPages;
        g2.setPaint(Color.black); 
	g2.setFont(FooterFont); 
	// The page number starts at the horizontal middle, the application name at the left edge, and
	// the date is right-aligned by subtracting its measured width; all three share a baseline half
	// a footer height above the bottom.
	g2.drawString(footer,(int)PageWidth/2,(int)(PageHeight-FooterHeight/2)); 
	g2.drawString(Ass.getApp().getAppFullName(),0,(int)(PageHeight-FooterHeight/2));
	String datetime=UTIL_.GetFormattedLongDate();
	FontMetrics fm=g2.getFontMetrics(FooterFont);
	int l=fm.stringWidth(datetime);
	g2.drawString(datetime,(int)(PageWidth-l),(int)(PageHeight-FooterHeight/2));
	
	/** Scale. */
	g2.scale(Scale,Scale); 

	/** Draw title panel. */
        if(CurrentPage==0)
	    { g2.setClip(0,0,(int)(ScaledPageWidth),(int)(TitleHeight));
	    Middle.TitlePanel.paint(g2);
	    delta=TitleHeight; 
	    g2.translate(0,delta); }

	/** Draw table header. */
	JTableHeader header=Middle.Table.getTableHeader();
	g2.setClip(0,0,(int)(ScaledPageWidth),(int)(HeaderHeight));
	header.paint(g2);
	// The header repeats on every page, and the origin moves below it before the rows are drawn.
	delta=HeaderHeight; 
	g2.translate(0,delta); 

	/** Draw relevant table part. */
	double begin,height;
	// begin is the table y-offset of the page's first row: with 16 pixel rows, 40 rows on the
	// first page and 42 on later ones, page index 2 starts at 16*40 + 1*16*42 = 1312.
	if(CurrentPage==0)
	    { begin=0; height=OneRowHeight*NumberOfRowsOnFirstPage; }
	else
	    { begin=OneRowHeight*NumberOfRowsOnFirstPage+
		(CurrentPage-1)*OneRowHeight*NumberOfRowsOnOtherPage;
	    height=OneRowHeight*NumberOfRowsOnOtherPage; }
	
        // Shifting up by begin and clipping from begin to begin+height leaves only this page's
        // band of rows, placed just below the header.
        g2.translate(0,-1*begin);
	g2.setClip(0,(int)begin,(int)(ScaledPageWidth),(int)(height));
	Middle.Table.paint(g2); 

	/** Restore the Scale. */
	g2.scale(1/Scale,1/Scale);

	/** Restore the double buffering. */
	restoreDoubleBuffering(this,wasbuffered0);
	restoreDoubleBuffering(Middle.TitlePanel,wasbuffered1);
	restoreDoubleBuffering(Middle.Table,wasbuffered2);

	if(Comp!=null) Comp.repaint();
	}

    /**
     * Translation uses ThePageFormat rather than the pageFormat argument, and the NumberOfPages
     * from the last paginate decides which indices exist.
     */
    public int print(Graphics g,
		     PageFormat pageFormat,
		     int pageIndex)
	{ if(pageIndex>=NumberOfPages)
	    return Printable.NO_SUCH_PAGE;
	// The previewed page is saved and restored so that printing does not move the preview.
	int savedpage=CurrentPage;
	CurrentPage=pageIndex;

	Graphics2D g2=(Graphics2D)g;
	g2.translate(ThePageFormat.getImageableX(),
		     ThePageFormat.getImageableY());
	paint(g2); 

	CurrentPage=savedpage;
	return Printable.PAGE_EXISTS; }

    /**
     * Preferred, minimum and maximum sizes all equal the imageable area, which fixes the component
     * at exactly one page.
     */
    public Dimension getPreferredSize()
	{ int w=(int)(ThePageFormat.getImageableWidth());
	int h=(int)(ThePageFormat.getImageableHeight());
	return new Dimension(w,h); }
    
    public Dimension getMinimumSize()
	{ int w=(int)(ThePageFormat.getImageableWidth());
	int h=(int)(ThePageFormat.getImageableHeight());
	return new Dimension(w,h); }
    
    public Dimension getMaximumSize()
	{ int w=(int)(ThePageFormat.getImageableWidth());
	int h=(int)(ThePageFormat.getImageableHeight());
	return new Dimension(w,h); }
    
    public int getCurrentPage()
	{ return CurrentPage; }
    
    public int getNumberOfPages()
	{ return NumberOfPages; }

    /**
     * Each paging method repaints, whether or not the page changed.
     */
    public boolean nextPage()
	{ boolean success=(CurrentPage<NumberOfPages-1);
	if(success) CurrentPage+=1; 
	repaint();
	return success; }

    public boolean prevPage()
	{ boolean success=(CurrentPage>0); 
	if(success) CurrentPage-=1;
	repaint();
	return success; }

    public boolean firstPage()
	{ boolean success=true; 
	if(success) CurrentPage=0;
	repaint();
	return success; }

    public boolean lastPage()
	{ boolean success=true; 
	// With no pages this sets CurrentPage to -1.
	if(success) CurrentPage=NumberOfPages-1;
	repaint();
	return success; }
    
    /**
     * Only JComponents carry the flag; other components report false and are left untouched.
     */
    private boolean disableDoubleBuffering(Component c)
	{ boolean wasbuffered=false;
	if(c instanceof JComponent) 
	    { JComponent jc=(JComponent)c;
	    wasbuffered=jc.isDoubleBuffered();
	    jc.setDoubleBuffered(false); }
	return wasbuffered; }
    
    private void restoreDoubleBuffering(Component c, boolean wasbuffered)
	{ if(c instanceof JComponent) 
	    ((JComponent)c).setDoubleBuffered(wasbuffered); }
    
    }
