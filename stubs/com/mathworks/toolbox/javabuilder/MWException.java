// Stand-in for MATLAB Runtime's javabuilder, running the component's M-functions in GNU Octave.
package com.mathworks.toolbox.javabuilder;

/** An error in loading a component or in running one of its M-functions. */
public class MWException extends Exception
{
    public MWException(String message)
    {
        super(message);
    }
}
