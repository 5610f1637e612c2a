/*
 * Contract for components that show, hide, update and refresh a popup and react to being moved or
 * resized.
 */
package telvilia.gui;

import java.awt.event.ComponentEvent;

public interface ComponentWithPopup
{
    public abstract void showPopup();

    public abstract void hidePopup();

    public abstract void updatePopup();

    public abstract void refreshPopup();

    public abstract void componentMovedOrResized(ComponentEvent e);
}
