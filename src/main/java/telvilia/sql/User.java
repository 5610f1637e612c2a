/*
 * The logged-in user as the schema/data panels see it. getGroupIDs gives the user's group IDs as a
 * list usable inside SQL IN (...), the value of the @@LoginUserGroupIDs@@ placeholder (the same
 * as App.getLoginUserGroupIDs()).
 */
package telvilia.sql;

import java.io.Serializable;

public class User implements Serializable
{
	private String GroupIDs;

	public User(String groupids)
	{
		GroupIDs = groupids;
	}

	public String getGroupIDs()
	{
		return GroupIDs;
	}
}
