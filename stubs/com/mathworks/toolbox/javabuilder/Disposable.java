// Stand-in for MATLAB Runtime's javabuilder, running the component's M-functions in GNU Octave.
package com.mathworks.toolbox.javabuilder;

/** An object holding resources that <code>dispose</code> frees. */
public interface Disposable
{
    void dispose();
}
