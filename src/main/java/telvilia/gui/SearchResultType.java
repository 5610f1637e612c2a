package telvilia.gui;

import java.util.Vector;

/**
 * A view that shows the result of the search desk.
 * <BR>
 * The data handed to showResult holds two vectors: element 0 the display rows
 * ([order value] or [order value, unique name or ID]), element 1 the raw rows
 * ([unique ID, order value, unique name expression (, unique name)]).
 */
public interface SearchResultType {

	void setHeader(String header) throws Exception;

	void clearResult(String header) throws Exception;

	void showResult(Vector data, String header) throws Exception;

	void setSelectedID(Object uniqid) throws Exception;
}
