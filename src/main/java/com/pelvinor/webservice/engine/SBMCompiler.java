/*
 * Compiles a Java source file by running an external javac process, and only under WebSphere. The
 * static initializer builds the compiler path and class path once, when the class loads and the
 * server check passes; otherwise both stay null and compile refuses before touching them. compile
 * runs the compiler with debug info and that class path, reads the error output and then the
 * normal output through getProcessOutput, and waits for the exit code. Any failure, including a
 * nonzero exit, is logged and rethrown as a RuntimeException.
 */
package com.pelvinor.webservice.engine;

import com.pelvinor.sbm.util.SBMUtil;
import com.pelvinor.sbm.util.ServiceLocator;
import com.pelvinor.util.NLog;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;

public class SBMCompiler
{
    /**
     * Class path entries joined by the platform path separator, with a trailing separator after
     * the last entry.
     */
    private static String cpath = null;
    private static String javaCommand = null;
    private static final String BOOT_CLASSPATH = "sun.boot.class.path";
    
    static
    {
        if (ServiceLocator.self().isWebsphere())
        {
            initClasspath();
        }
    }
    
    // Initialize the classpath
    private static void initClasspath()
    {
        StringBuffer buffer = new StringBuffer();
        String sbm_home = SBMUtil.self().getSBMHome();
        String appServerHome = SBMUtil.self().getAppServerHome();
        // javaCommand briefly holds java.home only to pick a branch: without it, the boot class
        // path is prepended and a bare javac is used; with it, the compiler under the app server
        // home is used.
        javaCommand = System.getProperty("java.home");
        if (javaCommand == null)
        {
            String prop = System.getProperty(BOOT_CLASSPATH);
            buffer.append(prop).append(File.pathSeparator);
            javaCommand = "javac";
        }
        else
        {
            javaCommand = appServerHome + "/java/bin/javac";
        }
        // Without an SBM home no jars are added, so the class path is empty or holds only the boot
        // class path.
        if (sbm_home != null)
        {
            buffer.append(sbm_home).append("/lib/axis.jar").append(File.pathSeparator);
            buffer.append(appServerHome).append("/lib/j2ee.jar").append(File.pathSeparator);
            buffer.append(sbm_home).append("/lib/bpsclient.jar").append(File.pathSeparator);
            buffer.append(sbm_home).append("/lib/webservice.jar").append(File.pathSeparator);
            buffer.append(sbm_home).append("/lib/common.jar").append(File.pathSeparator);
            buffer.append(sbm_home).append("/lib/log4j.jar").append(File.pathSeparator);
            buffer.append(sbm_home).append("/lib/oebpsclasspath.jar").append(File.pathSeparator);
        }
        cpath = buffer.toString();
        // the "\" character is replaced here by "/"
        cpath = cpath.replace('\\', '/');
    }
    
    // Compile the java file
    public static void compile(String fileName)
    {
        // Checked again here because the static fields are set only for WebSphere.
        if (!ServiceLocator.self().isWebsphere()) { throw new RuntimeException("SBMCompiler.compile not supported"); }
        String command = null;
        try
        {
            StringBuffer cmd = new StringBuffer(javaCommand);
            // The command string is for the log; exec is given the arguments one by one, so the
            // compiler path, class path and file name may contain spaces.
            cmd.append(" -g ").append(" -classpath ").append(cpath).append(" ").append(fileName);
            command = cmd.toString();
            NLog.ws.debug("Compiling java file : " + command);
            Runtime runtime = Runtime.getRuntime();
            Process process = runtime.exec(new String[] {javaCommand, "-g", "-classpath", cpath, fileName});
            // read the ErrorStream and InputStream
            InputStream errStream = process.getErrorStream();
            // Both streams are read to their end before waitFor, so the logged output is complete
            // when the exit code is checked.
            NLog.ws.debug("ErrorStream: " + getProcessOutput(errStream));
            InputStream inStream = process.getInputStream();
            NLog.ws.debug("InputStream: " + getProcessOutput(inStream));
            int status = process.waitFor();
            if (status != 0) { throw new RuntimeException("Failed to execute the Java compilation command <" + command + ">"); }
            NLog.ws.debug("Compilation of the java file : " + fileName + " completed");
        }
        catch (Throwable th)
        {
            // Throwable is caught, so the nonzero-exit exception above ends up wrapped a second
            // time, as the cause of this one.
            NLog.ws.error("Error executing the command: " + command, th);
            throw new RuntimeException("Error executing the command: " + command, th);
        }
    }
    
    // Get the process output
    public static String getProcessOutput(InputStream stream)
    {
        String line = "";
        BufferedReader reader = null;
        StringBuffer output = new StringBuffer();
        try
        {
            reader = new BufferedReader(new InputStreamReader(stream));
            // Lines are appended without separators, so multi-line compiler output is logged as
            // one run-together string.
            while ((line = reader.readLine()) != null)
            {
                output.append(line);
            }
        }
        catch (Exception ex)
        {
            // A read error is only logged, and whatever was read so far is still returned.
            NLog.ws.error("Error reading the Stream: ", ex);
        }
        finally
        {
            try
            {
                if (reader != null)
                {
                    reader.close();
                }
            }
            catch (Exception ex)
            {
            	//eatup
            }
        }
        // The result is never null; an empty stream gives an empty string.
        return output.toString();
    }
}
