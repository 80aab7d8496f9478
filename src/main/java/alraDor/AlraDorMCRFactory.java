package alraDor;

import com.mathworks.toolbox.javabuilder.MWComponentOptions;
import com.mathworks.toolbox.javabuilder.MWCtfClassLoaderSource;
import com.mathworks.toolbox.javabuilder.MWCtfExtractLocation;
import com.mathworks.toolbox.javabuilder.MWException;
import com.mathworks.toolbox.javabuilder.internal.MWMCR;

/**
 * The <code>AlraDorMCRFactory</code> class provides a <code>newInstance</code>
 * static factory method which is used by
 * each auto-generated MATLAB class to instantiate its MCR instance.
 */
public class AlraDorMCRFactory
{
    private static final String sComponentId = "rotateHCompo_BFBA2BF39ADF9D5836C85D02F30A277A";

    private static final String sComponentName = "alraDor";

    /**
     * Component's default options
     */
    private static final MWComponentOptions sDefaultComponentOptions =
        new MWComponentOptions(
            MWCtfExtractLocation.EXTRACT_TO_CACHE,
            new MWCtfClassLoaderSource(AlraDorMCRFactory.class)
        );

    // Prevent instantiation of this class
    private AlraDorMCRFactory()
    {
    }

    /**
     * Returns a new instance of the <code>MWMCR</code> class.
     * @param componentOptions Options used to override the values
     * embedded in the CTF archive such as the CTF location and the
     * install location
     * @return a new instance of the <code>MWMCR</code> class
     */
    public static MWMCR newInstance(MWComponentOptions componentOptions) throws MWException
    {
        // A null componentOptions throws NullPointerException here. Only a missing CTF source is
        // filled in; the extract location and the caller's other settings stay as given.
        if (null == componentOptions.getCtfSource()) {
            // The default source is set on a new options object built from the caller's, so
            // setCtfSource is never called on the caller's instance.
            componentOptions = new MWComponentOptions(componentOptions);
            componentOptions.setCtfSource(sDefaultComponentOptions.getCtfSource());
        }
        return MWMCR.newInstance(
            componentOptions, AlraDorMCRFactory.class, sComponentName, 
            sComponentId,
            new int[]{9,0,0}
        );
    }

    /**
     * Returns a new instance of the <code>MWMCR</code> class. <code>MWMCR</code>
     * will be initialized with default options.
     * @return a new instance of the <code>MWMCR</code> class
     */
    public static MWMCR newInstance() throws MWException
    {
        // The defaults already carry a CTF source, so the fill-in branch in the other overload is
        // skipped on this path.
        return AlraDorMCRFactory.newInstance(sDefaultComponentOptions);
    }
}
