/*
 * Wrapped element contract for a table that builds typed row wrappers.
 */
package com.cyleto.webelement;

import java.util.List;

public interface Table extends WrapElement {
    <T extends TableRow> List<T> getRows(Class<T> rowType);
}
