/*
 * An abstract class with no members, usable only as a base type.
 */
package saas.ott.smarttv;

public abstract class EmptyBase {
}
