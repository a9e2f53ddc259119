/*
 * Writes one generated Java source file into a workspace project. generate splits a fully
 * qualified name into package and class, builds the folder path under an optional source folder,
 * has the subclass's generateClass print the body into an in-memory writer, then stores the text
 * as a new file or replaces an existing one. Subclasses indent their output through printTabs,
 * which draws on a cache of tab strings that grows as deeper levels are asked for.
 */
package org.zenlevik.designer.ui.step.generator;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.Path;
import org.eclipse.pde.internal.core.util.CoreUtility;

/**
 * Abstract code generator.
 * 
 */
public abstract class AbstractCodeGenerator {

    private String fullyQualifiedClassName;
    private String sourceFolderName;
    private IProject project;
    /**
     * Entry n holds n tab characters; the constructor fills entries 0 to 3 and printTabs appends
     * longer ones.
     */
    private List<String> tabBuffers = new ArrayList<String>();

    /**
     * Constructor.
     * 
     * @param project
     *            project
     * @param sourceFolderName
     *            source folder name
     * @param fullyQualifiedClassName
     *            fully qualified class name
     */
    public AbstractCodeGenerator(IProject project, String sourceFolderName, String fullyQualifiedClassName) {
        this.fullyQualifiedClassName = fullyQualifiedClassName;
        this.sourceFolderName = sourceFolderName;
        this.project = project;

        this.tabBuffers.add(""); //$NON-NLS-1$
        this.tabBuffers.add("\t"); //$NON-NLS-1$
        this.tabBuffers.add("\t\t"); //$NON-NLS-1$
        this.tabBuffers.add("\t\t\t"); //$NON-NLS-1$
    }

    protected abstract void generateClass(String packageName, String className, PrintWriter out);

    /**
     * Create a class that meets fullyQualifiedClassName.
     * 
     * @param monitor
     *            progress monitor
     * @return file created
     * @throws CoreException
     *             core exception
     */
    public IFile generate(IProgressMonitor monitor) throws CoreException {
        // A null or empty class name produces no file and a null result rather than an exception.
        if ((this.fullyQualifiedClassName == null) || (this.fullyQualifiedClassName.length() == 0)) {
            return null;
        }

        // Parse package name and class name
        int offset = this.fullyQualifiedClassName.lastIndexOf('.');
        String packageName;
        String className;
        // With no dot, as in "Foo", the class goes into the default package directly under the
        // source folder; "a.b.Foo" gives package "a.b" and class "Foo".
        if (offset == -1) {
            packageName = ""; //$NON-NLS-1$
            className = this.fullyQualifiedClassName;
        } else {
            packageName = this.fullyQualifiedClassName.substring(0, offset);
            className = this.fullyQualifiedClassName.substring(offset + 1);
        }

        IPath path = new Path(packageName.replace('.', File.separatorChar));
        if (this.sourceFolderName.trim().length() > 0) {
            path = new Path(this.sourceFolderName).append(path);
        }
        // The package folders must exist before the file can be created inside them.
        CoreUtility.createFolder(this.project.getFolder(path));
        IFile file = this.project.getFile(path.append(className + ".java")); //$NON-NLS-1$

        // Generate content
        StringWriter stringWriter = new StringWriter();
        PrintWriter out = new PrintWriter(stringWriter);
        generateClass(packageName, className, out);
        // Flushing moves all printed text into the string writer before it is read below.
        out.flush();

        // Save
        try {
            stringWriter.close();
            // The text is encoded with the project's default charset.
            ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(stringWriter.toString().getBytes(
                    this.project.getDefaultCharset()));
            if (file.exists()) {
                // Existing files are replaced with force off and keepHistory on, so the previous
                // content goes to local history.
                file.setContents(byteArrayInputStream, false, true, monitor);
            } else {
                file.create(byteArrayInputStream, false, monitor);
            }
            byteArrayInputStream.close();
        } catch (IOException e) {
        }

        return file;
    }

    /**
     * Print tab characters.
     * 
     * @param out
     *            output print writer
     * @param tabs
     *            tab count
     * @return output print writer
     */
    protected PrintWriter printTabs(PrintWriter out, int tabs) {
        if (tabs == 0) {
            return out;
        }
        String buffer;
        // Example: after the constructor the cache holds sizes 0 to 3; asking for 4 tabs builds
        // entry 3 plus one tab and appends it as entry 4.
        if (tabs < this.tabBuffers.size()) {
            buffer = this.tabBuffers.get(tabs);
        } else {
            buffer = this.tabBuffers.get(tabs - 1) + "\t"; //$NON-NLS-1$
            this.tabBuffers.add(buffer);
        }
        out.write(buffer);
        return out;
    }
}
