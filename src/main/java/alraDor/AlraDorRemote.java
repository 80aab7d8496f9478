package alraDor;

import com.mathworks.toolbox.javabuilder.pooling.Poolable;

import java.rmi.RemoteException;

/**
 * The <code>AlraDorRemote</code> interface provides a remote Java interface to the M-functions
 * <code>hsi2rgb</code>, <code>rgb2hsi</code> and <code>alraDor</code>.
 * The {@link #dispose} method <b>must</b> be called on a <code>AlraDorRemote</code>
 * instance when it is no longer needed to ensure that native resources allocated by it
 * are properly freed.
 */
public interface AlraDorRemote extends Poolable {
    /**
     * Provides the interface for calling the <code>hsi2rgb</code> M-function.
     *
     * @param nargout Number of outputs to return.
     * @param rhs The inputs to the M-function.
     * @return Array of length nargout containing the function outputs. Outputs are
     * returned as Object types, and should be cast to the
     * corresponding types.
     */
    public Object[] hsi2rgb(int nargout, Object... rhs) throws RemoteException;
    /**
     * Provides the interface for calling the <code>rgb2hsi</code> M-function.
     *
     * @param nargout Number of outputs to return.
     * @param rhs The inputs to the M-function.
     * @return Array of length nargout containing the function outputs. Outputs are
     * returned as Object types, and should be cast to the
     * corresponding types.
     */
    public Object[] rgb2hsi(int nargout, Object... rhs) throws RemoteException;
    /**
     * Provides the interface for calling the <code>alraDor</code>
     * M-function.
     *
     * @param nargout Number of outputs to return.
     * @param rhs The inputs to the M-function.
     * @return Array of length nargout containing the function outputs. Outputs are
     * returned as Object types, and should be cast to the
     * corresponding types.
     */
    public Object[] alraDor(int nargout, Object... rhs) throws RemoteException;
    /** Frees native resources associated with this object */
    public void dispose() throws RemoteException;
}
