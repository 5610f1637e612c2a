package telvilia.ext.client;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * File-chooser filter that accepts directories and the files whose name ends in one of the given
 * extensions (without the dot, case ignored).
 */
public class FileChooserFilter extends FileFilter {

    protected String[] Extensions;
    protected String Description;

    public FileChooserFilter(String[] extensions, String description) {
        Extensions = extensions;
        Description = description;
    }

    public boolean accept(File f) {
        if (f == null) return false;
        if (f.isDirectory()) return true;
        String name = f.getName().toLowerCase();
        for (int i = 0; i < Extensions.length; i++) {
            if (name.endsWith("." + Extensions[i].toLowerCase())) return true;
        }
        return false;
    }

    public String getDescription() {
        return Description;
    }
}
