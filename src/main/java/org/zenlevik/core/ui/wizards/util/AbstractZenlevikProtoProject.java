package org.zenlevik.core.ui.wizards.util;

/**
 * Proto project whose description carries the Zenlevik project nature.
 */
public abstract class AbstractZenlevikProtoProject extends AbstractProtoProject {
    @Override
    public String[] getNatureIds() {
        return new String[] { "org.zenlevik.core.skywayprojectnature" }; //$NON-NLS-1$
    }
}
