package telvilia.gui;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager2;

import javax.swing.JComponent;

/**
 * A komponenseket egyetlen oszlopba, egymás alá rendezi, közöttük függőleges
 * réssel.
 * <P>A sorrend a hozzáadás sorrendje, vagy a megadott index (Integer vagy String
 * constraint) szerinti.
 * <P>Használat:
 *  <UL>
 *     <LI><b>container.setLayout(new ColumnLayout());</b>
 *   </UL>
 */

public class ColumnLayout implements LayoutManager2 {

    /**
     * The array grows in steps of this size; see ensureCapacity.
     */
    static int INITIAL_SIZE = 10; // A komponensek tömbjének kezdeti mérete.
    int vgap;
    Component[] leftc;
    /**
     * The highest used index. In static layout, slots below it can be null, so every loop skips
     * null entries.
     */
    int lastleftpos = -1; // Az utolsó használt index.
    boolean StaticLayout;
    boolean AutoResizing;
    boolean AlignToParent; // a komponensek a szülő szélességére igazítva

    /**Konstruktor:
     */
    public ColumnLayout() {
        this(3 /* pixel */);
    }

    /**Konstruktor:
     */
    public ColumnLayout(int verticalgap) {
        this(verticalgap, false);
    }

    /**Konstruktor:
     */
    public ColumnLayout(int verticalgap, boolean autoresize) {
        this(verticalgap, autoresize, false);
    }

    /**Konstruktor:
     */
    public ColumnLayout(int verticalgap, boolean autoresize, boolean staticlayout) {
        this(verticalgap, autoresize, staticlayout, false);
    }

    /**Konstruktor:
     * <PRE>
     *   com.setLayout(new ColumnLayout(3, true, true, true));
     * </PRE>
     */
    public ColumnLayout(int verticalgap, boolean autoresize, boolean staticlayout,
            boolean aligntoparent) {
        this.vgap = verticalgap;
        this.leftc = new Component[INITIAL_SIZE];
        this.AutoResizing = autoresize;
        this.StaticLayout = staticlayout;
        this.AlignToParent = aligntoparent;
    }

    /**Metódus:
     * Bekapcsoláskor a komponenseket azonnal átméretezi.
     */
    public void setAutoResizing(boolean enable, Container container) {
        boolean oldvalue = this.AutoResizing;
        boolean newvalue = enable;
        this.AutoResizing = enable;
        if (!oldvalue && newvalue) {
            if (lastleftpos > -1) {
                resizeComponents(container);
            }
        }
    }

    /**Metódus:
     * Get auto resizing.
     */
    public boolean isAutoResizing() {
        return this.AutoResizing;
    }

    /**Metódus:
     * Set static layout.
     */
    public void setStaticLayout(boolean enable) {
        this.StaticLayout = enable;
    }

    /**Metódus:
     * Get static layout
     */
    public boolean isStaticLayout() {
        return this.StaticLayout;
    }

    /**Metódus:
     * A szülő szélességére igazítás beállítására...
     */
    public void setAlignToParent(boolean enable) {
        this.AlignToParent = enable;
    }

    /**Metódus:
     * A szülő szélességére igazítás lekérdezésére...
     */
    public boolean isAlignToParent() {
        return this.AlignToParent;
    }

    /**Metódus:
     * Return the amount of vertical space (in pixels) desired between Components.
     */
    public int getVerticalGap() {
        return this.vgap;
    }

    /**Metódus:
     * A látható komponensek közötti rések összege.
     */
    private int sumVerticalGap() {
        int retval = 0;
        // Ha a rés nagyobb, mint 0, akkor
        if (this.vgap > 0) {
            int count = 0;
            for (int i = 0; i <= this.lastleftpos; i++) {
                Component comp = this.leftc[i];
                // ha a komponens nem null és látszik, akkor
                if (comp != null && comp.isVisible()) {
                    count++;
                }
            }
            // Gaps sit only between visible components: 3 visible with vgap 3 give 2 * 3 = 6
            // pixels, and 0 or 1 visible give none.
            retval = Math.max(0, count - 1) * vgap;
        }
        return retval;
    }

