package alraDor;

import com.mathworks.toolbox.javabuilder.Disposable;
import com.mathworks.toolbox.javabuilder.MWComponentOptions;
import com.mathworks.toolbox.javabuilder.MWCtfDirectorySource;
import com.mathworks.toolbox.javabuilder.MWCtfExtractLocation;
import com.mathworks.toolbox.javabuilder.MWException;
import com.mathworks.toolbox.javabuilder.internal.MWComponentInstance;
import com.mathworks.toolbox.javabuilder.internal.MWFunctionSignature;
import com.mathworks.toolbox.javabuilder.internal.MWMCR;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The <code>AlraDor</code> class provides a Java interface to the M-functions
 * <code>hsi2rgb</code>, <code>rgb2hsi</code> and <code>alraDor</code>.
 * The {@link #dispose} method <b>must</b> be called on a <code>AlraDor</code>
 * instance when it is no longer needed to ensure that native resources allocated by this class
 * are properly freed, and the {@link #disposeAllInstances} method must be called prior to
 * application shutdown to ensure that all other resources used by all instances are freed.
 */
public class AlraDor extends MWComponentInstance<AlraDor>
{
    /**
     * Tracks all instances of this class to ensure their dispose method is
     * called on shutdown.
     */
    private static final Set<Disposable> sInstances = new HashSet<Disposable>();

    /**
     * Maintains information used in calling the <code>hsi2rgb</code> function.
     */
    private static final MWFunctionSignature sHsi2rgbSignature =
        new MWFunctionSignature(/* max outputs = */ 1,
                                /* has varargout = */ false,
                                /* function name = */ "hsi2rgb",
                                /* max inputs = */ 1,
                                /* has varargin = */ false);

    /**
     * Maintains information used in calling the <code>rgb2hsi</code> function.
     */
    private static final MWFunctionSignature sRgb2hsiSignature =
        new MWFunctionSignature(/* max outputs = */ 1,
                                /* has varargout = */ false,
                                /* function name = */ "rgb2hsi",
                                /* max inputs = */ 1,
                                /* has varargin = */ false);

    /**
     * Maintains information used in calling the <code>alraDor</code>
     * function.
     */
    private static final MWFunctionSignature sAlraDorSignature =
        new MWFunctionSignature(/* max outputs = */ 1,
                                /* has varargout = */ false,
                                /* function name = */ "alraDor",
                                /* max inputs = */ 3,
                                /* has varargin = */ false);

    /**
     * Shared initialization implementation - private
     * @throws MWException An error has occurred during initialization.
     */
    private AlraDor (final MWMCR mcr) throws MWException
    {
        // super(mcr) runs first; if it throws, the instance is never added to sInstances.
        super(mcr);
        // add this to sInstances
        synchronized(AlraDor.class) {
            // sInstances is a plain HashSet shared by all instances, so every read and write locks
            // AlraDor.class.
            sInstances.add(this);
        }
    }

    /**
     * Constructs a new instance of the <code>AlraDor</code> class.
     */
    public AlraDor() throws MWException
    {
        // Every public constructor gets a fresh MWMCR from AlraDorMCRFactory, so instances never
        // share one.
        this(AlraDorMCRFactory.newInstance());
    }

    private static MWComponentOptions getPathToComponentOptions(String path)
    {
        // The same directory serves as both the extraction location and the CTF source.
        return new MWComponentOptions(
                   new MWCtfExtractLocation(
                       path),
                   new MWCtfDirectorySource(
                       path));
    }

    /**
     * @param pathToComponent directory to search for CTF
     * Archive Path name on which to find the CTF Archive
     * @throws MWException An error has occurred during initialization.
     */
    public AlraDor(final String pathToComponent) throws MWException
    {
        // The path goes unchecked into both option objects; a null path is not rejected here.
        this(AlraDorMCRFactory.newInstance(
                  getPathToComponentOptions(pathToComponent)));
    }

    /**
     * Constructs a new instance of the <code>AlraDor</code> class.
     * Component options such as the CTF archive location can
     * be specified with options.
     * @param componentOptions Options specifying how the component is loaded.
     * @throws MWException An error has occurred during initialization.
     */
    public AlraDor(final MWComponentOptions componentOptions) throws MWException
    {
        // If these options lack a CTF source, the factory supplies its default one on a new
        // options object, leaving this object unchanged.
        this(AlraDorMCRFactory.newInstance(componentOptions));
    }

    /** Frees native resources associated with this object */
    @Override
    public void dispose()
    {
        // The finally block removes the instance from sInstances even when super.dispose() throws,
        // so disposeAllInstances does not try the failed instance again.
        try {
            super.dispose();
        } finally {
            synchronized(AlraDor.class) {
                sInstances.remove(this);
            }
        }
    }

    /**
     * Runs the <code>hsi2rgb</code> M-function as the main function.
     *
     * @param args Arguments to pass to the M-function.
     */
    public static void main (String[] args)
    {
        try {
            // This MWMCR is not wrapped in an AlraDor, so it is never in sInstances and
            // disposeAllInstances does not reach it.
            MWMCR mcr = AlraDorMCRFactory.newInstance();
            // The command-line strings are passed to hsi2rgb using its signature, which allows one
            // input and one output.
            mcr.runMain( sHsi2rgbSignature, args);
            mcr.dispose();
        } catch (Throwable t) {
            // Any failure, including one while creating the MWMCR, is printed rather than
            // rethrown, so main returns normally.
            t.printStackTrace();
        }
    }

    /**
     * Calls dispose method for every instance of this class.
     */
    public static void disposeAllInstances()
    {
        synchronized(AlraDor.class) {
            // Iterate over a snapshot array, not the set itself. Each AlraDor.dispose() removes
            // its instance from sInstances, which would make a live iterator throw
            // ConcurrentModificationException. Java monitors are reentrant, so the nested lock
            // taken in dispose() does not block this thread.
            for(Disposable instance : sInstances.toArray(new Disposable[0])) {
                instance.dispose();
            }
            sInstances.clear();
        }
    }


    /**
     * Calls the <code>hsi2rgb</code> M-function; outputs are stored in
     * <code>lhs</code>, inputs are taken from <code>rhs</code>.
     */
    public void hsi2rgb(List lhs, List rhs) throws MWException
    {
        // Both lists go to invoke unchanged; the outputs are written into lhs.
        fMCR.invoke(lhs, rhs, sHsi2rgbSignature);
    }

    /**
     * Provides the standard interface for calling the <code>hsi2rgb</code>
     * M-function with 1 input argument.
     * Input arguments should be passed as an array of type Object. Allowable
     * data types include Java primitives, and
     * Objects from {@link java.lang.Boolean}, {@link java.lang.String} and {@link java.lang.Number}
     * that wrap Java primitives. In addition, the following Java types are supported
     * natively:
     * <ul>
     *  <li><code>double[]</code> and <code>double[][]</code></li>
     *  <li><code>float[]</code> and <code>float[][]</code></li>
     *  <li><code>long[]</code> and <code>long[][]</code></li>
     *  <li><code>byte[]</code> and <code>byte[][]</code></li>
     *  <li><code>boolean[]</code> and <code>boolean[][]</code></li>
     *</ul>
     * In all cases, multi-dimensional arrays
     * are represented as <code>MWArray</code> instances, which can be interrogated for their
     * exact dimensions and data type.
     * Output arguments are stored in <code>lhs</code> as type Object, and
     * should be cast to the desired MWArray type.
     *
     * @param lhs Array that receives the outputs of the M-function.
     * @param rhs The inputs to the M-function.
     */

    public void hsi2rgb(Object[] lhs, Object[] rhs) throws MWException
    {
        // Arrays.asList returns fixed-size lists backed by the arrays, so outputs that invoke
        // stores through set() land directly in the caller's lhs array. The length of lhs fixes
        // how many outputs can be received.
        fMCR.invoke(Arrays.asList(lhs), Arrays.asList(rhs), sHsi2rgbSignature);
    }

    /**
     * Provides the standard interface for calling the <code>hsi2rgb</code>
     * M-function with command line inputs.
     * Input arguments should be passed as an array of type Object. Allowable
     * data types include Java primitives, and
     * Objects from {@link java.lang.Boolean}, {@link java.lang.String} and {@link java.lang.Number}
     * that wrap Java primitives. In addition, the following Java types are supported
     * natively:
     * <ul>
     *  <li><code>double[]</code> and <code>double[][]</code></li>
     *  <li><code>float[]</code> and <code>float[][]</code></li>
     *  <li><code>long[]</code> and <code>long[][]</code></li>
     *  <li><code>byte[]</code> and <code>byte[][]</code></li>
     *  <li><code>boolean[]</code> and <code>boolean[][]</code></li>
     *</ul>
     * In all cases, multi-dimensional arrays are represented as
     * <code>MWArray</code> instances, which can be interrogated for their
     * exact dimensions and data type.
     *
     * @param nargout Number of outputs to return.
     * @param args The inputs to the M-function.
     * @return User-decided number of outputs from the M-function.
     */
    public Object[] hsi2rgb(int nargout, Object...args) throws MWException
    {
        // nargout sets the length of the output array: 0 yields an empty array, and a negative
        // value throws NegativeArraySizeException before anything is invoked.
        Object[] lhs = new Object[nargout];
        // The varargs are adapted by getRhsCompat against the same signature used for the call.
        fMCR.invoke(Arrays.asList(lhs),
                    MWMCR.getRhsCompat(args, sHsi2rgbSignature),
                    sHsi2rgbSignature);
        // lhs was filled in place through the list view passed to invoke.
        return lhs;
    }

    /**
     * Calls the <code>rgb2hsi</code> M-function; outputs are stored in
     * <code>lhs</code>, inputs are taken from <code>rhs</code>.
     */
    public void rgb2hsi(List lhs, List rhs) throws MWException
    {
        fMCR.invoke(lhs, rhs, sRgb2hsiSignature);
    }

    /**
     * Provides the standard interface for calling the <code>rgb2hsi</code>
     * M-function with 1 input argument.
     * Input arguments should be passed as an array of type Object. Allowable
     * data types include Java primitives, and
     * Objects from {@link java.lang.Boolean}, {@link java.lang.String} and {@link java.lang.Number}
     * that wrap Java primitives. In addition, the following Java types are supported
     * natively:
     * <ul>
     *  <li><code>double[]</code> and <code>double[][]</code></li>
     *  <li><code>float[]</code> and <code>float[][]</code></li>
     *  <li><code>long[]</code> and <code>long[][]</code></li>
     *  <li><code>byte[]</code> and <code>byte[][]</code></li>
     *  <li><code>boolean[]</code> and <code>boolean[][]</code></li>
     *</ul>
     * In all cases, multi-dimensional arrays are represented as
     * <code>MWArray</code> instances, which can be interrogated for their
     * exact dimensions and data type.
     * Output arguments are stored in <code>lhs</code> as type Object, and
     * should be cast to the desired MWArray type.
     *
     * @param lhs Array that receives the outputs of the M-function.
     * @param rhs The inputs to the M-function.
     */

    public void rgb2hsi(Object[] lhs, Object[] rhs) throws MWException
    {
        // Same write-through rule as the hsi2rgb array overload: outputs land in the caller's lhs
        // array.
        fMCR.invoke(Arrays.asList(lhs), Arrays.asList(rhs), sRgb2hsiSignature);
    }

    /**
     * Provides the standard interface for calling the <code>rgb2hsi</code>
     * M-function with command line inputs.
     * Input arguments should be passed as an array of type Object. Allowable
     * data types include Java primitives, and
     * Objects from {@link java.lang.Boolean}, {@link java.lang.String} and {@link java.lang.Number}
     * that wrap Java primitives. In addition, the following Java types are supported
     * natively:
     * <ul>
     *  <li><code>double[]</code> and <code>double[][]</code></li>
     *  <li><code>float[]</code> and <code>float[][]</code></li>
     *  <li><code>long[]</code> and <code>long[][]</code></li>
     *  <li><code>byte[]</code> and <code>byte[][]</code></li>
     *  <li><code>boolean[]</code> and <code>boolean[][]</code></li>
     *</ul>
     * In all cases, multi-dimensional arrays are represented as
     * <code>MWArray</code> instances, which can be interrogated for their
     * exact dimensions and data type.
     *
     * @param nargout Number of outputs to return.
     * @param args The inputs to the M-function.
     * @return User-decided number of outputs from the M-function.
     */
    public Object[] rgb2hsi(int nargout, Object...args) throws MWException
    {
        // Same nargout rule as hsi2rgb: the array has length nargout, and a negative value throws
        // before invoking.
        Object[] lhs = new Object[nargout];
        fMCR.invoke(Arrays.asList(lhs),
                    MWMCR.getRhsCompat(args, sRgb2hsiSignature),
                    sRgb2hsiSignature);
        return lhs;
    }

    /**
     * Calls the <code>alraDor</code> M-function; outputs are stored in
     * <code>lhs</code>, inputs are taken from <code>rhs</code>.
     */
    public void alraDor(List lhs, List rhs) throws MWException
    {
        fMCR.invoke(lhs, rhs, sAlraDorSignature);
    }

    /**
     * Provides the standard interface for calling the
     * <code>alraDor</code> M-function with 3 input arguments.
     * Input arguments should be passed as an array of type Object. Allowable
     * data types include Java primitives, and
     * Objects from {@link java.lang.Boolean}, {@link java.lang.String} and {@link java.lang.Number}
     * that wrap Java primitives. In addition, the following Java types are supported
     * natively:
     * <ul>
     *  <li><code>double[]</code> and <code>double[][]</code></li>
     *  <li><code>float[]</code> and <code>float[][]</code></li>
     *  <li><code>long[]</code> and <code>long[][]</code></li>
     *  <li><code>byte[]</code> and <code>byte[][]</code></li>
     *  <li><code>boolean[]</code> and <code>boolean[][]</code></li>
     *</ul>
     * In all cases, multi-dimensional arrays are represented as
     * <code>MWArray</code> instances, which can be interrogated for their
     * exact dimensions and data type.
     * Output arguments are stored in <code>lhs</code> as type Object, and
     * should be cast to the desired MWArray type.
     *
     * @param lhs Array that receives the outputs of the M-function.
     * @param rhs The inputs to the M-function.
     */

    public void alraDor(Object[] lhs, Object[] rhs) throws MWException
    {
        // rhs may hold up to three inputs under sAlraDorSignature, but there is still at most one
        // output.
        fMCR.invoke(Arrays.asList(lhs),
                    Arrays.asList(rhs),
                    sAlraDorSignature);
    }

    /**
     * Provides the standard interface for calling the
     * <code>alraDor</code> M-function with command line
     * inputs.
     * Input arguments should be passed as an array of type Object. Allowable
     * data types include Java primitives, and
     * Objects from {@link java.lang.Boolean}, {@link java.lang.String} and {@link java.lang.Number}
     * that wrap Java primitives. In addition, the following Java types are supported
     * natively:
     * <ul>
     *  <li><code>double[]</code> and <code>double[][]</code></li>
     *  <li><code>float[]</code> and <code>float[][]</code></li>
     *  <li><code>long[]</code> and <code>long[][]</code></li>
     *  <li><code>byte[]</code> and <code>byte[][]</code></li>
     *  <li><code>boolean[]</code> and <code>boolean[][]</code></li>
     *</ul>
     * In all cases, multi-dimensional arrays are represented as
     * <code>MWArray</code> instances, which can be interrogated for their
     * exact dimensions and data type.
     *
     * @param nargout Number of outputs to return.
     * @param args The inputs to the M-function.
     * @return User-decided number of outputs from the M-function.
     */
    public Object[] alraDor(int nargout, Object...args) throws MWException
    {
        // Same nargout rule as hsi2rgb; this signature accepts up to 3 inputs but yields at most 1
        // output.
        Object[] lhs = new Object[nargout];
        fMCR.invoke(Arrays.asList(lhs),
                    MWMCR.getRhsCompat(args, sAlraDorSignature),
                    sAlraDorSignature);
        return lhs;
    }

}
