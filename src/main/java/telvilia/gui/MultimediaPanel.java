/*
 * Shows one image and can play one sound clip. Setting an image URL starts a
 * MultimediaLoaderThread, and the image arrives later through update, which stores it or an error
 * text and then repaints. errStr is shared by all setters and by painting: while it is non-empty,
 * paintComponent draws it in place of the image. Sound clips are rebuilt by getSound on every
 * play. Mouse events on the panel start and stop the sound, either while the pointer is over it or
 * as a loop toggled by clicks.
 */
package telvilia.gui;

import java.applet.Applet;
import java.applet.AudioClip;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.geom.Rectangle2D;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Observable;
import java.util.Observer;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;

import telvilia.util.UTIL_;

// Define a simple MultimediaPanel class.
// A MultimediaPanel displays an image,
// and optionally plays a sound.
public class MultimediaPanel extends JPanel implements Observer, MouseListener {
 private static Color abgcolor;
 private static Color afgcolor;
 /**
  * Latest loader started; update reads the image from it and stops it, so it must be the thread
  * that reported.
  */
 MultimediaLoaderThread loaderThread;

 URL imageURL;
 URL soundURL;

 Image image;        // The image to be displayed
 AudioClip sound;    // The sound to be played
 int resizeType;     // 0: stretch to panel, 1: centred at dim, 2: original size
 Dimension dim;
 int soundPlayType;  // 0: play on mouse enter, 1: loop toggled by click
 /**
  * Set by loop() once a clip exists and cleared by stop(); mouseClicked reads it to decide whether
  * a click stops or restarts the loop.
  */
 boolean IsPlayingSoundNow;
 /**
  * Every setter clears this first, and any non-empty value makes paintComponent draw it instead of
  * the image.
  */
 String errStr = new String();

 static {
  // Fills the static colours once at class load; updateUI refreshes them when the look and feel
  // changes.
  forUpdateUI();
 }

 // This constructor initializes the image, sound, and size variables
 public MultimediaPanel() {
  // false turns off Swing double buffering for this panel.
  super(false);
  resizeType = 0;
  soundPlayType = 0;
  dim = new Dimension();
  imageURL = null;
  image = null;
  soundURL = null;
  sound = null;
  errStr = "";
  IsPlayingSoundNow = false;
  // The panel handles its own mouse events, which drive sound playback according to soundPlayType.
  addMouseListener(this);
 }

 public MultimediaPanel(Color color) {
  this();
  setBackground(color);
 }

 public MultimediaPanel(String filename) {
  this();
  setImageURL(filename);
 }

 // Set the name of the image file to be displayed
 public void setImageURL(String filename) {
  // Dropping the old image first means only the background shows until the loader reports back.
  imageURL = null;
  image = null;
  errStr = "";
  try {
   // Loading is asynchronous: loader starts a thread and returns at once, and the result comes
   // later through update.
   imageURL = new URL(filename);
   loader("image");
  }
  catch(MalformedURLException e) {
   // Failures are reported through UTIL_.RunError and also kept in errStr so that paintComponent
   // draws them.
   UTIL_.RunError("MalformedURL: " + filename,e);
   errStr = "MalformedURLException: " + filename;
  }
  catch(Exception e) {
   UTIL_.RunError("",e);
   errStr = e.toString() + ": " + filename;
  }
 }

 public void setImageURL(URL base,String rel) {
  imageURL = null;
  image = null;
  errStr = "";
  try {
   imageURL = new URL(base,rel);
   loader("image");
  }
  catch(MalformedURLException e) {
   UTIL_.RunError("MalformedURL: " + base + "," + rel,e);
   errStr = "MalformedURLException: " + base + "," + rel;
  }
  catch(Exception e) {
   UTIL_.RunError("",e);
   errStr = e.toString() + ": " + base + "," + rel;
  }
 }

 public void setImageURL(URL url) {
  imageURL = null;
  image = null;
  errStr = "";
  try {
   // A null url leaves imageURL null, so loader starts no thread and the panel stays blank.
   imageURL = url;
   loader("image");
  }
  catch(Exception e) {
   UTIL_.RunError("",e);
   errStr = e.toString() + ": " + url;
  }
 }