    /**Metódus:
     * LayoutManager metódusok
     */
    public Dimension minimumLayoutSize(Container container) {
        Dimension dimension = new Dimension(0, 0);
        synchronized (container.getTreeLock()) {
            for (int i = 0; i <= this.lastleftpos; i++) {
                Component comp = this.leftc[i];
                if (comp != null && comp.isVisible()) {
                    Dimension compsize = comp.getMinimumSize();
                    dimension.width = Math.max(dimension.width, compsize.width);
                    dimension.height += compsize.height;
                }
            }
            Insets insets = container.getInsets();
            dimension.width += insets.left + insets.right;
            dimension.height += insets.top + insets.bottom;
            dimension.height += sumVerticalGap();
        }
        return dimension;
    }

    /**Metódus: LayoutManager2 metódusok
     * Maximum méret kalkulálása.
     */
    public Dimension maximumLayoutSize(Container container) {
        Dimension dimension = new Dimension(0, 0);
        synchronized (container.getTreeLock()) {
            for (int i = 0; i <= (this.lastleftpos); i++) {
                Component comp = this.leftc[i];
                if (comp != null && comp.isVisible()) {
                    Dimension compsize = this.leftc[i].getMaximumSize();
                    // One unbounded child makes the whole width unbounded, so adding the insets
                    // must not overflow.
                    if (compsize.width == Integer.MAX_VALUE) {
                        dimension.width = Integer.MAX_VALUE;
                    } else {
                        dimension.width = Math.max(dimension.width, compsize.width);
                    }
                    if (compsize.height == Integer.MAX_VALUE
                            || dimension.height > Integer.MAX_VALUE - compsize.height) {
                        // Bounded heights are summed; an unbounded child or an overflowing sum
                        // makes the height unbounded.
                        dimension.height = Integer.MAX_VALUE;
                    } else {
                        dimension.height += compsize.height;
                    }
                }
            }
            Insets insets = container.getInsets();
            if (dimension.width < Integer.MAX_VALUE - insets.left - insets.right) {
                dimension.width += insets.left + insets.right;
            }
            if (dimension.height < Integer.MAX_VALUE - insets.top - insets.bottom) {
                dimension.height += insets.top + insets.bottom;
            }
            // The gaps are added only while they fit, so the height never wraps past MAX_VALUE.
            if (dimension.height < Integer.MAX_VALUE - sumVerticalGap()) {
                dimension.height += sumVerticalGap();
            } else {
                dimension.height = Integer.MAX_VALUE;
            }
        }
        return dimension;
    }

    /**Metódus:
     * Preferált méret kalkulálása.
     */
    public Dimension preferredLayoutSize(Container container) {
        Dimension dimension = new Dimension(0, 0);
        synchronized (container.getTreeLock()) {
            Dimension maxd = null;
            if (this.AutoResizing) {
                maxd = getMaxSizeOfComponents(container);
            }
            Insets insets = container.getInsets();
            int top = insets.top;
            int left = insets.left;
            // The usable width comes from the container's current size; before the first
            // layout, the widest non-resizable child is used instead.
            int bottom = container.getHeight() - insets.bottom;
            int right = container.getWidth() - insets.right;
            if (container.getWidth() <= 0) {
                right = left + computePreferredWidth();
            }
            for (int k = 0; k <= this.lastleftpos; k++) {
                Component comp = this.leftc[k];
                if (comp != null && comp.isVisible()) {
                    Dimension childsize = comp.getPreferredSize();

                    if (comp instanceof ResizableByColumnLayout) {
                        ResizableByColumnLayout resizablebycolumnlayout = (ResizableByColumnLayout) comp;
                        // Preferred-size queries set the width on resizable children as a side
                        // effect, and their height is then asked for at that width.
                        int width = (right - left > 0) ? right - left : childsize.width;
                        resizablebycolumnlayout.setPreferredWidth(width);
                        int height = resizablebycolumnlayout.getPreferredHeight(width);
                        childsize = new Dimension(width, height);
                    }

                    // With auto-resizing, every child is measured at the widest preferred width,
                    // but keeps its own height.
                    if (maxd != null) {
                        int w = maxd.width;
                        int h = childsize.height;
                        Dimension d = new Dimension(w, h);
                        if (comp instanceof JComponent) {
                            JComponent jc = (JComponent) comp;
                        }
                        childsize = d;
                    }

                    dimension.width = Math.max(dimension.width, childsize.width);
                    dimension.height += childsize.height;
                }
            }
            dimension.height += sumVerticalGap();
            dimension.width += insets.left + insets.right;
            dimension.height += insets.top + insets.bottom;
        }
        return dimension;
    }

