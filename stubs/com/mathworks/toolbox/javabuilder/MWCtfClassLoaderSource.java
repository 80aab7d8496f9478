// Stand-in for MATLAB Runtime's javabuilder, running the component's M-functions in GNU Octave.
package com.mathworks.toolbox.javabuilder;

import java.net.URL;

/** The CTF archive as a resource next to a class, in a class folder or a jar. */
public class MWCtfClassLoaderSource implements MWCtfSource
{
    private final Class<?> fClass;

    public MWCtfClassLoaderSource(Class<?> cls)
    {
        fClass = cls;
    }

    public URL getCtf(String componentName)
    {
        return fClass.getResource(componentName + ".ctf");
    }

    @Override
    public String toString()
    {
        return "resources next to " + fClass.getName();
    }
}
