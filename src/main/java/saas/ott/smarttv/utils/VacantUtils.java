/*
 * Abstract class with no members; it cannot be instantiated directly.
 */
package saas.ott.smarttv.utils;

public abstract class VacantUtils
{
}
