/*
 * Holds one constant switch, ENABLED, fixed to false.
 */
package databaseConnection;

public final class Debug
{
	public static final boolean ENABLED = false;
}
