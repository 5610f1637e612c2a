package telvilia.gui;

import java.awt.BorderLayout;
import java.awt.Insets;
import java.io.IOException;
import java.net.URL;

import javax.swing.JEditorPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * A panel showing HTML in a read-only, scrollable JEditorPane.
 */
public class HtmlPanel extends JPanel
{
	protected JEditorPane EditorPane;

	public HtmlPanel()
	{
		super(new BorderLayout());
		EditorPane = new JEditorPane();
		EditorPane.setContentType("text/html");
		EditorPane.setEditable(false);
		add(new JScrollPane(EditorPane), BorderLayout.CENTER);
	}

	/**
	 * @param margin the space in pixels between the text and the edges of the pane.
	 */
	public HtmlPanel(int margin)
	{
		this();
		EditorPane.setMargin(new Insets(margin, margin, margin, margin));
	}

	/** Shows the HTML page at url. */
	public HtmlPanel(URL url) throws IOException
	{
		this();
		setURL(url);
	}

	public void setHtmlText(String text)
	{
		EditorPane.setContentType("text/html");
		EditorPane.setText(text);
		EditorPane.setCaretPosition(0);
	}

	public void setURL(URL url) throws IOException
	{
		EditorPane.setPage(url);
	}

	public JEditorPane getJEditorPane()
	{
		return EditorPane;
	}
}
