// Stand-in for MATLAB Runtime's javabuilder, running the component's M-functions in GNU Octave.
package com.mathworks.toolbox.javabuilder;

import java.net.URL;

/** Where a component's CTF archive, &lt;component&gt;.ctf, is found. */
public interface MWCtfSource
{
    /** @return the archive of the named component, or null when it is not there */
    URL getCtf(String componentName);
}