 // Receives the result of the image loader thread.
 public void update(Observable obs,Object message) {
  // obs must be a telvilia.ext.Observable; its name tells which kind of load reported, and only
  // image loads are handled.
  String name = ((telvilia.ext.Observable)obs).getObservableName();
  String msg = (String)message;
  // a report from a loader that a newer URL replaced is passed over
  if (name.equals("image") && obs == loaderThread.observable) {
   // On success the image is fetched from the thread; on ERROR the observable's object becomes the
   // error text.
   if (msg.equals("imageLoadingREADY"))
    image = loaderThread.getImage();
   else if (msg.equals("ERROR"))
    errStr = (String)((telvilia.ext.Observable)obs).getObject();
   // The thread is stopped whatever the message, then repaint shows the new image or the error.
   loaderThread.stop();
   repaint(); // Display the image again
  } // if
 } // update

 private void loader(String type) {
  if (type.equals("image")) {
   if (imageURL != null) {
    loaderThread = new MultimediaLoaderThread(type,imageURL,
                                           this,this);
    loaderThread.start();
   } // if
  } // if
 } // loader

 // Set the name of the sound to be played
 public synchronized void setSoundURL(String filename) {
  soundURL = null;
  sound = null;
  errStr = "";
  try {
   // Unlike the image setters, a new sound is used at once: playSound builds the clip and plays or
   // loops it by soundPlayType.
   soundURL = new URL(filename);
   playSound();
  }
  catch(MalformedURLException e) {
   UTIL_.RunError("MalformedURL: " + filename,e);
   errStr = "MalformedURLException: " + filename;
  }
  catch(Exception e) {
   UTIL_.RunError("",e);
   errStr = e.toString() + ": " + filename;
  }
 }

 public synchronized void setSoundURL(URL base,String rel) {
  soundURL = null;
  sound = null;
  errStr = "";
  try {
   soundURL = new URL(base,rel);
   playSound();
  }
  catch(MalformedURLException e) {
   UTIL_.RunError("MalformedURL: " + base + "," + rel,e);
   errStr = "MalformedURLException: " + base + "," + rel;
  }
  catch(Exception e) {
   UTIL_.RunError("",e);
   errStr = e.toString() + ": " + base + "," + rel;
  }
 }

 public synchronized void setSoundURL(URL url) {
  soundURL = null;
  sound = null;
  errStr = "";
  try {
   soundURL = url;
   playSound();
  }
  catch(Exception e) {
   UTIL_.RunError("",e);
   errStr = e.toString() + ": " + url;
  }
 }

 public void setImage(Image img) {
  this.image = img;
  repaint();
 }

 public Image getImage() {
  return image;
 }

 /**
  * Any failure while measuring leaves the -1 values, so callers get -1 by -1 instead of an
  * exception.
  */
 public Dimension getImageSize() {
  int width  = -1;
  int height = -1;
  try {
   ImageIcon imageicon = new ImageIcon(getImage());
   width  = imageicon.getIconWidth();
   height = imageicon.getIconHeight();
  }
  catch(Exception e) {}
  return new Dimension(width,height);
 }

 // Automatically called when the panel needs to be drawn
 @Override
 public void paintComponent(Graphics g) {
  Graphics2D g2 = (Graphics2D)g;
  Dimension d = this.getSize();
  Rectangle2D r2d = new Rectangle2D.Float(0f,0f,d.width,d.height);
  // The whole area is cleared to the background colour because super.paintComponent is not called
  // here.
  g2.setBackground(getBackground());
  g2.clearRect(0,0,d.width,d.height);
  // An error text wins over a loaded image; with neither, an empty string is drawn, so only the
  // background shows.
  if ((errStr.length() > 0) || (image == null)) {
   g2.drawString(errStr,20,20);
  }
  else { // if there is an image to be drawn
   if (resizeType == 0)
    g2.drawImage(image, 0, 0, getSize().width,getSize().height, this);
   else if (resizeType == 1) {
    // Centres dim in the panel, e.g. panel 200x100 with dim 50x40 gives x = 100-25 = 75 and y =
    // 50-20 = 30; a dim larger than the panel gives negative offsets.
    int x = getSize().width/2-dim.width/2;
    int y = getSize().height/2-dim.height/2;
    int width = dim.width;
    int height = dim.height;
     g2.drawImage(image,x,y,width,height,this);
    }
   else if (resizeType == 2)
    g2.drawImage(image,0,0,null);
  }
 }

