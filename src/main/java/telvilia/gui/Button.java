/*
 * Extends the Swing button with four icon resource names (normal, disabled, rollover, selected),
 * an optional ChangeableIconResource that supplies both names and icons, a numeric ID and a debug
 * switch. Every constructor calls init, which adds a mouse listener. When debugging is on for the
 * class or the instance, a right click opens a dialog that showInfo builds from the HTML of
 * iconInfo, listing the icon URLs IconMage resolves plus its verbose log. updateUI reloads icons
 * from the ChangeableIconResource or from the stored names, and setAction keeps text, tooltip and
 * icons when an Action is set.
 */
package telvilia.gui;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.net.URL;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

import telvilia.ext.client.AppAssistant;
import telvilia.ext.client.IconMage;
import telvilia.ext.client.SwingHelper;
import telvilia.util.UTIL_;
import telvilia.util.UTIL_Text;

/**
 * A JButton with onscreen info in a popup message if you right click on the button.
 * 
 */
public class Button extends JButton implements WithChangeableIcon {

	/** Enables Icon-Info on all Button instances. Default: false. */
	public static boolean DEBUG = false;

	/** Holds a user-defined ID. */
	protected int ID;

	/** Holds the actual (c)IconResource name. */
	protected String NormalIconResourceName;

	/** Holds the actual (c)IconResource name. */
	protected String DisabledIconResourceName;

	/** Holds the actual (c)IconResource name. */
	protected String RolloverIconResourceName;

	/** Holds the actual (c)IconResource name. */
	protected String SelectedIconResourceName;

	/** Enables Icon-Info on this instance. Default: false. */
	protected boolean Debug;

	/** The ChangeableIconResource this Button uses if any. */
	protected ChangeableIconResource IconResource;

	/**
	 * Default constructor, see JButton.
	 * 
	 */
	public Button() {
		// Each constructor calls init after the superclass constructor, so every instance gets the
		// right-click listener exactly once.
		super();
		init();
	}

	/**
	 * Constructor, see JButton.
	 * 
	 * @param action
	 */
	public Button(Action action) {
		super(action);
		init();
	}

	/**
	 * Constructor, see JButton.
	 * 
	 * @param icon
	 */
	public Button(Icon icon) {
		super(icon);
		init();
	}

	/**
	 * Constructor, see JButton.
	 * 
	 * @param text
	 */
	public Button(String text) {
		super(text);
		init();
	}

	/**
	 * Constructor, see JButton.
	 * 
	 * @param text
	 * @param icon
	 */
	public Button(String text, Icon icon) {
		super(text, icon);
		init();
	}

	/**
	 * Sets the user-defined ID for this Button. This ID can be used to identify a
	 * specific Button.
	 * 
	 * @param id
	 */
	public void setId(int id) {
		this.ID = id;
	}

	/**
	 * Get the user-defined ID for this Button. This ID can be used to identify a
	 * specific Button.
	 * 
	 */
	public int getId() {
		return this.ID;
	}

	/**
	 * Set the debug/verbose mode, default = false.
	 * 
	 * @param debug
	 */
	public void setDebug(boolean debug) {
		Debug = debug;
	}

	/**
	 * True if Debugging enabled.
	 * 
	 */
	public boolean isDebug() {
		return Debug;
	}

	/**
	 * Enables or disables the button on the event dispatch thread.
	 * 
	 */
	public void setEnabled(final boolean enabled) {
		Runnable r = new Runnable() {
			public void run() {
				// Button.super targets JButton's setEnabled; calling setEnabled on this here would
				// recurse into this override.
				Button.super.setEnabled(enabled);
			}
		};
		SwingHelper.RunOnEventDispatchThread(r);
	}

