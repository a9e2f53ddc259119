package org.zenlevik.core.ui.util;

import org.zenlevik.core.model.IZenlevikElement;
import org.zenlevik.core.model.persistence.ReferenceAdapterUtils;
import org.zenlevik.core.model.variable.VariablePath;
import org.zenlevik.core.model.web.ActionMapping;
import org.zenlevik.ui.ZenlevikUIConstants;

public class SelectionUtils implements ZenlevikUIConstants {
    
    /**
     * Returns the display path of the zenlevik element; variable paths are wrapped as ${...}
     * @param element to display path
     * @return wrapped path
     */
    public static String wrapPath(IZenlevikElement element) {
        // Only variable paths get the ${...} wrapper; action mappings use their own display
        // string, and every other element uses its reference's display path.
        if (element instanceof VariablePath) {
            String path = ((VariablePath) element).getDisplayString();
            return wrapVariablePath(path);
        }
        else if (element instanceof ActionMapping){
            return element.getDisplayString();
        }
        else
            return ReferenceAdapterUtils.getDisplayPath(element.getReference()); 
    }
    
    public static String wrapVariablePath(String path) {
        // For example, "a.b" becomes "${a.b}".
        return new StringBuilder("${").append(path).append("}").toString();
    }
    
    /**
     * Determines if the string represents the start of a
     * variable path, i.e. it ends with "." or "{".
     * @param string
     * @return true if path is at the beginning, false otherwise
     */
    public static boolean isPathStart(String string)  {
        // When the character is absent, lastIndexOf gives -1, which only matches an empty string,
        // so an empty string counts as a path start. A null string throws.
        int index = string.lastIndexOf(".");
        if (index + 1 == string.length())
            return true;
        
        index = string.lastIndexOf("{");
        // For example, "${" and "${x." both return true, while "${x" returns false.
        if (index + 1 == string.length())
            return true;  
        
        return false;     
    }
}
