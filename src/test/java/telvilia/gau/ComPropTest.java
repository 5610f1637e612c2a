/*
 * Prepares ComProp from the TestComProp resource and reads JTextField properties by group: group 1
 * gets its own tooltip and Editable, group 2 gets the global tooltip, and group 1's Font reads as
 * null.
 */
package telvilia.gau;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class ComPropTest {

    @Test
    public void enabledLocalGroupOverridesGlobalAndDisabledOneIsIgnored() {
        ComProp.prepare("telvilia.gau.TestComProp");
        String field = "javax.swing.JTextField";
        assertEquals("local tip", ComProp.getPropAsString(1, field, "ToolTip"));
        assertEquals("global tip", ComProp.getPropAsString(2, field, "ToolTip"));
        assertTrue(ComProp.getPropAsBoole(1, field, "Editable"));
        assertNull(ComProp.getPropAsString(1, field, "Font"));
    }
}