    /**Metódus:
     * A komponensek elhelyezése egymás alatt.
     */
    public void layoutContainer(Container container) {
        synchronized (container.getTreeLock()) {
            // Ha AutoResizing be van kapcsolva, akkor legnagyobb komponens méretének lefoglalása
            Dimension maxd = null;
            if (this.AutoResizing) {
                maxd = getMaxSizeOfComponents(container);
            }
            Insets insets = container.getInsets();
            // The child's own preferred size is used from here on.
            Dimension size = container.getPreferredSize();
            int top = insets.top;
            int left = insets.left;
            int bottom = container.getHeight() - insets.bottom;
            int right = container.getWidth() - insets.right;
            for (int k = 0; k <= this.lastleftpos; k++) {
                Component comp = this.leftc[k];
                if (comp != null && comp.isVisible()) {
                    Dimension childsize = comp.getPreferredSize();
                    if (comp instanceof ResizableByColumnLayout) {
                        ResizableByColumnLayout resizablebycolumnlayout = (ResizableByColumnLayout) comp;

                        resizablebycolumnlayout.setPreferredWidth(right - left);
                        int height = resizablebycolumnlayout.getPreferredHeight(right - left);
                        childsize = new Dimension(right - left, height);

                        if (comp instanceof JComponent) {
                            JComponent jc = (JComponent) comp;
                            if (this.AutoResizing) {
                                // The width pushed into the preferred size feeds back into
                                // getMaxSizeOfComponents on the next pass.
                                jc.setPreferredSize(new Dimension(right - left, childsize.height));
                            }
                        }
                        resizablebycolumnlayout.redoLayout(right - left, height);
                    }

                    if (maxd != null) {
                        int w = maxd.width;
                        int h = childsize.height;
                        Dimension d = new Dimension(w, h);
                        comp.setSize(d);

                        if (comp instanceof JComponent) {
                            JComponent jc = (JComponent) comp;
                            if (this.AutoResizing) {
                                jc.setPreferredSize(d);
                            }
                        }
                        // The size is read back after setSize because a component may adjust the
                        // size it receives.
                        childsize = comp.getSize();
                    }

                    // A szülő szélességére igazítás
                    if (this.AlignToParent) {
                        // Applied last, so it overrides the auto-resize width: every child spans
                        // the container between the insets.
                        childsize.width = right - left;
                        comp.setSize(childsize.width, childsize.height);
                    }

                    comp.setBounds(left, top, childsize.width, childsize.height);
                    // The gap is added after each visible child, including the last, which leaves
                    // the trailing gap unused.
                    top += childsize.height + (this.vgap);
                }
            }
        }
    }

    /**Metódus: LayoutManager2 metódusok
     */
    public void invalidateLayout(Container container) {
    }

    /**Metódus: LayoutManager metódusok
     * A másik addLayoutComponent() változatra továbbít.
     */
    public void addLayoutComponent(String name, Component component) {
        addLayoutComponent(component, name);
    }

