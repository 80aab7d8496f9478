// Stand-in for MATLAB Runtime's javabuilder, running the component's M-functions in GNU Octave.
package com.mathworks.toolbox.javabuilder;

import java.io.File;

/** The folder that a component's CTF archive is extracted into. */
public class MWCtfExtractLocation
{
    /** A folder under java.io.tmpdir named after the component id. */
    public static final MWCtfExtractLocation EXTRACT_TO_CACHE = new MWCtfExtractLocation(null);

    private final String fFolder;

    public MWCtfExtractLocation(String folder)
    {
        fFolder = folder;
    }

    public File getFolder(String componentId)
    {
        return fFolder == null ? new File(System.getProperty("java.io.tmpdir"), componentId) : new File(fFolder);
    }
}
