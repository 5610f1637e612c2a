/*
 * Shows the JVM heap in a small panel. The inner P panel runs its own thread that keeps an
 * offscreen image sized to the panel and repaints it at an interval. Each paint draws total and
 * used kilobytes, a ten-block free/used bar, a scrolling grid and a history trace of the free
 * fraction. Clicking the outer panel swaps the graph for a text field holding the interval in
 * milliseconds and stops the thread; clicking again reads the field and restarts it. startWork and
 * stopWork guard the thread with IsRunning, so repeated calls have no further effect.
 */
package telvilia.gui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.awt.geom.Line2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import telvilia.ext.client.App;
import telvilia.ext.client.AppAssistant;
import telvilia.util.UTIL_;

public class MemoryMonitor extends JPanel {

   private P Surface;
   JPanel Controls;
   /**
    * True while the rate controls are shown instead of the graph.
    */
   boolean DoControls;
   JTextField Rate;
   AppAssistant Ass;
   /**
    * Used by Controls and by P, whose minimum, preferred and maximum sizes all return this object.
    */
   Dimension DefaultPreferredSize;
   ComponentAdapter Ca;
   String ThreadName;
   boolean IsRunning=false;
   /**
    * Read only when a thread is created, so a change needs a restart.
    */
   private int Priority=Thread.MIN_PRIORITY;

   public MemoryMonitor(App app) {
      setLayout(new BorderLayout());
      setBorder(GUI_.GetTitledBorder());
      DefaultPreferredSize=new Dimension(135,80);
      ThreadName=new String("MemoryMonitor");
      // With a null app, as in main, the exception is swallowed and Ass stays null, so paint keeps
      // its English labels.
      try { Ass=app.getAssistant(); } catch (Exception e) {}      
      Controls=new JPanel();
      Controls.setPreferredSize(DefaultPreferredSize);
      JLabel l=new JLabel("ms");
      Rate=new JTextField("1000",5);
      Controls.add(Rate);
      Controls.add(l);
      Surface=new P();
      add(Surface);
      // clicking toggles between the graph and the refresh rate controls
      addMouseListener(new MouseAdapter() {
         public void mouseClicked(MouseEvent e) {
            removeAll();
            // The assignment flips the flag, and the branch tests the new value.
            if (DoControls=!DoControls) {
               stopWork();
               add(Controls);
            } else {
               try {
                  // An unparsable entry leaves the previous interval in force.
                  Surface.SleepAmount=Integer.parseInt(Rate.getText().trim());
               } catch (Exception ex) { };
               startWork();
               add(Surface);
            } 
            validate();
            repaint();
         }
      });
   }
   
  public MemoryMonitor(App app, JPanel parent, String pos, String nameforthread) {
     this(app);
     Ca=new ComponentAdapter() {
        public void componentHidden(ComponentEvent e) {}
        public void componentShown(ComponentEvent e) {}
        // Restarting on move or resize gives the loop a new thread; the old one leaves its loop
        // once it sees the thread field replaced.
        public void componentMoved(ComponentEvent e) {
          stopWork();
          startWork();
        }
        public void componentResized(ComponentEvent e) {
          stopWork();
          startWork();
        }  
     };
     addComponentListener(Ca);
     ThreadName=nameforthread;
     parent.add(this,pos);
     parent.revalidate();
     parent.repaint();
     // The thread starts only after the panel is in its parent; run still idles until the panel is
     // showing and non-empty.
     startWork();
   }

   public synchronized void startWork() {
     if (!IsRunning) {
       IsRunning=true;
       Surface.start();
     }
   }
   public synchronized void stopWork() {
     if (IsRunning) {
       IsRunning=false;
       Surface.stop();
     }
   }

   /**
    * Applied by restarting, because P.start sets the priority only on the new thread.
    */
   public void setPriority(int priority) {
     Priority=priority;
     stopWork();
     startWork();
   }
   /**
    * Remembers one earlier value only: from 1000, setDelay(100) then setDelay(50) leaves
    * OrigSleepAmount at 100, so resetDelay returns to 100.
    */
   public void setDelay(int delay) {
     Surface.OrigSleepAmount=Surface.SleepAmount;
     Surface.SleepAmount=delay;
     Rate.setText(""+Surface.SleepAmount);
   } 
   public void resetDelay() {
     Surface.SleepAmount=Surface.OrigSleepAmount;
     Rate.setText(""+Surface.SleepAmount);
   }

   /**
    * P reads DefaultPreferredSize on every size query, so the graph and the controls both follow
    * the new size.
    */
   public void setPreferredSize(Dimension d) {
     DefaultPreferredSize=d;
     Controls.setPreferredSize(DefaultPreferredSize);
     super.setPreferredSize(d);
   }
   public void updateUI() {
     super.updateUI();
     // Controls is null when the JPanel constructor calls updateUI before the fields are set.
     if (Controls!=null) SwingUtilities.updateComponentTreeUI(Controls);
   }
   