    /**Metódus: LayoutManager2 metódusok
     * A constraint egy Integer vagy String index; ha nincs megadva, a komponens a végére kerül
     * (StaticLayout esetén az első üres helyre).
     */
    public void addLayoutComponent(Component component, Object constraints) {
        int index = -1;
        if (constraints != null) {
            if (constraints instanceof Integer) {
                // An explicit index replaces whatever component is in that slot; lastleftpos
                // moves up to it when the index is higher than before.
                index = ((Integer) constraints).intValue();
            } else if (constraints instanceof String) {
                try {
                    String s = (String) constraints;
                    index = Integer.parseInt(s);
                } catch (NumberFormatException nfe) {
                    throw new IllegalArgumentException(nfe.getMessage());
                }
            }
        }
        synchronized (component.getTreeLock()) {
            if (index == -1) {
                // Growth happens before the append, so ++lastleftpos always lands inside the
                // array.
                ensureCapacity(this.lastleftpos + 1);
                if (this.StaticLayout) {
                    // In static layout, the first empty slot is filled; a null hole below
                    // lastleftpos is reused before the end grows.
                    for (int i = 0; i < this.leftc.length; i++) {
                        if (this.leftc[i] == null) {
                            this.leftc[i] = component;
                            if (i > lastleftpos) lastleftpos = i;
                            return;
                        }
                    }
                } else {
                    this.leftc[++this.lastleftpos] = component;
                // Simán csak egyet növelek.
                }
            } else {
                ensureCapacity(index + 1);
                this.leftc[index] = component;
                // Only raised: a lower index must not hide the slots above it.
                if (index > lastleftpos) lastleftpos = index;
            }
        }
    }

    /**Metódus:
     * Az összes komponens eltávolítása.
     */
    public void removeAllLayoutComponents(Container container) {
        synchronized (container.getTreeLock()) {
            for (int i = 0; i < this.leftc.length; i++) {
                this.leftc[i] = null;
            }
            this.lastleftpos = -1;
        }
    }

    /**Metódus:
     */
    public void removeLayoutComponent(Component component) {
        synchronized (component.getTreeLock()) {
            for (int i = 0; i <= this.lastleftpos; i++) {
                if (component.equals(this.leftc[i])) {
                    if (this.StaticLayout) {
                        this.leftc[i] = null;
                    } else {
                        // Dynamic layout closes the hole by shifting later components down one, so
                        // indexes after the removed one drop by one.
                        for (; i < this.lastleftpos; i++) {
                            this.leftc[i] = this.leftc[i + 1];
                        }
                        lastleftpos--;
                        this.leftc[i] = null;
                    }
                    return;
                }
            }
        }
    }

    /**Metódus:
     * Lekérdezi a megadott indexű Componentet.
     */
    public Component getLayoutComponent(Container container, Object constraints) {
        return getLayoutComponent(constraints);
    }

    /**Metódus:
     * Lekérdezi a megadott indexű Componentet.
     */
    public Component getLayoutComponent(Object constraints) {
        int index = -1;
        if (constraints != null) {
            if (constraints instanceof Integer) {
                index = ((Integer) constraints).intValue(); // Itt Integer típus konvertálása int típusra
            } else if (constraints instanceof String) {
                try {
                    String s = (String) constraints;
                    index = Integer.parseInt(s);
                } catch (NumberFormatException nfe) {
                    throw new IllegalArgumentException(nfe.getMessage());
                }
            }
        }
        // A null constraint leaves the index at -1, which throws ArrayIndexOutOfBoundsException;
        // any other type also gives -1.
        return this.leftc[index];
    }

    /**Metódus:
     * A megadott komponens indexét adja vissza, vagy null-t.
     */
    public Object getConstraints(Component comp) {
        Object retval = null;
        if (comp != null) {
            for (int i = 0; i < this.leftc.length; i++) {
                // The search uses identity and covers the whole array, not only up to lastleftpos.
                if (comp == this.leftc[i]) {
                    retval = new Integer(i);
                    return retval;
                // Ha eltaláltuk az indexet, akkor visszaadjuk
                }
            }
            return retval;
        }
        return retval;
    }

