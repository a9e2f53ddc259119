package org.zenlevik.core.ui.jpt;

import java.lang.reflect.Method;

import org.eclipse.jpt.db.ui.internal.DTPUiTools;
import org.zenlevik.core.jpt.JPTFacade;

public class JPTUIFacade {

    public static String createNewConnectionProfile() {
        String profileName = null;
        String methodName;

        // The UI tools method has a different name depending on the JPT version, so it is looked
        // up and called by reflection.
        if (JPTFacade.isVersion("2.0")) { //$NON-NLS-1$
            methodName = "createNewProfile"; //$NON-NLS-1$
        } else {
            methodName = "createNewConnectionProfile"; //$NON-NLS-1$
        }

        try {
            Method method = DTPUiTools.class.getMethod(methodName, (Class[]) null);
            if (method != null) {
                // The method is static; the target object passed to invoke is ignored.
                profileName = (String) method.invoke(DTPUiTools.class, (Object[]) null);
            }
        } catch (Exception x) {
            // Any failure leaves profileName null, and callers get null.
            x.printStackTrace();
        }

        return profileName;
    }

}
