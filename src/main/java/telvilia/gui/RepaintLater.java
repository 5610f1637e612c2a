/*
 * Constructing an instance is its whole use: it posts a repaint of the given container to the
 * Event Dispatch Thread through invokeLater and keeps no other state.
 */
package telvilia.gui;

import java.awt.Container;

import javax.swing.SwingUtilities;

public class RepaintLater {

   public RepaintLater(Container c) {
      SwingUtilities.invokeLater(new RepaintLaterThread(c));
   }

   class RepaintLaterThread implements Runnable {
      
      Container ContainerNeedRepainting;

      RepaintLaterThread(Container c) {
         ContainerNeedRepainting = c;
      }

      public void run() {
         ContainerNeedRepainting.repaint();
      }
   }
}
