/*
 * Host glue: Axis 1.4's own javac adapter does not work on Java 17, so Axis is pointed at this one
 * (system property org.apache.axis.components.compiler.Compiler), which compiles the .jws sources
 * through javax.tools, into class files that Axis's own class-file reader understands.
 */
package org.apache.axis.components.compiler;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.tools.ToolProvider;

public class JavaToolsCompiler extends AbstractCompiler {
    public boolean compile() throws IOException {
        List args = fillArguments(new ArrayList());
        // Axis reads parameter names from the class file and knows no invokedynamic constants
        args.add("-XDstringConcat=inline");
        args.addAll(fileList);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int rc = ToolProvider.getSystemJavaCompiler().run(null, out, out, toStringArray(args));
        errors = new ByteArrayInputStream(out.toByteArray());
        return rc == 0;
    }

    protected List parseStream(BufferedReader input) throws IOException {
        List list = new ArrayList();
        for (String line = input.readLine(); line != null; line = input.readLine()) {
            list.add(new CompilerError(line));
        }
        return list;
    }
}
