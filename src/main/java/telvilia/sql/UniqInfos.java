/*
 * Holds a list of UniqInfo rules. Both the copy constructor and extendWith append new, independent
 * copies of each rule, never the original objects.
 */
package telvilia.sql;

import java.io.Serializable;
import java.util.Vector;

public class UniqInfos implements Serializable {

    public Vector Elements;
    
    public UniqInfos() {
        Elements = new Vector();
    }
    
    public UniqInfos(UniqInfos other) {
        this();
        extendWith(other);
    }
    
    /**
     * The count is read before the loop, so calling extendWith(this) doubles the list once instead
     * of looping forever. Every element of other must be a UniqInfo, or the cast fails.
     */
    public void extendWith(UniqInfos other) {
        int n = other.Elements.size();
        for (int i = 0; i < n; i++) {
            UniqInfo oldinfo = (UniqInfo)other.Elements.elementAt(i);
            UniqInfo newinfo = new UniqInfo(oldinfo);
            Elements.addElement(newinfo);
        } 
    }

    public boolean isEmpty() {
        boolean retval = true;
        if (Elements.size() > 0) {
            retval = false;
        }
        return retval;
    }
    
    public String toString() {
        StringBuffer sb = new StringBuffer();
        sb.append("{UniqInfos: ");
        sb.append(Elements);
        sb.append("}");
        return sb.toString();
    }
}