 // Automatically called when the panel needs to be drawn
 public void old_paint(Graphics g) {
  if ((errStr.length() > 0) || (image == null)) {
   // erase the background
   Dimension dim = getSize();
   g.clearRect(0,0,dim.width,dim.height);
   g.drawString(errStr,20,20);
  }
  if (image != null)
   paint_(g);
 }

 // Automatically called when the panel needs to be drawn
 private void paint_(Graphics g) {
  if (resizeType == 0)
   g.drawImage(image, 0, 0, getSize().width,getSize().height, this);
  else if (resizeType == 1) {
   int x = getSize().width/2-dim.width/2;
   int y = getSize().height/2-dim.height/2;
   int width = dim.width;
   int height = dim.height;
   g.drawImage(image, x, y, width,height, this);
  }
  else if (resizeType == 2)
   g.drawImage(image, 0, 0, null);
 }

 /**
  * Used only by resizeType 1; the values are copied into the existing dim object.
  */
 public void setDimension(int x,int y) {
  dim.width = x;
  dim.height = y;
 }

 public void setDimension(Dimension d) {
  dim.width = d.width;
  dim.height = d.height;
 }

 /**
  *  Sets how the image is drawn.
  *  @param type 0: stretched to the panel, 1: centred at the set dimension,
  *              2: original size
  */
 public void setResizeType(int type) {
  // Values other than 0, 1 or 2 make paintComponent draw no image.
  resizeType = type;
 }

 public void setPlayType(int type) {
  // Takes effect at the next playSound or mouse event; a clip that is already looping keeps
  // playing.
  soundPlayType = type;
 }

 public String getError() {
  return errStr;
 }

 // Play the sound
 public void playSound() {
  // Any other soundPlayType plays nothing.
  if (soundPlayType == 0)
   play();
  else if (soundPlayType == 1)
   loop();
 }

 public void play() {
  AudioClip sou = getSound();
  if (sou != null)
   sou.play();
 }

 public void loop() {
  AudioClip sou = getSound();
  if (sou != null) {
   sou.loop();
   // Set only when a clip was created, so after a failed load the next click tries loop again.
   IsPlayingSoundNow = true;
  }
 }

 /**
  * Each call stops and discards the current clip and builds a fresh one from soundURL, so at most
  * one clip from this panel sounds at a time.
  */
 synchronized public AudioClip getSound() {
  // Stop and drop any previously loaded clip
  if (sound != null) {
   sound.stop();
   sound = null;
  }
  try {
   if (soundURL != null) {
    String s = new String(soundURL.toString());
    URL url = new URL(s);
    sound = ((soundURL == null) ? null : Applet.newAudioClip(url));
   }
   else
    sound = null;
  }
  catch(Exception e) {
   // On failure the error is only reported; sound stays null and play and loop skip playback.
   UTIL_.RunError("Error loading sound:",e);
  }
  return sound;
 }

 // Stop the sound
 synchronized public void stop() {
  // The clip is stopped but kept; the next play or loop still rebuilds it through getSound.
  if (sound != null) {
   sound.stop();
   IsPlayingSoundNow = false;
  }
 }

 public void mouseClicked(MouseEvent e) {
  // In loop mode a click toggles: a running loop stops, otherwise a fresh loop starts.
  if (soundPlayType == 1) {
   if (IsPlayingSoundNow)
    stop();
   else
    loop();
  }
 }

 public void mousePressed(MouseEvent e) {}

 public void mouseReleased(MouseEvent e) {}

 public void mouseEntered(MouseEvent e) {
  // In play mode the clip sounds while the pointer is over the panel and is stopped when it
  // leaves.
  if (soundPlayType == 0)
   play();
 }

 public void mouseExited(MouseEvent e) {
  if (soundPlayType == 0)
   stop();
 }

 @Override
 public String toString() {
  StringBuffer sb = new StringBuffer();
  sb.append("{telvilia.ext.MultimediaPanel: image=");
  sb.append(imageURL);
  sb.append(",sound=");
  sb.append(soundURL);
  sb.append("}");
  return sb.toString();
 }

 @Override
 public void updateUI() {
  // The static colours are refreshed before the superclass installs the new UI.
  forUpdateUI();
  super.updateUI();
 }

 private static void forUpdateUI() {
  JLabel alabel = new JLabel();
  abgcolor = alabel.getForeground();
  afgcolor = alabel.getBackground();
 }

} // MultimediaPanel