    /**Metódus:
     * Szükség esetén megnöveli a komponensek tömbjét.
     */
    private final synchronized void ensureCapacity(int mincapacity) {
        int oldlength = this.leftc.length;
        // Grows when mincapacity reaches the last slot. With length 10 and mincapacity 9, the new
        // length is 20; a larger request such as 35 sets it to exactly 35.
        if (mincapacity > oldlength - 1) {
            Component oldarray[] = this.leftc;
            int newlength = oldlength + INITIAL_SIZE;
            if (newlength < mincapacity) {
                newlength = mincapacity;
            }
            this.leftc = new Component[newlength];
            // Only slots up to lastleftpos are copied; anything above them is dropped.
            System.arraycopy(oldarray, 0, this.leftc, 0, this.lastleftpos + 1);
        }
    }

    /**Metódus:
     * Visszaadja a látható komponensek legnagyobb preferált szélességét és magasságát.
     */
    public Dimension getMaxSizeOfComponents(Container container) {
        int x = 0;
        int y = 0;

        synchronized (container.getTreeLock()) {
            for (int i = 0; i <= lastleftpos; i++) {
                Component comp = leftc[i];
                if (comp != null && comp.isVisible()) {
                    Dimension dimension = comp.getPreferredSize();
                    if (dimension != null) {
                        x = Math.max(x, dimension.width);
                        y = Math.max(y, dimension.height);
                    }
                }
            }
        }
        return new Dimension(x, y);
    }

    /**Metódus:
     * A látható, nem ResizableByColumnLayout komponensek legnagyobb preferált szélessége.
     */

    public int computePreferredWidth() {
        int x = 0;
        for (int i = 0; i <= lastleftpos; i++) {
            Component comp = leftc[i];
            if (comp != null && comp.isVisible()) {
                // Resizable components get their width from the layout, so counting them would
                // make the width depend on itself.
                if (comp instanceof ResizableByColumnLayout) {
                    // ezek szélességét a layout határozza meg, ezért kimaradnak
                } else {
                    Dimension dimension = comp.getPreferredSize();
                    if (dimension != null) {
                        x = Math.max(x, dimension.width);
                    }
                }
            }
        }
        return x;
    }

    /**<b>Metódus:
     * A látható komponensek szélességét a legszélesebb komponens szélességére állítja.
     */
    public void resizeComponents(Container container) {
        Dimension d = this.getMaxSizeOfComponents(container);

        int x = 0; // szélesség
        int y = 0; // magasság

        synchronized (container.getTreeLock()) {
            for (int i = 0; i <= this.lastleftpos; i++) {
                Component comp = this.leftc[i];
                if (comp != null && comp.isVisible()) {
                    // d.width, d.height a maximum kalkuláció

                    Dimension dimension = comp.getPreferredSize();
                    x = dimension.width;
                    y = dimension.height;
                    // szélesség változtatás
                    x = d.width;

                    Dimension d2 = new Dimension(x, y);

                    comp.setSize(d2);
                    if (comp instanceof JComponent) {
                        JComponent jc = (JComponent) comp;
                        // The size is fixed by setting preferred, minimum and maximum to the same
                        // value, so these components no longer follow their content until the
                        // sizes are reset.
                        jc.setPreferredSize(d2);
                        jc.setMinimumSize(d2);
                        jc.setMaximumSize(d2);
                    }
                }
            }
        }
        // Called outside the tree lock, because validate takes the lock itself and lays out the
        // container again.
        container.validate();
    }

    @Override
    public String toString() {
        return getClass().getName() + "[vgap=" + this.vgap + "]";
    }

    public float getLayoutAlignmentX(Container parent) {
        return 0f;
    }

    public float getLayoutAlignmentY(Container parent) {
        return 0f;
    }
}
