/*
 * Drives the compiled alraDor component through AlraDor and checks its M-functions rgb2hsi,
 * hsi2rgb and alraDor, its main method, its disposal and the RMI example. Images pass as
 * double[][][] indexed by row, column and channel, with values in 0..1. Each call returns an
 * Object array whose first element is the output image, which assertPixels compares. PNG inputs
 * and outputs go in a TemporaryFolder rule, so each test starts with an empty folder. The last
 * test runs the example in a separate JVM and compares its printed rgb2hsi line with the same call
 * made here.
 */
package alraDor;

import com.mathworks.toolbox.javabuilder.MWComponentOptions;
import com.mathworks.toolbox.javabuilder.MWCtfExtractLocation;
import com.mathworks.toolbox.javabuilder.MWException;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;
import javax.imageio.ImageIO;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

public class AlraDorTest
{
    /**
     * One row of two pixels: pure red and mid grey.
     */
    private static final double[][][] RED_GREY = {{{1, 0, 0}, {0.5, 0.5, 0.5}}};

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private static void assertPixels(double[][] expected, Object image)
    {
        // Only row 0 is compared, so this suits single-row images; the 1e-6 tolerance absorbs
        // rounding in values such as 1/3.
        double[][] pixels = ((double[][][]) image)[0];
        assertEquals(expected.length, pixels.length);
        for (int i = 0; i < expected.length; i++) {
            assertArrayEquals(expected[i], pixels[i], 1e-6);
        }
    }

    /** A 1 x 2 PNG: a red and a blue pixel. */
    private String redBluePng() throws Exception
    {
        BufferedImage image = new BufferedImage(2, 1, BufferedImage.TYPE_INT_RGB);
        image.setRGB(0, 0, 0xff0000);
        image.setRGB(1, 0, 0x0000ff);
        // newFile throws if in.png already exists, so each test can call redBluePng only once.
        File png = folder.newFile("in.png");
        ImageIO.write(image, "png", png);
        return png.getPath();
    }

    @Test
    public void everyConstructorReachesTheMFunctions() throws Exception
    {
        File ctfFolder = folder.newFolder();
        // The path is relative, so tests must run from the project root after a build has produced
        // the archive.
        Files.copy(Path.of("target/classes/alraDor/alraDor.ctf"), ctfFolder.toPath().resolve("alraDor.ctf"));
        AlraDor[] components = {
            new AlraDor(),
            new AlraDor(ctfFolder.getPath()),
            new AlraDor(new MWComponentOptions(MWCtfExtractLocation.EXTRACT_TO_CACHE, null))
        };
        for (AlraDor component : components) {
            // Grey has hue 0 and saturation 0, and its intensity is the channel mean, 0.5.
            assertPixels(new double[][] {{0, 0, 0.5}}, component.rgb2hsi(1, (Object) new double[][][] {{{0.5, 0.5, 0.5}}})[0]);
            component.dispose();
        }
    }

    @Test
    public void loadingAndCallingErrorsAreMWExceptions() throws Exception
    {
        // A fresh, empty folder holds no alraDor.ctf, so construction must fail.
        assertThrows(MWException.class, () -> new AlraDor(folder.newFolder().getPath()));
        AlraDor component = new AlraDor();
        // One extra input, then a request for two outputs, must each raise MWException.
        assertThrows(MWException.class, () -> component.rgb2hsi(1, RED_GREY, RED_GREY));
        assertThrows(MWException.class, () -> component.rgb2hsi(2, (Object) RED_GREY));
        component.dispose();
    }