   private class P extends JPanel implements Runnable {

     /**
      * volatile so run sees stop or a restart replace it; run exits when it no longer equals its
      * own thread.
      */
     private volatile Thread thread;

     public int SleepAmount=1000;
     public int OrigSleepAmount=1000;
     private int w, h;
     private BufferedImage bimg;
     private Graphics2D big;

     /**
      * Built from Rate's font, so Rate must exist before P is constructed.
      */
     private Font font = new Font(Rate.getFont().getName(),Font.PLAIN,10);
     private Runtime r = Runtime.getRuntime();

     private int columnInc;
     /**
      * Free-memory history, one y value per graph pixel column; ptNum counts the stored samples.
      */
     private int[] pts;
     private int ptNum;
     private int ascent, descent;
 
     private float freeMemory, totalMemory;
 
     private Rectangle graphOutlineRect = new Rectangle();
     private Rectangle2D mfRect = new Rectangle2D.Float();
     private Rectangle2D muRect = new Rectangle2D.Float();
     private Line2D graphLine = new Line2D.Float();

     private Color PointColor = Color.yellow;
     private Color GraphColor = new Color(46,139,87);
     private Color FreeMemoryColor = Color.green;
     private Color UsedMemoryColor = Color.red;

     private String usedStr;
     
     P() {
        setBackground(Color.black);
        addMouseListener(new MouseAdapter() {
           public void mouseClicked(MouseEvent e) {
              // A null thread means the graph is stopped, so the click restarts it.
              if (thread==null) {
                 startWork();
              } else {
                 stopWork();
              }
           }
        });
     }
     public Dimension getMinimumSize() {
        return getPreferredSize();
     }
     public Dimension getMaximumSize() {
        return getPreferredSize();
     }
     public Dimension getPreferredSize() {
        return DefaultPreferredSize;
     }
     public void paint(Graphics g) {
         try {
            // The image exists only after run has sized it, so early paints draw nothing.
            if (big==null) { return; }
            big.setBackground(getBackground());
            big.clearRect(0, 0, w, h);

            float freeMemory = (float)r.freeMemory();
            float totalMemory = (float)r.totalMemory();
            String totalwords=" kB allocated";
            String usedwords=" kB used";
            if (Ass!=null) {
               totalwords=Ass.translateIt("kB memóriából");
               usedwords=Ass.translateIt("kB használva");
            }
            
            big.setColor(Color.green);
            // Casts before dividing: 67108864 bytes shows as 65536 kB.
            big.drawString(String.valueOf((long)totalMemory/1024)+" "+totalwords, 4, ascent + 0.5f);
            usedStr=String.valueOf((long)(totalMemory - freeMemory)/1024)+" "+usedwords;
            big.drawString(usedStr, 4, h-descent);
            
            float ssH = ascent + descent;
            float remainingHeight=(h - (ssH*2) - 0.5f);
            float blockHeight=remainingHeight/10;
            float blockWidth = 20.0f;
            float remainingWidth = (w - blockWidth - 10);
            big.setColor(FreeMemoryColor);
            // Truncated tenths of free memory: 30 free of 100 gives 3 green blocks from the top
            // and 7 red below.
            int MemUsage=(int)((freeMemory / totalMemory) * 10);
            int i;
            for (i=0; i<MemUsage; i++) {
               mfRect.setRect(5,ssH+i*blockHeight,blockWidth,blockHeight-1);
               big.fill(mfRect);
            }
            big.setColor(UsedMemoryColor);
            for (; i<10; i++) {
                muRect.setRect(5,ssH+i*blockHeight,blockWidth,blockHeight-1);
                big.fill(muRect);
            }
            big.setColor(GraphColor);
            int graphX=30;
            int graphY=(int)ssH;
            int graphW=w-graphX-5;
            int graphH=(int)remainingHeight;
            graphOutlineRect.setRect(graphX, graphY, graphW, graphH);
            big.draw(graphOutlineRect);
            int graphRow=Math.max(1,graphH/10);
            for (int j=graphY; j<=graphH+graphY; j+=graphRow) {
               graphLine.setLine(graphX, j, graphX+graphW, j);
               big.draw(graphLine);
            }
            int graphColumn=Math.max(1,graphW/15);
            // columnInc falls by one each paint and resets to the column width at zero, so the
            // vertical grid lines drift one pixel left per repaint.
            if (columnInc == 0) columnInc = graphColumn;
            for (int j=graphX+columnInc; j<graphW+graphX; j+=graphColumn) {
               graphLine.setLine(j, graphY, j, graphY+graphH);
               big.draw(graphLine);
             }
            columnInc--;
            
            // A fresh history is allocated after a reset or size change; no point is plotted on
            // this paint.
            if (pts == null) {
               pts = new int[graphW];
               ptNum = 0;
            } else if (pts.length != graphW) {
               int tmp[] = null;
               // When the width changes, keep all samples if they fit; otherwise keep the last
               // graphW slots of the old array and set ptNum two short of full.
               if(ptNum < graphW) {
                  tmp = new int[ptNum];
                  System.arraycopy(pts, 0, tmp, 0, tmp.length);
              } else {
                 tmp = new int[graphW];
                 System.arraycopy(pts, pts.length - tmp.length, tmp, 0, tmp.length);
                 ptNum = tmp.length - 2;
              }
              pts = new int[graphW];
              System.arraycopy(tmp, 0, pts, 0, tmp.length);
            } else {
              big.setColor(PointColor);
              // y grows with the free fraction: graphY 20, graphH 100 and 30% free give 50.
              pts[ptNum] = (int) (graphY + graphH * (freeMemory / totalMemory));
              // Starts ptNum pixels left of the right edge, so the trace ends at the graph's right
              // side.
              int xpos = graphX + graphW - ptNum;
              int i1;
              for (i1 = 0; i1 < ptNum; i1++) {
                if (i1 != 0) {
                   if (pts[i1] != pts[i1-1]) big.drawLine(xpos-1, pts[i1-1], xpos, pts[i1]);
                   else big.fillRect(xpos, pts[i1], 1, 1);
                }
                xpos++;
              }
              // Once two slots short of full, drop the oldest sample and shift the rest left, so
              // the trace scrolls instead of growing.
              if (ptNum + 2 == pts.length) {
                 for (i1 = 1; i1 <= ptNum; i1++) pts[i1-1] = pts[i1];
              } else ptNum++;
            }
            g.drawImage(bimg, 0, 0, this);
         } catch (Exception e) { }
     }
     public synchronized void start() {
        thread=new Thread(this, ThreadName);
        thread.setPriority(Priority);
        thread.start();
     }
     public synchronized void stop() {
        thread=null;
        notify();
     }

