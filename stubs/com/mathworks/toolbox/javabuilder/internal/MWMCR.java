// Stand-in for MATLAB Runtime's javabuilder, running the component's M-functions in GNU Octave.
package com.mathworks.toolbox.javabuilder.internal;

import com.mathworks.toolbox.javabuilder.MWComponentOptions;
import com.mathworks.toolbox.javabuilder.MWException;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Array;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * A loaded component: its CTF archive extracted into a folder, whose M-functions
 * run in one <code>octave-cli</code> process per call.
 */
public class MWMCR
{
    private final File fFolder;

    private boolean fDisposed;

    private MWMCR(File folder)
    {
        fFolder = folder;
    }

    /** Extracts the component's CTF archive from the options' source into their extract location. */
    public static MWMCR newInstance(MWComponentOptions options, Class<?> cls, String componentName,
                                    String componentId, int[] version) throws MWException
    {
        URL ctf = options.getCtfSource().getCtf(componentName);
        if (ctf == null) {
            throw new MWException("No " + componentName + ".ctf in " + options.getCtfSource());
        }
        File folder = options.getExtractLocation().getFolder(componentId);
        try (ZipInputStream zip = new ZipInputStream(ctf.openStream())) {
            for (ZipEntry entry; (entry = zip.getNextEntry()) != null; ) {
                Path file = new File(folder, entry.getName()).toPath();
                if (!entry.isDirectory()) {
                    Files.createDirectories(file.getParent());
                    Files.copy(zip, file, StandardCopyOption.REPLACE_EXISTING);
                }
            }
        } catch (IOException e) {
            throw new MWException("Cannot extract " + ctf + " into " + folder + ": " + e);
        }
        return new MWMCR(folder);
    }

    public static List<Object> getRhsCompat(Object[] args, MWFunctionSignature signature)
    {
        return Arrays.asList(args);
    }

    /** Calls the function with the inputs of rhs and stores lhs.size() outputs in lhs. */
    public void invoke(List lhs, List rhs, MWFunctionSignature signature) throws MWException
    {
        if (!signature.hasVarargout && lhs.size() > signature.maxOutputs) {
            throw new MWException(signature.name + " has at most " + signature.maxOutputs + " outputs");
        }
        if (!signature.hasVarargin && rhs.size() > signature.maxInputs) {
            throw new MWException(signature.name + " takes at most " + signature.maxInputs + " inputs");
        }
        List<String> outputs = new ArrayList<>();
        for (int i = 1; i <= lhs.size(); i++) {
            outputs.add("o" + i);
        }
        String call = (outputs.isEmpty() ? "" : "[" + String.join(", ", outputs) + "] = ")
            + signature.name + "(" + arguments(rhs) + ");";
        String result = run(call, String.join(", ", outputs));
        String[] lines = result.split("\n");
        for (int i = 0; i < lhs.size(); i++) {
            lhs.set(i, fromOctave(lines[i].trim().split(" ")));
        }
    }

    /** Calls the function on the strings as char arrays; Octave prints the result to System.out. */
    public void runMain(MWFunctionSignature signature, String[] args) throws MWException
    {
        run(signature.name + "(" + arguments(Arrays.asList(args)) + ")", "");
    }

    public void dispose()
    {
        fDisposed = true;
    }

