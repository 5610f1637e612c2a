/*
 * Contract for commands that carry a signing level, one of OFF, SIMPLE or CHAINED below, and a
 * time-stamping switch.
 */
package telvilia.sql;

public interface SqlCommandSignedByServer extends SqlCommand {

	public static final int OFF = 0;
	public static final int SIMPLE = 1;
	public static final int CHAINED = 2;

	public void setSigningLevel(int level);
	public int getSigningLevel();

	public boolean isTimeStampingEnabled();
	public void setTimeStampingEnabled(boolean enabled);

}
