/*
 * Stores per-component icons, tooltips and accessibility texts in sorted maps keyed by component
 * name and applies them to Swing components. Icons and tooltips use the key compname, or
 * compname_type when a type is given, so put and get must use the same pair. Accessibility texts
 * are keyed by the name alone.
 */
package telvilia.gui;

import java.util.SortedMap;
import java.util.TreeMap;

import javax.accessibility.Accessible;
import javax.swing.ImageIcon;
import javax.swing.JComponent;

import telvilia.ext.DefaultEmptyModel;

public class GUIModel extends DefaultEmptyModel {

    /**
     * Raw maps: values are cast back to ImageIcon or String when read.
     */
    SortedMap Icons    = new TreeMap();
    SortedMap ToolTips = new TreeMap();
    SortedMap AccNames = new TreeMap();
    SortedMap AccDescs = new TreeMap();

    public GUIModel(String modelname) {
        super(modelname);
    }

    public void putIcon(String compname, String type, ImageIcon icon) {

        // compname must not be null, since new String throws on null; for example ("save",
        // "pressed") gives the key save_pressed.
        String key = new String(compname);
        if(type!=null) key = key + "_" + type;
        Icons.put(key, icon);
    }

    public ImageIcon getIcon(String compname, String type) {

        String key = new String(compname);
        if(type!=null) key = key + "_" + type;
        // Returns null when nothing was stored under the key.
        return (ImageIcon) Icons.get(key);
    }

    public void putToolTip(String compname, String type, String translatedtooltip) {

        String key = new String(compname);
        if(type!=null) key = key + "_" + type;
        ToolTips.put(key, translatedtooltip);
    }

    public String getToolTip(String compname, String type) {

        String key = new String(compname);
        if(type!=null) key = key + "_" + type;
        // A missing tooltip becomes an empty string, which is still passed through
        // GUI_.AdjustToolTip.
        String retval = new String();
        if(ToolTips.containsKey(key))
            retval = (String) ToolTips.get(key);
        return GUI_.AdjustToolTip(retval);
    }

    public void putAccessibility(String compname, String translatedname, String translateddesc) {

        String key = new String(compname);
        AccNames.put(key, translatedname);
        AccDescs.put(key, translateddesc);
    }

    /**
     * Only the texts that were stored are applied; a missing name or description leaves the
     * accessible context unchanged.
     */
    public void _set_Accessibility(Accessible acc, String compname) {

        String name = new String();
        String desc = new String();

        if(AccNames.containsKey(compname)) {
            name = (String) AccNames.get(compname);
            acc.getAccessibleContext().setAccessibleName(name);
        }

        if(AccDescs.containsKey(compname)) {
            desc = (String) AccDescs.get(compname);
            acc.getAccessibleContext().setAccessibleDescription(desc);
        }
    }

    public void setToolTipText(JComponent comp, String compname, String type) {

        comp.setToolTipText(getToolTip(compname, type));
    }
}