	protected void init() {
		addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				// Either the static DEBUG or the instance flag enables the popup. It opens on the
				// platform popup trigger or on a right click with click count 1, so the second
				// click of a double click is ignored.
				if ((Button.DEBUG || isDebug())
						&& (e.isPopupTrigger() || (SwingUtilities.isRightMouseButton(e) && e
								.getClickCount() == 1))) {
					synchronized (getTreeLock()) {
						showInfo();
					}
				}
			}
		});
	}

	protected void showInfo() {
		// The flags are checked again because showInfo is protected and can be called directly,
		// not only from the listener.
		if (!DEBUG && !isDebug()) {
			// not in debug mode
			return;
		}
		try {
			// Display Debug-Page:
			HtmlPanel htmlpanel = new HtmlPanel();
			htmlpanel.setHtmlText(iconInfo());
			JScrollPane scrollpane = GUI_.CreateScrollPane(htmlpanel, 70, 50);

			// Adjust Size:
			JLabel label = new JLabel("XXX");
			// The height is fifteen times the preferred height of a one-line label, e.g. 15 × 16 =
			// 240 pixels for a 16-pixel line, while the width stays at the scroll pane's current
			// width.
			int y = 15 * label.getPreferredSize().height;
			int x = scrollpane.getSize().width;
			Dimension d = new Dimension(x, y);
			scrollpane.setPreferredSize(d);
			scrollpane.setSize(d);

			// Get a parent Window-Component to center the message dialog
			Component c = this;
			// The enclosing dialog wins over the enclosing frame; if neither is found, the button
			// itself stays the parent component.
			Dialog dialog = AppAssistant.GetParentDialog(c);
			if (dialog != null) {
				c = dialog;
			} else {
				Frame frame = AppAssistant.GetParentFrame(c);
				if (frame != null) {
					c = frame;
				}
			}

			// Display it within a message dialog:
			String title = "Button Information";
			int type = JOptionPane.INFORMATION_MESSAGE;
			OptionPane.showMessageDialog(c, scrollpane, title, type, getIcon());
		}
		catch (Throwable t) {
			// Any failure while building or showing the dialog is only printed, so the click has
			// no further effect.
			t.printStackTrace();
		}
	}

	/**
	 * Builds an HTML table with one row per icon state, resolving each resource name through
	 * IconMage. It then resolves the normal name once more while IconMage's verbose output is
	 * captured into a byte buffer, and appends that text as a final row. The debug flag and
	 * verbose print stream are saved first and restored in finally, even on failure. On failure
	 * the stack trace is printed and the partly built HTML, possibly without its closing tags, is
	 * returned.
	 */
	public String iconInfo() {
		StringBuffer sb = new StringBuffer();
		boolean origdebug = isDebug();
		PrintStream origprintstream = IconMage.GetIconMage().getVerbosePrintStream();
		try {
			// Determine Icon URLs first (w/o logging):
			URL url_normal = IconMage.GetIconMage().getIconResource(getNormalIconResourceName());
			URL url_disabled = IconMage.GetIconMage().getIconResource(getDisabledIconResourceName());
			URL url_rollover = IconMage.GetIconMage().getIconResource(getRolloverIconResourceName());
			URL url_selected = IconMage.GetIconMage().getIconResource(getSelectedIconResourceName());
			// Display Icon URLs:
			sb.setLength(0);
			sb.append("<html><table border=\"0\">");
			sb.append("<tr><td><b>normal:</b>&nbsp;</td><td>"); //$NON-NLS-1$
			// A null URL is appended by StringBuffer as the text "null".
			sb.append(url_normal).append("</td></tr>"); //$NON-NLS-1$
			sb.append("<tr><td><b>disabled:</b>&nbsp;</td><td>"); //$NON-NLS-1$
			sb.append(url_disabled).append("</td></tr>"); //$NON-NLS-1$
			sb.append("<tr><td><b>rollover:</b>&nbsp;</td><td>"); //$NON-NLS-1$
			sb.append(url_rollover).append("</td></tr>"); //$NON-NLS-1$
			sb.append("<tr><td><b>selected:</b>&nbsp;</td><td>"); //$NON-NLS-1$
			sb.append(url_selected).append("</td></tr>"); //$NON-NLS-1$
			// Icon Logging:
			setDebug(true);
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			PrintStream printstream = new PrintStream(baos);
			IconMage.GetIconMage().setVerbosePrintStream(printstream);
			// Only the normal icon's lookup is captured, so the logged text describes that
			// resolution alone.
			IconMage.GetIconMage().getIconResource(getNormalIconResourceName());
			printstream.flush();
			// The bytes are decoded with the platform default charset, the same one the
			// PrintStream used to write them.
			String iconmagelog = new String(baos.toByteArray());
			// Convert text to html:
			iconmagelog = UTIL_Text.Replace(iconmagelog, "\n", "<br/>"); //$NON-NLS-1$ //$NON-NLS-2$
			if (iconmagelog.length() > 0) {
				sb.append("<tr><td></td><td><code><font size=\"-1\">") //$NON-NLS-1$
						.append(iconmagelog).append("</font></code></td></tr>"); //$NON-NLS-1$
			}
			sb.append("</table></html>");
		}
		catch (Throwable t) {
			t.printStackTrace();
		}
		finally {
			// Reset/restore previous settings
			setDebug(origdebug);
			IconMage.GetIconMage().setVerbosePrintStream(origprintstream);
		}
		return sb.toString();
	}

	/** Sets the non/NORMAL/ iconresourcename. */
	public void setNormalIconResourceName(String resourcename) {
		NormalIconResourceName = resourcename;
	}

	/** Sets the DISABLED iconresourcename. */
	public void setDisabledIconResourceName(String resourcename) {
		DisabledIconResourceName = resourcename;
	}

	/** Sets the ROLLOVER iconresourcename. */
	public void setRolloverIconResourceName(String resourcename) {
		RolloverIconResourceName = resourcename;
	}

	/** Sets the SELECTED iconresourcename. */
	public void setSelectedIconResourceName(String resourcename) {
		SelectedIconResourceName = resourcename;
	}

	/**
	 * Define and set a ChangeableIconResource to be used.
	 * 
	 * @param iconresource
	 */
	public void setChangeableIconResource(ChangeableIconResource iconresource) {

		// iconresource must not be null, since its getters are called directly. It is stored first
		// so that a later updateUI reloads icons from it instead of from the names.
		this.IconResource = iconresource;

		// Set the resourcenames:
		setNormalIconResourceName(iconresource.getNormalIconResourceName());
		setDisabledIconResourceName(iconresource.getDisabledIconResourceName());
		setRolloverIconResourceName(iconresource.getRolloverIconResourceName());
		setSelectedIconResourceName(iconresource.getSelectedIconResourceName());

		// Set the icons:
		setIcon(iconresource.getIcon());
		setDisabledIcon(iconresource.getDisabledIcon());
		setRolloverIcon(iconresource.getRolloverIcon());
		setSelectedIcon(iconresource.getSelectedIcon());

	}

	public ChangeableIconResource getChangeableIconResource() {
		return this.IconResource;
	}

	/**
	 * Reloads the icons from the ChangeableIconResource or, if none is set, from the
	 * icon resource names, then updates the UI.
	 */
	public void updateUI() {

		// Only icons that are already set (not null) are reloaded from their resource names.
		ChangeableIconResource cir = this.getChangeableIconResource();
		// -1 means the normal icon is not an ImageIcon, and then no height comparison is made.
		int oldheight = -1;
		if (this.getIcon() instanceof ImageIcon) {
			oldheight =((ImageIcon) this.getIcon()).getIconHeight();
		}
		// JButton's constructor already calls updateUI before this class's fields are assigned, so
		// on that first call there is no resource and every name is null. Without a resource, a
		// state is reloaded only if its name is non-empty and IconMage returns a URL; otherwise
		// the current icon stays.
		if (cir == null) {
			if (!UTIL_.Empty(this.getNormalIconResourceName()) && this.getIcon() != null) {
				URL url = IconMage.GetIconMage().getIconResource(this.getNormalIconResourceName());
				if (url != null) {
					this.setIcon(new ImageIcon(url));
				}
			}
			if (!UTIL_.Empty(this.getDisabledIconResourceName())
					&& this.getDisabledIcon() != null) {
				URL url =IconMage.GetIconMage().getIconResource(this.getDisabledIconResourceName());
				if (url != null) {
					this.setDisabledIcon(new ImageIcon(url));
				}
			}
			if (!UTIL_.Empty(this.getRolloverIconResourceName()) && this.getRolloverIcon() != null) {
				URL url =IconMage.GetIconMage().getIconResource(this.getRolloverIconResourceName());
				if (url != null) {
					this.setRolloverIcon(new ImageIcon(url));
				}
			}
			if (!UTIL_.Empty(this.getSelectedIconResourceName()) && this.getSelectedIcon() != null) {
				URL url =IconMage.GetIconMage().getIconResource(this.getSelectedIconResourceName());
				if (url != null) {
					this.setSelectedIcon(new ImageIcon(url));
				}
			}
		}
		else {
			// With a resource, its four icons replace the current ones unconditionally, null
			// values included.
			this.setIcon(cir.getIcon());
			this.setDisabledIcon(cir.getDisabledIcon());
			this.setRolloverIcon(cir.getRolloverIcon());
			this.setSelectedIcon(cir.getSelectedIcon());
		}
		
		int newheight = -1;
		if (this.getIcon() instanceof ImageIcon) {
			newheight =((ImageIcon) this.getIcon()).getIconHeight();
		}
		// Example: a 16-pixel icon replaced by a 24-pixel one makes the parent revalidate and
		// repaint so the layout can adapt. Equal heights, or a non-ImageIcon on either side, skip
		// this.
		if (oldheight != -1 && newheight != -1 && oldheight != newheight) {
			// The icon height has changed, force a relayout and redrawing of the parent:
			if (this.getParent() != null && this.getParent() instanceof JComponent) {
				JComponent jc = (JComponent) this.getParent();
				jc.revalidate();
				jc.repaint();
			}
		}

		// The UI delegate is reset only after the icons have been replaced.
		super.updateUI();
	}

	/**
	 * Sets the action but keeps the current text, tooltip and icons.
	 * 
	 */
	public void setAction(Action action) {
		// AbstractButton.setAction copies text, tooltip and icon from the Action's properties. The
		// current values are captured first and written back afterwards, so these stay as they
		// were while the Action's other properties still apply.
		String text = this.getText();
		String tooltip = this.getToolTipText();

		Icon icon_normal = this.getIcon();
		Icon icon_disabled = this.getDisabledIcon();
		Icon icon_rollover = this.getRolloverIcon();
		Icon icon_selected = this.getSelectedIcon();

		super.setAction(action);

		// Set the text properties:
		this.setText(text);
		this.setToolTipText(tooltip);

		// Set the icons:
		this.setIcon(icon_normal);
		this.setDisabledIcon(icon_disabled);
		this.setRolloverIcon(icon_rollover);
		this.setSelectedIcon(icon_selected);
	}

	public String getNormalIconResourceName() {
		return NormalIconResourceName;
	}

	public String getDisabledIconResourceName() {
		return DisabledIconResourceName;
	}

	public String getRolloverIconResourceName() {
		return RolloverIconResourceName;
	}

	public String getSelectedIconResourceName() {
		return SelectedIconResourceName;
	}
}
