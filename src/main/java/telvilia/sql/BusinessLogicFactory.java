/*
 * Builds the business logic objects of a model from its BusinessLogicInfos: each info's SwModule
 * names the class, which is created through its public no-arg constructor.
 */
package telvilia.sql;

import java.util.TreeSet;
import java.util.Vector;

public class BusinessLogicFactory
{
	/**
	 * One handler per info, in the order of the infos (DBOModel matches them by index).
	 */
	public static Vector ProduceHandlers(BusinessLogicInfos infos) throws SqlException
	{
		Vector handlers = new Vector();
		int n = infos.size();
		for (int i = 0; i < n; i++) {
			Object o = CreateModule(infos.elementAt(i).SwModule);
			if (!(o instanceof BusinessLogicHandler))
				throw new SqlException("BusinessLogicFactory.ProduceHandlers",
					"Not a BusinessLogicHandler: " + infos.elementAt(i).SwModule);
			handlers.addElement(o);
		}
		return handlers;
	}

	/**
	 * The modules of the infos that are BusinessLogicCheckers, each class once, in the order of
	 * the infos (InputManager runs every checker on every operation).
	 */
	public static Vector ProduceCheckers(BusinessLogicInfos infos) throws SqlException
	{
		Vector checkers = new Vector();
		TreeSet done = new TreeSet();
		int n = infos.size();
		for (int i = 0; i < n; i++) {
			String classname = infos.elementAt(i).SwModule;
			if (done.contains(classname))
				continue;
			done.add(classname);
			Object o = CreateModule(classname);
			if (o instanceof BusinessLogicChecker)
				checkers.addElement(o);
		}
		return checkers;
	}

	private static Object CreateModule(String classname) throws SqlException
	{
		try {
			ClassLoader cl = BusinessLogicFactory.class.getClassLoader();
			return cl.loadClass(classname).newInstance();
		} catch (Exception e) {
			throw new SqlException(new SqlError("BusinessLogicFactory",
				"Couldn't create business logic module " + classname), e);
		}
	}
}
