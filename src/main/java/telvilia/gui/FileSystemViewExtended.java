package telvilia.gui;

import javax.swing.filechooser.FileSystemView;

/**
 * The file-system view the project's file choosers use; for now the platform's own view.
 */
public abstract class FileSystemViewExtended extends FileSystemView
{
	/** @return the file-system view for the current platform. */
	public static FileSystemView getFileSystemView()
	{
		return FileSystemView.getFileSystemView();
	}
}
