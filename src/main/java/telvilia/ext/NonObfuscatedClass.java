/*
 * Marker interface with no members; implementing it adds no methods.
 */
package telvilia.ext;

public interface NonObfuscatedClass
{
}
