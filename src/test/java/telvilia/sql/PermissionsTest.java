/*
 * Checks how a report column's permission level is matched against a user's roles. Each role holds
 * one permission, and roles are merged into a user. The test expects the type to match regardless
 * of case. A level that cannot be read as a number is expected to demand Permission.LEVEL_MAX.
 */
package telvilia.sql;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import telvilia.report.ReportColumnModel;

public class PermissionsTest {

    /**
     * Builds a Permissions with a single entry, used as one role.
     */
    private static Permissions role(String type, String name, int level) {
        Permissions p = new Permissions();
        p.addPermission(type, name, level);
        return p;
    }

    @Test
    public void reportColumnAdmitsUserWhoseMergedRolesReachItsLevel() {
        ReportColumnModel column = new ReportColumnModel(1);
        column.updateData(new Permission("Column", "Salary", "50"));

        // The clerk's 30 stays below the column's 50. The user is built from the clerk and then
        // merges an upper-case COLUMN role at 60, and only that merged set reaches 50.
        Permissions clerk = role("column", "salary", 30);
        Permissions user = new Permissions(clerk);
        user.merge(role("COLUMN", "Salary", 60));

        assertFalse(column.getPermissions().isPermittedWith("Column", clerk));
        assertTrue(column.getPermissions().isPermittedWith("Column", user));
    }

    @Test
    public void unreadableLevelDemandsTheMaximum() {
        ReportColumnModel column = new ReportColumnModel(1);
        column.updateData(new Permission("Column", "Salary", "high"));

        // With the level unreadable, 60 is not enough and only LEVEL_MAX passes.
        assertFalse(column.getPermissions().isPermittedWith("Column", role("Column", "Salary", 60)));
        assertTrue(column.getPermissions().isPermittedWith("Column", role("Column", "Salary", Permission.LEVEL_MAX)));
    }
}
