/*
 * Builds shared, ready-made tree filters and factory methods that combine them. Single primitive
 * type filters are grouped into inclusive families such as text, numeric, binary and date, and
 * ALL_PRIMITIVE combines the text, numeric and date groups with boolean. Collection filters map a
 * boolean onto a cardinality filter. The other methods wrap data types, variable paths or existing
 * filters into new filter objects. Static fields are initialized in the order written, so each
 * composite must appear below the filters it groups, or it would receive null members.
 */
package org.zenlevik.designer.ui.variables.selection;

import java.util.ArrayList;
import java.util.List;

import org.zenlevik.core.model.ZenlevikModelFactory;
import org.zenlevik.core.model.data.Cardinality;
import org.zenlevik.core.model.data.DataType;
import org.zenlevik.core.model.registry.ZenlevikType;
import org.zenlevik.core.model.type.ComplexDataType;
import org.zenlevik.core.model.type.IType;
import org.zenlevik.core.model.type.PrimitiveType;
import org.zenlevik.core.model.variable.VariablePath;

/**
 * Provides a number of static filters to jumpstart building new filters
 */
public class VariableFilterFactory {

    // -- Static primitive filters

    public static VariableTreeViewerFilter PRIMITIVE_BOOLEAN =
            new VariableTypeFilter(PrimitiveType.BOOLEAN);
    public static VariableTreeViewerFilter PRIMITIVE_DATE =
            new VariableTypeFilter(PrimitiveType.DATE);
    public static VariableTreeViewerFilter PRIMITIVE_DATETIME =
            new VariableTypeFilter(PrimitiveType.DATETIME);
    public static VariableTreeViewerFilter PRIMITIVE_DECIMAL =
            new VariableTypeFilter(PrimitiveType.DECIMAL);
    public static VariableTreeViewerFilter PRIMITIVE_IDENTIFIER =
            new VariableTypeFilter(PrimitiveType.IDENTIFIER);
    public static VariableTreeViewerFilter PRIMITIVE_INTEGER =
            new VariableTypeFilter(PrimitiveType.INTEGER);
    public static VariableTreeViewerFilter PRIMITIVE_LARGEDATA =
            new VariableTypeFilter(PrimitiveType.LARGEDATA);
    public static VariableTreeViewerFilter PRIMITIVE_LARGETEXT =
            new VariableTypeFilter(PrimitiveType.LARGETEXT);
    public static VariableTreeViewerFilter PRIMITIVE_PICTURE =
            new VariableTypeFilter(PrimitiveType.PICTURE);
    public static VariableTreeViewerFilter PRIMITIVE_TEXT =
            new VariableTypeFilter(PrimitiveType.TEXT);
    public static VariableTreeViewerFilter PRIMITIVE_TIME =
            new VariableTypeFilter(PrimitiveType.TIME);
    public static VariableTreeViewerFilter PRIMITIVE_MAP =
            new VariableTypeFilter(PrimitiveType.MAP);

    /**
     * Identifier values are grouped with text here.
     */
    public static VariableTreeViewerFilter ALL_TEXT =
            new VariableInclusiveFilter(PRIMITIVE_TEXT, PRIMITIVE_LARGETEXT, PRIMITIVE_IDENTIFIER);
    public static VariableTreeViewerFilter ALL_NUMERIC =
            new VariableInclusiveFilter(PRIMITIVE_INTEGER, PRIMITIVE_DECIMAL);
    public static VariableTreeViewerFilter ALL_BINARY =
            new VariableInclusiveFilter(PRIMITIVE_PICTURE, PRIMITIVE_LARGEDATA);
    public static VariableTreeViewerFilter ALL_DATE =
            new VariableInclusiveFilter(PRIMITIVE_DATE, PRIMITIVE_DATETIME, PRIMITIVE_TIME);

    /**
     * Built from the group filters above rather than the single types, so it includes binary and
     * map only if those groups are added.
     */
    public static VariableTreeViewerFilter ALL_PRIMITIVE =
            new VariableInclusiveFilter(ALL_TEXT, ALL_NUMERIC, ALL_DATE, PRIMITIVE_BOOLEAN);

    /**
     * true maps to Cardinality.MANY, so only collections (and their parents) stay visible;
     * HIDE_COLLECTIONS maps to ONE.
     */
    public static VariableTreeViewerFilter SHOW_COLLECTIONS =
            getCollectionFilter(true);
    public static VariableTreeViewerFilter HIDE_COLLECTIONS =
            getCollectionFilter(false);

    /**
     * A shared pass-everything filter, also returned by getVariablePathFilter when there is no end
     * type to match.
     */
    public static VariableTreeViewerFilter EMPTY_FILTER = getEmptyFilter();

    public static VariableTreeViewerFilter EXCLUDE_COMPLEX_TYPES =
            new ExcludeComplexTypesFilter();
    
    public static VariableTreeViewerFilter getComplexTypeFilter(DataType dataType) {
        // A new ComplexDataType is created and pointed at the given DataType so it can be matched
        // like any other IType.
        ComplexDataType complexDataType = (ComplexDataType)ZenlevikModelFactory.createInstance(ComplexDataType.class);
        complexDataType.setType(dataType);
        return new VariableTypeFilter(complexDataType);
    }

    public static VariableTreeViewerFilter getComplexTypeFilter(List<DataType> dataTypes) {
        // Each data type gets its own ComplexDataType wrapper, in the same order as the input
        // list; an empty input gives a type filter with no types.
        List<IType> madeTypes = new ArrayList<IType>();
        for (DataType type : dataTypes) {
            ComplexDataType complexDataType = (ComplexDataType)ZenlevikModelFactory.createInstance(ComplexDataType.class);
            complexDataType.setType(type);
            madeTypes.add(complexDataType);
        }
        return new VariableTypeFilter(madeTypes);
    }

    public static VariableTreeViewerFilter getZenlevikTypeFilter(ZenlevikType zenlevikType) {
        return new ZenlevikTypeFilter(zenlevikType);
    }

    public static VariableTreeViewerFilter getCollectionFilter(boolean allowCollections) {
        return new VariableCardinalityFilter(allowCollections ? Cardinality.MANY : Cardinality.ONE);
    }

    public static VariableTreeViewerFilter getInclusiveFilter(VariableTreeViewerFilter ... filters) {
        return new VariableInclusiveFilter(filters);
    }

    public static VariableTreeViewerFilter getExclusiveFilter(VariableTreeViewerFilter ... filters) {
        return new VariableExclusiveFilter(filters);
    }

    /**
     * Builds a filter to exclude all but the type of the VariablePath
     */
    public static VariableTreeViewerFilter getVariablePathFilter(VariablePath variablePath) {
        // A null path or a path with no end type yields the shared empty filter, so every element
        // stays visible instead of none.
        if (variablePath == null || variablePath.getEndType() == null) {
            return EMPTY_FILTER;
        }
        return new VariableTypeFilter(variablePath.getEndType());
    }

    /**
     * Generates a filter that will allow everything to pass through
     */
    public static VariableTreeViewerFilter getEmptyFilter() {
        // An exclusive filter with no members excludes nothing, so every element passes.
        return new VariableExclusiveFilter();
    }
}
