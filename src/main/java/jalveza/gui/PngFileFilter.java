/*
 * Lets a file chooser show directories, so the user can navigate, and files whose names end in
 * .png in any letter case with at least one character before it.
 */
package jalveza.gui;

import java.io.File;
import java.util.regex.Pattern;

import javax.swing.filechooser.FileFilter;

public class PngFileFilter extends FileFilter
{
    static final Pattern re_png = Pattern.compile("^.+?\\.png$", Pattern.CASE_INSENSITIVE);

    public boolean accept (File file)
    {
        boolean ret = false;
        if (file.isDirectory() ||
            re_png.matcher(file.getName()).find())
        {
            ret = true;
        }
        return ret;
    }

    public String getDescription ()
    {
        return "PNG";
    }
}
