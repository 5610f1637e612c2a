/*
 * Single-method contract returning the Component that implementers report as their real one.
 */
package telvilia.gui;

import java.awt.Component;

public interface ComponentOnPanel
{
    public abstract Component getRealComponent();
}