    @Test
    public void rgb2hsiAndHsi2rgbConvertBothWays() throws Exception
    {
        AlraDor component = new AlraDor();
        Object hsi = component.rgb2hsi(1, (Object) RED_GREY)[0];
        // Red gives hue 0, saturation 1 and intensity (1+0+0)/3 = 1/3.
        assertPixels(new double[][] {{0, 1, 1.0 / 3}, {0, 0, 0.5}}, hsi);
        assertPixels(RED_GREY[0], component.hsi2rgb(1, hsi)[0]);
        // The image can also be passed as text: cat(3, ...) builds HSI pixels (0,0,0.5) and
        // (1/3,1,1/3), expected back as grey and pure green, so hue is a fraction of a full turn.
        assertPixels(new double[][] {{0.5, 0.5, 0.5}, {0, 1, 0}}, component.hsi2rgb(1, "cat(3, [0 1/3], [0 1], [0.5 1/3])")[0]);
        component.dispose();
    }

    @Test
    public void alraDorRotatesTheHueOfAnImageFile() throws Exception
    {
        AlraDor component = new AlraDor();
        File out = new File(folder.getRoot(), "out.png");
        // A 120 degree turn moves red (0) to green (120) and blue (240) to 360, which is red.
        Object rgb = component.alraDor(1, redBluePng(), 120, out.getPath())[0];
        assertPixels(new double[][] {{0, 1, 0}, {1, 0, 0}}, rgb);
        BufferedImage written = ImageIO.read(out);
        // The mask drops the alpha byte that getRGB returns.
        assertEquals(0x00ff00, written.getRGB(0, 0) & 0xffffff);
        assertEquals(0xff0000, written.getRGB(1, 0) & 0xffffff);
        assertThrows(MWException.class, () -> component.alraDor(1, "missing.png", 120, out.getPath()));
        component.dispose();
    }

    @Test
    public void mainPrintsTheRgbOfItsArgument()
    {
        PrintStream console = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        // Autoflush captures everything printed, and the finally block restores the console even
        // if main throws.
        System.setOut(new PrintStream(printed, true));
        try {
            AlraDor.main(new String[] {"cat(3, [0 1/3], [0 1], [0.5 1/3])"});
        } finally {
            System.setOut(console);
        }
        String text = printed.toString().replaceAll("\\s+", " ");
        // Whitespace is collapsed at 166, so the expected text is the three channel planes of grey
        // and green in display form.
        assertTrue(text, text.contains("ans(:,:,1) = 0.5000 0 ans(:,:,2) = 0.5000 1.0000 ans(:,:,3) = 5.0000e-01"));
    }

    @Test
    public void disposedInstancesRefuseCalls() throws Exception
    {
        AlraDor first = new AlraDor();
        AlraDor second = new AlraDor();
        // One static call must disable both instances without dispose being called on either.
        AlraDor.disposeAllInstances();
        assertThrows(MWException.class, () -> first.rgb2hsi(1, (Object) RED_GREY));
        assertThrows(MWException.class, () -> second.rgb2hsi(1, (Object) RED_GREY));
        AlraDor alone = new AlraDor();
        alone.dispose();
        assertThrows(MWException.class, () -> alone.rgb2hsi(1, (Object) RED_GREY));
    }

    @Test
    public void exampleServesTheSameComponentThroughAlraDorRemote() throws Exception
    {
        String in = redBluePng();
        // Launches the example as a source file with the same JVM, so target/classes must already
        // hold the component.
        Process example = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "java").toString(),
            "-cp", "target/classes", "example/AlraDorExample.java", in, "120", folder.getRoot() + "/out.png")
            .redirectErrorStream(true).start();
        assertTrue(example.waitFor(120, TimeUnit.SECONDS));
        String printed = new String(example.getInputStream().readAllBytes());

        AlraDor component = new AlraDor();
        // Recomputes the rotated image here and converts its first pixel, as the example does
        // remotely.
        double[][][] rgb = (double[][][]) component.alraDor(1, in, 120, folder.getRoot() + "/local.png")[0];
        Object[] hsi = (Object[]) component.rgb2hsi(1, (Object) new double[][][] {{rgb[0][0]}})[0];
        component.dispose();
        assertTrue(printed, printed.contains("rgb2hsi: " + Arrays.deepToString(hsi) + "\n"));
    }
}