     public void run() {
          Thread me=Thread.currentThread();
          while (thread==me) {
            // While hidden or zero-sized, it checks again after UTIL_.LittleSleep(1000) instead of
            // repainting.
            if (!isShowing() || getSize().width<=0 || getSize().height<=0) {
              UTIL_.LittleSleep(1000);
              continue;
            } else if (isShowing()) {
              Dimension d=getSize();
              // A size change recreates the image, its graphics and font metrics, and drops the
              // history so paint reallocates it at the new width.
              if (d.width!=w || d.height!=h) {
                 w=d.width;
                 h=d.height;
                 bimg=(BufferedImage)createImage(w, h);
                 big=bimg.createGraphics();
                 big.setFont(font);
                 FontMetrics fm = big.getFontMetrics(font);
                 ascent = fm.getAscent();
                 descent = fm.getDescent();
                 pts=null;
              }
              repaint();
              // SleepAmount, the value shown in Rate, sets the pause between repaints.
              UTIL_.LittleSleep(SleepAmount);
            }
          }
     }
  }


   // For testing 
   public static void main(String args[]) {
      // Test harness: puts a monitor with no app in the lower half of a split pane on the first
      // tab, with a 100 ms interval; switching to the second tab hides it, so the loop idles.
      JPanel panel1=new JPanel(new BorderLayout());
      JPanel panel2=new JPanel(new BorderLayout());
      
      JPanel Up=new JPanel(new BorderLayout());
      JPanel Down=new JPanel(new BorderLayout());
      JSplitPane sp=new JSplitPane(JSplitPane.VERTICAL_SPLIT,Up,Down);
      sp.setOneTouchExpandable(true);
      sp.setDividerLocation(.5);
      panel1.add(sp);

      MemoryMonitor demo = new MemoryMonitor(null,Down,BorderLayout.CENTER,"Testing MemoryMonitor");
      demo.setDelay(100);

      WindowListener l = new WindowAdapter() {
         public void windowClosing(WindowEvent e) {
            System.exit(0);
         }
      };
      JFrame f=new JFrame("MemoryMonitor");
      f.addWindowListener(l);
      JTabbedPane tabpanel=new JTabbedPane();
      tabpanel.add("1",panel1);
      tabpanel.add("2",panel2);
      tabpanel.revalidate();
      tabpanel.repaint();
      f.getContentPane().add(BorderLayout.CENTER,tabpanel);
      f.pack();
      f.setSize(new Dimension(400,400));
      f.setVisible(true);
   }
}
