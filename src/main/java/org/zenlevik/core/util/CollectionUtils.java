package org.zenlevik.core.util;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Helpers on collections.
 */
public class CollectionUtils {

	/**
	 * @return a new modifiable list of the elements
	 */
	public static <T> List<T> buildList(T[] elements) {
		return new ArrayList<T>(Arrays.asList(elements));
	}
}