    /**
     * Runs the call in Octave, in this process's working folder, with the extracted folder on
     * Octave's path, and gives back the outputs, one line each: ischar, ndims, the size and
     * the values in column order.
     */
    private String run(String call, String outputs) throws MWException
    {
        if (fDisposed) {
            throw new MWException("The component has been disposed");
        }
        try {
            Path work = Files.createTempDirectory("mwmcr");
            File script = work.resolve("call.m").toFile();
            File result = work.resolve("result").toFile();
            File errors = work.resolve("errors").toFile();
            Files.writeString(script.toPath(), "addpath(" + toOctave(fFolder.getAbsolutePath()) + ");\n"
                + "try\n"
                + call + "\n"
                + "  r = '';\n"
                + "  for o = {" + outputs + "}\n"
                + "    v = o{1};\n"
                + "    r = [r, sprintf('%d %d', ischar(v), ndims(v)), sprintf(' %d', size(v)), "
                + "sprintf(' %.17g', double(v)), \"\\n\"];\n"
                + "  end\n"
                + "catch e\n"
                + "  r = ['error: ', e.message];\n"
                + "end\n"
                + "fid = fopen(" + toOctave(result.getPath()) + ", 'w'); fputs(fid, r); fclose(fid);\n");
            Process octave = new ProcessBuilder("octave-cli", "--no-init-file", "--quiet")
                .redirectInput(script).redirectError(errors).start();
            try (InputStream printed = octave.getInputStream()) {
                printed.transferTo(System.out);
            }
            octave.waitFor();
            System.out.flush();
            boolean finished = result.isFile();
            String text = Files.readString((finished ? result : errors).toPath(), StandardCharsets.UTF_8);
            for (File file : new File[] {script, result, errors, work.toFile()}) {
                file.delete();
            }
            if (!finished || text.startsWith("error: ")) {
                throw new MWException(text.replaceFirst("^error: ", "").trim());
            }
            return text;
        } catch (IOException | InterruptedException e) {
            throw new MWException("Cannot run octave-cli: " + e);
        }
    }

    /** The values as an Octave argument list. */
    private static String arguments(List<?> values) throws MWException
    {
        List<String> inputs = new ArrayList<>();
        for (Object value : values) {
            inputs.add(toOctave(value));
        }
        return String.join(", ", inputs);
    }

    /** An Octave expression for a Java value. */
    private static String toOctave(Object value) throws MWException
    {
        if (value == null) {
            return "[]";
        }
        if (value instanceof String) {
            return "'" + ((String) value).replace("'", "''") + "'";
        }
        if (value instanceof Boolean) {
            return value.toString();
        }
        if (value instanceof Number) {
            return Double.toString(((Number) value).doubleValue());
        }
        if (!value.getClass().isArray()) {
            throw new MWException("Cannot pass a " + value.getClass().getName() + " to Octave");
        }
        // the elements in Java's order, which is Octave's column order of the reversed size
        List<String> elements = new ArrayList<>();
        List<String> size = new ArrayList<>();
        List<String> order = new ArrayList<>();
        for (Object a = value; a != null && a.getClass().isArray(); a = Array.getLength(a) > 0 ? Array.get(a, 0) : null) {
            size.add(0, Integer.toString(Array.getLength(a)));
            order.add(0, Integer.toString(size.size()));
        }
        flatten(value, elements);
        String values = "[" + String.join(", ", elements) + "]";
        if (size.size() == 1) {
            return "double(" + values + ")";
        }
        return "double(permute(reshape(" + values + ", [" + String.join(" ", size) + "]), ["
            + String.join(" ", order) + "]))";
    }

    private static void flatten(Object value, List<String> elements) throws MWException
    {
        if (value.getClass().isArray()) {
            for (int i = 0; i < Array.getLength(value); i++) {
                flatten(Array.get(value, i), elements);
            }
        } else {
            elements.add(toOctave(value));
        }
    }

    /** A String for a char output, else a double array of the output's own size. */
    private static Object fromOctave(String[] fields)
    {
        int n = Integer.parseInt(fields[1]);
        int[] size = new int[n];
        for (int d = 0; d < n; d++) {
            size[d] = Integer.parseInt(fields[2 + d]);
        }
        int count = fields.length - 2 - n;
        if (fields[0].equals("1")) {
            StringBuilder text = new StringBuilder();
            for (int k = 0; k < count; k++) {
                text.append((char) Integer.parseInt(fields[2 + n + k]));
            }
            return text.toString();
        }
        Object result = Array.newInstance(double.class, size);
        for (int k = 0; k < count; k++) {
            Object row = result;
            int rest = k;
            for (int d = 0; d < n - 1; d++) {
                row = Array.get(row, rest % size[d]);
                rest /= size[d];
            }
            Array.setDouble(row, rest, Double.parseDouble(fields[2 + n + k]));
        }
        return result;
    }
}
