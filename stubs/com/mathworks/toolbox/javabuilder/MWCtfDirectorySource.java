// Stand-in for MATLAB Runtime's javabuilder, running the component's M-functions in GNU Octave.
package com.mathworks.toolbox.javabuilder;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;

/** The CTF archive in a folder. */
public class MWCtfDirectorySource implements MWCtfSource
{
    private final File fFolder;

    public MWCtfDirectorySource(String folder)
    {
        fFolder = new File(folder);
    }

    public URL getCtf(String componentName)
    {
        File ctf = new File(fFolder, componentName + ".ctf");
        try {
            return ctf.isFile() ? ctf.toURI().toURL() : null;
        } catch (MalformedURLException e) {
            return null;
        }
    }

    @Override
    public String toString()
    {
        return "folder " + fFolder.getAbsolutePath();
    }
}
