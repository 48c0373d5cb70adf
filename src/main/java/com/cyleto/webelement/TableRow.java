/*
 * Contract for row wrappers built by a table's getRows.
 */
package com.cyleto.webelement;

public interface TableRow extends WrapElement {
}
