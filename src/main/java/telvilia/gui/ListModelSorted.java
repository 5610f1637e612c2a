/*
 * DefaultListModel whose real contents live in a TreeMap keyed by each element's toString(), so
 * the list is always in string order and elements with equal strings replace one another. Every
 * read builds a fresh Vector of the map's elements in key order. Every change rewrites the
 * superclass's own storage from that vector, so inherited methods such as getSize see the same. Index
 * arguments to insertElementAt and add are ignored, since position comes from the sort order.
 */
package telvilia.gui;

import java.util.Enumeration;
import java.util.Iterator;
import java.util.SortedMap;
import java.util.TreeMap;
import java.util.Vector;

import javax.swing.DefaultListModel;

public class ListModelSorted extends DefaultListModel {

  /**
   * The source of the contents; the superclass vector is only a mirror rebuilt after each change.
   */
  private SortedMap ItemsInMap;

  public ListModelSorted() {
    ItemsInMap = new TreeMap();
  }
 
  /**
   * Copies the elements in ascending key order; each call walks the whole map.
   */
  private Vector getElementsInVector() {
    Vector v = new Vector(ItemsInMap.size());
    Iterator it = ItemsInMap.values().iterator();
    while (it.hasNext()) {
      v.addElement(it.next());
    }
    return v;
  }

  /**
   * super.clear and super.addElement fire the superclass's removal and addition events during the
   * rebuild.
   */
  private void setElementsFromVector(Vector v) {
    super.clear();
    int n = v.size();
    for (int i=0; i<n; i++) super.addElement(v.elementAt(i));
  }

  public Object getElementAt(int index) {
    Vector v = getElementsInVector();
    return v.elementAt(index);
  }

  public Enumeration elements() {
    return getElementsInVector().elements();
  }

  public int indexOf(Object elem) {
    return getElementsInVector().indexOf(elem);
  }

  public int indexOf(Object elem, int index) {
    return getElementsInVector().indexOf(elem,index);
  }

  public int lastIndexOf(Object elem) {
    return getElementsInVector().lastIndexOf(elem);
  }

  public int lastIndexOf(Object elem, int index) {
    return getElementsInVector().lastIndexOf(elem,index);
  }

  public Object elementAt(int index) {
    return getElementsInVector().elementAt(index);
  }

  public Object firstElement() {
    return getElementsInVector().firstElement();
  }

  public Object lastElement() {
    return getElementsInVector().lastElement();
  }

  public void setElementAt(Object obj, int index) {
    Vector v = getElementsInVector();
    Object o = v.elementAt(index);
    // Removal is by string key, so the old entry goes before the new one is put; if both share a
    // string, the put simply replaces it.
    ItemsInMap.remove(o.toString());
    ItemsInMap.put(obj.toString(),obj);
    v = getElementsInVector();
    int i = v.indexOf(obj);
    setElementsFromVector(v);
    fireContentsChanged(this,i,i);
  }

  public void removeElementAt(int index) {
    Vector v = getElementsInVector();
    Object o = v.elementAt(index);
    ItemsInMap.remove(o.toString());
    v = getElementsInVector();
    setElementsFromVector(v);
  }
  
  public void insertElementAt(Object obj, int index) {
    ItemsInMap.put(obj.toString(), obj);
    Vector v = getElementsInVector();
    setElementsFromVector(v);
    int i = v.indexOf(obj);
    fireContentsChanged(this,i,i);
  }

  public void addElement(Object obj) {
    ItemsInMap.put(obj.toString(), obj);
    Vector v = getElementsInVector();
    setElementsFromVector(v);
    int i = v.indexOf(obj);
    fireContentsChanged(this,i,i);
  }

  /**
   * Returns false and changes nothing when the object is not among the keys.
   */
  public boolean removeElement(Object obj) {
    boolean ret=false;
    Vector v = getElementsInVector();
    int index = v.indexOf(obj);
    if (index>-1) {
      ret=true;
      removeElementAt(index);
    }
    return ret;
  }

  /**
   * Clearing the map and then rebuilding empties the superclass storage as well.
   */
  public void removeAllElements() {
    ItemsInMap.clear();
    setElementsFromVector(getElementsInVector());
  }

  public Object get(int index) {
    return getElementsInVector().elementAt(index);
  }

  public Object set(int index, Object element) {
    Vector v = getElementsInVector();
    Object o = v.elementAt(index);
    ItemsInMap.remove(o.toString());
    ItemsInMap.put(element.toString(), element);
    v = getElementsInVector();
    int i = v.indexOf(element);
    setElementsFromVector(v);
    fireContentsChanged(this,i,i);
    return o;
  }

  public void add(int index, Object element) {
    ItemsInMap.put(element.toString(), element);
    Vector v = getElementsInVector();
    int i = v.indexOf(element);
    setElementsFromVector(v);
    fireContentsChanged(this,i,i);
  }

  public Object remove(int index) {
    Vector v = getElementsInVector();
    Object o = v.elementAt(index);
    removeElementAt(index);
    return o;
  }

  public void clear() {
    ItemsInMap.clear();
    setElementsFromVector(getElementsInVector());
  }

  public void removeRange(int fromIndex, int toIndex) {
    Vector v = getElementsInVector();
    // Walks from toIndex down so removing from v does not shift indices still to be visited:
    // removing 2..4 takes 4, 3, then 2.
    for (int i=toIndex; i>=fromIndex; i--) {
      Object o = v.elementAt(i);
      ItemsInMap.remove(o.toString());
      v.removeElementAt(i);
    }
    setElementsFromVector(getElementsInVector());
    if (fromIndex>0) fireContentsChanged(this,fromIndex-1,fromIndex-1);
  }
}
