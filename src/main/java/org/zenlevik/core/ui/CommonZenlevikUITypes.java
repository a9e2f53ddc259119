/*
 * Declares two internal model types, one for the current iteration object and one for the command
 * object.
 */
package org.zenlevik.core.ui;

import org.zenlevik.core.model.registry.ZenlevikType;

public class CommonZenlevikUITypes
{
   public static final ZenlevikType CURRENTITERATIONOBJECT =
      new ZenlevikType("INTERNAL.ZENLEVIK.TYPE.CURRENTITERATIONOBJECT");
   
   public static final ZenlevikType COMMANDOBJECT =
      new ZenlevikType("INTERNAL.ZENLEVIK.TYPE.COMMANDOBJECT");
   
}
