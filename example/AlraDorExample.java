import alraDor.AlraDor;
import alraDor.AlraDorRemote;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Proxy;
import java.rmi.RemoteException;
import java.rmi.registry.LocateRegistry;
import java.rmi.registry.Registry;
import java.rmi.server.UnicastRemoteObject;
import java.util.Arrays;

/**
 * Rotates the hue of an image with the alraDor component, then serves the same component
 * through AlraDorRemote over RMI on localhost and converts one pixel there and back.
 * Run after <code>mvn package</code>:
 * <code>java -cp target/classes example/AlraDorExample.java in.png 120 out.png</code>
 */
public class AlraDorExample
{
    public static void main(String[] args) throws Exception
    {
        AlraDor local = new AlraDor();
        // The arguments are an input image, a hue rotation (in the test, 120 turns red into green)
        // and an output path. The leading 1 asks for one output, and [0] is that output: a rows x
        // columns x 3 array.
        double[][][] rgb = (double[][][]) local.alraDor(1, args[0], Double.valueOf(args[1]), args[2])[0];
        System.out.println("alraDor: " + rgb.length + " x " + rgb[0].length + " image written to " + args[2]);

        // each remote call goes to the AlraDor method of the same name and parameters
        AlraDorRemote server = (AlraDorRemote) Proxy.newProxyInstance(AlraDorRemote.class.getClassLoader(),
            new Class<?>[] {AlraDorRemote.class}, (proxy, method, margs) -> {
                try {
                    // AlraDorRemote methods must match an AlraDor method exactly by name and
                    // parameter types, or the call fails.
                    return AlraDor.class.getMethod(method.getName(), method.getParameterTypes()).invoke(local, margs);
                } catch (InvocationTargetException e) {
                    // This passes the component's own exception as the cause, not the reflection
                    // wrapper.
                    throw new RemoteException(method.getName() + " failed", e.getCause());
                }
            });
        // Port 0 lets the system pick a free port. The registry object is used directly, so the
        // port is never needed.
        Registry registry = LocateRegistry.createRegistry(0);
        try {
            registry.bind("AlraDor", UnicastRemoteObject.exportObject(server, 0));
            AlraDorRemote remote = (AlraDorRemote) registry.lookup("AlraDor");
            // The first pixel is wrapped as a 1 x 1 x 3 image. The (Object) cast passes it as one
            // argument instead of spreading it over the varargs.
            Object hsi = remote.rgb2hsi(1, (Object) new double[][][] {{rgb[0][0]}})[0];
            System.out.println("rgb2hsi: " + Arrays.deepToString((Object[]) hsi));
            System.out.println("hsi2rgb: " + Arrays.deepToString((Object[]) remote.hsi2rgb(1, hsi)[0]));
            remote.dispose();
        } finally {
            // Exported objects keep the JVM running, so both are unexported to let the process
            // exit.
            UnicastRemoteObject.unexportObject(server, true);
            UnicastRemoteObject.unexportObject(registry, true);
            // This also covers the local instance when an earlier step threw before
            // remote.dispose().
            AlraDor.disposeAllInstances();
        }
    }
}
