/*
 * Exception that NavigatorUtils.assertNotNullProject throws when the project is null; each
 * constructor passes the fixed id "org.zenlevik.core" to ZenlevikException, optionally with a
 * cause or message.
 */
package org.zenlevik.designer.ui.navigator;

import org.zenlevik.eclipse.ZenlevikException;

/**
 * Thrown when an invalid Project is used in Spring
 */
public class NonSpringProjectException
                                       extends ZenlevikException
{

    private static final long serialVersionUID = 1L;

    public NonSpringProjectException()
    {
        super( "org.zenlevik.core" );
    }

    public NonSpringProjectException( Throwable throwable )
    {
        super( "org.zenlevik.core", throwable );
    }

    public NonSpringProjectException( String message )
    {
        super( "org.zenlevik.core", message );
    }

}
